/*
 * The live-chat entry. It collects a name and an email, hands them to the chat SDK as the visitor
 * and opens the chat for the entry's account key (argument acc_key). The form is filled from the
 * preferences saved on an earlier visit; a valid launch saves both fields again. The options menu
 * hides the store's search, sort and display items and titles the bar with the webname argument.
 */
package com.solberix.apptuse.slide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

public class ZopimFragmentSlide extends Fragment {

	private String fragmentName;
	private Bundle bun;

	private EditText etName;
	private EditText etEmail;

	private PreferenceHelper prefHelper;
	static Context context;
	/**
	 * Preference keys for the last submitted name and email, written together on a valid launch.
	 */
	final String ZOPIM_USER_NAME = "zopim_user_name";
	final String ZOPIM_USER_EMAIL = "zopim_user_email";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		bun = this.getArguments();
		// The chat opens for the entry's account key.
		ZopimChat.init(bun.getString("acc_key"));
		prefHelper = new PreferenceHelper(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_zopim, container, false);
		context = getActivity();
		fragmentName = bun.getString("webname");

		TextView tvZopimHeader = (TextView) view
				.findViewById(R.id.tvZopimHeader);
		Button btnlaunch = (Button) view.findViewById(R.id.btnlaunch);
		etName = (EditText) view.findViewById(R.id.etName);
		etEmail = (EditText) view.findViewById(R.id.etEmail);

		tvZopimHeader.setTypeface(FontStyle.blackFont);
		tvZopimHeader.setTextColor(Color.parseColor("#929292"));

		etName.setTypeface(FontStyle.lightFont);
		etName.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));

		etEmail.setTypeface(FontStyle.lightFont);
		etEmail.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));

		btnlaunch.setBackgroundColor(Color
				.parseColor(StaticConstant.ColorConfig.topBg));
		btnlaunch.setTextColor(Color
				.parseColor(StaticConstant.ColorConfig.top_text));

		if (prefHelper.containsPreference(ZOPIM_USER_NAME)) {
			etName.setText(prefHelper.getPreference(ZOPIM_USER_NAME));
			etEmail.setText(prefHelper.getPreference(ZOPIM_USER_EMAIL));
		}
		btnlaunch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A valid email starts the chat as this visitor and keeps the details for the next
				// visit; otherwise a short toast is shown and nothing is saved.
				if (validate()) {
					String name = etName.getText().toString();
					String email = etEmail.getText().toString();
					prefHelper.savePrefernce(ZOPIM_USER_NAME, name);
					prefHelper.savePrefernce(ZOPIM_USER_EMAIL, email);
					ZopimChat.setVisitorInfo(new ZopimChat.VisitorInfo(name, email));
					startActivity(new Intent(context, ZopimChatActivity.class));
				} else {
					Toast.makeText(context, "Invalid Credential", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		return view;
	}

	/**
	 * False when the email is empty or fails StaticConstant.EMAIL_ADDRESS_PATTERN.
	 */
	boolean validate() {
		String email = etEmail.getText().toString();
		return !email.isEmpty() && StaticConstant.EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
		MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
		MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
		MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
		itemBannerSearchMenu.setVisible(false);
		itemDisplayMenu.setVisible(false);
		itemSortMenu.setVisible(false);
		itemSearchMenu.setVisible(false);
		SlidingActivity.setTvAppName(fragmentName);
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}

}
