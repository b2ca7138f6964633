/*
 * Callback contract with one no-argument method, imageClicked, that implementers run on a click.
 */
package com.solberix.apptuse.interfaces;

public interface IViewInPagerClicked {
    void imageClicked();
}
