/*
 * Holds the middle banner section: an int status that reads 0 when absent, and a list of
 * SectionDatum_ entries that stays null when section_data is missing; an empty list has no last
 * entry.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Middle banner: the last entry is shown. Status 1 shows the section.
 */
public class Section2 {

    @Expose
    private int status;
    @SerializedName("section_data")
    @Expose
    private List<SectionDatum_> sectionData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SectionDatum_> getSectionData() {
        return sectionData;
    }

    public void setSectionData(List<SectionDatum_> sectionData) {
        this.sectionData = sectionData;
    }

}
