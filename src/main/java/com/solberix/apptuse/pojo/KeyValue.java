package com.solberix.apptuse.pojo;

/**
 * One key with its value, as stored in the store details table.
 */
public class KeyValue {

    String key;
    String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
