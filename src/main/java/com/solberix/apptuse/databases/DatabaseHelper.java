/*
 * Keeps the app's local SQLite copy of the store catalogue and the shopper's own data: products,
 * variants, options and their values, categories, cart, favourites, store key/value details, four
 * banner tables and blog posts. Callers obtain a helper through getInstance, which picks the
 * database file from the demo flags in StaticConstant, and nearly every public method first
 * refreshes the shared static db handle through getdbInstance before running its SQL. Sync code
 * writes server data through the add* methods, mostly as Insert or Replace statements inside a
 * transaction, and clears tables through the truncate* methods. Screens read the data back as
 * Cursors, String[][] rows or maps. updateProductDetails completes a product row that addProducts
 * wrote earlier and then rebuilds that product's variants, options and option values. onUpgrade
 * drops most tables, blanks the stored sync hashes in preferences and recreates the schema.
 */
package com.solberix.apptuse.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Category;
import com.solberix.apptuse.jsonclass.IndividualProductReponse;
import com.solberix.apptuse.jsonclass.Option;
import com.solberix.apptuse.jsonclass.Product;
import com.solberix.apptuse.jsonclass.Productdata;
import com.solberix.apptuse.jsonclass.SectionData;
import com.solberix.apptuse.jsonclass.SectionDatum;
import com.solberix.apptuse.jsonclass.SectionDatum4;
import com.solberix.apptuse.jsonclass.SectionDatum_;
import com.solberix.apptuse.jsonclass.Variant;
import com.solberix.apptuse.pojo.Blog;
import com.solberix.apptuse.pojo.KeyValue;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is database helper class for apptuse application,
 * focus on every SQL transaction of database and deals with CRUD
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Category table names: category_id is the server's id, cat_id the local autoincrement key,
	 * and parent_id links a sub category to its parent, as read by getCategoryCount and
	 * getSubCategories.
	 */
	public static final String CATEGORY_TABLE = "categories";
	public static final String KEY_CATEGORY_ID = "category_id";
	/**
	 * Local primary key only; every category lookup in this class matches on category_id or
	 * parent_id instead.
	 */
	public static final String KEY_CAT_ID = "cat_id";
	/**
	 * Stored as TEXT and compared with a bound string, so a parent id of 3 matches rows whose
	 * parent_id text is exactly 3.
	 */
	public static final String KEY_PARENT_ID = "parent_id";
	public static final String KEY_CAT_NAME = "name";

	// Products Table keys
	public static final String KEY_PRODUCT_COUNT_ID = "_id";
	/**
	 * Server product id, stored as TEXT. Product, favourite and cart lookups all match on this
	 * value, while the local _id key is only read back as column 0 of the row arrays.
	 */
	public static final String KEY_PRODUCT_ID = "product_id";
	public static final String KEY_PRODUCT_IMAGE_URL_LIST = "other_images";
	public static final String KEY_PRODUCT_NAME = "name";
	public static final String KEY_PRODUCT_DESC = "description";
	public static final String KEY_PRODUCT_IMAGE = "image";
	public static final String KEY_PRODUCT_PRICE = "price";
	/**
	 * best_price is the only REAL column of the products table, so sorting on it with OrderBy
	 * codes 3 and 4 is numeric: 9.5 sorts before 10, whereas the TEXT prices would order "10"
	 * before "9.5".
	 */
	public static final String KEY_PRODUCT_BEST_PRICE = "best_price";
	public static final String KEY_PRODUCT_QUANTITY = "quantity";
	/**
	 * Both counts are written as text by updateProductDetails from the detail response;
	 * addProducts stores them as empty strings.
	 */
	public static final String KEY_PRODUCT_VARIANTS_COUNT = "variantscount";
	public static final String KEY_PRODUCT_OPTIONS_COUNT = "optionscount";
	public static final String KEY_PRODUCT_DATE_ADDED = "date_added";
	public static final String KEY_PRODUCT_DATE_MODIFIED = "date_modified";
	/**
	 * Empty after addProducts and filled later by updateProductDetails, together with the dates
	 * and the other detail columns.
	 */
	public static final String KEY_PRODUCT_SHARE_URL = "shareurl";
	/**
	 * Holds the product's category ids in one string that the category lookups match with LIKE
	 * '%:id:%', so each id has to sit between colons. For id 12 the pattern %:12:% matches :4:12:
	 * but not :112:.
	 */
	public static final String KEY_PRODUCT_CATEGORY = "category";
	public static final String KEY_PRODUCT_SPECIAL_PRICE = "special_price";
	public static final String KEY_PRODUCT_AVAILABILITY = "availability";
	/**
	 * Stamped with Utils.getCurrentTime() by updateProductDetails and returned by
	 * getProductUpdateStatus; addProducts writes it as an empty string.
	 */
	public static final String KEY_PRODUCT_LOCAL_UPDATE_AT = "local_update_at";
	/**
	 * Written only by updateProductDetails, from the response's attribute groups.
	 */
	public static final String KEY_PRODUCT_ATTRIBUTE = "attribute_group";
	public static final String KEY_PRODUCT_BRAND = "brand";
	public static final String KEY_PRODUCT_CODE = "product_code";
	/**
	 * The column defaults to '0' in create; addProducts fills it from getCallpricingAll and
	 * updateProductDetails from getCallflag.
	 */
	public static final String KEY_CALL_FLAG = "callflag";
	/**
	 * Blog table columns. POST_ID also serves as the primary key name of the products table in
	 * create, and it has the same text as KEY_PRODUCT_COUNT_ID.
	 */
	private static final String POST_ID = "_id";
	private static final String POST_TITLE = "posttitle";
	private static final String POST_DESC = "postdesc";
	private static final String POST_AUTHOR = "postauthor";
	private static final String POST_DATE = "postdate";
	private static final String POST_URL = "posturl";
	private static final String POST_IMAGE = "postimage";
	private static final String POST_CAT = "postcat";

	// Variants Table Key Names
	public static final String KEY_VARIANT_COUNT_ID = "_id";
	/**
	 * Server variant id stored as TEXT. Cart, favourite and checkout queries join to variants
	 * through it, not through the local _id.
	 */
	public static final String KEY_VARIANT_ID = "variant_id";
	/**
	 * Holds the variant's option values flattened into one string by Utils.convertListToSTring.
	 * getVariantForProductFromOptionParam finds a variant by comparing this column with the chosen
	 * values joined by ':;'.
	 */
	public static final String KEY_VARIANT_OPTIONS = "options";
	public static final String KEY_VARIANT_PRICE = "price";
	public static final String KEY_VARIANT_TITLE = "title";
	/**
	 * Declared with INTEGER affinity in create, so numeric product ids bound as strings by
	 * addVarient are stored as integers. SQLite still compares them with the TEXT
	 * products.product_id in the joins, because numeric affinity is applied to the text side.
	 */
	public static final String KEY_VARIANT_ASSOCIATED_PRODUCT_ID = "product_id";

	// Key names for options
	private static final String KEY_OPTIONS_COUNT_ID = "_id";
	/**
	 * Server option id; option_value rows point back to it through their own id column, which is
	 * how getOptionValues finds them.
	 */
	private static final String KEY_OPTIONS_ID = "id";
	private static final String KEY_OPTIONS_NAME = "name";
	private static final String KEY_OPTIONS_ASSOCIATED_PRODUCT_ID = "product_id";

	// Key names for store details table
	private static final String KEY_STORE_COUNT_ID = "_id";
	/**
	 * key is UNIQUE in the store table, so Insert or Replace in addStoreDetails keeps one row per
	 * key, and a repeated key keeps the last value written.
	 */
	private static final String KEY_STORE_KEYPAIR_UNIT = "key";
	private static final String KEY_STORE_VALUEPAIR_UNIT = "value";

	// key names for favorite table
	private static final String KEY_FAV_ID = "fav_id";
	/**
	 * Price captured when the favourite was added; getFavourite returns it next to the product's
	 * current prices.
	 */
	private static final String KEY_FAV_VARIANT_ACTUAL_PRICE = "actual_price";
	/**
	 * Variant chosen when the product was favourited. Favourite rows are still removed per product
	 * by removeFav.
	 */
	private static final String KEY_FAV_VARIANT_ID = "variant_id";
	private static final String KEY_FAV_FLAG = "fav_flag";

	// key names for banner table
	public static final String KEY_BANNERS_TOP_ID = "banner_id";
	public static final String KEY_BANNERS_TOP_URL = "banner_url";
	public static final String KEY_BANNERS_TOP_LINK_TYPE = "link_type";
	public static final String KEY_BANNERS_TOP_LINKED_TO = "linked_to";

	// key names for banner table
	public static final String KEY_BANNERS_MIDDLE_ID = "banner_id";
	public static final String KEY_BANNERS_MIDDLE_URL = "banner_url";
	public static final String KEY_BANNERS_MIDDLE_LINK_TYPE = "link_type";
	public static final String KEY_BANNERS_MIDDLE_LINKED_TO = "linked_to";

	// key names for banner table
	public static final String KEY_BANNERS_BOTTOM_ID = "banner_id";
	/**
	 * Bottom section rows repeat the section title once per product id, one row per id.
	 */
	public static final String KEY_BANNERS_BOTTOM_Title = "title";
	public static final String KEY_BANNERS_BOTTOM_PRODUCTS_ID = "product_ids";

	// key names for banner table
	public static final String KEY_BANNERS_LIST_ID = "banner_id";
	/**
	 * The list banner table stores a link title and a URL per row, with no image.
	 */
	public static final String KEY_BANNERS_LIST_LINK_TITLE = "link_title";
	public static final String KEY_BANNERS_LIST_URL = "url";

	// Options Value keys
	private static final String KEY_OPTION_VALUES_COUNT_ID = "_id";
	/**
	 * Each option_value row holds one distinct value of an option; name copies the option's name
	 * and id copies the option id, so a row reads as option 7, Size, M.
	 */
	private static final String KEY_OPTION_VALUES_NAME = "option_value";
	private static final String KEY_OPTION_VALUES_OPTIONS_NAME = "name";
	private static final String KEY_OPTION_VALUES_PRODUCT_ID = "product_id";

	// Key Names for Variant table
	private static final String KEY_VARIANT_QUANTITY = "quantity";
	/**
	 * Special price of a variant, returned as column 4 by the variant lookups.
	 */
	private static final String KEY_VARIANT_SPECIAL = "special";

	// key names for option_value table
	private static final String KEY_OPTION_ASSOCIATED_ID = "id";

	// Key Names For Cart keys
	public static final String KEY_CART_FLAG = "cart_flag";
	/**
	 * Number of units of one product and variant pair in the cart. addToCart raises it by one,
	 * updateProductCartQuantity sets it, and checkoutProductCartQuantityCheck lowers it to the
	 * stock.
	 */
	public static final String KEY_CART_QUANTITY = "cart_quantity";

	/**
	 * Unit price captured when the line was first inserted; getCartSubTotal multiplies it by
	 * cart_quantity.
	 */
	public static final String KEY_CART_VARIANT_ACTUAL_PRICE = "actual_price";
	public static final String KEY_CART_VARIANT_ID = "variant_id";
	/**
	 * Cart primary key; cart lines are looked up by product_id plus variant_id, never by this id.
	 */
	public static final String KEY_CART_ID = "cart_id";

	// Variant position key
	private static final String KEY_VARIANT_POSITION = "position";

	// Product Option key
	private static final String KEY_OPTIONS_POSITION = "position";

	// Variants Table other values
	private static final String KEY_VARIANT_OTHER_VALUES = "other_values";

	// About US Key name
	private static final String KEY_ABOUT_ID = "information_id";
	private static final String KEY_ABOUT_COUNT_ID = "_id";
	private static final String KEY_ABOUT_TITLE = "title";
	private static final String KEY_ABOUT_DESC = "description";

	// Blog Key Name
	private static final String BLOG_NAME = "blogname";
	private static final String BLOG_DESC = "blogdesc";
	/**
	 * Not final: getInstance rewrites it before constructing a helper, because the super
	 * constructor reads it to decide which database file the helper opens.
	 */
	private static String DATABASE_NAME = "apptuse.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open. That drops and
	 * recreates most tables and blanks the sync hashes.
	 */
	private static final int DATABASE_VERSION = 30;
	/**
	 * CART_TABLE, FAVORITE_TABLE and the category table hold data the shopper creates; the
	 * remaining tables cache data written by the sync methods.
	 */
	private static final String CART_TABLE = "cart";
	private static final String PRODUCTS_TABLE = "products";
	private static final String VARIANTS_TABLE = "variants";
	private static final String OPTIONS_TABLE = "options";
	private static final String OPTION_VALUES_TABLE = "options_value";
	private static final String FAVORITE_TABLE = "favorite";
	private static final String BANNER_TOP_TABLE = "banner_top";
	private static final String BANNER_MIDDLE_TABLE = "banner_middle";
	/**
	 * The file's table name is banner_product: it holds product ids of the bottom section rather
	 * than banner images.
	 */
	private static final String BANNER_BOTTOM_TABLE = "banner_product";
	private static final String BANNER_LIST_TABLE = "banner_list";
	private static final String STORE_DETAILS_TABLE = "store_details";
	private static final String ABOUT_DETAILS_TABLE = "about_details";
	private static final String BLOG_TABLE = "blog_table";
	/**
	 * Application context, used to build a PreferenceHelper in onUpgrade and getSubCategories. It
	 * is set before the database is first opened.
	 */
	private Context mContext;
	/**
	 * Helper for the per-app demo file, built only while StaticConstant.isDemo and isDemoActive
	 * are both true.
	 */
	private static DatabaseHelper mDatabaseHelper = null;
	/**
	 * Helper for the default database file, used outside demo mode and in demo mode while no demo
	 * is active.
	 */
	private static DatabaseHelper mDatabaseHelper2 = null;
	/**
	 * Writable handles cached per mode by getdbInstance. Being static, they are shared by both
	 * helper instances and opened at most once each while they stay non-null.
	 */
	private static SQLiteDatabase dbapptuse, dbdemo;
	/**
	 * Handle that the query methods use. Most methods assign it from getdbInstance first, but
	 * getOptionValues, addBannerBottomDetails, truncateListBannerData and removeFav use whatever
	 * handle an earlier call stored.
	 */
	private static SQLiteDatabase db = null;

	/**
	 * Private, so helpers come only from getInstance. The super call captures DATABASE_NAME as it
	 * is at this moment. mContext must be set before getdbInstance runs, because the first
	 * getWritableDatabase can trigger onUpgrade, which reads it.
	 */
	private DatabaseHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = ctx;
		db = getdbInstance();
	}

	/**
	 * close database connection
	 */
	public static void closeDb() {
		// Closes the handle currently held in the static db field, which is the one the most
		// recent method call stored there.
		db.close();
	}

	/*
	 * singleton Approcah
	 */
	public static DatabaseHelper getInstance(Context ctx) {

		// Chooses the file name, then reuses or builds the matching helper. Demo mode with an
		// active demo uses "app" + StaticConstant.appId + ".db" (appId 7 gives app7.db) with
		// mDatabaseHelper; every other case uses the default file with mDatabaseHelper2. Once
		// mDatabaseHelper exists, a later appId only changes DATABASE_NAME and does not reopen
		// another file.
		DatabaseHelper instance = null;
		if (StaticConstant.isDemo) {
			if (StaticConstant.isDemoActive) {
				DATABASE_NAME = "app" + StaticConstant.appId + ".db";
				if (mDatabaseHelper == null) {
					// Built on the application context rather than the caller's, since the helper
					// is kept in a static field for the life of the process.
					mDatabaseHelper = new DatabaseHelper(ctx.getApplicationContext());
				}
				instance = mDatabaseHelper;
			}

			else {
				// Demo mode without an active demo falls back to the same default file and helper
				// as the non-demo branch below.
				DATABASE_NAME = "apptuse.db";
				if (mDatabaseHelper2 == null) {
					mDatabaseHelper2 = new DatabaseHelper(ctx.getApplicationContext());
				}
				instance = mDatabaseHelper2;
			}

		} else {
			DATABASE_NAME = "apptuse.db";
			if (mDatabaseHelper2 == null) {
				mDatabaseHelper2 = new DatabaseHelper(ctx.getApplicationContext());
			}
			instance = mDatabaseHelper2;
		}
		return instance;
	}

	/**
	 * Returns the cached writable handle for the current mode and opens it through this helper on
	 * first use. The flags are read on every call, so toggling StaticConstant.isDemoActive
	 * switches which cached handle comes back.
	 */
	public SQLiteDatabase getdbInstance() {
		SQLiteDatabase database = null;
		if (StaticConstant.isDemo) {

			if (!StaticConstant.isDemoActive) {
				if (dbapptuse == null) {
					// getWritableDatabase creates the file and runs onCreate, or runs onUpgrade
					// when DATABASE_VERSION has grown, before the handle is returned.
					dbapptuse = getWritableDatabase();
				}
				database = dbapptuse;
			} else {
				if (dbdemo == null) {
					dbdemo = getWritableDatabase();
					// Only the demo branch also writes the static db field here; the other
					// branches leave that to the callers, which assign db from the return value.
					db = dbdemo;
				}
				database = dbdemo;
			}
		} else {
			if (dbapptuse == null) {
				dbapptuse = getWritableDatabase();
			}
			database = dbapptuse;
		}
		return database;
	}

	/**
	 * Checks the cached handle for the current mode, using the same flag logic as getdbInstance;
	 * false when that handle was never opened.
	 */
	public boolean isOpen() {
		boolean open = false;
		if (StaticConstant.isDemo) {
			if (!StaticConstant.isDemoActive) {

				if (dbapptuse != null) {
					open = dbapptuse.isOpen();
				}
			} else {
				if (dbdemo != null) {
					open = dbdemo.isOpen();
				}
			}
		} else {
			if (dbapptuse != null) {
				open = dbapptuse.isOpen();
			}
		}
		return open;
	}

	/**
	 * Counts the child categories whose parent_id equals cat_id by taking the size of the full
	 * result; 0 when there are none.
	 */
	public int getCategoryCount(String cat_id) {
		int i = 0;
		db = getdbInstance();
		String queryDetailProduct = " select * from " + CATEGORY_TABLE + " where " + KEY_PARENT_ID + " = ?";
		Cursor cursor = db.rawQuery(queryDetailProduct, new String[] { cat_id });
		if (cursor.getCount() != 0) {
			i = cursor.getCount();
		}
		return i;

	}

	/**
	 * Returns the product's raw category string (the colon-delimited ids used by the LIKE
	 * lookups), or null when no row has this product id.
	 */
	public String getCategory(String product_id) {
		db = getdbInstance();
		String queryDetailProduct = " select " + KEY_PRODUCT_CATEGORY + " from " + PRODUCTS_TABLE + " where "
				+ KEY_PRODUCT_ID + " = ?";
		String catname = null;
		Cursor cursor = db.rawQuery(queryDetailProduct, new String[] { product_id });
		CustomLogger.showLog("Banner", "Cursor Count : " + cursor.getCount());
		if (cursor.getCount() != 0) {
			// With more than one row for the id, the first row of the result supplies the value.
			cursor.moveToFirst();
			catname = cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_CATEGORY));

		}
		return catname;

	}

	/**
	 * True when at least one products row carries this id. Only presence is checked, not stock or
	 * the availability column.
	 */
	public boolean isProductAvailable(String product_id) {
		db = getdbInstance();
		String queryDetailProduct = " select * from " + PRODUCTS_TABLE + " where " + KEY_PRODUCT_ID + " = ?";
		boolean isAvail = false;
		Cursor cursor = db.rawQuery(queryDetailProduct, new String[] { product_id });
		CustomLogger.showLog("Banner", "Cursor Count : " + cursor.getCount());
		if (cursor.getCount() != 0) {
			isAvail = true;
		}
		return isAvail;

	}

	/**
	 * True when a row with this server category id exists, found by an exact text match on
	 * category_id.
	 */
	public boolean isCategoryAvailable(String category_id) {
		db = getdbInstance();
		String queryDetailProduct = " select * from " + CATEGORY_TABLE + " where " + KEY_CATEGORY_ID + " = ?";
		boolean isAvail = false;
		Cursor cursor = db.rawQuery(queryDetailProduct, new String[] { category_id });
		CustomLogger.showLog("Banner", "Cursor Count : " + cursor.getCount());
		if (cursor.getCount() != 0) {
			isAvail = true;
		} else {
			isAvail = false;
		}
		return isAvail;

	}

	/**
	 * Name of the category with this server id, or null when absent. Names were stored with &amp;
	 * already turned into & by addCategory.
	 */
	public String getCategoryName(String category_id) {
		db = getdbInstance();
		String category_name = null;
		String queryDetailProduct = " select " + KEY_CAT_NAME + " from " + CATEGORY_TABLE + " where "
				+ KEY_CATEGORY_ID + " = ?";
		Cursor cursor = db.rawQuery(queryDetailProduct, new String[] { category_id });
		CustomLogger.showLog("Banner", "Cursor Count : " + cursor.getCount());
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			category_name = cursor.getString(cursor.getColumnIndex(KEY_CAT_NAME));

		}
		return category_name;

	}

	/**
	 * This method is for Creating table if they are not available in database
	 * @param db
	 */
	private void create(SQLiteDatabase db) {
		// Every statement uses IF NOT EXISTS, so onUpgrade can call this after its drops. Any
		// table it did not drop, such as favorite, keeps its rows and old shape.
		CustomLogger.showLog("SQL", "on Create of DBHelper");

		// Products table: every price is TEXT apart from best_price, which is REAL. callflag
		// defaults to '0' for rows inserted without it.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ PRODUCTS_TABLE
				+ " ( "
				+ POST_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ KEY_PRODUCT_ID
				+ " TEXT,"
				+ KEY_PRODUCT_NAME
				+ " TEXT, "
				+ KEY_PRODUCT_DESC
				+ " TEXT, "
				+ KEY_PRODUCT_IMAGE
				+ " TEXT, "
				+ KEY_PRODUCT_IMAGE_URL_LIST
				+ " TEXT, "
				+ KEY_PRODUCT_PRICE
				+ " TEXT,"
				+ KEY_PRODUCT_SPECIAL_PRICE
				+ " TEXT, "
				+ KEY_PRODUCT_BEST_PRICE
				+ " REAL, "
				+ KEY_PRODUCT_QUANTITY
				+ " TEXT , "
				+ KEY_PRODUCT_OPTIONS_COUNT
				+ " TEXT, "
				+ KEY_PRODUCT_VARIANTS_COUNT
				+ " TEXT, "
				+ KEY_PRODUCT_CATEGORY
				+ " TEXT, "
				+ KEY_PRODUCT_SHARE_URL
				+ " TEXT, "
				+ KEY_PRODUCT_DATE_ADDED
				+ " TEXT, "
				+ KEY_PRODUCT_DATE_MODIFIED + " TEXT ," + KEY_PRODUCT_LOCAL_UPDATE_AT + " TEXT, " + KEY_PRODUCT_ATTRIBUTE + " TEXT , " + KEY_PRODUCT_BRAND + " TEXT ," + KEY_PRODUCT_CODE + " TEXT , " + KEY_PRODUCT_AVAILABILITY + " TEXT , " + KEY_CALL_FLAG + " TEXT DEFAULT '0' " + " );");

		// Variants table: position 1 marks the variant getFirstVariantForProduct returns, and
		// other_values holds the data that getCartFormPostForCheckout sends as a line's options.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + VARIANTS_TABLE + " ( " + KEY_VARIANT_COUNT_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_VARIANT_ASSOCIATED_PRODUCT_ID + " INTEGER,"
				+ KEY_VARIANT_ID + " TEXT," + KEY_VARIANT_OPTIONS + " TEXT, " + KEY_VARIANT_TITLE + " TEXT, "
				+ KEY_VARIANT_PRICE + " TEXT, " + KEY_VARIANT_SPECIAL + " TEXT, " + KEY_VARIANT_QUANTITY + " INTEGER, "
				+ KEY_VARIANT_OTHER_VALUES + " TEXT, " + KEY_VARIANT_POSITION + " INTEGER" + ");");

		// Options table: one row per option of a product, with its server id, name and position.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + OPTIONS_TABLE + " ( " + KEY_OPTIONS_COUNT_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_OPTIONS_ID + " INTEGER," + KEY_OPTIONS_ASSOCIATED_PRODUCT_ID + " INTEGER,"
				+ KEY_OPTIONS_POSITION + " INTEGER," + KEY_OPTIONS_NAME + " TEXT" + ");");

		// Option values table: id is the option's server id, name repeats the option's name, and
		// option_value holds one distinct value.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + OPTION_VALUES_TABLE + " ( " + KEY_OPTION_VALUES_COUNT_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_OPTION_ASSOCIATED_ID + " INTEGER," + KEY_OPTION_VALUES_PRODUCT_ID + " INTEGER,"
				+ KEY_OPTION_VALUES_OPTIONS_NAME + " TEXT" + ", "
				+ KEY_OPTION_VALUES_NAME + " TEXT" + ");");

		// Favorites Table
		db.execSQL("CREATE TABLE IF NOT EXISTS " + FAVORITE_TABLE + " ( " + KEY_FAV_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_PRODUCT_ID + " TEXT," + KEY_FAV_FLAG + " INTEGER,"
				+ KEY_FAV_VARIANT_ID + " TEXT," + KEY_FAV_VARIANT_ACTUAL_PRICE + " DOUBLE" + ");");

		// Cart Table
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CART_TABLE + " ( " + KEY_CART_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_PRODUCT_ID + " TEXT," + KEY_CART_FLAG + " INTEGER,"
				+ KEY_CART_QUANTITY + " INTEGER," + KEY_CART_VARIANT_ID + " TEXT,"
				+ KEY_CART_VARIANT_ACTUAL_PRICE + " DOUBLE" + ");");

		// categroy table
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CATEGORY_TABLE + " ( " + KEY_CAT_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_CATEGORY_ID + " TEXT," + KEY_PARENT_ID + " TEXT,"
				+ KEY_CAT_NAME + " TEXT" + ");");

		// Store details table
		db.execSQL("CREATE TABLE IF NOT EXISTS " + STORE_DETAILS_TABLE + " ( " + KEY_STORE_COUNT_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_STORE_KEYPAIR_UNIT + " TEXT UNIQUE,"
				+ KEY_STORE_VALUEPAIR_UNIT + " TEXT" + ");");

		// Banners Table Top
		db.execSQL("CREATE  TABLE  IF NOT EXISTS " + BANNER_TOP_TABLE + " ( " + KEY_BANNERS_TOP_ID
				+ " INTEGER PRIMARY KEY  AUTOINCREMENT , " + KEY_BANNERS_TOP_URL + " VARCHAR , "
				+ KEY_BANNERS_TOP_LINK_TYPE + " VARCHAR , " + KEY_BANNERS_TOP_LINKED_TO + " VARCHAR );");

		// Banners Table Middle
		db.execSQL("CREATE  TABLE  IF NOT EXISTS " + BANNER_MIDDLE_TABLE + " ( " + KEY_BANNERS_MIDDLE_ID
				+ " INTEGER PRIMARY KEY  AUTOINCREMENT , " + KEY_BANNERS_MIDDLE_URL + " VARCHAR , "
				+ KEY_BANNERS_MIDDLE_LINK_TYPE + " VARCHAR , " + KEY_BANNERS_MIDDLE_LINKED_TO + " VARCHAR );");

		// Banners Table botton
		db.execSQL("CREATE  TABLE  IF NOT EXISTS " + BANNER_BOTTOM_TABLE + " ( " + KEY_BANNERS_BOTTOM_ID
				+ " INTEGER PRIMARY KEY  AUTOINCREMENT , " + KEY_BANNERS_BOTTOM_Title + " VARCHAR , "
				+ KEY_BANNERS_BOTTOM_PRODUCTS_ID + " TEXT  );");

		// Banners Table list
		db.execSQL("CREATE  TABLE  IF NOT EXISTS " + BANNER_LIST_TABLE + " ( " + KEY_BANNERS_LIST_ID
				+ " INTEGER PRIMARY KEY  AUTOINCREMENT , " + KEY_BANNERS_LIST_LINK_TITLE + " VARCHAR , "
				+ KEY_BANNERS_LIST_URL + " VARCHAR );");

		// Blog Table Creation
		db.execSQL("CREATE  TABLE  IF NOT EXISTS " + BLOG_TABLE + " ( " + POST_ID + " INTEGER PRIMARY KEY  AUTOINCREMENT , " + POST_TITLE
				+ " VARCHAR ,  " + POST_DESC + " VARCHAR ,  " + POST_AUTHOR + " VARCHAR ,  " + POST_DATE + " VARCHAR ,  " + POST_URL
				+ " VARCHAR ,  " + POST_IMAGE + " VARCHAR , " + POST_CAT + " VARCHAR );");

	}

	/**
	 * SQLiteOpenHelper calls this the first time the file is opened. It delegates to create so
	 * that onUpgrade can build the same schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		create(db);
	}

	/**
	 * Returns the local_update_at stamp written by updateProductDetails, or "" when the product is
	 * missing. A product inserted only by addProducts also yields "", because that column is
	 * written empty there.
	 */
	public String getProductUpdateStatus(String prodcutId) {
		db = getdbInstance();
		String queryDetailProduct = " select " + KEY_PRODUCT_LOCAL_UPDATE_AT + " from " + PRODUCTS_TABLE + " where "
				+ KEY_PRODUCT_ID + "= ?";
		Cursor cursor = db.rawQuery(queryDetailProduct, new String[] { prodcutId });
		String oldTime = "";
		// On a fresh cursor moveToNext lands on the first row, so the moveToFirst below keeps the
		// same position and only confirms it.
		if (cursor.moveToNext()) {
			cursor.moveToFirst();
			oldTime = cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_LOCAL_UPDATE_AT));
		}
		cursor.close();
		return oldTime;

	}

	/**
	 * True when any favourite row exists for the product, whatever its variant or fav_flag.
	 */
	public boolean getFav_stat(String product_id) {
		db = getdbInstance();
		Cursor c = db.rawQuery("SELECT * FROM " + FAVORITE_TABLE + " WHERE " + KEY_PRODUCT_ID + " = ?", new String[] { product_id });
		boolean isFavourite = false;
		if (c.getCount() != 0) {
			isFavourite = true;
		}
		return isFavourite;

	}

	/**
	 * Cursor over url, link_type and linked_to of every top banner, in table order; the open
	 * cursor goes to the caller.
	 */
	public Cursor getAllTopBannerData() {
		db = getdbInstance();
		String[] columns = new String[] { KEY_BANNERS_TOP_URL, KEY_BANNERS_TOP_LINK_TYPE, KEY_BANNERS_TOP_LINKED_TO };
		return db.query(BANNER_TOP_TABLE, columns, null, null, null, null, null);

	}

	/**
	 * Same shape as the top banner cursor, read from the middle banner table.
	 */
	public Cursor getAllMiddleBannerData() {
		db = getdbInstance();
		String[] columns = new String[] { KEY_BANNERS_MIDDLE_URL, KEY_BANNERS_MIDDLE_LINK_TYPE,
				KEY_BANNERS_MIDDLE_LINKED_TO };
		return db.query(BANNER_MIDDLE_TABLE, columns, null, null, null, null, null);

	}

	/**
	 * Cursor of title and product id pairs, one per product in the bottom section.
	 */
	public Cursor getAllBottomBannerData() {
		db = getdbInstance();
		String[] columns = new String[] { KEY_BANNERS_BOTTOM_Title, KEY_BANNERS_BOTTOM_PRODUCTS_ID };
		return db.query(BANNER_BOTTOM_TABLE, columns, null, null, null, null, null);

	}

	/**
	 * Cursor of link_title and url for each list banner row.
	 */
	public Cursor getAllListBannerData() {
		db = getdbInstance();
		String[] columns = new String[] { KEY_BANNERS_LIST_LINK_TITLE, KEY_BANNERS_LIST_URL };
		return db.query(BANNER_LIST_TABLE, columns, null, null, null, null, null);

	}

	/**
	 * Unsorted cursor over every product with the sixteen listing columns; callflag, availability
	 * and attribute data are not included.
	 */
	public Cursor getAllData() {
		db = getdbInstance();

		String[] columns = new String[] { KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC,
				KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE, KEY_PRODUCT_SPECIAL_PRICE,
				KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT,
				KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED };

		return db.query(PRODUCTS_TABLE, columns, null, null, null, null, null);

	}

	/**
	 * Counts every products row by taking the row count of a full SELECT.
	 */
	public int getProductCount() {
		db = getdbInstance();
		Cursor c = db.rawQuery("SELECT * FROM" + " " + PRODUCTS_TABLE, null);
		int count = 0;
		if (c == null) {

			count = 0;
		} else {
			count = c.getCount();
		}
		return count;

	}

	/**
	 * Cursor over every column of the rows with this product id, including the detail columns
	 * filled by updateProductDetails.
	 */
	public Cursor getProductData(String product_id) {
		db = getdbInstance();
		String queryDetailProduct = " select * from " + PRODUCTS_TABLE + " where " + KEY_PRODUCT_ID + " = ?";
		Cursor cursor = db.rawQuery(queryDetailProduct, new String[] { product_id });
		CustomLogger.showLog("Category", "inside getalldata() cursor count : " + cursor.getCount());
		return cursor;

	}

	/**
	 * Drops every table except favorite, blanks the sync hashes, then recreates the schema, so
	 * favourites survive a version change and everything else is fetched again. The db parameter
	 * shadows the static field for the whole method.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + PRODUCTS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + VARIANTS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + OPTIONS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + BANNER_TOP_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + BANNER_MIDDLE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + BANNER_BOTTOM_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + BANNER_LIST_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + OPTION_VALUES_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + CART_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + CATEGORY_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + ABOUT_DETAILS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + STORE_DETAILS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + BLOG_TABLE);

		// for retrieving new details
		PreferenceHelper ph = new PreferenceHelper(mContext);
		// Only the hash of the current mode is blanked: the demo key while a demo is active,
		// otherwise hash_key. This reads mContext, which the constructor sets before it opens the
		// database.
		if (StaticConstant.isDemoActive) {
			ph.savePrefernce(StaticConstant.DemoHash.HASH_KEY_D, "");
		}

		else {
			ph.savePrefernce("hash_key", "");
		}

		// The social, contact, plugins and customs hashes are blanked in both modes, together with
		// the catalogue hash above.
		ph.savePrefernce("social_hash", "");
		ph.savePrefernce("contact_hash", "");
		ph.savePrefernce("plugins_hash", "");
		ph.savePrefernce("customs_hash", "");
		// Recreates the dropped tables on the database being upgraded, the one passed in by
		// SQLiteOpenHelper.
		create(db);
	}

	/**
	 * Deletes every cart row through delete with no selection; emptyCart below does the same with
	 * a raw DELETE.
	 */
	public void EmptyCart() {
		db = getdbInstance();
		db.delete(CART_TABLE, null, null);

	}

	/**
	 * Cursor over products tagged with the category, matched as %:id:% in the category string. For
	 * id 5 this matches :3:5:9: but not :15:. The rows come back in table order.
	 */
	public Cursor getAllCategoryData(String category_id) {
		db = getdbInstance();
		CustomLogger.showLog("Category", "Category id is to be searched is" + category_id);

		String associated_category_products = KEY_PRODUCT_CATEGORY + " LIKE ?";

		String[] columns = new String[] { KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC,
				KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE, KEY_PRODUCT_SPECIAL_PRICE,
				KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT,
				KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED, KEY_CALL_FLAG };

		// The LIKE pattern is passed as a selection argument, so the colons and percent signs are
		// built here rather than inside the SQL text.
		Cursor c = db.query(PRODUCTS_TABLE, columns, associated_category_products,
				new String[] { "%:" + category_id + ":%" }, null, null, null);

		CustomLogger.showLog("Beta", "cursor length inside getAllcategoryData : " + c.getCount());
		return c;

	}

	/**
	 * Loads the whole store_details table into a map from key to value. Because key is UNIQUE each
	 * key appears once, and an empty table gives an empty map, since moveToFirst then leaves the
	 * cursor after the last row.
	 */
	public Map<String, String> getStoreDetails() {
		db = getdbInstance();

		String[] columns = new String[] { KEY_STORE_COUNT_ID, KEY_STORE_KEYPAIR_UNIT, KEY_STORE_VALUEPAIR_UNIT };
		Cursor c = db.query(STORE_DETAILS_TABLE, columns, null, null, null, null, null);
		Map<String, String> result = new HashMap<String, String>();
		int iStoreKey = c.getColumnIndex(KEY_STORE_KEYPAIR_UNIT);
		int iStoreValue = c.getColumnIndex(KEY_STORE_VALUEPAIR_UNIT);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			result.put(c.getString(iStoreKey), c.getString(iStoreValue));
			c.moveToNext();
		}

		return result;

	}

	/**
	 * Cursor over all products in the order picked by OrderBy: "1" name A–Z, "2" name Z–A, "3"
	 * best_price low to high, "4" high to low. Any other code keeps table order. OrderBy must not
	 * be null. The returned cursor has already been moved past its last row, so a reader has to
	 * reposition it first.
	 */
	public Cursor getAllHomeData(String OrderBy) {
		db = getdbInstance();

		String[] columns = new String[] { KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC,
				KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE, KEY_PRODUCT_SPECIAL_PRICE,
				KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT,
				KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED ,KEY_CALL_FLAG};

		String SortOrderBy = null;

		// Only these four fixed sort strings ever reach the query; the OrderBy value itself is
		// never placed in the SQL.
		if (OrderBy.equals("1")) {

			SortOrderBy = "name ASC";
		} else if (OrderBy.equals("2")) {
			CustomLogger.showLog("SQL", "key desc");
			SortOrderBy = "name DESC";
		} else if (OrderBy.equals("3")) {
			SortOrderBy = "best_price ASC";

		} else if (OrderBy.equals("4")) {

			SortOrderBy = "best_price DESC";
		}

		// A null SortOrderBy makes query leave out ORDER BY entirely.
		Cursor c = db.query(PRODUCTS_TABLE, columns, null, null, null, null, SortOrderBy);

		String result[][] = new String[c.getCount()][17];
		int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
		int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
		int iName = c.getColumnIndex(KEY_PRODUCT_NAME);
		int iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
		int iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
		int iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
		int iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
		int iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
		int iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
		int iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
		int iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
		int iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
		int iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
		int iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
		int iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
		int iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
		int iCallFlag= c.getColumnIndex(KEY_CALL_FLAG);
		int i = 0;
		c.moveToFirst();
		while (!c.isAfterLast()) {
			result[i][0] = c.getString(iRow);
			result[i][1] = c.getString(iProdid);
			result[i][2] = c.getString(iName);
			result[i][3] = c.getString(iDesc);
			result[i][4] = c.getString(iProductImage);
			result[i][5] = c.getString(iProductImageUrlList);
			result[i][6] = c.getString(iPrice);
			result[i][7] = c.getString(iSpecialPrice);
			result[i][8] = c.getString(iBestPrice);
			result[i][9] = c.getString(iQuantity);
			result[i][10] = c.getString(iOptionsCount);
			result[i][11] = c.getString(iVariantsCount);
			result[i][12] = c.getString(iCategory);
			result[i][13] = c.getString(iShareUrl);
			result[i][14] = c.getString(iDateAdded);
			result[i][15] = c.getString(iDateModified);
			result[i][16] = c.getString(iCallFlag);
			i++;
			c.moveToNext();
		}
		return c;

	}

	/**
	 * Derives each option's distinct values from the variants. Value j in a variant's options list
	 * belongs to option j, so each variant must list at least as many values as there are options.
	 * Example: options Size and Color with variants [S,Red], [M,Red], [S,Blue] give Size → S, M
	 * and Color → Red, Blue, so four rows are written.
	 */
	public void addOptionValues(List<Option> optionList, List<Variant> varientList) {
		db = getdbInstance();
		ArrayList<ArrayList<String>> optionsCollection = new ArrayList<ArrayList<String>>();
		int optionCount = optionList.size();
		// One empty value list per option, index-aligned with optionList.
		for (int i = 0; i < optionCount; i++) {
			ArrayList<String> individualOption = new ArrayList<String>();
			optionsCollection.add(individualOption);
		}

		int varientsSize = varientList.size();
		for (int i = 0; i < varientsSize; i++) {
			Variant variant = varientList.get(i);
			List<String> varientOptions = variant.getOptions();
			for (int j = 0; j < optionCount; j++) {
				// contains drops repeats and keeps first-seen order, so each value is stored once
				// per option.
				if (!optionsCollection.get(j).contains(varientOptions.get(j)))
					optionsCollection.get(j).add(varientOptions.get(j));
			}
		}

		for (int i = 0; i < optionCount; i++) {
			int indivisualOptionListSize = optionsCollection.get(i).size();

			for (int j = 0; j < indivisualOptionListSize; j++) {
				// Each row gets its own transaction, so a row that throws is rolled back and
				// logged while the rows before and after it still commit.
				try {
					db.beginTransaction();

					// The table has no unique column apart from _id, so Insert or Replace here
					// only ever inserts. updateProductDetails removes the product's old values
					// before calling this.
					String sql = "Insert or Replace into " + OPTION_VALUES_TABLE + " ( " + KEY_OPTION_ASSOCIATED_ID
							+ "," + KEY_OPTION_VALUES_PRODUCT_ID + "," + KEY_OPTION_VALUES_OPTIONS_NAME + ","
							+ KEY_OPTION_VALUES_NAME + ") values(?,?,?,?)";
					SQLiteStatement insert = db.compileStatement(sql);
					// Option id, product id and name come from option i, and the value comes from
					// that option's collected list. "" + turns a null getter result into the text
					// null.
					insert.bindString(1, "" + optionList.get(i).getId());
					insert.bindString(2, "" + optionList.get(i).getProductId());
					insert.bindString(3, "" + optionList.get(i).getName());
					insert.bindString(4, "" + optionsCollection.get(i).get(j));

					insert.execute();
					CustomLogger.showLog("SQL", "DOne insering Options");
					db.setTransactionSuccessful();
				} catch (Exception e) {
					CustomLogger.showLog("SQL", "Exception in addCategories " + e.toString());
				} finally {

					db.endTransaction();
				}

			}
		}
	}

	/**
	 * Rows of [_id, id, product_id, position, name] for the product's options in table order, or
	 * an empty array when the product has none.
	 */
	public String[][] getOptionsEntryForProduct(String product_id) {
		db = getdbInstance();

		Cursor c = db.rawQuery("SELECT * FROM " + OPTIONS_TABLE + " WHERE " + KEY_OPTIONS_ASSOCIATED_PRODUCT_ID + " = ?",
				new String[] { product_id });

		// The array is sized from getCount before reading, so it has exactly one row per matching
		// option.
		String result[][] = new String[c.getCount()][5];
		int count = c.getCount();
		CustomLogger.showLog("Options", "product id is" + product_id + "count is" + count);
		if (count != 0) {
			int iRow = c.getColumnIndex(KEY_OPTIONS_COUNT_ID);
			int iOptionid = c.getColumnIndex(KEY_OPTIONS_ID);
			int iOptionProductid = c.getColumnIndex(KEY_OPTIONS_ASSOCIATED_PRODUCT_ID);
			int iOptionPosition = c.getColumnIndex(KEY_OPTIONS_POSITION);
			int iOptionname = c.getColumnIndex(KEY_OPTIONS_NAME);
			int i = 0;
			c.moveToFirst();
			while (!c.isAfterLast()) {
				result[i][0] = c.getString(iRow);
				result[i][1] = c.getString(iOptionid);
				result[i][2] = c.getString(iOptionProductid);
				result[i][3] = c.getString(iOptionPosition);
				result[i][4] = c.getString(iOptionname);
				i++;
				c.moveToNext();
			}
		}
		return result;
	}

	/**
	 * Variants of the product whose position is 1, as [_id, variant_id, price, options, special],
	 * one array row per matching variant; empty when none match.
	 */
	public String[][] getFirstVariantForProduct(String product_id) {
		db = getdbInstance();

		CustomLogger.showLog("Category", "Product id in getFirstVariantForProduct is" + product_id);
		Cursor c = db.rawQuery("SELECT * FROM " + VARIANTS_TABLE + " WHERE " + KEY_VARIANT_ASSOCIATED_PRODUCT_ID
				+ " = ? AND position = 1", new String[] { product_id });

		String result[][] = new String[c.getCount()][5];
		if (c.getCount() != 0) {
			int iRow = c.getColumnIndex(KEY_VARIANT_COUNT_ID);
			int iVariantid = c.getColumnIndex(KEY_VARIANT_ID);
			int iVarianPrice = c.getColumnIndex(KEY_VARIANT_PRICE);
			int iVariantOptions = c.getColumnIndex(KEY_VARIANT_OPTIONS);
			int iVariantSpecialPrice = c.getColumnIndex(KEY_VARIANT_SPECIAL);
			int i = 0;
			c.moveToFirst();
			while (!c.isAfterLast()) {
				result[i][0] = c.getString(iRow);
				result[i][1] = c.getString(iVariantid);
				result[i][2] = c.getString(iVarianPrice);
				result[i][3] = c.getString(iVariantOptions);
				result[i][4] = c.getString(iVariantSpecialPrice);
				i++;
				c.moveToNext();
			}
		}

		return result;
	}

	/**
	 * Finds the variant whose stored options string equals the chosen values joined by ':;'. For
	 * {"M","Red"} it compares against M:;Red, so the values must be in the same order as they were
	 * stored. Unlike the other lookups it returns null, not an empty array, when nothing matches.
	 */
	public String[][] getVariantForProductFromOptionParam(String productId, String[] option) {
		db = getdbInstance();
		String joinedOptions = new String();
		// The last value gets no trailing separator; an empty array gives "", which matches only
		// variants stored with no options.
		for (int i = 0; i < option.length; i++) {
			if (i == option.length - 1) {
				joinedOptions += option[i];
			} else {
				joinedOptions += option[i] + ":;";
			}
		}
		Log.d("option params", ":" + joinedOptions);
		String sql = "SELECT * FROM " + VARIANTS_TABLE + " WHERE " + KEY_VARIANT_ASSOCIATED_PRODUCT_ID + " = ?  AND "
				+ KEY_VARIANT_OPTIONS + " = ?";
		Log.d("option params", ":" + sql);
		Cursor c = db.rawQuery(sql, new String[] { productId, joinedOptions });

		String result[][] = new String[c.getCount()][5];

		int iRow = c.getColumnIndex(KEY_VARIANT_COUNT_ID);
		int iVariantid = c.getColumnIndex(KEY_VARIANT_ID);
		int iVarianPrice = c.getColumnIndex(KEY_VARIANT_PRICE);
		int iVariantOptions = c.getColumnIndex(KEY_VARIANT_OPTIONS);
		int iVariantSpecialPrice = c.getColumnIndex(KEY_VARIANT_SPECIAL);
		// An empty result returns null here; when rows exist the array is filled with [_id,
		// variant_id, price, options, special].
		if (c.getCount() == 0) {
			result = null;
		} else {
			int i = 0;
			c.moveToFirst();
			while (!c.isAfterLast()) {
				result[i][0] = c.getString(iRow);
				result[i][1] = c.getString(iVariantid);
				result[i][2] = c.getString(iVarianPrice);
				result[i][3] = c.getString(iVariantOptions);
				result[i][4] = c.getString(iVariantSpecialPrice);
				i++;
				c.moveToNext();
			}
		}
		return result;

	}

	/**
	 * Stock of the variant, or 0 when no row has this id. With several rows for the id, the last
	 * row read wins. A quantity that is not an integer string makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getVariantQuantityForCartProductUpdateCheck(long variant_id) {
		db = getdbInstance();
		CustomLogger.showLog("Varient", "Varient id is" + variant_id);
		Cursor c = db.rawQuery("SELECT " + KEY_VARIANT_QUANTITY + " FROM " + VARIANTS_TABLE + " WHERE "
				+ KEY_VARIANT_ID + " = '" + variant_id + "'", null);

		int inventoryquantity = 0;

		if (c.getCount() == 0) {

			inventoryquantity = 0;
		}

		else {

			int iInventoryQuantity = c.getColumnIndex(KEY_VARIANT_QUANTITY);
			int i = 0;

			c.moveToFirst();
			while (!c.isAfterLast()) {

				inventoryquantity = Integer.parseInt(c.getString(iInventoryQuantity));
				i++;
				c.moveToNext();
			}
		}

		return inventoryquantity;
	}

	/**
	 * Rows of [_id, option id, product_id, option name, value] for one option id. Column 3 holds
	 * the option's name, whatever its index variable is called. This reads the db field without
	 * refreshing it, so an earlier call must have set it.
	 */
	public String[][] getOptionValues(String option_id) {
		String result[][];
		String query = "SELECT * FROM " + OPTION_VALUES_TABLE + " WHERE " + KEY_OPTION_ASSOCIATED_ID + " = ?";
		Cursor c = db.rawQuery(query, new String[] { option_id });

		result = new String[c.getCount()][5];
		if (c.getCount() != 0) {

			int iRow = c.getColumnIndex(KEY_OPTION_VALUES_COUNT_ID);
			int iOptionAssociatedid = c.getColumnIndex(KEY_OPTION_ASSOCIATED_ID);
			int iOptionValueProductid = c.getColumnIndex(KEY_OPTION_VALUES_PRODUCT_ID);
			int iOptionValuePosition = c.getColumnIndex(KEY_OPTION_VALUES_OPTIONS_NAME);
			int iOptionValuename = c.getColumnIndex(KEY_OPTION_VALUES_NAME);
			int i = 0;
			c.moveToFirst();
			while (!c.isAfterLast()) {
				result[i][0] = c.getString(iRow);
				result[i][1] = c.getString(iOptionAssociatedid);
				result[i][2] = c.getString(iOptionValueProductid);
				result[i][3] = c.getString(iOptionValuePosition);
				result[i][4] = c.getString(iOptionValuename);
				i++;
				c.moveToNext();
			}
		}

		return result;
	}

	/**
	 * Writes every option in one transaction. Any exception rolls the whole batch back and is only
	 * logged, so the caller gets no error. A null list fails on size() inside the try and is
	 * handled the same way.
	 */
	public void addOption(List<Option> optionList) {
		db = getdbInstance();
		try {
			db.beginTransaction();

			String sql = "Insert or Replace into " + OPTIONS_TABLE + " ( " + KEY_OPTIONS_ID + ","
					+ KEY_OPTIONS_ASSOCIATED_PRODUCT_ID + "," + KEY_OPTIONS_NAME + "," + KEY_OPTIONS_POSITION
					+ ") values(?,?,?,?)";
			// One compiled statement is reused for every option, with fresh bindings each pass.
			SQLiteStatement insert = db.compileStatement(sql);

			int optionsLength = optionList.size();

			for (int i = 0; i < optionsLength; i++) {
				Option option = optionList.get(i);
				insert.bindString(1, "" + option.getId());
				insert.bindString(2, "" + option.getProductId());
				insert.bindString(3, "" + option.getName());
				// Position is stored as text here, in a column declared INTEGER, so numeric
				// strings become integers under SQLite affinity.
				insert.bindString(4, "" + option.getPosition());
				insert.execute();
			}
			CustomLogger.showLog("SQL", "DOne insering Options");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			CustomLogger.showLog("SQL", "Exception in addCategories " + e.toString());
		} finally {

			db.endTransaction();

		}

	}


	/**
	 * Writes every variant in one transaction. options and other_values are flattened by the Utils
	 * converters and stay "" when their lists are null. Any exception rolls back all the variants
	 * and is only logged.
	 */
	public void addVarient(List<Variant> variantsList) {
		db = getdbInstance();
		try {
			db.beginTransaction();

			String sql = "Insert or Replace into " + VARIANTS_TABLE + " ( " + KEY_VARIANT_ASSOCIATED_PRODUCT_ID + ","
					+ KEY_VARIANT_ID + "," + KEY_VARIANT_OPTIONS + "," + KEY_VARIANT_TITLE + "," + KEY_VARIANT_PRICE
					+ "," + KEY_VARIANT_SPECIAL + "," + KEY_VARIANT_QUANTITY + "," + KEY_VARIANT_OTHER_VALUES + ","
					+ KEY_VARIANT_POSITION + ") values(?,?,?,?,?,?,?,?,?)";
			SQLiteStatement insert = db.compileStatement(sql);

			int varientsSize = variantsList.size();

			for (int i = 0; i < varientsSize; i++) {
				Variant variant = variantsList.get(i);
				String options = "";
				String otherValues = "";
				List<String> optionsList = variant.getOptions();
				if (optionsList != null) {
					options = Utils.convertListToSTring(optionsList);
				}
				List<String> otherValuesList = variant.getOtherValues();
				if (otherValuesList != null) {
					otherValues = Utils.convertListToSTringImages(otherValuesList);
				}
				// "" + makes a null getter result into the text null rather than SQL NULL, so
				// bindString never receives null here.
				insert.bindString(1, "" + variant.getProductId());
				insert.bindString(2, "" + variant.getVariantId());
				insert.bindString(3, "" + options);
				insert.bindString(4, "" + variant.getTitle());
				insert.bindString(5, "" + variant.getPrice());
				insert.bindString(6, "" + variant.getSpecial());
				insert.bindString(7, "" + variant.getQuantity());
				insert.bindString(8, "" + otherValues);
				insert.bindString(9, "" + variant.getPosition());
				insert.execute();

			}
			CustomLogger.showLog("SQL", "DOne insering varients");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			CustomLogger.showLog("SQL", "Exception in addCategories " + e.toString());
		} finally {

			db.endTransaction();

		}

	}


	/**
	 * Total number of items in the cart, summing cart_quantity over all lines: lines with
	 * quantities 2 and 3 give 5.
	 */
	public int getCartCount() {
		db = getdbInstance();
		Cursor c = db.rawQuery("SELECT SUM(cart_quantity) AS ItemTotal FROM " + CART_TABLE, null);

		if (c != null)
			c.moveToFirst();

		int count;
		if (c.getCount() == 0)
			count = 0;
		else {
			count = (c.getInt(c.getColumnIndex("ItemTotal")));
			CustomLogger.showLog("Beta", "Count of cart is " + count);
			c.close();
		}

		return count;
	}

	/**
	 * Title of the variant, or "" when no row has this id or when the stored title is the literal
	 * "Default Title". Callers therefore get an empty label for such variants.
	 */
	public String getVariantTitle(String variantId) {
		db = getdbInstance();
		CustomLogger.showLog("Beta", "getVariantTitle variantID is " + variantId);
		Cursor c = db.rawQuery("SELECT " + KEY_VARIANT_TITLE + " FROM " + VARIANTS_TABLE + " WHERE "
				+ KEY_VARIANT_ID + " = ?", new String[] { variantId });

		if (c != null)
			c.moveToFirst();

		String title;
		if (c.getCount() == 0)
			title = "";
		else {
			title = c.getString(c.getColumnIndex("title"));
			CustomLogger.showLog("Beta", "Count of cart is " + title);
			if (title.equals("Default Title")) {
				title = "";
			}
			c.close();
		}

		return title;
	}

	/**
	 * Joins favourites with their products and returns 19 columns per row: the sixteen product
	 * listing fields, then the favourite's variant_id, its stored actual_price and the product's
	 * callflag. A favourite whose product row is gone is left out by the inner join. The join uses
	 * KEY_OPTIONS_ASSOCIATED_PRODUCT_ID only because its text is product_id.
	 */
	public String[][] getFavourite() {
		db = getdbInstance();
		Cursor c = db
				.rawQuery(
						"SELECT _id,p.product_id,name,description,image,other_images,p.price,p.special_price,p.best_price,quantity,optionscount,variantscount,category,shareurl,date_added,date_modified,ft.variant_id,ft.actual_price, p."+ KEY_CALL_FLAG+ " FROM "
								+ FAVORITE_TABLE + " ft INNER JOIN " + PRODUCTS_TABLE + " p ON ft."
								+ KEY_OPTIONS_ASSOCIATED_PRODUCT_ID + " = p." + KEY_OPTIONS_ASSOCIATED_PRODUCT_ID, null);

		// Indexes 0 to 15 use the same layout as the other product readers, so a row can go
		// through the same display code.
		String result[][] = new String[c.getCount()][19];
		if (c.getCount() != 0) {
			int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
			int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
			int iName = c.getColumnIndex(KEY_PRODUCT_NAME);
			int iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
			int iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
			int iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
			int iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
			int iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
			int iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
			int iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
			int iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
			int iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
			int iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
			int iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
			int iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
			int iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
			int iVariantId = c.getColumnIndex(KEY_FAV_VARIANT_ID);
			int iActualPrice = c.getColumnIndex(KEY_FAV_VARIANT_ACTUAL_PRICE);
			int icallFlag = c.getColumnIndex(KEY_CALL_FLAG);

			int i = 0;
			c.moveToFirst();
			while (!c.isAfterLast()) {
				result[i][0] = c.getString(iRow);
				result[i][1] = c.getString(iProdid);
				result[i][2] = c.getString(iName);
				result[i][3] = c.getString(iDesc);
				result[i][4] = c.getString(iProductImage);
				result[i][5] = c.getString(iProductImageUrlList);
				result[i][6] = c.getString(iPrice);
				result[i][7] = c.getString(iSpecialPrice);
				result[i][8] = c.getString(iBestPrice);
				result[i][9] = c.getString(iQuantity);
				result[i][10] = c.getString(iOptionsCount);
				result[i][11] = c.getString(iVariantsCount);
				result[i][12] = c.getString(iCategory);
				result[i][13] = c.getString(iShareUrl);
				result[i][14] = c.getString(iDateAdded);
				result[i][15] = c.getString(iDateModified);
				result[i][16] = c.getString(iVariantId);
				result[i][17] = c.getString(iActualPrice);
				result[i][18] = c.getString(icallFlag);

				i++;
				c.moveToNext();
			}
		}

		return result;
	}

	/**
	 * Adds a favourite row with fav_flag 1. It does not look for an existing row, so a second call
	 * for the same product adds another row; removeFav deletes all rows of the product at once.
	 */
	public void addFav(String product_id, String variant_id, double actual_price) {
		db = getdbInstance();
		ContentValues cv = new ContentValues();
		cv.put(KEY_PRODUCT_ID, product_id);
		cv.put(KEY_FAV_FLAG, 1);
		cv.put(KEY_FAV_VARIANT_ID, variant_id);
		cv.put(KEY_FAV_VARIANT_ACTUAL_PRICE, actual_price);
		db.insert(FAVORITE_TABLE, null, cv);
	}

	/**
	 * Adds one unit of a product variant: a new line with quantity 1 when the pair is not in the
	 * cart, otherwise the stored quantity plus one (2 becomes 3). actual_price is written only on
	 * insert, so a later call with a new price keeps the first one.
	 */
	public void addToCart(Context context, String product_id, String variant_id, double actual_price) {
		db = getdbInstance();
		CustomLogger.showLog("Options", "pr id is" + product_id + "Varient id is " + variant_id + "Actual price is "
				+ actual_price);
		Cursor c = db.rawQuery("SELECT * FROM " + CART_TABLE + " WHERE " + KEY_PRODUCT_ID + " = ? AND "
				+ KEY_CART_VARIANT_ID + " = ?", new String[] { product_id, variant_id });

		if (c.getCount() == 0) {
			// Product not in cart, insert a new row here.
			ContentValues cv = new ContentValues();
			cv.put(KEY_PRODUCT_ID, product_id);
			cv.put(KEY_CART_FLAG, 1);
			cv.put(KEY_CART_QUANTITY, 1);
			cv.put(KEY_CART_VARIANT_ID, variant_id);
			cv.put(KEY_CART_VARIANT_ACTUAL_PRICE, actual_price);
			db.insert(CART_TABLE, null, cv);
		} else {
			// YEs product is in the cart, update quantity.
			int specific_product_cart_quantity = 0;
			// With several matching lines, the loop keeps the last line's quantity, and the UPDATE
			// below then sets every matching line to that value plus one.
			int iRow = c.getColumnIndex(KEY_CART_QUANTITY);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				specific_product_cart_quantity = Integer.parseInt(c.getString(iRow));
				c.moveToNext();
			}
			specific_product_cart_quantity++;
			// The new quantity is an int placed straight into the SQL; the product and variant ids
			// are bound as arguments.
			db.execSQL("UPDATE `" + CART_TABLE + "` SET `" + KEY_CART_QUANTITY + "` = "
					+ specific_product_cart_quantity + " WHERE `" + KEY_PRODUCT_ID + "` = ? AND "
					+ KEY_CART_VARIANT_ID + " = ?", new Object[] { product_id, variant_id });

		}

	}

	/**
	 * Sets the quantity of a product and variant pair already in the cart. A pair not in the cart
	 * is not inserted, and the call then changes nothing.
	 */
	public void updateProductCartQuantity(String product_id, String variant_id, int quantity) {
		db = getdbInstance();

		Cursor c = db.rawQuery("SELECT * FROM " + CART_TABLE + " WHERE " + KEY_PRODUCT_ID + " = ? AND "
				+ KEY_CART_VARIANT_ID + " = ?", new String[] { product_id, variant_id });
		if (c.getCount() != 0) {
			// Product is in the cart, update quantity.

			db.execSQL("UPDATE `" + CART_TABLE + "` SET `" + KEY_CART_QUANTITY + "` = " + quantity + " WHERE `"
					+ KEY_PRODUCT_ID + "` = ? AND " + KEY_CART_VARIANT_ID + " = ?", new Object[] { product_id, variant_id });

		}

	}

	/**
	 * Finds cart lines whose quantity exceeds the variant's stock, lowers each to that stock and
	 * returns [product name, variant title, stock] for each. Example: cart 5 with stock 3 sets
	 * cart_quantity to 3 and reports 3. An empty array means every line fits the stock.
	 */
	public String[][] checkoutProductCartQuantityCheck() {
		db = getdbInstance();

		// cart_quantity and vt.quantity are both INTEGER columns, so the > test compares numbers.
		// A line whose variant or product row is missing drops out of the inner joins and is never
		// clamped.
		String sql = "SELECT ct.variant_id,ct.cart_quantity,vt.quantity,vt.product_id,vt.title,p.name,p.product_id FROM "
				+ CART_TABLE
				+ " ct INNER JOIN "
				+ VARIANTS_TABLE
				+ " vt ON ct.variant_id = vt.variant_id INNER JOIN "
				+ PRODUCTS_TABLE
				+ " p ON vt.product_id = p.product_id WHERE ct.cart_quantity > vt.quantity";
		Cursor c = db.rawQuery(sql, null);

		// Three slots per row: product name, variant title and available stock.
		String result[][] = new String[c.getCount()][3];
		if (c != null) {
			c.moveToFirst();
		}
		if (c.getCount() != 0) {
			// The select has no products quantity column, so quantity here resolves to
			// vt.quantity, the variant stock; title is likewise the variant's title.
			int iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
			int iProductTitle = c.getColumnIndex(KEY_PRODUCT_NAME);
			int iVariantTitle = c.getColumnIndex(KEY_VARIANT_TITLE);
			int i = 0;
			c.moveToFirst();
			while (!c.isAfterLast()) {
				result[i][0] = c.getString(iProductTitle);
				result[i][1] = c.getString(iVariantTitle);
				result[i][2] = c.getString(iQuantity);
				i++;
				// Clamp the cart quantity to the available stock
				db.execSQL("UPDATE `" + CART_TABLE + "` SET `" + KEY_CART_QUANTITY + "` = "
						+ c.getInt(c.getColumnIndex(KEY_PRODUCT_QUANTITY)) + " WHERE `" + KEY_PRODUCT_ID + "` = ? AND "
						+ KEY_CART_VARIANT_ID + " = ?", new Object[] { c.getString(c.getColumnIndex(KEY_PRODUCT_ID)),
						c.getString(c.getColumnIndex(KEY_CART_VARIANT_ID)) });
				c.moveToNext();
			}
		}

		return result;

	}

	public void removeFromCart(String product_id, String variant_id) {
		db = getdbInstance();
		db.delete(CART_TABLE, KEY_PRODUCT_ID + "= ? AND " + KEY_CART_VARIANT_ID + " = ?",
				new String[] { product_id, variant_id });

	}

	public void emptyCart() {
		db = getdbInstance();
		db.execSQL("DELETE FROM " + CART_TABLE);

	}

	/**
	 * Cursor over all products with the listing columns plus callflag, in table order. As with the
	 * other list readers, it is returned already moved past its last row.
	 */
	public Cursor getAllProductsData() {
		db = getdbInstance();
		String query = "SELECT "+KEY_PRODUCT_COUNT_ID+" , "+KEY_PRODUCT_ID+" , "+KEY_PRODUCT_NAME+" , "+KEY_PRODUCT_DESC+" , "+KEY_PRODUCT_IMAGE+" , "+KEY_PRODUCT_IMAGE_URL_LIST+" , "+KEY_PRODUCT_PRICE+" , "+KEY_PRODUCT_SPECIAL_PRICE+" , "+KEY_PRODUCT_BEST_PRICE+" , "+KEY_PRODUCT_QUANTITY+" , "+KEY_PRODUCT_OPTIONS_COUNT+" , "+KEY_PRODUCT_VARIANTS_COUNT+" , "+KEY_PRODUCT_CATEGORY+" , "+KEY_PRODUCT_SHARE_URL+" , "+KEY_PRODUCT_DATE_ADDED+" , "+KEY_PRODUCT_DATE_MODIFIED +" , "+KEY_CALL_FLAG +"  FROM  " + PRODUCTS_TABLE + "";
		Cursor c = db.rawQuery(query, null);
		String result[][] = new String[c.getCount()][19];
		int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
		int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
		int iName = c.getColumnIndex(KEY_PRODUCT_NAME);
		int iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
		int iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
		int iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
		int iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
		int iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
		int iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
		int iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
		int iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
		int iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
		int iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
		int iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
		int iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
		int iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
		int iCallFlag= c.getColumnIndex(KEY_CALL_FLAG);
		int i = 0;
		c.moveToFirst();
		while (!c.isAfterLast()) {
			result[i][0] = c.getString(iRow);
			result[i][1] = c.getString(iProdid);
			result[i][2] = c.getString(iName);
			result[i][3] = c.getString(iDesc);
			result[i][4] = c.getString(iProductImage);
			result[i][5] = c.getString(iProductImageUrlList);
			result[i][6] = c.getString(iPrice);
			result[i][7] = c.getString(iSpecialPrice);
			result[i][8] = c.getString(iBestPrice);
			result[i][9] = c.getString(iQuantity);
			result[i][10] = c.getString(iOptionsCount);
			result[i][11] = c.getString(iVariantsCount);
			result[i][12] = c.getString(iCategory);
			result[i][13] = c.getString(iShareUrl);
			result[i][14] = c.getString(iDateAdded);
			result[i][15] = c.getString(iDateModified);
			result[i][16] = c.getString(iCallFlag);
			i++;
			c.moveToNext();
		}
		return c;

	}

	/**
	 * Inserts the list in one transaction with only the listing fields filled. Description, other
	 * images, counts, share URL, dates and local_update_at are written as "" until
	 * updateProductDetails fills them. Unlike most writers here, an exception is rethrown after
	 * the rollback, so the caller sees it.
	 */
	public void addProducts(List<Product> productList) {
		db = getdbInstance();
		try {
			db.beginTransaction();

			// The column list names local_update_at twice, which is why the binding positions run
			// to 18 for 17 distinct columns; positions 16 and 17 both target it and both get "".
			String sql = "Insert or Replace into " + PRODUCTS_TABLE + " ( " + KEY_PRODUCT_ID + "," + KEY_PRODUCT_NAME
					+ "," + KEY_PRODUCT_DESC + "," + KEY_PRODUCT_IMAGE + "," + KEY_PRODUCT_IMAGE_URL_LIST + ","
					+ KEY_PRODUCT_PRICE + "," + KEY_PRODUCT_SPECIAL_PRICE + "," + KEY_PRODUCT_BEST_PRICE + ","
					+ KEY_PRODUCT_QUANTITY + "," + KEY_PRODUCT_OPTIONS_COUNT + "," + KEY_PRODUCT_VARIANTS_COUNT + ","
					+ KEY_PRODUCT_CATEGORY + "," + KEY_PRODUCT_SHARE_URL + "," + KEY_PRODUCT_DATE_ADDED + ","
					+ KEY_PRODUCT_DATE_MODIFIED + "," + KEY_PRODUCT_LOCAL_UPDATE_AT + "," + KEY_PRODUCT_LOCAL_UPDATE_AT
					+ "," + KEY_CALL_FLAG + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			SQLiteStatement insert = db.compileStatement(sql);

			for (int i = 0; i < productList.size(); i++) {
				Product product = productList.get(i);
				insert.bindString(1, "" + product.getProductId());

				String productName = product.getName().replaceAll("'", "'");
				// &amp; is turned back into & and the name trimmed, the same way addCategory
				// treats category names.
				String prod_name = productName.replaceAll("&amp;", "&").trim();
				insert.bindString(2, prod_name);
				insert.bindString(3, "");
				// bindString rejects null, so a product with no image, price, special price or
				// category aborts the whole batch.
				insert.bindString(4, product.getImage());
				insert.bindString(5, "");
				insert.bindString(6, product.getPrice());
				insert.bindString(7, product.getSpecial());
				// best_price is parsed to a double for the REAL column; a null or non-numeric
				// value throws and rolls back every product in the list.
				insert.bindDouble(8, Double.parseDouble(product.getBestPrice()));
				insert.bindString(9, "" + product.getQuantity());
				insert.bindString(10, "");
				insert.bindString(11, "");
				insert.bindString(12, product.getCategory());
				insert.bindString(13, "");
				insert.bindString(14, "");
				insert.bindString(15, "");
				insert.bindString(16, "");
				insert.bindString(17, "");
				// callflag is filled from getCallpricingAll as text, replacing the column's '0'
				// default.
				insert.bindString(18, "" + product.getCallpricingAll());
				insert.execute();

			}
			CustomLogger.showLog("SQL", "DOne insering prodcuts");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			CustomLogger.showLog("SQL", "Exception in addProducts " + e.toString());
			throw e;
		} finally {

			db.endTransaction();

		}

	}

	/**
	 * Writes all categories in one transaction after decoding &amp; in their names. Any exception
	 * rolls back the batch and is rethrown.
	 */
	public void addCategory(List<Category> categoryList) {
		db = getdbInstance();
		try {
			db.beginTransaction();

			String sql = "Insert or Replace into " + CATEGORY_TABLE + " ( " + KEY_CATEGORY_ID + "," + KEY_PARENT_ID
					+ "," + KEY_CAT_NAME + ") values(?,?,?)";
			SQLiteStatement insert = db.compileStatement(sql);

			for (int i = 0; i < categoryList.size(); i++) {
				Category category = categoryList.get(i);
				// Category and parent ids are stored as text, so later lookups must pass the ids
				// in the same textual form.
				insert.bindString(1, "" + category.getCategoryId());
				insert.bindString(2, "" + category.getParentId());
				CustomLogger.showLog("SQL", category.getName());
				String cat_name = category.getName().replaceAll("&amp;", "&").trim();
				insert.bindString(3, "" + cat_name);
				insert.execute();
			}
			CustomLogger.showLog("SQL", "DOne insering categories");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			CustomLogger.showLog("SQL", "Exception in addCategories " + e.toString());
			throw e;
		} finally {

			db.endTransaction();

		}

	}

	/**
	 * get all sub categories for the category id param, leaving out the categories listed in the
	 * "categorie_id_hidden" preference. When "uncat_hidden" is not "0" the uncategorized category (id -1) is left
	 * out too, and when "sortcat_hidden" is "1" the result is sorted by name ASC.
	 * @param categoryId
	 * @return Cursor Object based on the Query
	 */
	public Cursor getSubCategories(String categoryId) {
		db = getdbInstance();

		String queryDetailProduct;
		PreferenceHelper ph = new PreferenceHelper(mContext);
		if (ph.getPreference("uncat_hidden").equals("0")) {
			// The hidden-category preference is pasted into NOT IN ( ... ) exactly as stored, so
			// it must be a comma-separated list that SQL can read: 3,8 gives NOT IN ( 3,8 ). An
			// empty value gives NOT IN ( ), which SQLite accepts and which then excludes nothing.
			queryDetailProduct = " select * from " + CATEGORY_TABLE + " WHERE " + KEY_PARENT_ID + " = ?"
					+ " AND " + KEY_CATEGORY_ID + " NOT IN ( " + ph.getPreference("categorie_id_hidden") + " ) ";
		}

		else {
			queryDetailProduct = " select * from " + CATEGORY_TABLE + " WHERE " + KEY_PARENT_ID + " = ?"
					+ " AND " + KEY_CATEGORY_ID + " NOT IN ( " + ph.getPreference("categorie_id_hidden") + " ) "
					+ "AND " + KEY_CATEGORY_ID + " != '-1' ";

		}
		// The ORDER BY is appended after whichever WHERE clause was built, so name sorting
		// combines with either hiding rule.
		if (ph.getPreference("sortcat_hidden").equals("1")) {
			queryDetailProduct = queryDetailProduct + " ORDER BY " + KEY_CAT_NAME + " ASC ;";
		}
		CustomLogger.showLog("query", "final query : \n " + queryDetailProduct);
		Cursor cursor = db.rawQuery(queryDetailProduct, new String[] { categoryId });
		CustomLogger.showLog("query", "final query  count: \n " + cursor.getCount());
		return cursor;

	}

	/**
	 * Replaces the whole table: rows are deleted first, then contact pairs and then social pairs
	 * are inserted. A key present in both lists keeps the social value, because key is UNIQUE and
	 * the social rows come second.
	 */
	public void addStoreDetails(List<KeyValue> contactList, List<KeyValue> socialList) {
		db = getdbInstance();
		CustomLogger.showLog("Banner", "truncate database store()");
		// The delete runs before beginTransaction, so if the inserts fail and roll back, the table
		// stays empty.
		db.delete(STORE_DETAILS_TABLE, null, null);
		CustomLogger.showLog("SQL", "inside addStoreDetails");
		try {
			db.beginTransaction();

			String sql = "Insert or Replace into " + STORE_DETAILS_TABLE + " ( " + KEY_STORE_KEYPAIR_UNIT + ","
					+ KEY_STORE_VALUEPAIR_UNIT + ") values(?,?)";

			SQLiteStatement insert = db.compileStatement(sql);

			// Either list may be null and is simply skipped; two null lists leave the table empty.
			if (contactList != null) {
				for (int i = 0; i < contactList.size(); i++) {
					KeyValue contact = contactList.get(i);
					insert.bindString(1, "" + contact.getKey());
					insert.bindString(2, "" + contact.getValue());
					insert.execute();
				}
				CustomLogger.showLog("SQL", "Done inserting store data of contacts");
			}
			if (socialList != null) {
				for (int j = 0; j < socialList.size(); j++) {
					KeyValue social = socialList.get(j);
					insert.bindString(1, "" + social.getKey());
					insert.bindString(2, "" + social.getValue());
					insert.execute();

				}
				CustomLogger.showLog("SQL", "Done inserting store data social");
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			CustomLogger.showLog("SQL", "Exception in addStoreDetails " + e.toString());
		} finally {

			db.endTransaction();

		}

	}

	/**
	 * Clears the top banner table, then inserts one row per banner in list order. There is no
	 * transaction: rows inserted before an exception stay, and a null list leaves the table empty.
	 */
	public void addBannerTopDetails(List<SectionDatum> datalist) {

		db = getdbInstance();
		CustomLogger.showLog("Banner", "truncate database store()");

		// Runs before the null check, so a null list still clears the old banners.
		db.execSQL("delete from " + BANNER_TOP_TABLE + "");
		CustomLogger.showLog("SQL", "inside addbannerDetails");

		if (datalist != null) {
			try {
				for (int i = 0; i < datalist.size(); i++) {
					SectionDatum data = datalist.get(i);

					String banner_url = data.getBannerUrl();
					String linked_type = data.getLinkType();
					String linked_to = data.getLinkedTo();

					String sql = "INSERT  or REPLACE INTO " + BANNER_TOP_TABLE + " ( " + KEY_BANNERS_TOP_URL + " , "
							+ KEY_BANNERS_TOP_LINK_TYPE + " , " + KEY_BANNERS_TOP_LINKED_TO + " ) VALUES( ? , ? , ? );";

					CustomLogger.showLog("SQL", "Query :" + sql);

					// The three values are bound as arguments in column order: url, link type,
					// linked-to.
					db.execSQL(sql, new Object[] { banner_url, linked_type, linked_to });

				}
				CustomLogger.showLog("SQL", "Done inserting store data of banner top");
			} catch (Exception e) {
				CustomLogger.showLog("SQL", "Exception in addBannerDetails " + e.toString());
			}
		}
	}

	/**
	 * Clears the middle banner table and refills it the same way as the top banners, row by row in
	 * list order.
	 */
	public void addBannerMiddleDetails(List<SectionDatum_> datalist) {

		db = getdbInstance();
		db.execSQL("delete from " + BANNER_MIDDLE_TABLE + "");
		CustomLogger.showLog("SQL", "inside addbannerDetails");
		if (datalist != null) {
			try {
				for (int i = 0; i < datalist.size(); i++) {
					SectionDatum_ data = datalist.get(i);

					String banner_url = data.getBannerUrl();
					String linked_type = data.getLinkType();
					String linked_to = data.getLinkedTo();

					String sql = "INSERT  or REPLACE INTO " + BANNER_MIDDLE_TABLE + " ( " + KEY_BANNERS_MIDDLE_URL
							+ " , " + KEY_BANNERS_MIDDLE_LINK_TYPE + " , " + KEY_BANNERS_MIDDLE_LINKED_TO
							+ " ) VALUES( ? , ? , ? );";

					CustomLogger.showLog("SQL", "Query :" + sql);
					db.execSQL(sql, new Object[] { banner_url, linked_type, linked_to });
				}
				CustomLogger.showLog("SQL", "Done inserting store data of banner middle");
			} catch (Exception e) {
				CustomLogger.showLog("SQL", "Exception in addBannerDetails " + e.toString());
			}
		}
	}

	/**
	 * Stores one row per product id, each carrying the same section title: title "New" with ids
	 * [4,9] writes (New,4) and (New,9). It uses the db field as last set, without refreshing it.
	 */
	public void addBannerBottomDetails(SectionData datalist) {

		db.execSQL("delete from " + BANNER_BOTTOM_TABLE + "");
		CustomLogger.showLog("SQL", "inside addbannerDetails");
		if (datalist != null) {
			try {
				SectionData data = datalist;
				String title = data.getTitle();
				// A null id list throws inside the try and is only logged, leaving the table empty
				// after the delete above.
				List<String> product_ids = data.getProductIds();
				for (int i = 0; i < product_ids.size(); i++) {

					String product_id = product_ids.get(i);
					String sql = "INSERT  or REPLACE INTO " + BANNER_BOTTOM_TABLE + " ( "
							+ KEY_BANNERS_BOTTOM_Title + " , " + KEY_BANNERS_BOTTOM_PRODUCTS_ID + " ) VALUES( ? , ? );";
					CustomLogger.showLog("SQL", "Query :" + sql);
					db.execSQL(sql, new Object[] { title, product_id });

				}
				CustomLogger.showLog("SQL", "Done inserting store data of banner bottom");
			} catch (Exception e) {
				CustomLogger.showLog("SQL", "Exception in addBannerDetails " + e.toString());
			}
		}
	}

	/**
	 * Clears the list banner table and inserts each entry in list order. The link title is bound
	 * before the URL, matching the column order in the statement.
	 */
	public void addBannerListDetails(List<SectionDatum4> datalist) {

		db = getdbInstance();
		db.execSQL("delete from " + BANNER_LIST_TABLE + "");
		CustomLogger.showLog("SQL", "inside addbannerDetails");
		if (datalist != null) {
			try {
				for (int i = 0; i < datalist.size(); i++) {
					SectionDatum4 data = datalist.get(i);

					String banner_url = data.getUrl();
					String linked_title = data.getLinkTitle();

					String sql = "INSERT  or REPLACE INTO " + BANNER_LIST_TABLE + " ( " + KEY_BANNERS_LIST_LINK_TITLE
							+ " , " + KEY_BANNERS_LIST_URL + " ) VALUES( ? , ? );";
					CustomLogger.showLog("SQL", "Query :" + sql);

					db.execSQL(sql, new Object[] { linked_title, banner_url });

				}
				CustomLogger.showLog("SQL", "Done inserting store data of banner list");
			} catch (Exception e) {
				CustomLogger.showLog("SQL", "Exception in addBannerDetails " + e.toString());
			}
		}
	}

	/**
	 * Rebuilds the blog table from the list. Values are spliced into the SQL text between single
	 * quotes after escapeQuotes doubles any quote, so Tom's becomes 'Tom''s'. A null field turns
	 * into the literal text null inside the quotes.
	 */
	public void addBlogPost(ArrayList<Blog> blog) {

		db = getdbInstance();
		db.execSQL("delete from " + BLOG_TABLE + "");
		CustomLogger.showLog("SQL", "inside blogPost");
		if (blog != null) {
			try {
				for (int i = 0; i < blog.size(); i++) {
					Blog data = blog.get(i);

					// Each field goes through escapeQuotes, because the INSERT below places the
					// values inside quoted literals instead of binding them.
					String title = escapeQuotes(data.getName());
					String desc = escapeQuotes(data.getDesc());
					String author = escapeQuotes(data.getCreator());
					String date = escapeQuotes(data.getPubDate());
					String purl = escapeQuotes(data.getUrl());
					String iurl = escapeQuotes(data.getImageUrl());
					String cat = escapeQuotes(data.getCategory());
					CustomLogger.showLog("SQL",
							"inside blogPost " + data.getName() + data.getDesc() + data.getCreator());
					String sql = "INSERT  or REPLACE INTO " + BLOG_TABLE + " ( " + POST_TITLE + " , " + POST_DESC
							+ " , " + POST_AUTHOR + " , " + POST_DATE + " , " + POST_URL + " , " + POST_IMAGE
							+ " , " + POST_CAT + " ) VALUES( '" + title + "' , '" + desc + "' , '" + author + "' , '"
							+ date + "' , '" + purl + "' , '" + iurl + "' , '" + cat + "');";
					CustomLogger.showLog("SQL", "Query :" + sql);
					db.execSQL(sql);
				}
				CustomLogger.showLog("SQL", "Done inserting store data of blog post");
			} catch (Exception e) {
				CustomLogger.showLog("SQL", "Exception in blog post " + e.toString());
			}
		}
	}

	/**
	 * Doubles single quotes so the value can be placed inside a quoted SQL literal; null stays null.
	 */
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Empties the catalogue and the shopper tables, including cart and favourites, but leaves
	 * store details and the four banner tables to their own truncate methods.
	 */
	public void truncateDatabase() {
		db = getdbInstance();
		db.delete(PRODUCTS_TABLE, null, null);
		db.delete(VARIANTS_TABLE, null, null);
		db.delete(OPTIONS_TABLE, null, null);
		db.delete(OPTION_VALUES_TABLE, null, null);
		db.delete(FAVORITE_TABLE, null, null);
		db.delete(CART_TABLE, null, null);
		db.delete(CATEGORY_TABLE, null, null);
		db.delete(BLOG_TABLE, null, null);

	}

	/**
	 * Deletes every top banner row.
	 */
	public void truncateTopBannerData() {
		db = getdbInstance();
		CustomLogger.showLog("Banner", "truncate database store()");
		db.delete(BANNER_TOP_TABLE, null, null);

	}

	/**
	 * Deletes every middle banner row.
	 */
	public void truncateMiddleBannerData() {
		db = getdbInstance();
		CustomLogger.showLog("Banner", "truncate database store()");
		db.delete(BANNER_MIDDLE_TABLE, null, null);

	}

	/**
	 * Deletes every bottom section row.
	 */
	public void truncateBottomBannerData() {
		db = getdbInstance();
		CustomLogger.showLog("Banner", "truncate database store()");
		db.delete(BANNER_BOTTOM_TABLE, null, null);

	}

	/**
	 * Deletes every list banner row using the db field as last set, without refreshing it first.
	 */
	public void truncateListBannerData() {
		CustomLogger.showLog("Banner", "truncate database store()");
		db.delete(BANNER_LIST_TABLE, null, null);

	}

	/**
	 * Completes a product row from its detail response and rebuilds its variant data. One UPDATE
	 * fills description, images, counts, prices, dates, availability, attributes, brand, code and
	 * callflag, and stamps local_update_at with the current time. The product's variants, options
	 * and option values are then deleted and written again.
	 */
	public void updateProductDetails(IndividualProductReponse productReponse) {
		Productdata productdata = productReponse.getProductdata();
		String query;
		CustomLogger.showLog("Options", "inside updateProdDetails data is null  :  " + productdata);
		// A response without productdata changes nothing, so the old row and its variant data stay
		// as they were.
		if (productdata != null) {

			// get all variable to be updated

			String prodctId = productdata.getProductId();
			String attributeGroups = productdata.getAttribute_groups();
			String des = productdata.getDescription();
			List<String> otherImagesList = productdata.getOtherImages();
			String otherImagesStr = "";
			if (otherImagesList != null) {
				// Other image URLs are flattened into one string by
				// Utils.convertListToSTringImages; with no list the column becomes "".
				otherImagesStr = Utils.convertListToSTringImages(otherImagesList);
			}

			CustomLogger.showLog("Beta", "Other images is" + otherImagesStr);
			int optionsCount = productdata.getOptionscount();
			CustomLogger.showLog("Options", "inside updateProdDetails  optionsCount  :  " + optionsCount);
			int varientsCount = productdata.getVariantscount();
			CustomLogger.showLog("Options", "inside updateProdDetails varientsCount  :  " + varientsCount);
			String avail = productdata.getAvailability();
			CustomLogger.showLog("products", "inside updateProdDetails varientsCount  :  " + avail);

			String shareUrl = productdata.getShareurl();
			String dateAdded = productdata.getDateAdded();
			String dateModified = productdata.getDateModified();
			String price = productdata.getPrice();
			String bestPrice = productdata.getBestPrice();
			String specialPrice = productdata.getSpecial();
			// This time is what getProductUpdateStatus later returns for the product.
			String currentTime = Utils.getCurrentTime();
			String productCode = productdata.getProduct_code();
			String callflag=productdata.getCallflag();
			String brand = productdata.getBrand();

			query = " UPDATE  " + PRODUCTS_TABLE + " SET " + KEY_PRODUCT_DESC + "= ? , "
					+ KEY_PRODUCT_IMAGE_URL_LIST + "= ? ," + KEY_PRODUCT_OPTIONS_COUNT + "= ?,"
					+ KEY_PRODUCT_VARIANTS_COUNT + "= ?," + KEY_PRODUCT_PRICE + "= ?,"
					+ KEY_PRODUCT_SPECIAL_PRICE + "= ?," + KEY_PRODUCT_BEST_PRICE + "= ?," + KEY_PRODUCT_SHARE_URL
					+ "= ?," + KEY_PRODUCT_DATE_ADDED + "= ?," + KEY_PRODUCT_AVAILABILITY + "= ? ,"
					+ KEY_PRODUCT_DATE_MODIFIED + "= ?," + KEY_PRODUCT_LOCAL_UPDATE_AT + "= ? , "
					+ KEY_PRODUCT_ATTRIBUTE + " = ? , " + KEY_PRODUCT_BRAND + " = ? , " + KEY_PRODUCT_CODE
					+ " = ? , " + KEY_CALL_FLAG + " = ? " + " where " + KEY_PRODUCT_ID + "= ?";
			// The order must match the ? placeholders above, with the product id last for the
			// WHERE. date_modified is stored with a leading space. If addProducts never stored
			// this id, the UPDATE matches no row.
			Object[] bindArgs = new Object[] { des, otherImagesStr, String.valueOf(optionsCount),
					String.valueOf(varientsCount), price, specialPrice, bestPrice, shareUrl, dateAdded, avail,
					" " + dateModified, currentTime, attributeGroups, brand, productCode, callflag, prodctId };

			CustomLogger.showLog("Beta", "Query is\t" + query);
			// The database is first touched here, so the handle is refreshed right before use.
			db = getdbInstance();
			db.execSQL(query, bindArgs);
			// these tables have no unique key, so the product's old rows go before the new ones
			db.delete(VARIANTS_TABLE, KEY_VARIANT_ASSOCIATED_PRODUCT_ID + " = ?", new String[] { prodctId });
			// Options and option values for the product are cleared together with its variants, so
			// all three tables are rebuilt from the same response.
			db.delete(OPTIONS_TABLE, KEY_OPTIONS_ASSOCIATED_PRODUCT_ID + " = ?", new String[] { prodctId });
			db.delete(OPTION_VALUES_TABLE, KEY_OPTION_VALUES_PRODUCT_ID + " = ?", new String[] { prodctId });

			CustomLogger.showLog("Beta", "product updated successfully for " + prodctId);
			List<Variant> variantsList = productdata.getVariants();
			if (variantsList != null) {
				// addVarient, addOption and addOptionValues each run their own transactions, so a
				// failure in one of them does not undo the UPDATE or the deletes above.
				addVarient(variantsList);
			}
			List<Option> optionList = productdata.getOptions();
			// Called even when the list is null; addOption catches the resulting failure and only
			// logs it.
			addOption(optionList);
			if (optionList != null && variantsList != null) {
				// Option values are derived from the variants, so they are built only when both
				// lists exist.
				addOptionValues(optionList, variantsList);
			}
		}

	}

	/**
	 * Keeps the non-empty words, which split(" ") produces for repeated or leading spaces, and
	 * doubles single quotes. "red  tom's" gives [red, tom''s]. The result is a new list and is
	 * never null.
	 */
	private List filterSearch(String[] search) {
		CustomLogger.showLog("Search ", "Search word : " + search.length);
		String ss[] = new String[search.length];
		List<String> words = new ArrayList<String>();
		// keep the non-empty words, with single quotes doubled for the LIKE literals
		for (int i = 0; i < search.length; i++) {
			if (search[i].length() != 0) {
				words.add(search[i].replace("'", "''"));
			}
		}

		return words;
	}

	/**
	 * Matches products whose name or description contains any of the words, joined by OR. "red
	 * shirt" becomes name LIKE '%red%' OR description LIKE '%red%' OR name LIKE '%shirt%' OR
	 * description LIKE '%shirt%'. SQLite's LIKE ignores ASCII case, and a % or _ in a word acts as
	 * a wildcard.
	 */
	public Cursor getAllDataSearch(String search) {
		db = getdbInstance();
		String[] searchWord = search.split(" ");

		List list = filterSearch(searchWord);
		String search_pattern = "";
		CustomLogger.showLog("Search ", "Search word : " + searchWord.length);
		// filterSearch never returns null, so only an empty word list skips this loop.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {

				if (i == 0) {
					search_pattern += KEY_PRODUCT_NAME + " LIKE '%" + list.get(i) + "%' OR " + KEY_PRODUCT_DESC
							+ " LIKE '%" + list.get(i) + "%'";
				} else {
					search_pattern += " OR " + KEY_PRODUCT_NAME + " LIKE '%" + list.get(i) + "%' OR " + KEY_PRODUCT_DESC
							+ " LIKE '%" + list.get(i) + "%'";
				}

			}
		}

		CustomLogger.showLog("Search ", "Search word : " + search_pattern);

		String[] columns = new String[] { KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC,
				KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE, KEY_PRODUCT_SPECIAL_PRICE,
				KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT,
				KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED,
				KEY_PRODUCT_DATE_MODIFIED,KEY_CALL_FLAG, KEY_PRODUCT_AVAILABILITY };
		// The selection carries the words itself, so no arguments are bound. A blank search leaves
		// it empty, which query treats as no WHERE, so every product comes back. The returned
		// cursor ends up past its last row after the loop below.
		Cursor c = db.query(PRODUCTS_TABLE, columns, search_pattern, null, null, null, null);

		String result[][] = new String[c.getCount()][17];
		int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
		int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
		int iName = c.getColumnIndex(KEY_PRODUCT_NAME);
		int iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
		int iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
		int iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
		int iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
		int iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
		int iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
		int iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
		int iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
		int iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
		int iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
		int iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
		int iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
		int iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
		int iCallFlag=c.getColumnIndex(KEY_CALL_FLAG);

		int i = 0;
		c.moveToFirst();
		while (!c.isAfterLast()) {
			result[i][0] = c.getString(iRow);
			result[i][1] = c.getString(iProdid);
			result[i][2] = c.getString(iName);
			result[i][3] = c.getString(iDesc);
			result[i][4] = c.getString(iProductImage);
			result[i][5] = c.getString(iProductImageUrlList);
			result[i][6] = c.getString(iPrice);
			result[i][7] = c.getString(iSpecialPrice);
			result[i][8] = c.getString(iBestPrice);
			result[i][9] = c.getString(iQuantity);
			result[i][10] = c.getString(iOptionsCount);
			result[i][11] = c.getString(iVariantsCount);
			result[i][12] = c.getString(iCategory);
			result[i][13] = c.getString(iShareUrl);
			result[i][14] = c.getString(iDateAdded);
			result[i][15] = c.getString(iDateModified);
			result[i][16] = c.getString(iCallFlag);
			i++;
			c.moveToNext();
		}
		return c;
	}

	/**
	 * Category products, matched as %:id:%, sorted by the same OrderBy codes as getAllHomeData:
	 * "1" and "2" by name, "3" and "4" by best_price. OrderBy must not be null, and the returned
	 * cursor has been moved past its last row.
	 */
	public Cursor getAllCategoryDataSort(String category_id, String OrderBy) {
		db = getdbInstance();
		String associated_category_products = KEY_PRODUCT_CATEGORY + " LIKE ?";

		String SortOrderBy = null;

		if (OrderBy.equals("1")) {

			SortOrderBy = "name ASC";
		}

		else if (OrderBy.equals("2")) {
			SortOrderBy = "name DESC";
		}

		else if (OrderBy.equals("3")) {
			SortOrderBy = "best_price ASC";
		}

		else if (OrderBy.equals("4")) {

			SortOrderBy = "best_price DESC";
		}

		String[] columns = new String[] { KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC,
				KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE, KEY_PRODUCT_SPECIAL_PRICE,
				KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT,
				KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED,KEY_CALL_FLAG };

		// The category pattern is bound as an argument, and the fixed sort string goes in as the
		// ORDER BY.
		Cursor c = db.query(PRODUCTS_TABLE, columns, associated_category_products,
				new String[] { "%:" + category_id + ":%" }, null, null, SortOrderBy);

		String result[][] = new String[c.getCount()][17];

		int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
		int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
		int iName = c.getColumnIndex(KEY_PRODUCT_NAME);
		int iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
		int iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
		int iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
		int iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
		int iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
		int iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
		int iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
		int iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
		int iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
		int iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
		int iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
		int iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
		int iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
		int iCallFlag= c.getColumnIndex(KEY_CALL_FLAG);

		int i = 0;
		c.moveToFirst();
		while (!c.isAfterLast()) {
			result[i][0] = c.getString(iRow);
			result[i][1] = c.getString(iProdid);
			result[i][2] = c.getString(iName);
			result[i][3] = c.getString(iDesc);
			result[i][4] = c.getString(iProductImage);
			result[i][5] = c.getString(iProductImageUrlList);
			result[i][6] = c.getString(iPrice);
			result[i][7] = c.getString(iSpecialPrice);
			result[i][8] = c.getString(iBestPrice);
			result[i][9] = c.getString(iQuantity);
			result[i][10] = c.getString(iOptionsCount);
			result[i][11] = c.getString(iVariantsCount);
			result[i][12] = c.getString(iCategory);
			result[i][13] = c.getString(iShareUrl);
			result[i][14] = c.getString(iDateAdded);
			result[i][15] = c.getString(iDateModified);
			result[i][16] = c.getString(iCallFlag);
			i++;
			c.moveToNext();
		}
		return c;
	}

	/**
	 * Rows for one variant id as [_id, variant_id, price, options, special]. The id is placed
	 * inside single quotes in the SQL text rather than bound.
	 */
	public String[][] getVariantForProduct(String variant_id) {
		db = getdbInstance();
		Cursor c = db.rawQuery("SELECT * FROM " + VARIANTS_TABLE + " WHERE " + KEY_VARIANT_ID + " = '" + variant_id
				+ "'", null);

		String result[][] = new String[c.getCount()][5];
		if (c.getCount() != 0) {
			int iRow = c.getColumnIndex(KEY_VARIANT_COUNT_ID);
			int iVariantid = c.getColumnIndex(KEY_VARIANT_ID);
			int iVarianPrice = c.getColumnIndex(KEY_VARIANT_PRICE);
			int iVariantOptions = c.getColumnIndex(KEY_VARIANT_OPTIONS);
			int iVariantSpecialPrice = c.getColumnIndex(KEY_VARIANT_SPECIAL);
			int i = 0;
			c.moveToFirst();
			while (!c.isAfterLast()) {
				result[i][0] = c.getString(iRow);
				result[i][1] = c.getString(iVariantid);
				result[i][2] = c.getString(iVarianPrice);
				result[i][3] = c.getString(iVariantOptions);
				result[i][4] = c.getString(iVariantSpecialPrice);
				i++;
				c.moveToNext();
			}
		}
		return result;
	}

	/**
	 * Deletes every favourite row of the product, whatever its variant. Uses the db field as last
	 * set, without refreshing it.
	 */
	public void removeFav(String product_id) {
		db.delete(FAVORITE_TABLE, KEY_PRODUCT_ID + "= ?", new String[] { product_id });
	}

	/**
	 * Joins cart lines with products; each row holds the sixteen listing fields, then
	 * cart_quantity, variant_id and actual_price. Unqualified names such as price resolve to
	 * products, and cart_quantity, variant_id and actual_price resolve to cart, since each name
	 * exists in only one of the two tables. Lines without a matching product are left out.
	 */
	public String[][] getCart() {
		db = getdbInstance();
		Cursor c = db.rawQuery("SELECT _id,p.product_id,name,description,image,other_images,price,special_price,best_price,quantity,optionscount,variantscount,category,shareurl,date_added,date_modified,cart_quantity,variant_id,actual_price FROM "
				+ CART_TABLE + " ct INNER JOIN " + PRODUCTS_TABLE + " p ON ct." + KEY_OPTIONS_ASSOCIATED_PRODUCT_ID
				+ " = p." + KEY_OPTIONS_ASSOCIATED_PRODUCT_ID, null);

		String result[][] = new String[c.getCount()][19];
		if (c.getCount() != 0) {
			int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
			int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
			int iName = c.getColumnIndex(KEY_PRODUCT_NAME);
			int iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
			int iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
			int iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
			int iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
			int iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
			int iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
			int iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
			int iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
			int iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
			int iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
			int iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
			int iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
			int iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
			int iCartQuantity = c.getColumnIndex(KEY_CART_QUANTITY);
			int iVariantId = c.getColumnIndex(KEY_CART_VARIANT_ID);
			int iActualPrice = c.getColumnIndex(KEY_CART_VARIANT_ACTUAL_PRICE);

			int i = 0;
			c.moveToFirst();
			while (!c.isAfterLast()) {
				result[i][0] = c.getString(iRow);
				result[i][1] = c.getString(iProdid);
				result[i][2] = c.getString(iName);
				result[i][3] = c.getString(iDesc);
				result[i][4] = c.getString(iProductImage);
				result[i][5] = c.getString(iProductImageUrlList);
				result[i][6] = c.getString(iPrice);
				result[i][7] = c.getString(iSpecialPrice);
				result[i][8] = c.getString(iBestPrice);
				result[i][9] = c.getString(iQuantity);
				result[i][10] = c.getString(iOptionsCount);
				result[i][11] = c.getString(iVariantsCount);
				result[i][12] = c.getString(iCategory);
				result[i][13] = c.getString(iShareUrl);
				result[i][14] = c.getString(iDateAdded);
				result[i][15] = c.getString(iDateModified);
				result[i][16] = c.getString(iCartQuantity);
				result[i][17] = c.getString(iVariantId);
				result[i][18] = c.getString(iActualPrice);
				i++;
				c.moveToNext();
			}
		}

		return result;
	}

	public String[] getCartSubTotal() {
		db = getdbInstance();
		Cursor c = db.rawQuery("SELECT SUM(" + KEY_CART_VARIANT_ACTUAL_PRICE + " * " + KEY_CART_QUANTITY
				+ ")AS mysubtotal,SUM(" + KEY_CART_QUANTITY + ") AS ItemTotal FROM " + CART_TABLE, null);

		if (c != null)
			c.moveToFirst();

		String CartSubTotalStat[];
		if (c.getCount() == 0)
			CartSubTotalStat = new String[] { "0.00", "0" };
		else {
			double total = (c.getDouble(c.getColumnIndex("mysubtotal")));
			int count = (c.getInt(c.getColumnIndex("ItemTotal")));
			Log.d("Cart", "yes");

			CartSubTotalStat = new String[] { String.valueOf(total), String.valueOf(count) };
		}

		return CartSubTotalStat;
	}

	/**
	 * Restricts to the category and then ORs the word conditions inside parentheses, so the
	 * category test applies to every word. Category 5 with "red" gives category LIKE '%:5:%' AND
	 * (name LIKE '%red%' OR description LIKE '%red%'). A blank search gives ... AND (1 ) and keeps
	 * the whole category.
	 */
	public Cursor getAllCategoryDataSortSearch(String category_id, String search, String OrderBy) {
		db = getdbInstance();
		String[] searchWord = search.split(" ");

		List list = filterSearch(searchWord);
		CustomLogger.showLog("Search ", "Search word : " + searchWord.length);
		// DatabaseUtils.sqlEscapeString wraps the pattern in quotes and doubles any quote inside,
		// since this selection is passed with no bound arguments.
		String search_pattern = KEY_PRODUCT_CATEGORY + " LIKE "
				+ DatabaseUtils.sqlEscapeString("%:" + category_id + ":%") + " AND (";
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {

				if (i == 0) {
					search_pattern += KEY_PRODUCT_NAME + " LIKE '%" + list.get(i) + "%' OR " + KEY_PRODUCT_DESC
							+ " LIKE '%" + list.get(i) + "%'";
				} else {
					search_pattern += " OR " + KEY_PRODUCT_NAME + " LIKE '%" + list.get(i) + "%' OR " + KEY_PRODUCT_DESC
							+ " LIKE '%" + list.get(i) + "%'";
				}

			}

		}

		// a blank search keeps the whole category
		search_pattern += list.isEmpty() ? "1 )" : " )";

		CustomLogger.showLog("Search ", "Search word : " + search_pattern);

		String SortOrderBy = null;

		if (OrderBy.equals("1")) {

			SortOrderBy = "name ASC";
		}

		else if (OrderBy.equals("2")) {
			SortOrderBy = "name DESC";
		}

		else if (OrderBy.equals("3")) {
			SortOrderBy = "best_price ASC";
		}

		else if (OrderBy.equals("4")) {

			SortOrderBy = "best_price DESC";
		}

		String[] columns = new String[] { KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC,
				KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE, KEY_PRODUCT_SPECIAL_PRICE,
				KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT,
				KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED,KEY_CALL_FLAG };

		// Sorted by the same four OrderBy codes; the cursor returned below has already been moved
		// past its last row.
		Cursor c = db.query(PRODUCTS_TABLE, columns, search_pattern, null, null, null, SortOrderBy);

		String result[][] = new String[c.getCount()][17];
		int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
		int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
		int iName = c.getColumnIndex(KEY_PRODUCT_NAME);
		int iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
		int iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
		int iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
		int iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
		int iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
		int iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
		int iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
		int iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
		int iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
		int iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
		int iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
		int iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
		int iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
		int iCallFlag=c.getColumnIndex(KEY_CALL_FLAG);

		int i = 0;
		c.moveToFirst();
		while (!c.isAfterLast()) {
			result[i][0] = c.getString(iRow);
			result[i][1] = c.getString(iProdid);
			result[i][2] = c.getString(iName);
			result[i][3] = c.getString(iDesc);
			result[i][4] = c.getString(iProductImage);
			result[i][5] = c.getString(iProductImageUrlList);
			result[i][6] = c.getString(iPrice);
			result[i][7] = c.getString(iSpecialPrice);
			result[i][8] = c.getString(iBestPrice);
			result[i][9] = c.getString(iQuantity);
			result[i][10] = c.getString(iOptionsCount);
			result[i][11] = c.getString(iVariantsCount);
			result[i][12] = c.getString(iCategory);
			result[i][13] = c.getString(iShareUrl);
			result[i][14] = c.getString(iDateAdded);
			result[i][15] = c.getString(iDateModified);
			result[i][16] = c.getString(iCallFlag);
			i++;
			c.moveToNext();
		}
		return c;
	}

	/**
	 * Same category-plus-words filter as getAllCategoryDataSortSearch, but without ordering. A
	 * blank search again keeps the whole category through the trailing 1.
	 */
	public Cursor getAllCategoryDataSearch(String category_id, String search) {
		db = getdbInstance();
		String search_pattern = KEY_PRODUCT_CATEGORY + " LIKE "
				+ DatabaseUtils.sqlEscapeString("%:" + category_id + ":%") + " AND ( ";
		String result[][] = null;
		String[] searchWord = search.split(" ");

		List list = filterSearch(searchWord);
		CustomLogger.showLog("Search ", "Search word : " + searchWord.length);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {

				if (i == 0) {
					search_pattern += KEY_PRODUCT_NAME + " LIKE '%" + list.get(i) + "%' OR " + KEY_PRODUCT_DESC
							+ " LIKE '%" + list.get(i) + "%'";
				} else {
					search_pattern += " OR " + KEY_PRODUCT_NAME + " LIKE '%" + list.get(i) + "%' OR " + KEY_PRODUCT_DESC
							+ " LIKE '%" + list.get(i) + "%'";
				}

			}
		}
		// a blank search keeps the whole category
		search_pattern += list.isEmpty() ? "1 )" : " )";

		CustomLogger.showLog("Search ", "Search word : " + search_pattern);

		String[] columns = new String[] { KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC,
				KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE, KEY_PRODUCT_SPECIAL_PRICE,
				KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT,
				KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED,KEY_CALL_FLAG };

		// The whole filter is inside search_pattern, so no selection arguments are passed. The
		// cursor returned below is left past its last row.
		Cursor c = db.query(PRODUCTS_TABLE, columns, search_pattern, null, null, null, null);

		result = new String[c.getCount()][17];
		int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
		int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
		int iName = c.getColumnIndex(KEY_PRODUCT_NAME);
		int iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
		int iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
		int iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
		int iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
		int iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
		int iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
		int iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
		int iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
		int iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
		int iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
		int iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
		int iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
		int iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
		int iCallFlag=c.getColumnIndex(KEY_CALL_FLAG);


		int i = 0;
		c.moveToFirst();
		while (!c.isAfterLast()) {
			result[i][0] = c.getString(iRow);
			result[i][1] = c.getString(iProdid);
			result[i][2] = c.getString(iName);
			result[i][3] = c.getString(iDesc);
			result[i][4] = c.getString(iProductImage);
			result[i][5] = c.getString(iProductImageUrlList);
			result[i][6] = c.getString(iPrice);
			result[i][7] = c.getString(iSpecialPrice);
			result[i][8] = c.getString(iBestPrice);
			result[i][9] = c.getString(iQuantity);
			result[i][10] = c.getString(iOptionsCount);
			result[i][11] = c.getString(iVariantsCount);
			result[i][12] = c.getString(iCategory);
			result[i][13] = c.getString(iShareUrl);
			result[i][14] = c.getString(iDateAdded);
			result[i][15] = c.getString(iDateModified);
			result[i][16] = c.getString(iCallFlag);
			i++;
			c.moveToNext();
		}
		return c;
	}

	/**
	 * Word search across all products, sorted by the OrderBy codes. As in getAllDataSearch, a
	 * blank search gives an empty selection and returns every product.
	 */
	public Cursor getAllDataSortSearch(String search, String OrderBy) {
		db = getdbInstance();
		String[] searchWord = search.split(" ");

		List list = filterSearch(searchWord);
		String search_pattern = "";
		CustomLogger.showLog("Search ", "Search word : " + searchWord.length);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {

				if (i == 0) {
					search_pattern += KEY_PRODUCT_NAME + " LIKE '%" + list.get(i) + "%' OR " + KEY_PRODUCT_DESC
							+ " LIKE '%" + list.get(i) + "%'";
				} else {
					search_pattern += " OR " + KEY_PRODUCT_NAME + " LIKE '%" + list.get(i) + "%' OR " + KEY_PRODUCT_DESC
							+ " LIKE '%" + list.get(i) + "%'";
				}

			}
		}
		CustomLogger.showLog("Search ", "Search word : " + search_pattern);

		String SortOrderBy = null;

		if (OrderBy.equals("1")) {

			SortOrderBy = "name ASC";
		}

		else if (OrderBy.equals("2")) {
			SortOrderBy = "name DESC";
		}

		else if (OrderBy.equals("3")) {
			SortOrderBy = "best_price ASC";
		}

		else if (OrderBy.equals("4")) {

			SortOrderBy = "best_price DESC";
		}

		String[] columns = new String[] { KEY_PRODUCT_COUNT_ID, KEY_PRODUCT_ID, KEY_PRODUCT_NAME, KEY_PRODUCT_DESC,
				KEY_PRODUCT_IMAGE, KEY_PRODUCT_IMAGE_URL_LIST, KEY_PRODUCT_PRICE, KEY_PRODUCT_SPECIAL_PRICE,
				KEY_PRODUCT_BEST_PRICE, KEY_PRODUCT_QUANTITY, KEY_PRODUCT_OPTIONS_COUNT, KEY_PRODUCT_VARIANTS_COUNT,
				KEY_PRODUCT_CATEGORY, KEY_PRODUCT_SHARE_URL, KEY_PRODUCT_DATE_ADDED, KEY_PRODUCT_DATE_MODIFIED,KEY_CALL_FLAG };

		// The sort string is one of the fixed literals or null; null leaves the rows in table
		// order.
		Cursor c = db.query(PRODUCTS_TABLE, columns, search_pattern, null, null, null, SortOrderBy);

		String result[][] = new String[c.getCount()][17];
		int iRow = c.getColumnIndex(KEY_PRODUCT_COUNT_ID);
		int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
		int iName = c.getColumnIndex(KEY_PRODUCT_NAME);
		int iDesc = c.getColumnIndex(KEY_PRODUCT_DESC);
		int iProductImage = c.getColumnIndex(KEY_PRODUCT_IMAGE);
		int iProductImageUrlList = c.getColumnIndex(KEY_PRODUCT_IMAGE_URL_LIST);
		int iPrice = c.getColumnIndex(KEY_PRODUCT_PRICE);
		int iSpecialPrice = c.getColumnIndex(KEY_PRODUCT_SPECIAL_PRICE);
		int iBestPrice = c.getColumnIndex(KEY_PRODUCT_BEST_PRICE);
		int iQuantity = c.getColumnIndex(KEY_PRODUCT_QUANTITY);
		int iOptionsCount = c.getColumnIndex(KEY_PRODUCT_OPTIONS_COUNT);
		int iVariantsCount = c.getColumnIndex(KEY_PRODUCT_VARIANTS_COUNT);
		int iCategory = c.getColumnIndex(KEY_PRODUCT_CATEGORY);
		int iShareUrl = c.getColumnIndex(KEY_PRODUCT_SHARE_URL);
		int iDateAdded = c.getColumnIndex(KEY_PRODUCT_DATE_ADDED);
		int iDateModified = c.getColumnIndex(KEY_PRODUCT_DATE_MODIFIED);
		int iCallFlag= c.getColumnIndex(KEY_CALL_FLAG);


		int i = 0;
		c.moveToFirst();
		while (!c.isAfterLast()) {
			result[i][0] = c.getString(iRow);
			result[i][1] = c.getString(iProdid);
			result[i][2] = c.getString(iName);
			result[i][3] = c.getString(iDesc);
			result[i][4] = c.getString(iProductImage);
			result[i][5] = c.getString(iProductImageUrlList);
			result[i][6] = c.getString(iPrice);
			result[i][7] = c.getString(iSpecialPrice);
			result[i][8] = c.getString(iBestPrice);
			result[i][9] = c.getString(iQuantity);
			result[i][10] = c.getString(iOptionsCount);
			result[i][11] = c.getString(iVariantsCount);
			result[i][12] = c.getString(iCategory);
			result[i][13] = c.getString(iShareUrl);
			result[i][14] = c.getString(iDateAdded);
			result[i][15] = c.getString(iDateModified);
			result[i][16] = c.getString(iCallFlag);
			i++;
			c.moveToNext();
		}
		return c;
	}

	/**
	 * Builds the checkout payload as a map from 0-based line index to product_id, quantity,
	 * variant_id, options (the variant's other_values) and price (the stored actual_price). Cart
	 * lines whose variant is not in the variants table are left out by the inner join, so the
	 * indexes count only the lines that joined.
	 */
	public Map<Integer, Map<String, String>> getCartFormPostForCheckout() {
		db = getdbInstance();
		Cursor c = db
				.rawQuery("SELECT ct.product_id ,ct.cart_quantity ,ct.variant_id ,vt.other_values , ct.actual_price FROM "
						+ CART_TABLE
						+ " ct INNER JOIN "
						+ VARIANTS_TABLE
						+ " vt ON ct.variant_id = vt.variant_id", null);
		Map<Integer, Map<String, String>> result = new HashMap<Integer, Map<String, String>>();

		if (c.getCount() != 0) {
			int iProdid = c.getColumnIndex(KEY_PRODUCT_ID);
			int iQuantity = c.getColumnIndex(KEY_CART_QUANTITY);
			int iVariantId = c.getColumnIndex(KEY_CART_VARIANT_ID);
			int iOptionParams = c.getColumnIndex(KEY_VARIANT_OTHER_VALUES);
			int actualprice = c.getColumnIndex(KEY_CART_VARIANT_ACTUAL_PRICE);
			int i = 0;
			c.moveToFirst();
			while (!c.isAfterLast()) {
				// A fresh inner map per line. The outer HashMap's keys 0 to n-1 carry the order,
				// so readers should walk the keys in order rather than rely on iteration order.
				Map<String, String> resultoptions = new HashMap<String, String>();
				resultoptions.put("product_id", c.getString(iProdid));
				resultoptions.put("quantity", c.getString(iQuantity));
				resultoptions.put("variant_id", c.getString(iVariantId));
				resultoptions.put("options", c.getString(iOptionParams));
				resultoptions.put("price", c.getString(actualprice));
				result.put(i, resultoptions);

				i++;
				c.moveToNext();
			}
		}

		return result;
	}

	/**
	 * Cursor of cart quantity, variant stock and product name for each cart line, through an
	 * implicit join from cart to variants to products.
	 */
	public Cursor getCartQuantity() {
		db = getdbInstance();
		return db
				.rawQuery(
						"SELECT c.cart_quantity , v.quantity , p.name FROM cart c , products p , variants v where v.variant_id=c.variant_id and p.product_id=v.product_id",
						null);
	}

	/**
	 * Cursor for one cart line with its product's name, image and category plus the line's
	 * quantity, variant id and stored price. The filters sit in the inner join's ON clause, which
	 * for an inner join returns the same rows as a WHERE.
	 */
	public Cursor getCartIndividualProduct(String product_id, String variant_id) {
		db = getdbInstance();
		String query = "SELECT _id,p." + KEY_OPTIONS_ASSOCIATED_PRODUCT_ID
				+ ",name,image,category,cart_quantity,variant_id,actual_price FROM " + CART_TABLE + " ct INNER JOIN "
				+ PRODUCTS_TABLE + " p ON ct." + KEY_OPTIONS_ASSOCIATED_PRODUCT_ID + " = p."
				+ KEY_OPTIONS_ASSOCIATED_PRODUCT_ID + " AND ct." + KEY_OPTIONS_ASSOCIATED_PRODUCT_ID + " = ?"
				+ " And ct." + KEY_CART_VARIANT_ID + " = ?";
		CustomLogger.showLog("sql", query);

		return db.rawQuery(query, new String[] { product_id, variant_id });
	}

	/**
	 * Name of the product, or "" when no row has this id.
	 */
	public String getProductName(String productId) {
		db = getdbInstance();
		String queryDetailProduct = " select " + KEY_PRODUCT_NAME + " from " + PRODUCTS_TABLE + " where "
				+ KEY_PRODUCT_ID + "= ?";
		Cursor cursor = db.rawQuery(queryDetailProduct, new String[] { productId });
		String productname = "";
		if (cursor.moveToNext()) {

			cursor.moveToFirst();
			productname = cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_NAME));
		}

		return productname;

	}

	/**
	 * Reads every blog row through getReadableDatabase instead of the shared db field, in table
	 * order, which is the order addBlogPost inserted them.
	 */
	public Cursor getBlogPost() {

		Cursor res = getReadableDatabase().rawQuery("select * from " + BLOG_TABLE, null);
		int sizeOfBlog = res.getCount();
		CustomLogger.showLog("SQL", "size of the BlogList : " + sizeOfBlog);
		return res;
	}

	/**
	 * Counts the products in a category with the %:id:% match. COUNT(*) returns exactly one row,
	 * so total is set before Integer.parseInt, and a category with no products gives 0.
	 */
	public int getProductCount(String category_id) {
		db = getdbInstance();
		String queryDetailProduct = " select Count(*) as total from " + PRODUCTS_TABLE + " where "
				+ KEY_PRODUCT_CATEGORY + " LIKE ?";
		Cursor cursor = db.rawQuery(queryDetailProduct, new String[] { "%:" + category_id + ":%" });
		String total = "";
		if (cursor.moveToNext()) {

			cursor.moveToFirst();
			total = cursor.getString(cursor.getColumnIndex("total"));
			CustomLogger.showLog("sql", "product count : " + total);
		}

		return Integer.parseInt(total);

	}
}
