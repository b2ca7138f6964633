/*
 * Holds the home page link list section: an int status that reads 0 when absent, and SectionDatum4
 * entries in server order that stay null when section_data is missing.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Link list: one title and url per entry. Status 1 shows the section.
 */
public class Section4 {

    @Expose
    private int status;
    @SerializedName("section_data")
    @Expose
    private List<SectionDatum4> sectionData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SectionDatum4> getSectionData() {
        return sectionData;
    }

    public void setSectionData(List<SectionDatum4> sectionData) {
        this.sectionData = sectionData;
    }

}
