/*
 * Reads the favourite rows from the shared DatabaseHelper instance on a background thread and
 * returns them flattened into one string; the rows also stay in fav_products. onPostExecute only
 * calls the superclass, so the string is only seen by a caller that reads the task's result
 * itself.
 */
package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;

import com.solberix.apptuse.databases.DatabaseHelper;

import java.util.Arrays;

public class GetAllFavorite extends AsyncTask<String, String, String> {
    private Context context;
    private String[][] fav_products;
    DatabaseHelper db;

    /**
     * Task to get all the favorite products
     *
     * @param activity
     */
    public GetAllFavorite(Context activity) {
        this.context = activity;
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        db = DatabaseHelper.getInstance(context);
        fav_products = db.getFavourite();
        // The rows' contents as a string, e.g. [[1, 101, ...]].
        return Arrays.deepToString(fav_products);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
