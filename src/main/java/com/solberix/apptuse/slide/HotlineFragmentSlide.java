/*
 * Collects a name and an email, registers them with the Hotline support SDK and opens its FAQ
 * screen. onCreate sets up Hotline from the app_id and app_key fragment arguments, so the fragment
 * must be created with those arguments. onCreateView fills the form from preferences saved on
 * earlier visits and wires the launch button. The button validates the email, updates the Hotline
 * user, saves both fields and shows the FAQs. The options menu hides the store's search, sort and
 * display items and titles the bar with the webname argument.
 */
package com.solberix.apptuse.slide;

import android.content.Context;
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

import com.ralrolor.hotline.Hotline;
import com.ralrolor.hotline.HotlineConfig;
import com.ralrolor.hotline.HotlineUser;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;

public class HotlineFragmentSlide extends Fragment {

	String accountKey = " ";
	private String fragmentName;
	private Bundle bun;

	private EditText etName;
	private EditText etEmail;
	private Hotline hotline;

	private PreferenceHelper prefHelper;
	Context context;
	/**
	 * Preference keys for the last submitted name and email. Both are written together on a valid
	 * launch, so the email is restored whenever the name key exists.
	 */
	final String HOTLINE_USER_NAME = "hotline_user_name";
	final String HOTLINE_USER_EMAIL = "hotline_user_email";
	private String applicationId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// getArguments must not return null here, because the keys are read before any view
		// exists.
		bun = this.getArguments();
		accountKey = bun.getString("app_key");
		applicationId = bun.getString("app_id");
		CustomLogger.showLog("hotline", "app_id : "+applicationId);
		// The config is built from the arguments, and init runs here before the button handler can
		// call getUser, updateUser or showFAQs.
		HotlineConfig hlConfig = new HotlineConfig(applicationId,accountKey);
		hotline = Hotline.getInstance(getActivity());
		
	    hotline.init(hlConfig);
		prefHelper = new PreferenceHelper(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.activity_zopim, container, false);
		context = getActivity();

		// Read here rather than in onCreate; onCreateOptionsMenu uses it as the bar title.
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

		// Fills the form when a previous visit saved the user's details.
		if (prefHelper.containsPreference(HOTLINE_USER_NAME)) {

			etName.setText(prefHelper.getPreferenceString(HOTLINE_USER_NAME));
			etEmail.setText(prefHelper.getPreferenceString(HOTLINE_USER_EMAIL));

		}
		btnlaunch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// With valid input, the Hotline user gets the typed name and email, the same
				// values are saved for the next visit, and the FAQ screen opens. Otherwise a short
				// toast is shown and nothing is saved.
				if (validate()) {
					 HotlineUser hlUser = hotline.getUser();
				    hlUser.setName(etName.getText().toString());
				    hlUser.setEmail(etEmail.getText().toString());

				    prefHelper.savePrefernce(HOTLINE_USER_NAME, etName.getText().toString());
				    prefHelper.savePrefernce(HOTLINE_USER_EMAIL, etEmail.getText().toString());
				    hotline.updateUser(hlUser);
				    Hotline.showFAQs(context);
				} else {
					Toast.makeText(context, "Invalid Credential", Toast.LENGTH_SHORT)
							.show();
				}
			}

		});

		return view;
	}

	/**
	 * The result depends only on the email: it is false when the email is empty or fails
	 * StaticConstant.EMAIL_ADDRESS_PATTERN, and true otherwise.
	 */
	boolean validate() {
		boolean result = true;
		if (etName.getText().toString().isEmpty()) {
		}
		if ((etEmail.getText().toString().isEmpty() == true)) {
			result = false;
		} else if ((checkEmail(etEmail.getText().toString()) == false)) {
			result = false;
		}
		return result;

	}

	private boolean checkEmail(String email) {
		return StaticConstant.EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	/**
	 * Hides all four store items because this screen has no product list, and uses fragmentName
	 * from onCreateView as the title.
	 */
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
		// Reports start and stop to Google Analytics so the screen's visible time is counted
		// between these two calls.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}

}
