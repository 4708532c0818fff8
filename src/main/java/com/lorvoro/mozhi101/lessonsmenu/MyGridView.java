package com.lorvoro.mozhi101.lessonsmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid that measures to its full height, so several category grids can share one scroll view. */
public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
