/*
 * Declares an empty public class with no fields or behavior.
 */
package com.solberix.apptuse.uihandler;

public class ActionBarLayout {
}
