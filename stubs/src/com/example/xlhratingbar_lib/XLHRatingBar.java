// Stand-in for the XLHRatingBar library (com.xingliuhua:xlhratingbar_lib, old API, not served): a row of 5 star CheckBoxes; a tap on star i selects i+1 stars.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

public class XLHRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }

    private static final int COUNT_NUM = 5;

    private final CheckBox[] stars = new CheckBox[COUNT_NUM];
    private int countSelected;
    private OnRatingChangeListener onRatingChangeListener;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        // XML attributes go only to LinearLayout. The library's own attributes, such as star count
        // and initial selection, are ignored, and the count stays fixed at 5.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < COUNT_NUM; i++) {
            final int count = i + 1;
            CheckBox star = new CheckBox(context);
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCountSelected(count);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onChange(count);
                    }
                }
            });
            stars[i] = star;
            addView(star, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setCountSelected(int countSelected) {
        this.countSelected = Math.max(0, Math.min(countSelected, COUNT_NUM));
        for (int i = 0; i < COUNT_NUM; i++) {
            stars[i].setChecked(i < this.countSelected);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (CheckBox star : stars) {
            star.setEnabled(enabled);
        }
    }

    /** With a click listener of its own the bar is one button: it takes the taps instead of its stars. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return hasOnClickListeners() || super.onInterceptTouchEvent(ev);
    }
}
