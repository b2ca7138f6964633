package com.solberix.apptuse.infographics;

/**
 * A count for one day (yyyy-MM-dd). The field names are the JSON keys of the stored lists.
 */
public class Analytic {

    int count;
    String Date;

    public Analytic(int count, String Date) {
        this.count = count;
        this.Date = Date;
    }
}
