/*
 * Measures a pager so that its height is a title header (unless gone) plus the height of the
 * shortest child with the scroller id, capped at the height the parent allows. Each scroller is
 * first measured with at most the space left below the header. Then every scroller is measured
 * again at exactly that minimum, so all pages share one height.
 */
package com.rallelio.sdk.internal.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.rallelio.sdk.R;

/**
 * A viewpager that gives all its item scrollers the height of the smallest one,
 * limited by the height it is allowed to take.
 */
public class HumbleViewPager extends ViewPager {

    private static final String TAG = HumbleViewPager.class.getSimpleName();

    public HumbleViewPager(final Context context) {
        super(context);
    }

    public HumbleViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec){
        // The superclass measures first. Its measured size is replaced by the setMeasuredDimension
        // call at the end.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.AT_MOST));

        int height = 0;
        // With a minimum of 0, this gives the spec's size for AT_MOST and EXACTLY, and 0 for
        // UNSPECIFIED.
        int allowedHeight = getDefaultSize(0, heightMeasureSpec);
        int measureWidth = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);

        // Header view.
        final View header = findViewById(R.id.promo_pager_title);
        boolean headerPresent = (header.getVisibility() != GONE);
        if (headerPresent) {
            header.measure(measureWidth, MeasureSpec.makeMeasureSpec(allowedHeight - height, MeasureSpec.AT_MOST));
            height += header.getMeasuredHeight();
        }

        // Check the smallest size of a group.
        int desiredMeasureHeight = Integer.MAX_VALUE;

        for(int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);

            if (child.getId() == R.id.group_items_scroller) {
                child.measure(measureWidth, MeasureSpec.makeMeasureSpec(allowedHeight - height, MeasureSpec.AT_MOST));
                desiredMeasureHeight = Math.min(desiredMeasureHeight, child.getMeasuredHeight());
            }
        }

        // With no scroller children the minimum stays Integer.MAX_VALUE and adds nothing, leaving
        // only the header height.
        height += desiredMeasureHeight == Integer.MAX_VALUE ? 0 : desiredMeasureHeight;

        // Force all groups to have that size.
        for(int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getId() == R.id.group_items_scroller) {
                child.measure(measureWidth, MeasureSpec.makeMeasureSpec(desiredMeasureHeight, MeasureSpec.EXACTLY));
                Log.d(TAG, String.format("Set scroller (%d) to: %d height", i, child.getMeasuredHeight()));
            }
        }

        // For example, with 800 allowed, a 100 header, and scrollers of 300 and 500, the height is
        // 100 + 300 = 400. Any total above 800 is clamped to 800.
        int measureHeight = MeasureSpec.makeMeasureSpec(Math.min(height, allowedHeight), MeasureSpec.EXACTLY);

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(measureHeight));
    }


}
