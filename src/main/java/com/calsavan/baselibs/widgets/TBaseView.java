/*
 * Abstract base for screen classes that extends View but keeps its real content in a separate view
 * field, alongside a parent group and the activity. getTDrawable loads an image path into a
 * drawable and records each bitmap in need2Recycles. onTDestroy empties the content view when it
 * is a ViewGroup, recycles those bitmaps and drops the view reference. The remaining on-T methods
 * are empty hooks for subclasses.
 */
package com.calsavan.baselibs.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.calsavan.baselibs.tools.TFileTools;
import com.calsavan.baselibs.tools.TSysGlobalData;
import com.calsavan.baselibs.tools.TTools;

import java.io.File;
import java.util.ArrayList;

public abstract class TBaseView extends View {

	protected View view;
	protected ViewGroup parentView = null;
	protected Activity activity;
	protected LayoutInflater inflater = null;
	protected ArrayList<Object> need2Recycles = new ArrayList<Object>();
	protected Context context;

	/**
	 * Unlike the other constructors, this one leaves context and inflater null.
	 */
	public TBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TBaseView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * obj is not used; this behaves like the single-argument constructor.
	 */
	public TBaseView(Context context, Object obj) {
		this(context);
	}

	public TBaseView(Context context, Activity activity) {
		this(context);
		this.activity = activity;
	}

	public TBaseView(Context context, Activity activity, ViewGroup parentView) {
		this(context);
		this.activity = activity;
		this.parentView = parentView;
	}

	public void onTResume() {
	}

	protected void init() {
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public ViewGroup getParentView() {
		return parentView;
	}

	public void setParentView(ViewGroup parentView) {
		this.parentView = parentView;
	}

	/**
	 * A path naming an existing file is read with getBitmapFromSDcardPath; any other string goes
	 * to getBitmapFromSDcard. Returns null if loading throws or yields no bitmap.
	 */
	protected Drawable getTDrawable(String picPath) {
		BitmapDrawable res = null;
		Bitmap bitmap;
		File f = new File(picPath);
		if (f.isFile()) {
			try {
				bitmap = TFileTools.getBitmapFromSDcardPath(picPath);
			} catch (Exception e) {
				TTools.javaErr(e);
				return res;
			}
		} else {
			bitmap = TFileTools.getBitmapFromSDcard(picPath);
		}

		if (bitmap != null) {
			// Tracked so recyleRes can free it when the view is destroyed.
			need2Recycles.add(bitmap);
			// Uses the resources of the global context, not of this view's own context.
			res = new BitmapDrawable(TSysGlobalData.context.getResources(),
					bitmap);
			return res;
		} else {
			return res;
		}
	}

	protected void setTBackground(String picPath, View viewGroup) {
		Drawable backDrawable = getTDrawable(picPath);
		if (backDrawable != null) {
			viewGroup.setBackgroundDrawable(backDrawable);
		}
	}

	public void onTPause() {
	}

	/**
	 * Only Bitmap entries are recycled. The list is cleared afterwards, so a second call does
	 * nothing.
	 */
	protected void recyleRes() {
		for (Object obj2Recycle : need2Recycles) {
			if (obj2Recycle != null) {
				if (Bitmap.class.isAssignableFrom(obj2Recycle.getClass())) {
					Bitmap bitmap = (Bitmap) obj2Recycle;
					TFileTools.recyleBitmap(bitmap);
				}
			}

		}
		need2Recycles.clear();
	}

	public void onTDestroy() {
		if (this.view != null
				&& ViewGroup.class.isAssignableFrom(this.view.getClass())) {
			try {
				((ViewGroup) this.view).removeAllViews();
			} catch (Exception e1) {
				TTools.javaErr(e1);
			}
		}
		recyleRes();
		this.view = null;
	}

	public boolean onContextItemSelected(MenuItem item) {
		return true;
	}

	/**
	 * Returns -1 by default; subclasses override it to handle keys.
	 */
	public int onTKeyDown(int keyCode, KeyEvent event) {
		return -1;
	}

}
