/*
 * Bottom-anchored dialog with year, month and day wheels that reports the chosen date as a string.
 * The constructor parses an optional hyphen-separated initial date and builds year labels from
 * 1960 to the current year. Through yearLinkToMonths and monthLinkToDays it also builds month and
 * day labels, recording the starting positions while the wheels are still null. onCreate binds the
 * label arrays to the wheels, and show applies the stored positions. When a fling on the year or
 * month wheel ends, the dependent wheels are rebuilt; the complete button has timeData read the
 * selected labels and pass the formatted date to the listener.
 */
package widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import widget.wheel.TosGallery;
import widget.wheel.WheelView;

public class TimeWheelDialog extends Dialog implements
        DialogInterface.OnDismissListener {

	public static final int YEAR_MONTH_DAY = 1;// 显示三个滚动轮
	public static final int YEAR_MONTH = 2;// 显示两个滚动轮
	/**
	 * Checked before every day-wheel update; with YEAR_MONTH the day labels and day wheel are
	 * never set up.
	 */
	private int mModel = YEAR_MONTH_DAY;

	/**
	 * Zero-based indexes into yearDatas, mothDatas and dayDatas; they hold the starting positions
	 * before the wheels exist and the last settled positions afterwards.
	 */
	int mPositionYear;
	int mPositionMonth;
	int mPositionDay;

	private WheelView mWheeYear;
	private WheelView mWheelMonth;
	private WheelView mWheelDay;

	private String[] yearDatas;
	private String[] mothDatas;
	private String[] dayDatas;
	/**
	 * The year wheel has currentYear - 1960 + 1 entries, so index 0 is 1960 and the last index is
	 * the current year.
	 */
	private static final int INITYEAR = 1960;

	// 初始时间的字段
	private String initYear, initMonth, initDay;
	private WheelViewAdapter adapterDay;
	private TimeSelectedListener listener;

	public void setListener(TimeSelectedListener listener) {
		this.listener = listener;
	}

	public TimeWheelDialog(Context context, int theme, String date) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		// Parsing must run before initDate, because initDate and the link methods compare labels
		// with initYear, initMonth and initDay to find the starting positions.
		getInitdata(date);
		initDate();
	}

	/**
	 * When the year wheel stops, the months are rebuilt, since the current year ends at the
	 * current month, and then the days.
	 */
	private TosGallery.OnEndFlingListener mYearFlingListener = new TosGallery.OnEndFlingListener() {
		@Override
		public void onEndFling(TosGallery v) {
			mPositionYear = v.getSelectedItemPosition();
			yearLinkToMonths();
			if (mModel == YEAR_MONTH_DAY) {
				monthLinkToDays();
			}
		}
	};

	/**
	 * Rebuilds the day labels because the month length depends on the selected month and, for
	 * February, on the year.
	 */
	private TosGallery.OnEndFlingListener mMonthFlingListener = new TosGallery.OnEndFlingListener() {
		@Override
		public void onEndFling(TosGallery v) {
			mPositionMonth = v.getSelectedItemPosition();
			monthLinkToDays();
		}
	};

	private TosGallery.OnEndFlingListener mDayFlingListener = new TosGallery.OnEndFlingListener() {
		@Override
		public void onEndFling(TosGallery v) {
			mPositionDay = v.getSelectedItemPosition();
		}
	};

	/**
	 * Expects at least three hyphen-separated parts; one leading zero is removed so "03" becomes
	 * "3", which matches labels built with String.valueOf. A null or empty date leaves the init
	 * fields null, so every position stays 0.
	 */
	private void getInitdata(String date) {
		if (!TextUtils.isEmpty(date)) {
			String[] datas = date.split("-");
			this.initYear = datas[0];
			this.initMonth = datas[1];
			if (initMonth.startsWith("0")) {
				initMonth = initMonth.substring(1);
			}
			this.initDay = datas[2];
			if (initDay.startsWith("0")) {
				initDay = initDay.substring(1);
			}
		}
	}

	private void initDate() {
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		yearDatas = new String[currentYear - INITYEAR + 1];
		for (int i = INITYEAR; i <= currentYear; i++) {
			String n = String.valueOf(i);
			yearDatas[i - INITYEAR] = n + "年";
			// A year outside 1960 through the current year matches no label, so the year position
			// stays 0.
			if (n.equals(initYear)) {
				mPositionYear = i - INITYEAR;
			}
		}
		// mWheelMonth is still null here, so this call only builds labels and picks the starting
		// month position.
		yearLinkToMonths();

		if (mModel == YEAR_MONTH_DAY) {
			monthLinkToDays();
		}
	}

	private boolean isStrArrayEmpty(String[] array) {
		return array == null || array.length == 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date_selector);
		findViewById(R.id.tv_wheel_complete).setOnClickListener(
				new CompleteClickListener(this));
		findViewById(R.id.tv_wheel_cancel).setOnClickListener(
				new CancelClickListener(this));

		mWheeYear = (WheelView) findViewById(R.id.pv_year);
		// A wheel with no labels is hidden instead of given an empty adapter.
		if (isStrArrayEmpty(yearDatas)) {
			mWheeYear.setVisibility(View.GONE);
		} else {
			mWheeYear.setAdapter(new WheelViewAdapter(getContext(), yearDatas));
			mWheeYear.setOnEndFlingListener(mYearFlingListener);
		}
		mWheelMonth = (WheelView) findViewById(R.id.pv_month);
		if (isStrArrayEmpty(mothDatas)) {
			mWheelMonth.setVisibility(View.GONE);
		} else {
			mWheelMonth.setAdapter(new WheelViewAdapter(getContext(), mothDatas));
			mWheelMonth.setOnEndFlingListener(mMonthFlingListener);
			mWheeYear.setSelection(mPositionMonth);
		}
		mWheelDay = (WheelView) findViewById(R.id.pv_day);
		if (mModel == YEAR_MONTH_DAY) {
			if (isStrArrayEmpty(dayDatas)) {
				mWheelDay.setVisibility(View.GONE);
			} else {
				adapterDay = new WheelViewAdapter(getContext(), dayDatas);
				mWheelDay.setAdapter(adapterDay);
				mWheeYear.setSelection(mPositionDay);
				mWheelDay.setOnEndFlingListener(mDayFlingListener);
			}
		}

		setOnDismissListener(this);
	}

	@Override
	public void show() {
		// The wheels are found in onCreate, which runs during the first show, so the stored
		// positions can only be applied after super.show().
		super.show();
		mWheeYear.setSelection(mPositionYear);
		mWheelMonth.setSelection(mPositionMonth);
		mWheelDay.setSelection(mPositionDay);

		// Stretches the window to the full display width in pixels and pins it to the bottom edge.
		int windowWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = windowWidth;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);
	}

	/**
	 * Renders each label as a centred black 20dp TextView; getItem and getItemId return
	 * placeholders, so labels are read through getDatas or through the selected view's text.
	 */
	public static class WheelViewAdapter extends BaseAdapter {

		int mHeight = 40;
		private WeakReference<Context> mContext;
		private String[] mDatas;

		public WheelViewAdapter(Context context, String[] data) {
			mContext = new WeakReference<>(context);
			mDatas = data;
			// mHeight starts at 40 and is replaced by DensityUtils.dp2px of that value; the result
			// is each row's minimum height.
			mHeight = DensityUtils.dp2px(mHeight);
		}

		@Override
		public int getCount() {
			return mDatas != null ? mDatas.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			TextView text = null;
			// Only new views are styled; a recycled convertView keeps its earlier styling and only
			// gets new text.
			if (convertView == null) {
				view = new TextView(mContext.get());
				text = (TextView) view;
				text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
				text.setTextColor(Color.BLACK);
				text.setGravity(Gravity.CENTER);
				text.setMinHeight(mHeight);
			}
			String str = String.valueOf(mDatas[position]);
			text = (text == null ? (TextView) view : text);
			text.setText(str);
			return view;
		}

		public String[] getDatas() {
			return mDatas;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	/**
	 * Rebuilds the date by dropping each label's one-character unit suffix; a two-character label
	 * such as "3月" holds one digit and gets a leading zero, giving "yyyy-MM" or "yyyy-MM-dd". If
	 * any step throws, for example on a null selected view, the exception is logged and the
	 * listener is not called.
	 */
	final void timeData() {
		try {
			TextView yearText = (TextView) mWheeYear.getSelectedView();
			TextView monthText = (TextView) mWheelMonth.getSelectedView();
			String month = monthText.getText().toString();
			// 一位数的月份（如“1月”）补零
			if (month.length() == 2) {
				month = "0" + month.substring(0, month.length() - 1);
			} else {
				month = month.substring(0, month.length() - 1);
			}
			String year = yearText.getText().toString();
			year = year.substring(0, year.length() - 1);
			year = year + "-" + month;
			if (mModel == YEAR_MONTH_DAY) {
				TextView dayText = (TextView) mWheelDay.getSelectedView();
				String day = dayText.getText().toString();
				if (day.length() == 2) {
					day = "0" + day.substring(0, day.length() - 1);
				} else {
					day = day.substring(0, day.length() - 1);
				}
				year = year + "-" + day;
			}
			if (listener != null) {
				listener.timeSelected(year);
			}
		} catch (Exception e) {
			LogUtils.error("", e.getMessage());
		}
	}

	final void yearLinkToMonths() {
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to match the 1-based labels.
		int currentMonth = cal.get(Calendar.MONTH) + 1;
		int maxMonth = 12;
		String yearLabel = yearDatas[mPositionYear];
		int year = Integer.parseInt(yearLabel.substring(0,
				yearLabel.length() - 1));
		boolean isCurrentYear = (currentYear == year);
		if (isCurrentYear) {
			maxMonth = currentMonth;
		}
		mothDatas = new String[maxMonth];
		for (int i = 1; i < maxMonth + 1; i++) {
			String n = String.valueOf(i);
			mothDatas[i - 1] = n + "月";
			// Only while the wheel is null, during construction, does initMonth pick the starting
			// position.
			if (mWheelMonth == null && n.equals(initMonth)) {
				mPositionMonth = i - 1;
			}
		}
		if (mWheelMonth != null) {
			mWheelMonth.setAdapter(new WheelViewAdapter(getContext(), mothDatas));
			// Keeps the month index if the new list still has it; otherwise it is reset to 0. For
			// example, index 9 (October) becomes 0 when the current year is picked during May.
			if (mPositionMonth < mothDatas.length) {
				mWheelMonth.setSelection(mPositionMonth);
			} else {
				mPositionMonth = 0;
			}
		}
	}

	/**
	 * The day count comes from Calendar.getActualMaximum for the selected year and month, so
	 * February gives 29 in a leap year and 28 otherwise.
	 */
	final void monthLinkToDays() {
		Calendar cal = Calendar.getInstance();
		// 先设为1号，避免设置年月时溢出到下个月
		cal.set(Calendar.DAY_OF_MONTH, 1);
		String yearLabel = yearDatas[mPositionYear];
		int year = Integer.parseInt(yearLabel.substring(0,
				yearLabel.length() - 1));
		cal.set(Calendar.YEAR, year);
		String monthLabel = mothDatas[mPositionMonth];
		int month = Integer.parseInt(monthLabel.substring(0,
				monthLabel.length() - 1));
		// Calendar months are zero-based, so the 1-based label value is reduced by one.
		cal.set(Calendar.MONTH, month - 1);
		int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayDatas = new String[maxDay];
		for (int i = 1; i < maxDay + 1; i++) {
			String n = String.valueOf(i);
			dayDatas[i - 1] = n + "日";
			if (mWheelDay == null && n.equals(initDay)) {
				mPositionDay = i - 1;
			}
		}
		if (mWheelDay != null) {
			mWheelDay.setAdapter(new WheelViewAdapter(getContext(), dayDatas));
			// As with months, an index beyond the new length is reset to 0; for example, the 31st
			// (index 30) becomes 0 after switching to a 30-day month.
			if (mPositionDay < dayDatas.length) {
				mWheelDay.setSelection(mPositionDay);
			} else {
				mPositionDay = 0;
			}
		}
	}

	/**
	 * Returns the index of the first label whose number, without the unit suffix, equals value, or
	 * 0 when none matches. An empty array gives -1 through the clamp. Non-numeric text throws
	 * NumberFormatException.
	 */
	private int searchWheelPos(String value, String[] datas) {
		int v = 0;
		for (int i = 0; i < datas.length; i++) {
			// 去掉末尾的单位（年/月/日）再比较
			String label = datas[i];
			if (Integer.valueOf(value).intValue() == Integer.valueOf(
					label.substring(0, label.length() - 1)).intValue()) {
				v = i;
				break;
			}
		}
		return Math.min(datas.length - 1, Math.max(0, v));
	}

	/**
	 * Reads the labels from the wheel's current adapter, so the search uses the most recent
	 * rebuild.
	 */
	private int searchWheelPos(String value, WheelView wheelView) {
		return searchWheelPos(value, ((WheelViewAdapter) wheelView.getAdapter())
				.getDatas());
	}

	/**
	 * 默认选中的时间
	 */
	public void selectDate(String year, String month) {
		// Must be called after onCreate has bound the wheels. Values are matched numerically, so
		// "03" finds "3月". Only the wheels move; the stored positions and the month and day labels
		// are left unchanged.
		mWheeYear.setSelection(searchWheelPos(year, mWheeYear), false);
		mWheelMonth.setSelection(searchWheelPos(month, mWheelMonth), false);
	}

	/**
	 * Receives "yyyy-MM" or "yyyy-MM-dd" from timeData.
	 */
	public interface TimeSelectedListener {
		public void timeSelected(String time);
	}
}
