/*
 * Draws a row of equal-width tag buttons and keeps exactly one of them selected, animating the
 * change between them. setTags builds one column per label: a vertical container holding a spacer
 * view above a Button. chooseId recolours the text, tells the TChooseTag listener, and starts a
 * background thread per affected tag. That thread sends per-step height and colour values through
 * updUI to handlerChange, which resizes the spacer and repaints the button background. A selected
 * tag ends with no spacer and a white background; an unselected one ends lowered by a spacer with
 * a grey background.
 */
package com.calsavan.calltaxi.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasania.xtxbtaxiapp.R;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.calltaxi.utils.TGlobalData;

/**
 * 选择按钮的托管类
 * 
 */
public class TTagChooseButtons extends LinearLayout {
    /** 按钮大小相关变量 */
    protected int btHeight = (int) (TGlobalData.DP * 40);
    /**
     * Only used as the width of the spacer views in handlerChange; each column's own width comes
     * from its layout weight.
     */
    protected int btWidth = (int) (TGlobalData.DP * 50);
    /** 默认按钮显示名字 */
    protected String[] sBts = { "即时", "预约" };
    /**
     * Parallel arrays indexed by tag position, rebuilt together by setTags and read by chooseId
     * and handlerChange.
     */
    private TextView[] tvs = null;
    private LinearLayout[] lls = null;
    private View[] vs = null;
    /** 和时间相关的变量 */
    protected long ALL_TIME = 300;
    protected int TIMES = 10;
    /**
     * 300 / 10 gives 30 ms between animation steps.
     */
    protected long SPILT_TIME = ALL_TIME / TIMES;
    /** 上下文 */
    private Context context = null;
    /** 选中时的颜色 */
    protected final int CHOOSE_BACK = 0xffffffff;
    /** 未选中时的颜色 */
    protected final int NO_CHOOSE_BACK = 0xffeeeeee;
    /** 未选中要变大的尺寸 */
    protected final double NO_CHOOSE_SCALE = 0.2;
    /** 左右两个角的弧度 */
    protected float[] CHOOSE_RADIUS = { 5 * TGlobalData.DP,
	    5 * TGlobalData.DP, 5 * TGlobalData.DP, 5 * TGlobalData.DP, 0, 0, 0,
	    0 };
    /** 边框颜色 */
    protected final int STROKE_COLOR = 0xffd5d5d5;
    /** 每次变化的高度 */
    private double areaChangeItem = btHeight * NO_CHOOSE_SCALE / TIMES;
    /** 每次变化的颜色 */
    private double colorChangeItem = 17.0 / TIMES;

    /** 选一个tag时触发 */
    private TChooseTag onChooseTag = null;

    public TChooseTag getOnChooseTag() {
	return onChooseTag;
    }

    public void setOnChooseTag(TChooseTag onChooseTag) {
	this.onChooseTag = onChooseTag;
    }

    public TTagChooseButtons(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	this.context = context;
	init();
    }

    public TTagChooseButtons(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
	init();
    }

    public TTagChooseButtons(Context context) {
	super(context);
	this.context = context;
	init();
    }

    private void init() {
	setPadding(0, 0, 0, 0);
	setOrientation(LinearLayout.HORIZONTAL);
	setTags(sBts);
	chooseId(0);
    }

    /**
     * 设置按钮名称
     */
    public void setTags(String[] sBts) {
	// Without labels or a context no views can be built, so the current buttons are kept
	// unchanged.
	if (sBts == null || sBts.length <= 0 || context == null) {
	    TTools.javaErr();
	    return;
	}
	this.sBts = sBts;
	// Clears the previous columns so that repeated calls replace the buttons instead of adding to
	// them.
	removeAllViews();
	tvs = new TextView[sBts.length];
	lls = new LinearLayout[sBts.length];
	vs = new View[sBts.length];
	for (int i = 0; i < tvs.length; i++) {
	    lls[i] = new LinearLayout(context);
	    lls[i].setPadding(0, 0, 0, 0);
	    lls[i].setOrientation(LinearLayout.VERTICAL);
	    // Zero width with weight 1 gives every column an equal share of this layout's width.
	    LayoutParams tmpLP = new LayoutParams(0, btHeight, 1);
	    lls[i].setLayoutParams(tmpLP);

	    vs[i] = new View(context);
	    // INVISIBLE still takes layout space, so the spacer's height pushes the button down within
	    // its column.
	    vs[i].setVisibility(View.INVISIBLE);

	    tvs[i] = new Button(context);
	    tvs[i].setText(sBts[i]);
	    tvs[i].setPadding(0, 0, 0, 0);
	    tvs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	    tvs[i].setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
		    LayoutParams.MATCH_PARENT));

	    // Copies the loop index into a final local so each click listener selects its own column.
	    final int chooseId = i;
	    tvs[i].setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
		    chooseId(chooseId);
		}
	    });

	    lls[i].addView(vs[i]);
	    lls[i].addView(tvs[i]);
	    addView(lls[i]);
	}
    }

    /** 当前选中项Id */
    private int currId = -1;
    /** 上一个选中的Id */
    private int lastChooseId = -1;

    public int getCurrId() {
	return currId;
    }

    public void setCurrId(int currId) {
	this.currId = currId;
    }

    private Drawable getTmpBack(int color) {
	GradientDrawable gd = new GradientDrawable();
	gd.setColor(color);
	gd.setCornerRadii(CHOOSE_RADIUS);
	gd.setStroke((int) (1 * TGlobalData.DP), STROKE_COLOR);
	return gd;
    }

    /**
     * 点击哪个按钮,哪个按钮就选中
     * 
     * @param chooseId
     */
    public void chooseId(int chooseId) {
	try {
	    // Choosing the tag that is already current does nothing, and the listener is not called
	    // again.
	    if (currId == chooseId)
		return;
	    if (sBts == null || sBts.length <= 0 || context == null
		    || tvs == null) {
		TTools.javaErr();
		return;
	    }
	    currId = chooseId;
	    for (int i = 0; i < sBts.length; i++) {
		if (i == chooseId) {
		    tvs[i].setTextColor(getResources().getColor(
			    R.color.chauffeur_tv_head_true));
		} else {
		    tvs[i].setTextColor(getResources().getColor(
			    R.color.dark_grey));
		}
		// On the very first selection there is nothing to animate from, so every tag is set
		// straight to its final state: step 0 for the chosen one, step TIMES for the rest.
		if (-1 == lastChooseId) {
		    // 第一次选择, 没有上次选择
		    if (i == currId) {
			updUI(i, 0);
		    } else {
			updUI(i, TIMES);
		    }
		} else {
		    // Later selections animate only the newly chosen tag and the previous one; the other
		    // tags already show the unselected state.
		    if (i == currId || i == lastChooseId) {
			startAnim(i);
		    }
		}

		// The listener fires once, during the loop pass for the chosen index, after that tag's
		// text colour has been set.
		if (onChooseTag != null && chooseId == i) {
		    onChooseTag.onTTagChoose(this, chooseId);
		}
	    }
	    // Stored only after the loop, so the loop above still sees the previous choice when it
	    // decides which tags to animate.
	    lastChooseId = currId;
	} catch (Exception e) {
	    TTools.javaErr(e);
	}
    }

    public interface TChooseTag {
	/**
	 * 选一个tag时触发
	 * 
	 * @param view
	 * @param tagId
	 */
	abstract void onTTagChoose(View view, int tagId);
    }

    @SuppressLint("HandlerLeak")
    private Handler handlerChange = new Handler() {
	@Override
	public void dispatchMessage(Message msg) {
	    try {
		// Reads the values that updUI packed into the message and applies them to the spacer and
		// button of that tag.
		int id = msg.getData().getInt("id");
		int height = msg.getData().getInt("height");
		int color = msg.getData().getInt("color");
		vs[id].setLayoutParams(new LayoutParams(btWidth, height));
		tvs[id].setBackgroundDrawable(getTmpBack(color));
	    } catch (Exception e) {
		TTools.javaErr(e);
	    }
	};
    };

    /**
     * 开启线程变化
     * 
     * @param id
     * @throws Exception
     */
    private void startAnim(int id) throws Exception {
	// 选中与否在点击时定下, 线程里不再读currId
	final boolean isChoose = id == currId;
	// Runs one thread per animated tag, so the deselected and newly selected tags animate at the
	// same time.
	new Thread(new Runnable() {

	    @Override
	    public void run() {
		try {
		    // The selected tag counts down from TIMES to 0, shrinking its spacer and lightening
		    // its background, over 11 steps of about 30 ms each.
		    if (isChoose) {
			for (int i = TIMES; i >= 0; i--) {
			    updUI(id, i);
			    Thread.sleep(SPILT_TIME);
			}
		    } else {
			// The deselected tag counts up from 1 to TIMES, growing its spacer and darkening its
			// background.
			for (int i = 1; i <= TIMES; i++) {
			    updUI(id, i);
			    Thread.sleep(SPILT_TIME);
			}
		    }
		} catch (Exception e) {
		    TTools.javaErr(e);
		}
	    }
	}).start();
    }

    private void updUI(int id, int i) {
	Message msg = new Message();
	Bundle bundle = new Bundle();
	bundle.putInt("id", id);

	// The spacer height is linear in the step: at step 10 it is 40dp × 0.2 = 8dp, and at step 0 it
	// is 0.
	bundle.putInt("height", (int) (areaChangeItem * i));

	int iColor = (int) (255 - colorChangeItem * i);
	// Builds an opaque grey from the same byte in red, green and blue: step 0 gives 255 (white),
	// and step 10 gives 255 − 17 = 238, which matches NO_CHOOSE_BACK.
	int color = iColor << 16 | iColor << 8 | iColor | 0xff << 24;
	bundle.putInt("color", color);

	msg.setData(bundle);
	handlerChange.sendMessage(msg);
    }
}
