/*
 * Shows any number of views as floating overlay dialogs, each with a countdown and a close button,
 * inside one draggable system-alert window. The manager singleton keeps the WindowManager and one
 * shared LayoutParams. The FloatView singleton is the single container, attached to the window on
 * the first add, and each added view is wrapped in a TWarningDialog. Each TWarningDialog starts a
 * worker thread that ticks once a second into a handler, which updates the label or removes the
 * dialog when time is up. getInstance must run first, since it sets the static context that every
 * later FloatView lookup uses.
 */
package com.calsavan.baselibs.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TFloatDialogManager {
    /**
     * Process-wide singletons; the context and WindowManager come from the first getInstance call
     * only.
     */
    private static TFloatDialogManager manager = null;
    private static Context context = null;
    private static WindowManager winManager = null;
    private TFloatDialogManager() {
        initParm();
    }

    /**
     * One LayoutParams shared by every add and by move, so dragging changes the same x and y that
     * the window was added with.
     */
    private WindowManager.LayoutParams params = null;

    //  这个方法是线程安全的
    public static synchronized TFloatDialogManager getInstance(Context c) {
        // Later calls ignore their Context argument and return the existing manager.
        if (manager == null) {
            // Set before the constructor runs, because initParm builds the FloatView from this
            // static context.
            context = c;
            winManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            manager = new TFloatDialogManager();
        }
        return manager;
    }

    /**
     * Only the FloatView singleton is moved; any other view is ignored, and the window shifts by
     * the given pixel deltas.
     */
    private void move(View v, int delatX, int deltaY) {
        if (v == FloatView.getInstance(context)) {
            params.x += delatX;
            params.y += deltaY;
            winManager.updateViewLayout(v, params);
        }
    }

    private void initParm() {
        if (params == null) {
            params = new WindowManager.LayoutParams();
            // An overlay window type; NOT_TOUCH_MODAL lets touches outside the window reach
            // windows behind it, and NOT_FOCUSABLE keeps key focus away from it.
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.gravity = Gravity.CENTER;
            // Window size comes from the container's fixed 400 by 400 pixels.
            params.width = FloatView.getInstance(context).mWidth;
            params.height = FloatView.getInstance(context).mHeight;
        }
    }

    public void removeDialog(TWarningDialog dialog) {
        FloatView.getInstance(context).removeDialog(dialog);
    }

    public void addDialog(TBaseView dialog) {
        // Defaults to a 10 second countdown.
        addDialog(dialog, 10);
    }

    public void addDialog(TBaseView dialog, int dismissTime) {
        if (dialog != null) {
            // The container is added to the window only while it has no parent, so later dialogs
            // reuse the same window.
            if (FloatView.getInstance(context).getParent() == null) {
                winManager.addView(FloatView.getInstance(context), params);
            }
            FloatView.getInstance(context).addDialog(dialog, dismissTime);
        }
    }

    /**
     * Full-size, half-transparent backdrop that centres the caller's view and shows a top-right
     * countdown label and close button.
     */
    static class TWarningDialog extends RelativeLayout {
        TextView tvExitTime = null;
        private Button btClose = null;

        /**
         * Countdown length in seconds; currTime is raised by the worker thread and read by the
         * handler.
         */
        int dismissTime = 10;
        int currTime = 0;
        private String showText = "";
        Context context = null;
        private final int ID_BT_CLOSE =1;


        @SuppressLint("HandlerLeak")
        Handler handlerShowToast = new Handler() {
            public void handleMessage(Message msg) {
                // With dismissTime 10, the label counts down as currTime rises, and the tick that
                // finds currTime at 10 or more removes the dialog.
                int leftTime = dismissTime-currTime;
                if(leftTime >0) {
                    tvExitTime.setText(leftTime+" 秒后关闭");
                }else{
                    // If the close button already removed this dialog, this call finds nothing to
                    // remove.
                    TFloatDialogManager.getInstance(context).removeDialog(TWarningDialog.this);
                }
            }
        };

        public TWarningDialog(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Builds the view tree and then starts the countdown, so it must run once per dialog
         * before the dialog is shown.
         */
        public void init( TBaseView dialogView , int dis) {
            dismissTime = dis;
            LayoutParams lpBack = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(lpBack);
            // Semi-transparent black that dims everything behind the dialog.
            setBackgroundColor(0x7f000000);

            //包含窗口的详细内容
            LayoutParams lpInfo = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpInfo.addRule(CENTER_IN_PARENT);
            dialogView.setLayoutParams(lpInfo);

            LinearLayout llShowDialog = new LinearLayout(context);
            // The same centred params object is reused for the wrapper, which holds the caller's
            // view.
            llShowDialog.setLayoutParams(lpInfo);
            addView(llShowDialog);

            llShowDialog.addView(dialogView.getView());

            //右上角关闭提示
            LinearLayout llExit = new LinearLayout(context);
            LayoutParams llp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.addRule(ALIGN_PARENT_RIGHT
            );
            llp.addRule(ALIGN_PARENT_TOP);
            llExit.setLayoutParams(llp);
            llExit.setOrientation(LinearLayout.HORIZONTAL);
            llExit.setGravity(Gravity.CENTER);
            llExit.setFocusable(true);
            // The exit row takes focus itself instead of passing it to the label or button.
            llExit.setDescendantFocusability(LinearLayout.FOCUS_BLOCK_DESCENDANTS);
            addView(llExit);

            tvExitTime = new TextView(context);
            tvExitTime.setTextColor(0xffffffff);
            tvExitTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            llExit.addView(tvExitTime);

            btClose = new Button(context);
            btClose.setId(ID_BT_CLOSE);
            btClose.setBackgroundColor(0x00000000);
            btClose.setTextColor(0xffff0000);
            btClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            btClose.setText("X");
            btClose.setTypeface(null, Typeface.BOLD);
            btClose.setGravity(Gravity.CENTER);
            btClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TFloatDialogManager.getInstance(context).removeDialog(TWarningDialog.this);
                }
            });
            llExit.addView(btClose);

            currTime = 0;
            // The worker sends dismissTime + 1 messages, one every second, then ends.
            new Thread(new Runnable() {
                public void run() {
                    currTime = 0;
                    while (currTime <= dismissTime) {
                        try {
                            Thread.sleep(1000);// sleep 1 second
                            Message msg = new Message();
                            handlerShowToast.sendMessage(msg);
                        } catch (InterruptedException e) {
                            // An interrupted sleep is only logged; currTime still advances, so the
                            // countdown keeps going.
                            e.printStackTrace();
                        }
                        currTime++;
                    }
                }
            }).start();

        }

        public String getShowText() {
            return showText;
        }

        public void setShowText(String showText) {
            this.showText = showText;
        }
    }

    /**
     * The one container for all dialogs; it stacks them and drags the window.
     */
    static class FloatView extends RelativeLayout {
        Context context = null;
        private static FloatView fv = null;

        public int mWidth = 0;
        public int mHeight = 0;

        private int preX = 0;
        private int preY = 0;
        private int x = 0;
        private int y = 0;
        private ArrayList<TWarningDialog> arrDialogs = new ArrayList<TWarningDialog>();

        /**
         * The first Context passed wins; later arguments are ignored.
         */
        static FloatView getInstance(Context context) {
            if (fv == null) {
                fv = new FloatView(context);
            }
            return fv;
        }


        private FloatView(Context context) {
            this(context, null);
            initView();
        }

        private FloatView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            initView();
        }

        private void initView() {
            mWidth = 400;
            mHeight = 400;
            LayoutParams lp = new LayoutParams(mWidth, mHeight);
            this.setLayoutParams(lp);
            setBackgroundColor(Color.TRANSPARENT);

        }

        /**
         * When the last dialog goes, the container is hidden but stays attached to the window, and
         * the next add makes it visible again.
         */
        public void removeDialog(TWarningDialog dialog) {
            removeView(dialog);
            arrDialogs.remove(dialog);
            if (arrDialogs.size() <= 0) {
                setVisibility(GONE);
            }
        }

        /**
         * init runs before addView, so the dialog already has its layout and running countdown
         * when it is attached.
         */
        public void addDialog(TBaseView dialog, int dissmisTime) {
            setVisibility(VISIBLE);
            final TWarningDialog twd = new TWarningDialog(context);
            arrDialogs.add(twd);
            twd.init(dialog, dissmisTime);
            addView(twd);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    preX = (int) event.getRawX();
                    preY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    // manager is already set by the time touches arrive, because the container
                    // only gets touches after addDialog has attached it.
                    TFloatDialogManager.manager.move(this, x - preX, y - preY);
                    preX = x;
                    preY = y;
                    break;
            }
            return super.onTouchEvent(event);
        }

    }
}
