/*
 * Shows one location on a map inside a fragment: onCreateView reads the name, coordinates and
 * marker title from the fragment arguments, places a marker at that point and animates the camera
 * to it. The MapView works only if the host's lifecycle calls reach it, so onResume, onDestroy and
 * onLowMemory pass them on. When the options menu is built, the fragment hides the list-related
 * items and shows the stored name as the screen title.
 */
package com.solberix.apptuse.slide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solberix.apptuse.R;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;

public class MapviewFragmentSlide extends Fragment {

	private MapView mapView;
	private GoogleMap fragmentMap;
	private String markerTitle;
	Context context;
	private DatabaseHelper databaseHelper;
	private PreferenceHelper preferenceHelper;
	int statusMap = 0;
	String web_name = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so that onCreateOptionsMenu is called for this fragment.
		this.setHasOptionsMenu(true);
	}

	private String latitude = "";
	private String longtitude = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_mapview, container,
				false);

		context = getActivity();

		databaseHelper = DatabaseHelper.getInstance(context);
		preferenceHelper = new PreferenceHelper(context);

		// The arguments must be set and must hold "lat" and "long" as numeric strings, because
		// Double.parseDouble below throws for anything else, including a missing key.
		Bundle bun = this.getArguments();
		web_name = bun.getString("name");
		latitude = bun.getString("lat");
		longtitude = bun.getString("long");
		markerTitle = bun.getString("markerTitle");

		mapView = (MapView) view.findViewById(R.id.TbmapView);

		// Passes the saved state to the MapView, which must happen before getMap is called.
		mapView.onCreate(savedInstanceState);
		fragmentMap = mapView.getMap();
		fragmentMap.getUiSettings().setMyLocationButtonEnabled(false);

		// A failure here is only printed, and setup carries on with the map already obtained.
		try {
			MapsInitializer.initialize(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragmentMap.addMarker(new MarkerOptions().position(
				new LatLng(Double.parseDouble(latitude), Double
						.parseDouble(longtitude))).title(markerTitle));

		// Zoom level 10, centred on the same point as the marker.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
				new LatLng(Double.parseDouble(latitude), Double
						.parseDouble(longtitude)), 10);
		fragmentMap.animateCamera(cameraUpdate);

		return view;

	}

	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// findItem returns null for an id that is not in the menu, so the host must already have
		// inflated all four items before this runs.
		MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
		MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
		MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
		MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);

		itemBannerSearchMenu.setVisible(false);
		itemDisplayMenu.setVisible(false);
		itemSortMenu.setVisible(false);
		itemSearchMenu.setVisible(false);

		// web_name comes from the "name" argument, so onCreateView must have run before this.
		SlidingActivity.setTvAppName(web_name);

	}

}
