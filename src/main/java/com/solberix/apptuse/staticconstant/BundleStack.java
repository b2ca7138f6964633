package com.solberix.apptuse.staticconstant;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The bundles of LoadActivity's fragments, last in first out, one per back stack entry. Entries
 * may be null.
 */
public class BundleStack {
    private final ArrayList<Bundle> bundles = new ArrayList<Bundle>();

    public BundleStack() {
    }

    public void bundlePush(Bundle bundle) {
        bundles.add(bundle);
    }

    /** Removes and returns the top bundle; null when empty. */
    public Bundle bundlePop() {
        if (bundles.isEmpty()) {
            return null;
        }
        return bundles.remove(bundles.size() - 1);
    }

    /** The top bundle, left in place; null when empty. */
    public Bundle bundlePeek() {
        if (bundles.isEmpty()) {
            return null;
        }
        return bundles.get(bundles.size() - 1);
    }

    public int getCount() {
        return bundles.size();
    }
}
