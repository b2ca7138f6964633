/*
 * Shows a product's images full screen in a swipeable pager, with an action bar that reads
 * "position of total" and has a close button. The caller hands over the image list with
 * setImageUrlList before the view is built. onCreate reads the start page from the bundle that
 * LoadActivity holds under "pageno". onCreateView styles the shared LoadActivity action bar before
 * it wires the pager, so the header text view already exists when page changes update it. Closing
 * pops the LoadActivity bundle entry and the fragment back stack entry together.
 */
package com.solberix.apptuse;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberix.apptuse.adapter.ZoomImageAdapter;
import com.solberix.apptuse.customcomponents.HackyViewPager;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.utils.Utils;

import java.util.List;

public class ViewProductImageFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Set from outside through setImageUrlList and passed unchanged to the adapter; a null list
     * counts as zero images in the header.
     */
    private List<String> imageUrlList;
    /**
     * Zero-based index of the page to open on, taken from the "pageno" bundle entry.
     */
    private int intialPagePosition;
    ImageView ivcloseinfo;
    TextView tvAppHeader;
    ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intialPagePosition = LoadActivity.getBundle().getInt("pageno");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_images, null, false);
        // Must run before the pager gets its listener and start item, because onPageSelected
        // writes to tvAppHeader, which this call assigns.
        setCustomActionBar();
        ZoomImageAdapter imageAdapter = new ZoomImageAdapter(getActivity(), inflater, imageUrlList);
        HackyViewPager imagePager = (HackyViewPager) view.findViewById(R.id.view_pager);
        imagePager.setAdapter(imageAdapter);
        imagePager.setLocked(false);
        imagePager.setOnPageChangeListener(this);
        // Opens on the tapped image; a start page other than the first also sets the header.
        imagePager.setCurrentItem(intialPagePosition);
        return view;
    }

    public void setImageUrlList(List<String> list) {
        imageUrlList = list;
    }

    private int getImageCount() {
        return (imageUrlList == null) ? 0 : imageUrlList.size();
    }

    private void setCustomActionBar() {
        actionBar = LoadActivity.actionbar;
        actionBar.setDefaultDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff141414")));
        actionBar.setCustomView(R.layout.crow_actionbar_viewimage);
        View abView = actionBar.getCustomView();
        abView.setBackgroundColor(Color.parseColor("#ff141414"));
        ivcloseinfo = (ImageView) abView.findViewById(R.id.ivcloseinfo);
        ivcloseinfo.setOnClickListener(this);
        tvAppHeader = (TextView) abView.findViewById(R.id.tvAppName);
        // The header always starts at "1 of N"; with three images it reads "1 of 3" until a page
        // selection replaces it.
        String appheadername = "1 of " + getImageCount();
        tvAppHeader.setText(appheadername);
        tvAppHeader.setTypeface(FontStyle.lightFont);
        tvAppHeader.setTextColor(Color.parseColor("#ff4d4d4d"));
        tvAppHeader.setVisibility(View.VISIBLE);
        actionBar.setCustomView(abView);
        actionBar.show();

        // setStatusBarColor exists only from Lollipop on, so older devices keep their status bar
        // unchanged. The color used is the string Utils.darkColor returns for the bar's own color
        // and 0.45f.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.parseColor(Utils.darkColor("#ff141414", 0.45f)));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivcloseinfo:
                CustomLogger.showLog("bundle stack", "close is invoke ");
                // Pops the LoadActivity bundle entry along with the fragment back stack entry when
                // this screen closes. Only the close icon is handled; any other id falls through
                // and does nothing.
                LoadActivity.setbundlepop();
                LoadActivity.fragmentManager.popBackStack();
                break;
        }
    }

    /**
     * The scroll callbacks only log; the header is updated only in onPageSelected.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
        CustomLogger.showLog("india", "onPageScrollStateChanged  " + arg0);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        CustomLogger.showLog("india", "onPageScrolled  " + arg0);
    }

    @Override
    public void onPageSelected(int arg0) {
        CustomLogger.showLog("india", "pageselected  " + arg0);
        // The page index is zero-based, so the shown number adds one: selecting index 4 of 6
        // images sets "5 of 6".
        String appheadername = (arg0 + 1) + " of " + getImageCount();
        tvAppHeader.setText(appheadername);
    }
}
