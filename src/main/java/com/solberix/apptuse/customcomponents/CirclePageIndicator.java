/*
 * Draws a centred row of page dots for a ViewPager and keeps mCurrentPage in step with it.
 * setViewPager has to come first because it makes this view the pager's page listener, which
 * replaces any listener set directly on the pager. Callers should therefore register through
 * setOnPageChangeListener here, and every event is passed on to them. onPageSelected and
 * setCurrentItem update mCurrentPage and invalidate, and onDraw reads the page count from the
 * pager's adapter on every pass.
 */
package com.solberix.apptuse.customcomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.solberix.apptuse.interfaces.PageIndicator;

/**
 * A row of dots under a ViewPager, one per page, the current page's dot filled. It listens to
 * the pager itself and passes every page event on to the listener set on it.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The dot radius is 3dp in pixels, for example 9px at density 3.
     */
    private final float radius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        radius = 3 * getResources().getDisplayMetrics().density;
        paintPage.setStyle(Paint.Style.STROKE);
        // The outline is one third of the radius (1dp) wide. Unselected dots are drawn as white
        // rings and the current one as a filled white circle.
        paintPage.setStrokeWidth(radius / 3);
        paintPage.setColor(Color.WHITE);
        paintFill.setColor(Color.WHITE);
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // A ViewPager keeps only one such listener, so this replaces whatever listener was there
        // before.
        mViewPager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // setViewPager must be called first, because mViewPager is still null before that.
        mViewPager.setCurrentItem(item);
        // The page is also stored here, because the pager calls onPageSelected only when the page
        // actually changes.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // onDraw reads the dot count from the adapter, so a redraw is all that a data change
        // needs.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // This is the only path by which a swipe moves the filled dot.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is three radii plus vertical padding, which is one diameter plus one radius
        // of margin. At radius 9px with no padding it asks for 27px. The width takes what the
        // parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (2 * radius + radius + getPaddingTop() + getPaddingBottom()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is attached.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        float gap = 3 * radius;
        // The centres are 3 radii apart. With width 300, count 4 and gap 27: left = (300 - 81) / 2
        // = 109.5, so the centres fall at 109.5, 136.5, 163.5 and 190.5.
        float left = (getWidth() - (count - 1) * gap) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // If mCurrentPage is outside 0..count-1, every dot is drawn as a ring.
            canvas.drawCircle(left + i * gap, cy, radius, i == mCurrentPage ? paintFill : paintPage);
        }
    }
}
