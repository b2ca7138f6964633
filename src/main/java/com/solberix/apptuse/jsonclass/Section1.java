/*
 * Holds the top slider section of the home layout: an int status that reads 0 when absent, and a
 * list of SectionDatum banners that stays null when section_data is missing.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top slider: one banner per entry. Status 1 shows the section.
 */
public class Section1 {

    @Expose
    private int status;
    @SerializedName("section_data")
    @Expose
    private List<SectionDatum> sectionData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SectionDatum> getSectionData() {
        return sectionData;
    }

    public void setSectionData(List<SectionDatum> sectionData) {
        this.sectionData = sectionData;
    }

}
