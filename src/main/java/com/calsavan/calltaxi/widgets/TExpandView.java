/*
 * LinearLayout that centres a single child View. The child's size and background come from the
 * t_exp_view XML attributes, and a click on it is passed to a TIExpViewClickListener, with this
 * container, not the child, as the argument.
 */
package com.calsavan.calltaxi.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.calsavan.baselibs.tools.TTools;
import com.calsavan.calltaxi.utils.TGlobalData;
import com.brasania.xtxbtaxiapp.R;

public class TExpandView extends LinearLayout{	
	private int picWidth=0;
	private int picHeight=0;
	private int picId=0;
	private View view=null;
	private Context context=null;
	private int defStyle;
	private AttributeSet attrs=null;
	private TIExpViewClickListener onExpClickListener=null;
	
	public TExpandView(Context context) {
		super(context);
		this.context=context;
		init();
	}
	
	public TExpandView(Context context,AttributeSet attrs){
		super(context, attrs);
		this.context=context;
		this.attrs=attrs;
		init();
	}

	public TExpandView(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		this.context=context;
		this.attrs=attrs;
		this.defStyle=defStyle;
		init();
	}
	
	/**
	 * 初始化
	 *
	 */
	private void init(){
		// Reads the attributes with defStyle as the default style; picWidth and picHeight fall
		// back to 1*TGlobalData.DP and picId to a fixed drawable.
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,R.styleable.t_exp_view, defStyle,0); 
		try{
			picWidth=(int)ta.getDimension(R.styleable.t_exp_view_img_width, 1*TGlobalData.DP);
			picHeight=(int)ta.getDimension(R.styleable.t_exp_view_img_height, 1*TGlobalData.DP);
			picId=ta.getResourceId(R.styleable.t_exp_view_img_src, R.drawable.tongyihecheng);
		}catch (Exception e) {
			 TTools.javaErr(e);
		}finally{
			// Recycled in finally, so the TypedArray is released even if reading an attribute
			// throws.
			ta.recycle();
		}
		setGravity(Gravity.CENTER);
		// The child is built with TGlobalData.context rather than the constructor's context.
		view=new View(TGlobalData.context);
		view.setBackgroundResource(picId);
		view.setLayoutParams(new LinearLayout.LayoutParams(picWidth, picHeight));
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks do nothing until a listener is set.
				if (onExpClickListener!=null){
					onExpClickListener.onClick(TExpandView.this);
				}
			}
		});
		addView(view);
	}
	
	public TIExpViewClickListener getOnExpClickListener() {
		return onExpClickListener;
	}

	public void setOnExpClickListener(TIExpViewClickListener onExpClickListener) {
		this.onExpClickListener = onExpClickListener;
	}

	/** 
	 *自定义点击事件
	 */
	public interface  TIExpViewClickListener{
		public void onClick(View view);
	}

}
