/*
 * LinearLayout whose horizontal position is set as a fraction of its own width through a float
 * get/set pair.
 */
package com.calsavan.baselibs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TTransLinerlayout extends LinearLayout {

    private int screenWidth;
    private float fructionX;
    public TTransLinerlayout(Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
    }

    public TTransLinerlayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TTransLinerlayout(Context context) {
        super(context);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldh) {
        // The width is recorded on every size change, so fractions track the current width.
        screenWidth = w;
        super.onSizeChanged(w, h, oldW, oldh);
    }

    public float getFructionX() {
        return fructionX;
    }

    public void setFructionX(float xFruction) {
        this.fructionX = xFruction;
        // Before the first layout the width is 0 and the view stays at x 0. At width 720, a
        // fraction of 0.5 gives x 360 and -1 gives x -720.
        setX(screenWidth > 0 ? screenWidth * xFruction : 0);
    }
}
