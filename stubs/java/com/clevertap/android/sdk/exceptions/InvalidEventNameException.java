/*
 * Stand-in for the CleverTap SDK's error for an event without a usable name (see CleverTapAPI
 * for why the SDK is replaced).
 */
package com.clevertap.android.sdk.exceptions;

public class InvalidEventNameException extends Exception {
    public InvalidEventNameException(String message) {
        super(message);
    }
}
