/*
 * Holds two permission name strings as constants, read as Manifest.permission.NAME.
 */
package com.solberix.apptuse;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.apptuse.app835205040.permission.C2D_MESSAGE";
        public final static String MAPS_RECEIVE = "com.example.permission.MAPS_RECEIVE";
    }
}
