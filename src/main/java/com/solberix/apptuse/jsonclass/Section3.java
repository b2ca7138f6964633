package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Product strip: a title and the ids of its products. Status 1 shows the section.
 */
public class Section3 {

    @Expose
    private int status;
    @SerializedName("section_data")
    @Expose
    private SectionData sectionData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SectionData getSectionData() {
        return sectionData;
    }

    public void setSectionData(SectionData sectionData) {
        this.sectionData = sectionData;
    }

}
