/*
 * Builds the rows of the slide menu from a list of Appcontent entries and turns each row tap into
 * an action. getView fills a recycled or new row with an icon, the title and colours read through
 * PreferenceHelper. The row whose index equals SlidingActivity.Itemcounter is drawn as the
 * selected one. Each row's module type is read from StaticConstant.lsNav at the same index, so
 * that list and the adapter's list must line up position for position. A tap either runs a one-off
 * action through SlidingActivity's static methods or, for any other module type, makes that row
 * the selected one and loads its menu.
 */
package com.solberix.apptuse.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Appcontent;
import com.solberix.apptuse.jsonclass.DataContent;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.rallelio.sdk.ButtonContext;
import com.rallelio.sdk.context.Location;

import java.util.List;

/**
 *	Navigation Listview adapter holds the list items with content. It returns the view with actions
 *	attached to it to the slide menu. 
 */

public class NavListViewAdapter extends BaseAdapter {

	/**
	 * Comes from the context's LAYOUT_INFLATER_SERVICE and is used only when the list view hands
	 * getView no row to recycle.
	 */
	private LayoutInflater inflater;
	/**
	 * May be null, in which case getCount reports no rows; getView and getItem index it directly,
	 * so they are only called for positions below that count.
	 */
	List<Appcontent> cursorData;
	private int currentPosition;
	private PreferenceHelper preference;
	ButtonContext btncontext = null;

	/**
	* constructor of NavListViewAdapter.java
	* initialize the service and context, loads the app content
	*/

	public NavListViewAdapter(Context c, List<Appcontent> lsnav, int position)
	{
		inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		context=c;
		// Read on every getView call to fetch the sidebar colour strings.
		preference = new PreferenceHelper(c);
		this.cursorData =  lsnav;
	}

	/**
	 * A null list counts as empty, so the list view shows no rows instead of failing; a list of 5
	 * entries gives 5 rows.
	 */
	@Override
	public int getCount() {
		
		/*
		* returns numbers of menu item
		*/
		int count = 0;

		if (cursorData!=null) {
			count = cursorData.size();
		}
		CustomLogger.showLog("india", "inside navlistadapter count :" + count);

		return count;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		/*
		* View holder contains the current menu item
		* view and intilize diplay content with its properties
		* compare current position with arraylist position and set
		* onClick action
		*/
		View row = convertView;
		// Both lists are indexed by the same position, so each must hold an element there or get
		// throws IndexOutOfBoundsException.
		final Appcontent menu = cursorData.get(position);
		final String modevalue = StaticConstant.lsNav.get(position).getModuleType();

		CustomLogger.showLog("Category", "inside getview() position : "+position + " : " + row);

	
		// Child views are looked up once per inflated row and cached in a Holder on the row's tag.
		// A recycled row keeps the state of the item it showed before, so every visible property
		// below is set again on each call.
		if(row==null)
		{
			row = inflater.inflate(R.layout.crow_list_nav_single, null);
			holder=new Holder();

			holder.rlayoutnav=(RelativeLayout)row.findViewById(R.id.rlayoutnav);
			holder.tvMenuName=(TextView)row.findViewById(R.id.tvItemName);
			holder.tvMenuName.setTypeface(FontStyle.lightFont);

			holder.ivMenuLogo=(TextView)row.findViewById(R.id.ivLogoNav);
			holder.ivMenuLogo2=(ImageView)row.findViewById(R.id.ivLogoNav2);
			row.setTag(holder);
		}
		else
		{
			holder=(Holder)row.getTag();
		}

		holder.ivMenuLogo.setTypeface(FontStyle.faFont);
		try{
			// Module types containing "usebutton" show a drawable in the ImageView instead of a
			// font glyph; only those that also contain "uber" get the ic_uber image.
			if(modevalue.contains("usebutton")){
				holder.ivMenuLogo.setVisibility(View.INVISIBLE);
				holder.ivMenuLogo2.setVisibility(View.VISIBLE);
				
				if(modevalue.contains("uber")){
					holder.ivMenuLogo2.setImageResource(R.drawable.ic_uber);
				}

			} else {
				// The "#" prefix makes Integer.decode read the code as hex, so "f015" becomes
				// "#f015", which is 61461, then cast to one char shown in the icon font. An empty
				// or null code gives "#" or "#null", which decode rejects with
				// NumberFormatException, so that case lands in the catch block.
				String imageLogo = menu.getTabIconUnicode();
				String myUnicode = "#";
				String Unicode = myUnicode+""+imageLogo;

				int glyphCode = Integer.decode(Unicode);
				String glyph = Character.toString((char) glyphCode);
				System.out.println(glyph);
				holder.ivMenuLogo.setVisibility(View.VISIBLE);
				holder.ivMenuLogo2.setVisibility(View.INVISIBLE);
				if(!TextUtils.isEmpty(imageLogo)){
					CustomLogger.showLog("leo", "image logo : " + glyphCode);
					holder.ivMenuLogo.setText(glyph);
				} else {
					holder.ivMenuLogo.setVisibility(View.INVISIBLE);
				}
			}

		}catch (Exception e)
		{
			// Any failure while setting up the icon hides both icon views, so the row still shows
			// its title.
			holder.ivMenuLogo2.setVisibility(View.INVISIBLE);
			holder.ivMenuLogo.setVisibility(View.INVISIBLE);
			CustomLogger.showLog("Leo"," exception : " + e.getMessage() + "\n position : "+position);
		}
		
		// Turns the HTML entity "&amp;" in titles into "&" before display, so "Home &amp; Garden"
		// shows as "Home & Garden".
		final String menuName = menu.getTabTitle().replaceAll("&amp;", "&");
		holder.tvMenuName.setText(menuName);
		CustomLogger.showLog("india", "menu name : " + menuName);
		// The selected row uses the SbSelect and SbSelectText colours and the regular font; every
		// other row uses SbBg and SbText with the light font. Color.parseColor throws
		// IllegalArgumentException if a stored value is not a colour string such as "#RRGGBB", and
		// nothing here catches it.
		if(SlidingActivity.Itemcounter==position)
		{
			holder.rlayoutnav.setBackgroundColor(Color.parseColor(preference.getPreference(StaticConstant.ColorConfig.SbSelect)));
			holder.ivMenuLogo.setTextColor(Color.parseColor(preference.getPreference(StaticConstant.ColorConfig.SbSelectText)));
			holder.tvMenuName.setTextColor(Color.parseColor(preference.getPreference(StaticConstant.ColorConfig.SbSelectText)));
			holder.tvMenuName.setTypeface(FontStyle.regularFont);
		}
		else
		{
			holder.rlayoutnav.setBackgroundColor(Color.parseColor(preference.getPreference(StaticConstant.ColorConfig.SbBg)));
			holder.ivMenuLogo.setTextColor(Color.parseColor(preference.getPreference(StaticConstant.ColorConfig.SbText)));
			holder.tvMenuName.setTextColor(Color.parseColor(preference.getPreference(StaticConstant.ColorConfig.SbText)));
			holder.tvMenuName.setTypeface(FontStyle.lightFont);
		}
		// The listener is attached on every bind so it captures this call's position, menu and
		// modevalue rather than those of the item the recycled row showed earlier.
		holder.rlayoutnav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CustomLogger.showLog("mike", menu.getTabTitle() + " " + position + " current position "+ SlidingActivity.Itemcounter);
				// Tapping the row that is already selected does nothing, and the drawer stays
				// open.
				if(SlidingActivity.Itemcounter!=position){

					CustomLogger.showLog("mike", menu.getTabTitle() + " " + position + " current position "+SlidingActivity.Itemcounter );

					if(SlidingActivity.Itemcounter!=position){
						
						// The cases match the exact module type string. The one-off actions leave
						// Itemcounter unchanged, so the highlight stays on the current page, and
						// they send analytics only when the app is not in demo mode.
						switch(modevalue) {
						case "call":
							if(! StaticConstant.isDemo){
								UIApplication.gAnalytics.sendGenericEvent("sidebar","click","call-"+StaticConstant.lsNav.get(position).getData().getPhone_number());
							}
							DataContent dataCall = StaticConstant.lsNav.get(position).getData();
							SlidingActivity.dialCall(dataCall.getPhone_number());
							break;
						case "message" :
							if(! StaticConstant.isDemo){
								UIApplication.gAnalytics.sendGenericEvent("sidebar","click","message-"+StaticConstant.lsNav.get(position).getData().getPhone_number());
							}
							DataContent datasms = StaticConstant.lsNav.get(position).getData();
							SlidingActivity.sendSMS(datasms.getPhone_number());
							break;
						case "email" :
							if(! StaticConstant.isDemo){
								UIApplication.gAnalytics.sendGenericEvent("sidebar","click","email-"+StaticConstant.lsNav.get(position).getData().getEmail());
							}
							CTHelper.eventPageView(StaticConstant.lsNav.get(position).getPage_title(), StaticConstant.lsNav.get(position).getData().getEmail() );

							DataContent dataemail = StaticConstant.lsNav.get(position).getData();
							SlidingActivity.sendEmail(dataemail.getEmail());
							break;
						case "externallink" :
							if(! StaticConstant.isDemo){
								UIApplication.gAnalytics.sendGenericEvent("sidebar","click","externallink-"+StaticConstant.lsNav.get(position).getData().getUrl());
							}
							CTHelper.eventPageView(StaticConstant.lsNav.get(position).getPage_title(), StaticConstant.lsNav.get(position).getData().getUrl() );

							DataContent datalink = StaticConstant.lsNav.get(position).getData();
							SlidingActivity.openBrowser(datalink.getUrl());
							break;
						case "rate" :
							if(! StaticConstant.isDemo){
								UIApplication.gAnalytics.sendGenericEvent("sidebar","click","rate");
							}

							SlidingActivity.launchMarket();
							break;
						case "share" :
							if(! StaticConstant.isDemo){
								UIApplication.gAnalytics.sendGenericEvent("sidebar ","click","share");
							}
							SlidingActivity.share();
							break;
						// The subject location comes from the row's data and the user location
						// from StaticConstant.Location. Both go into a ButtonContext that is
						// launched with the button id from string resources.
						case "usebutton-uber" :
							/*
							 * Here we create the location for the user
							 */
							Location location = new Location(
									StaticConstant.Location.latitude,
									StaticConstant.Location.longitude);
							DataContent dataUber = StaticConstant.lsNav
									.get(position).getData();
							/*
							 * Here we set the data received from the backend
							 * and set the same to the button context to launch
							 * the uber application.
							 */
							String location_name = dataUber.getLocation_name();
							// A null or empty latitude or longitude falls back to 0; a non-numeric
							// one makes parseDouble throw NumberFormatException.
							double subLat = 0;
							double subLong = 0;
							if (dataUber.getLatitude() != null
									&& !dataUber.getLatitude().isEmpty()) {
								subLat = Double
										.parseDouble(dataUber.getLatitude());
							}
							if (dataUber.getLongitude() != null
									&& !dataUber.getLongitude().isEmpty()) {
								subLong = Double.parseDouble(dataUber
										.getLongitude());
							}
							SlidingActivity.launchButtonApp(context.getString(R.string.rallelio_button_id),
									ButtonContext.withSubjectLocation(
											new Location(location_name, subLat,
													subLong))
													.setUserLocation(location));
							break;
						// Any other module type is treated as a page: the row becomes the
						// selection and its content loads, and the next bind draws it highlighted.
						default :
							SlidingActivity.Itemcounter=position;
							SlidingActivity.loadMenu();
						}

					}
					// Runs after every branch of the switch, so any tap on a non-selected row
					// closes the drawer.
					SlidingActivity.CloseDrawer();

				}
			}
		});

		return row;
	}




	/**
	 * Returns the Appcontent entry itself, unlike getItemId, which returns only the index.
	 */
	@Override
	public Object getItem(int position) {
		return cursorData.get(position);
	}

	/**
	 * Ids are plain positions, so they are not stable if the list is reordered or changed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	Holder holder;
	Context context;
	/**
	 * Caches the child views of one inflated row so that rebinding it needs no findViewById calls.
	 */
	private class Holder {

		RelativeLayout rlayoutnav;
		TextView tvMenuName;
		TextView ivMenuLogo;
		ImageView ivMenuLogo2;

	}
	Location location;

}
