package com.solberix.apptuse.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells its listener when the soft keyboard is shown or hidden. The window
 * resizes for the keyboard, so the layout is offered less height when it shows and more when it
 * goes.
 */
public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {

    public interface Listener {
        void onSoftKeyboardShown(boolean isShowing);
    }

    private Listener listener;

    public LinearLayoutThatDetectsSoftKeyboard(Context context) {
        super(context);
    }

    public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedHeight = MeasureSpec.getSize(heightMeasureSpec);
        int actualHeight = getHeight();
        if (listener != null && actualHeight != 0 && actualHeight != proposedHeight) {
            listener.onSoftKeyboardShown(actualHeight > proposedHeight);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
