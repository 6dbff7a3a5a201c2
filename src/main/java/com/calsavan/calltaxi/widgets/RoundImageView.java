/*
 * An ImageView with no behaviour of its own. It only forwards the two-argument constructor that
 * layout inflation uses.
 */
package com.calsavan.calltaxi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形按钮图片
 */
public class RoundImageView extends ImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
