/*
 * Copies hidden-category settings from a HiddenCategories object and a category sort value into
 * shared preferences. Construction only wires up the helpers; nothing is stored until init runs.
 */
package com.solberix.apptuse.handler;

import android.content.Context;

import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.HiddenCategories;

public class CateHandler {
	private static Context context = null;
	private static DatabaseHelper databaseHelper = null;
	private static PreferenceHelper preferenceHelper = null;
	private HiddenCategories data = null;
	private String sort;

	/**
	 * Each construction replaces the static context and helpers, which are shared by all
	 * instances.
	 */
	public CateHandler(Context context, HiddenCategories data, String sortCatAlpha) {
		CateHandler.context = context;
		this.data = data;
		preferenceHelper = new PreferenceHelper(context);
		databaseHelper = DatabaseHelper.getInstance(context);
		this.sort = sortCatAlpha;
	}

	public void init() {

		// BEGIN CATEGORY RELATED DATA

		if (data != null) {

			// Each value is saved only when present, so a null field leaves the previously stored
			// preference in place rather than clearing it.
			if (data.getCategoryIds() != null) {

				preferenceHelper
						.savePrefernce("categorie_id_hidden", data.getCategoryIds());

			}
			if (data.getNoProducts() != null) {

				preferenceHelper
						.savePrefernce("no_products_hidden", data.getNoProducts());

			}
			if (data.getUncategorised() != null) {

				preferenceHelper
						.savePrefernce("uncat_hidden", data.getUncategorised());

			}
			if(sort!=null){
				preferenceHelper
				.savePrefernce("sortcat_hidden", sort);
			}
			

			
		}

		// END CATEGORY RELATED DATA

	}

}
