/*
 * Stores the home-screen layout: whether a custom layout is on and, for each of four banner
 * sections, whether that section is on. The data of each enabled section goes to the database.
 * Layout, context and helpers live in static fields, so the latest constructor call or setHl
 * decides what init stores for every instance.
 */
package com.solberix.apptuse.handler;

import android.content.Context;

import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.HomeLayout;
import com.solberix.apptuse.jsonclass.Section1;
import com.solberix.apptuse.jsonclass.Section2;
import com.solberix.apptuse.jsonclass.Section3;
import com.solberix.apptuse.jsonclass.Section4;
import com.solberix.apptuse.jsonclass.SectionData;
import com.solberix.apptuse.jsonclass.SectionDatum;
import com.solberix.apptuse.jsonclass.SectionDatum4;
import com.solberix.apptuse.jsonclass.SectionDatum_;

import java.util.List;

public class HomeLayoutHandler {
	/**
	 * Shared by all instances, so setHl on any handler changes what every handler's init reads.
	 */
	private static HomeLayout homelayout;
	private static DatabaseHelper databaseHelper = null;
	private static PreferenceHelper preferenceHelper = null;
	private static Context context;

	public HomeLayoutHandler(HomeLayout hl, Context mcontext) {
		homelayout = hl;
		context = mcontext;
		preferenceHelper = new PreferenceHelper(context);
		databaseHelper = DatabaseHelper.getInstance(context);
	}

	public HomeLayout getHl() {
		return homelayout;
	}

	public void setHl(HomeLayout hl) {
		homelayout = hl;
	}

	public int init() {
		// BEGIN CUSTOMS RELATED DATA
		CustomLogger.showLog("store", "handler homelayout");
		if (homelayout != null) {

			// The raw status is saved as text, but sections are processed only when it is exactly
			// 1; for example, status 2 is saved as 2 and nothing else is written.
			preferenceHelper.savePrefernce("customs_type", ""
					+ homelayout.getStatus());
			CustomLogger.showLog("SQL","get the prefernce value "+preferenceHelper.getPreference("customs_type"));
			// When the layout is on, all four sections must be non-null, because each one is
			// dereferenced to save its status.
			if (homelayout.getStatus() == 1) {
			
				//BEGIN SECTION 1 RELATED DATA
				Section1 section1 = homelayout.getSection1();
				preferenceHelper.savePrefernce("section1",
						"" + section1.getStatus());

				// A section's data reaches the database only when its own status is 1; otherwise
				// only its status flag is written by this method.
				if (section1.getStatus() == 1) {
					List<SectionDatum> sectiondata1 = section1.getSectionData();
					databaseHelper.addBannerTopDetails(sectiondata1);
				}

				//BEGIN SECTION 2 RELATED DATA

				Section2 section2 = homelayout.getSection2();
				preferenceHelper.savePrefernce("section2",
						"" + section2.getStatus());

				if (section2.getStatus() == 1) {
					CustomLogger.showLog("Alpha","inside store section 2 data");

					List<SectionDatum_> sectiondata2 = section2.getSectionData();
					databaseHelper.addBannerMiddleDetails(sectiondata2);
				}

				// BEGIN SECTION 3 RELATED DATA

				Section3 section3 = homelayout.getSection3();
				preferenceHelper.savePrefernce("section3",
						"" + section3.getStatus());

				if (section3.getStatus() == 1) {
					SectionData sectionData3 = section3.getSectionData();
					databaseHelper.addBannerBottomDetails(sectionData3);
				}

		//BEGIN SECTION 4 RELATED DATA
				Section4 section4 = homelayout.getSection4();
				preferenceHelper.savePrefernce("section4",
						"" + section4.getStatus());

				if (section4.getStatus() == 1) {
					List<SectionDatum4> sectionData4 = section4.getSectionData();
					databaseHelper.addBannerListDetails(sectionData4);
				}
			
		
			}
		} else {

			// With no layout, the custom-layout flag is stored as 0, and the section flags keep
			// whatever values they had before.
			preferenceHelper.savePrefernce("customs_type", "0");
		}

		// Returns 1 whenever no exception is thrown, whether or not a layout was present.
		return 1;
		// END CUSTOMS RELATED DATA
	}
}
