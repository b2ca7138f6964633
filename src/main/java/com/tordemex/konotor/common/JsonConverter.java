package com.tordemex.konotor.common;

import com.google.gson.Gson;

/**
 * Converts the client's model objects to and from JSON by their field names.
 */
public class JsonConverter {

    private final Gson gson = new Gson();

    public JsonConverter() {
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
