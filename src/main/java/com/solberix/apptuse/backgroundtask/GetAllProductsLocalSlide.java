/*
 * Runs one product query against the local database off the UI thread and shows the rows in a grid
 * through a ProductGridAdapterSlide. doInBackground chooses the query by params[0], passes the
 * later params as its arguments and keeps the Cursor in productCursor; with no params it loads all
 * products. onPostExecute either shows the empty-state text in place of the grid, or builds the
 * adapter over the cursor and shows the grid. The cursor passes to the adapter and is not closed
 * in this class.
 */
package com.solberix.apptuse.backgroundtask;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.slide.ProductGridAdapterSlide;

public class GetAllProductsLocalSlide extends AsyncTask<String, String, String> {


    Context context;
    Activity activity;
    GridView gridView;
    Cursor productCursor;
    ProductGridAdapterSlide productsAdapter;
    TextView tvNoProducts;



    public GetAllProductsLocalSlide(Activity activity, GridView gridView, TextView tvNoProducts) {
        this.activity=activity;
        this.gridView=gridView;
        this.tvNoProducts=tvNoProducts;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected String doInBackground(String... params) {
        DatabaseHelper db = DatabaseHelper.getInstance(activity);
        CustomLogger.showLog("Alpha","length of parameter : "+ params.length);
        // Every exception is swallowed here, including a mode given too few params. For example,
        // sortcategory with only two values throws on params[2], so productCursor stays null and
        // the empty-state text appears.
        try{
            // params[0] selects the query: sort, search and category use params[1]; sortcategory,
            // sortsearch and searchcategory use params[1] and params[2]; sortsearchcategory uses
            // params[1], params[2] and params[3]. A mode matching none of these leaves
            // productCursor null.
            if(params.length!=0){

                if(params[0]=="sort"){
                    CustomLogger.showLog("hotel","getallprod sort");
                    // A closed database leaves productCursor null, and onPostExecute then shows the empty
                    // view.
                    if(db.isOpen()){
                        productCursor=db.getAllHomeData(params[1]);
                    }
                }
                if(params[0]=="search"){
                    if(db.isOpen()){
                    CustomLogger.showLog("hotel","getallprod  search ");
                    productCursor = db.getAllDataSearch(params[1]);
                    }
                }
                if(params[0]=="category"){

                    CustomLogger.showLog("hotel","getallprod category : "+ params[1]);
                        if(db.isOpen()){
                            productCursor = db.getAllCategoryData(params[1]);
                        }
                }
                if(params[0]=="sortcategory"){
                    CustomLogger.showLog("hotel","getallprod  sortcategory ");
                    if(db.isOpen()){
                        productCursor = db.getAllCategoryDataSort(params[1], params[2]);
                    }
                }
                if(params[0]=="sortsearch"){
                    CustomLogger.showLog("hotel","getallprod  sortsearch ");
                    if(db.isOpen()) {
                        productCursor = db.getAllDataSortSearch(params[1], params[2]);
                    }
                }
                if(params[0]=="searchcategory"){
                    CustomLogger.showLog("hotel","getallprod  searchcategory : "+params[2]);
                    if(db.isOpen()) {
                        productCursor = db.getAllCategoryDataSearch(params[1], params[2]);
                    }
                }
                if(params[0]=="sortsearchcategory"){
                    CustomLogger.showLog("hotel","getallprod  searchcategory : "+params[2]);
                    if(db.isOpen()) {
                        productCursor = db.getAllCategoryDataSortSearch(params[1], params[2], params[3]);
                    }
                }
            }else{
                CustomLogger.showLog("hotel","alldata ");
                if(db.isOpen()) {
                    productCursor = db.getAllProductsData();
                }

            }
        }catch(Exception e){}
        // The cursor is returned through the productCursor field rather than this string.
        // onPostExecute reads that field after doInBackground has finished.
        return "";


    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // No cursor (closed database or failed query) is shown as an empty list
        CustomLogger.showLog("beta", "data 1 : count "+(productCursor == null ? 0 : productCursor.getCount()));
        if (productCursor == null || productCursor.getCount()==0) {
            gridView.setVisibility(View.GONE);
            tvNoProducts.setVisibility(View.VISIBLE);
        } else {
            CustomLogger.showLog("beta", "data 1 : count "+productCursor.getCount());
            if(productCursor==null){
                CustomLogger.showLog("india"," data1 is null ");
            }
            if(activity==null){
                CustomLogger.showLog("india", " activity is null ");
            }
            productsAdapter = new ProductGridAdapterSlide(activity.getApplicationContext(),activity,productCursor);
            tvNoProducts.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // This code already runs on the UI thread inside onPostExecute, so runOnUiThread
            // applies the adapter immediately.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gridView.setAdapter(productsAdapter);
                }
            });

        }

    }
}
