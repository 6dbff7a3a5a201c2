/*
 * Animates concentric rings centred in the view that appear to drift outward and fade. onMeasure
 * recomputes the ring geometry through init whenever the padded size changes. onDraw paints all
 * rings and, once per frame interval, moves them outward by 2 px. It then schedules its own next
 * redraw, so the loop keeps going as long as the view is drawn.
 */
package com.calsavan.calltaxi.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calsavan.baselibs.tools.TTools;

/**
 * 水波纹一样的View
 */
public class TWaveView extends View {
    private int height = 0, width = 0;
    private float maxRadio = 0;
    private int maxCycleCount = 5;
    private int minCycleRadio = 0;
    private float centerX = 0, centerY = 0;
    private boolean isRunning = true;
    private long FRAME_TIME = 40;

    public TWaveView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    public TWaveView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public TWaveView(Context context) {
	super(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
		- getPaddingRight();
	int height = MeasureSpec.getSize(heightMeasureSpec)
		- getPaddingBottom() - getPaddingTop();
	// Geometry is rebuilt only on a real size change, so repeated measure passes keep the
	// animation phase.
	if (height != this.height || width != this.width) {
	    TTools.javaDeb(width + " , " + height);
	    this.height = height;
	    this.width = width;
	    init();
	}
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init() {
	paint = new Paint();
	// The largest radius is half of the smaller padded dimension, so the rings fit inside the
	// view.
	if (height > width) {
	    maxRadio = width / 2;
	} else {
	    maxRadio = height / 2;
	}
	centerX = width / 2;
	centerY = height / 2;
	minCycleRadio = 1;
	// Roughly one ring per 40 px of radius, with at least one ring. For example, 400×300 gives
	// maxRadio 150 and 3 rings spaced 50 px apart.
	maxCycleCount = (int) (maxRadio / 40);
	if (maxCycleCount <= 1)
	    maxCycleCount = 1;
	isRunning = true;
    }

    private Paint paint = null;
    private long frameTime = 0;

    @Override
    protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	if (paint == null) {
	    TTools.javaErr("paint is null");
	    return;
	}

	// 不到一帧的时间不前进, 到时再画下一帧(不在UI线程上等待)
	long tTime = System.currentTimeMillis() - frameTime;
	// If a call comes before FRAME_TIME has passed, the same frame is redrawn without advancing.
	boolean isNextFrame = tTime >= FRAME_TIME;
	if (isNextFrame)
	    frameTime = System.currentTimeMillis();

	canvas.save();
	paint.setStyle(Paint.Style.STROKE);
	for (int i = 0; i < maxCycleCount; i++) {
	    // Ring i sits at i times the spacing plus the moving offset. With spacing 50 and offset 1,
	    // the rings are at 1, 51 and 101.
	    float tmpRadio = maxRadio / maxCycleCount * i + minCycleRadio;
	    // Alpha falls linearly with radius, so the ring at 51 of 150 gets 255 × 99 / 150 = 168 and
	    // outer rings fade out. The colour itself is black.
	    int tm = (int) (255 * (maxRadio - tmpRadio - 0) / (maxRadio));
	    paint.setColor(tm << 24);
	    float strokeWidth = maxRadio / maxCycleCount / 8;
	    paint.setStrokeWidth(strokeWidth);
	    canvas.drawCircle(centerX, centerY, tmpRadio, paint);
	}

	if (isRunning && isNextFrame) {
	    // The offset wraps back to 1 after reaching one ring spacing. This makes each ring appear
	    // to take the place of the next one out.
	    minCycleRadio += 2;
	    if (minCycleRadio >= maxRadio / maxCycleCount) {
		minCycleRadio = 1;
	    }
	}

	canvas.restore();
	// Waits a full frame after advancing; otherwise it waits only the time left in the current
	// frame.
	postInvalidateDelayed(isNextFrame ? FRAME_TIME : FRAME_TIME - tTime);
    }

    public boolean isRunning() {
	return isRunning;
    }

    public void setRunning(boolean isRunning) {
	this.isRunning = isRunning;
    }

    @Override
    public void setVisibility(int visibility) {
	super.setVisibility(visibility);
	// Restarts the ring phase whenever the visibility changes.
	minCycleRadio = 1;
    }
}
