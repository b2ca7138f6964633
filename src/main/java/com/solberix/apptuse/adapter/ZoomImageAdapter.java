/*
 * Supplies pages to a ViewPager from a list of image url strings. getCount sizes the pager,
 * instantiateItem inflates one page for a position and starts its image load, and destroyItem
 * takes that page out again when the pager drops it. The inflated page view is itself the key
 * object the pager keeps, which is why isViewFromObject only compares identities.
 */
package com.solberix.apptuse.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solberix.apptuse.R;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.util.List;

/**
 * Pages of the full-screen product image viewer, one image url each. An empty url shows the
 * placeholder; a missing list gives no pages.
 */
public class ZoomImageAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is kept by reference, so a change to it must be followed by notifyDataSetChanged
     * before the pager asks for the new count.
     */
    private List<String> imageUrlList;

    public ZoomImageAdapter(Context context, LayoutInflater inflater, List<String> imageUrlList) {
        this.context = context;
        this.inflater = inflater;
        this.imageUrlList = imageUrlList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is never called and never reaches
        // imageUrlList.get in that case.
        return (imageUrlList == null) ? 0 : imageUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false because the view is added to the pager by hand further
        // down.
        View view = inflater.inflate(R.layout.crow_image_banner, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivCurrentImagePagerBanner);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pbPager);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String imageUri = imageUrlList.get(position);
        // TextUtils.isEmpty is true for both null and "", so either one shows the placeholder
        // drawable.
        if (!TextUtils.isEmpty(imageUri)) {
            StaticConstant.getInstance(context).load(imageUri).into(imageView);
        } else {
            StaticConstant.getInstance(context).load(R.drawable.ic_placeholder).into(imageView);
        }
        // The spinner is hidden as soon as the load is started, because no completion callback is
        // passed to the loader.
        progressBar.setVisibility(View.INVISIBLE);
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
