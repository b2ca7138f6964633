package com.rallelio.sdk;

import java.util.Locale;

/**
 * One line of a reported order: an item identifier and its total in the smallest currency unit.
 */
public class LineItem {

    private final String mIdentifier;
    private final int mTotal;

    public LineItem(final String identifier, final int total) {
        mIdentifier = identifier;
        mTotal = total;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public int getTotal() {
        return mTotal;
    }

    /**
     * Part of an order's de-duplication key, so it only depends on the values.
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "LineItem{%s, %d}", mIdentifier, mTotal);
    }

}
