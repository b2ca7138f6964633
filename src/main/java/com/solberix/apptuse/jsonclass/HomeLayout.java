package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;

/**
 * Banner home page of the store entry. Status 1 shows the four sections, any other value the
 * product list; a missing status reads as 0.
 */
public class HomeLayout {

    @Expose
    private int status;
    @Expose
    private Section1 section1;
    @Expose
    private Section2 section2;
    @Expose
    private Section3 section3;
    @Expose
    private Section4 section4;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Section1 getSection1() {
        return section1;
    }

    public void setSection1(Section1 section1) {
        this.section1 = section1;
    }

    public Section2 getSection2() {
        return section2;
    }

    public void setSection2(Section2 section2) {
        this.section2 = section2;
    }

    public Section3 getSection3() {
        return section3;
    }

    public void setSection3(Section3 section3) {
        this.section3 = section3;
    }

    public Section4 getSection4() {
        return section4;
    }

    public void setSection4(Section4 section4) {
        this.section4 = section4;
    }

}
