/*
 * Bottom dialog with three linked wheels (day, hour, minute) for choosing a booking time no
 * earlier than now plus _addTime minutes, within three days. fillDay works out the earliest time
 * and builds the day list. A day change refills the hours and an hour change refills the minutes,
 * so slots earlier than that bound are offered only where they fall after it. OK builds a
 * "yyyy-MM-dd HH:mm" string for the listener. Only the themed constructors call init.
 */
package com.calsavan.calltaxi.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.brasania.xtxbtaxiapp.R;

import java.util.ArrayList;
import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

@SuppressLint("SimpleDateFormat")
public class DatePickWheelDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private DatePickWheelDialogListener listener;

	private WheelView wv_myday;
	private WheelView wv_hours;
	private WheelView wv_mins;

	private ArrayList<String> m_dayArrayList = new ArrayList<String>();
	private ArrayList<String> m_minArrayList = new ArrayList<String>();
	private ArrayList<String> m_hourArrayList = new ArrayList<String>();

	private Button btn_sure;
	private Button btn_cancel;

	int mhour;
	int mminute;
	/**
	 * mday is added to the day wheel index when the date is built, so index 0 means tomorrow when
	 * it is 1.
	 */
	int mday; // 最早可约时间在几天后(当前时间加上预约时间过了零点时为1)

	private int _addTime = 35; // 预约时间默认为当前时间加上35分钟

	public DatePickWheelDialog(Context context) {
		super(context);
		this.context = context;
	}

	public DatePickWheelDialogListener getListener() {
		return listener;
	}

	public void setListener(DatePickWheelDialogListener listener) {
		this.listener = listener;
	}

	public DatePickWheelDialog(Context context, int theme,
			DatePickWheelDialogListener listener, int addTime) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		// Minutes added to the current time to get the earliest bookable time.
		_addTime = addTime;
		init();
	}

	public DatePickWheelDialog(Context context, int theme,
			DatePickWheelDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		init();
	}

	private void init() {
		setContentView(R.layout.time_layout);

		Window win = getWindow();
		// Removes the decor padding and stretches the window to full width with wrapped height.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);

		setCanceledOnTouchOutside(false);

		findView();
	}

	private void findView() {
		m_dayArrayList.clear();
		m_hourArrayList.clear();
		m_minArrayList.clear();

		wv_myday = (WheelView) findViewById(R.id.day);
		wv_myday.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				fillHour();
			}
		});

		wv_hours = (WheelView) findViewById(R.id.hour);
		wv_hours.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				fillMinutes();
			}
		});

		wv_mins = (WheelView) findViewById(R.id.mins);
		wv_mins.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});

		// fillDay must run before fillHour because fillHour reads mhour and the day wheel's item
		// count; fillHour then fills the minutes in turn.
		fillDay();
		fillHour();

		btn_sure = (Button) findViewById(R.id.btn_datetime_sure);
		btn_sure.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_datetime_cancel);
		btn_cancel.setOnClickListener(this);
	}

	private void fillDay() {
		Calendar calendar_cu = Calendar.getInstance();
		calendar_cu.add(Calendar.MINUTE, _addTime);
		mhour = calendar_cu.get(Calendar.HOUR_OF_DAY); // 获取系统的时
		mminute = calendar_cu.get(Calendar.MINUTE); // 获取系统的分
		// Compares day-of-month with a fresh Calendar. For example, 23:40 plus 35 minutes is 00:15
		// on the next day, giving mday 1, mhour 0 and mminute 15.
		mday = calendar_cu.get(Calendar.DATE) != Calendar.getInstance().get(Calendar.DATE) ? 1 : 0;

		m_hourArrayList.clear();
		// 三天内天数(最早可约时间已过零点时今天不可约)
		if (mday == 0)
			m_dayArrayList.add("今天");
		m_dayArrayList.add("明天");
		m_dayArrayList.add("后天");

		String[] sDayStrings = new String[m_dayArrayList.size()];
		m_dayArrayList.toArray(sDayStrings);
		ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<String>(
				context, sDayStrings);
		dayAdapter.setItemResource(R.layout.wheel_text_item);
		dayAdapter.setItemTextResource(R.id.text);
		this.wv_myday.setViewAdapter(dayAdapter);
	}

	private void fillHour() {
		m_hourArrayList.clear();
		// Index 0 is always the earliest bookable day, so only it starts at mhour; mhour 14 gives
		// "14" to "23", which is 10 entries.
		if (wv_myday.getCurrentItem() == 0) {
			// 小时
			for (int i = mhour; i < 24; i++) {
				m_hourArrayList.add(String.format("%02d", i));
			}
		} else {
			// 小时
			for (int i = 0; i < 24; i++) {
				m_hourArrayList.add(String.format("%02d", i));
			}
		}
		String[] sHourStrings = new String[m_hourArrayList.size()];
		m_hourArrayList.toArray(sHourStrings);
		ArrayWheelAdapter<String> hourAdapter = new ArrayWheelAdapter<String>(
				context, sHourStrings);
		hourAdapter.setItemResource(R.layout.wheel_text_item);
		hourAdapter.setItemTextResource(R.id.text);
		this.wv_hours.setViewAdapter(hourAdapter);
		this.wv_hours.setCyclic(true);
		// Keeps the current index within the possibly shorter new list, for example index 15
		// becomes 9 when only 10 hours remain.
		this.wv_hours.setCurrentItem(Math.min(this.wv_hours.getCurrentItem(), m_hourArrayList.size() - 1));
		fillMinutes();
	}

	/**
	 * 设置分钟
	 */
	private void fillMinutes() {
		m_minArrayList.clear();
		// The minute limit applies only to the first hour of the earliest day; all other hours
		// offer every 5-minute step.
		if (this.wv_hours.getCurrentItem() == 0
				&& this.wv_myday.getCurrentItem() == 0) {
			// 分钟
			for (int i = mminute / 5; i < 12; i++) {
				m_minArrayList.add(String.format("%02d", i * 5));
			}
		} else {
			// 分钟
			for (int i = 0; i < 12; i++) {
				m_minArrayList.add(String.format("%02d", i * 5));
			}
		}
		String[] sMinStrings = new String[m_minArrayList.size()];
		m_minArrayList.toArray(sMinStrings);
		ArrayWheelAdapter<String> minAdapter = new ArrayWheelAdapter<String>(
				context, sMinStrings);
		minAdapter.setItemResource(R.layout.wheel_text_item);
		minAdapter.setItemTextResource(R.id.text);
		this.wv_mins.setViewAdapter(minAdapter);
		this.wv_mins.setCyclic(true);
		this.wv_mins.setCurrentItem(Math.min(this.wv_mins.getCurrentItem(), m_minArrayList.size() - 1));
	}

	/**
	 * Returns the date iAddDays days from today as year-MM-dd with zero-padded month and day.
	 */
	private String getCurrDate(int iAddDays) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, iAddDays);
		int year = calendar.get(Calendar.YEAR); // 获取系统的日期
		// 年
		int month = calendar.get(Calendar.MONTH) + 1; // 月
		int day = calendar.get(Calendar.DAY_OF_MONTH); // 日
		String timeString = String.format("%s-%s-%s", String.valueOf(year),
				String.format("%02d", month), String.format("%02d", day));
		return timeString;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_datetime_sure:
			// Adding mday turns the wheel index into days from today; with mday 1, index 0 yields
			// tomorrow's date.
			String timeString = getCurrDate(wv_myday.getCurrentItem() + mday);
			timeString = timeString + " "
					+ m_hourArrayList.get(wv_hours.getCurrentItem());
			timeString = timeString + ":"
					+ m_minArrayList.get(wv_mins.getCurrentItem());
			listener.onDateSelectWithOK(timeString);
			dismiss();
			break;
		case R.id.btn_datetime_cancel:
			dismiss();
			break;
		}
	}

	public interface DatePickWheelDialogListener {
		public void onDateSelectWithOK(String sDate);
	}

}
