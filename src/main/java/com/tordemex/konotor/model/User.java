/*
 * A plain mutable record of one chat user, with getters and setters over eight fields and a nested
 * Builder that writes the same fields directly. The Builder owns a single User from its creation
 * and fills it in place through chained calls. build() hands that same instance out, with no copy
 * and no checks, so any field not set stays null.
 */
package com.tordemex.konotor.model;

import java.util.Map;

/**
 * The chat user as sent to and returned by the server (Gson maps the field names). The meta map
 * holds free-form string values such as app and device details.
 */
public class User {

    private String alias;
    private String name;
    private String email;
    private String phone;
    private String phoneCountry;
    private String identifier;
    private String adId;
    /**
     * The setter and the builder keep the caller's map object itself rather than a copy, so later
     * changes to that map show up in this user.
     */
    private Map<String, String> meta;

    public User() {
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCountry() {
        return phoneCountry;
    }

    public void setPhoneCountry(String phoneCountry) {
        this.phoneCountry = phoneCountry;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public Map<String, String> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, String> meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        // adId is not included in this text, although every other field is.
        return "User [alias=" + alias + ", name=" + name + ", email=" + email + ", phone=" + phone
                + ", phoneCountry=" + phoneCountry + ", identifier=" + identifier + ", meta=" + meta + "]";
    }

    public static class Builder {

        /**
         * Created once per Builder, so each Builder yields exactly one User.
         */
        private final User user = new User();

        public Builder() {
        }

        public Builder alias(String alias) {
            user.alias = alias;
            return this;
        }

        public Builder name(String name) {
            user.name = name;
            return this;
        }

        public Builder email(String email) {
            user.email = email;
            return this;
        }

        public Builder phone(String phone) {
            user.phone = phone;
            return this;
        }

        public Builder phoneCountry(String phoneCountry) {
            user.phoneCountry = phoneCountry;
            return this;
        }

        public Builder identifier(String identifier) {
            user.identifier = identifier;
            return this;
        }

        public Builder adId(String adId) {
            user.adId = adId;
            return this;
        }

        public Builder meta(Map<String, String> meta) {
            user.meta = meta;
            return this;
        }

        /**
         * Returns the same instance on every call, so setters called on the Builder after build()
         * still change the User already returned.
         */
        public User build() {
            return user;
        }
    }
}
