/*
 * Draws a six-day forecast panel onto the canvas. Across the top, each day gets a weekday label, a
 * month/day label and a day icon. In the middle are a polyline of daily highs and one of daily
 * lows, each with dots and degree labels. Below sit a night icon, a short description and two wind
 * strings. The constructor copies values from the bean's daily list, skipping its first entry,
 * into parallel arrays of length LENGTH. Each draw sets X positions once, recomputes Y positions
 * from the temperature range, then runs the top, chart and bottom passes in that order.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.WeatherDataBean;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherNewDataBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherCommonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class WeatherChartView extends View {
	// 坐标与每日数据数组
	private float[] mXAxis;
	private float[] mYAxisDay;
	private float[] mYAxisNight;
	private float[] mTempDay;
	private float[] mTempNight;
	private String[] mImagesDay;
	private String[] mImagesNight;
	String[] changeStrs;
	String[] windStrs;
	String[] windLevels;
	/**
	 * Sizes every per-day array and loop. The daily list must hold at least LENGTH + 1 entries,
	 * and getDateBeanList must return at least LENGTH items.
	 */
	private static int LENGTH = 6;
	private static final int CALCULATE_DATE_LIST = 11;

	// 画笔相关数值
	private float mWenduTextSize;
	private float mWeekdayTextSize;
	private float mDateTextSize;
	private float mChartTopSpace;
	private float mWeekdayTopSpace;
	private float mDateTopSpace;
	private float mMinWenduIconTopSpace;
	private float mMinWenduBrifTopSpace;
	private float mSpace;

	private int mColorDay;
	private int mColorNight;
	private int mTextColor;
	private float mDensity, mRadius, mRadiusToday, mTextSpace, mStokeWidth, averageY;

	private Canvas mCanvas;
	/**
	 * Stays zero until the first onDraw, and onDraw uses that zero to run setHeightAndXAxis only
	 * once.
	 */
	private int mHeight;
	private int mChartHeight;

	/**
	 * Holds one date bean per column, supplying the weekday and month/day labels in
	 * drawMaxSixWeather.
	 */
	private List<WeatherDataBean> sixDayslist = new ArrayList<WeatherDataBean>();

	private Context mContext;

	public WeatherChartView(Context context, WeatherNewDataBean newBean) {
		super(context);
		mContext = context;
		// Must be assigned before init(), which reads its daily list.
		this.newBean = newBean;
		setWillNotDraw(false);
		init();
	}

	private WeatherNewDataBean newBean;

	private void init() {
		List<WeatherDayBean> dayBeanList = newBean.getDailyBean();
		mXAxis = new float[LENGTH];
		mYAxisDay = new float[LENGTH];
		mYAxisNight = new float[LENGTH];
		mTempDay = new float[LENGTH];
		mTempNight = new float[LENGTH];
		mImagesDay = new String[LENGTH];
		mImagesNight = new String[LENGTH];
		changeStrs = new String[LENGTH];
		windStrs = new String[LENGTH];
		windLevels = new String[LENGTH];
		for (int i = 0; i < LENGTH; i++) {
			// Index i + 1 skips the first daily entry, so column 0 shows the second entry of the
			// list.
			WeatherDayBean bean = dayBeanList.get(i + 1);
			// If an icon is missing, only the stack trace is printed and that slot stays null, so
			// construction goes on.
			try {
				mImagesDay[i] = bean.getIcon_d().url;
				mImagesNight[i] = bean.getIcon_n().url;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Float.parseFloat throws on null or non-numeric text, and that ends construction.
			mTempDay[i] = Float.parseFloat(bean.getTmpMax());
			mTempNight[i] = Float.parseFloat(bean.getTmpMin());
			changeStrs[i] = bean.getTxt_n();
			windStrs[i] = bean.getDir();
			windLevels[i] = bean.getSc();

		}
		mWenduTextSize = Util.toDip(12);
		mWeekdayTextSize = Util.toDip(14);
		mDateTextSize = Util.toDip(10);
		mColorDay = Color.parseColor("#ffffff");
		mColorNight = Color.parseColor("#ffffff");
		mTextColor = Color.parseColor("#ffffff");

		mDensity = getResources().getDisplayMetrics().density;
		// These sizes scale with screen density; for example, at density 2 mRadius is 5 px and
		// mSpace is 120 px.
		mRadius = 2.5f * mDensity;
		mRadiusToday = 2.5f * mDensity;
		mSpace = 60 * mDensity;
		mChartTopSpace = Util.dip2px(60);
		mWeekdayTopSpace = Util.dip2px(30);
		mDateTopSpace = Util.dip2px(20);
		mMinWenduIconTopSpace = Util.dip2px(40);
		mMinWenduBrifTopSpace = Util.dip2px(70);
		mTextSpace = 10 * mDensity;
		mStokeWidth = 1.5f * mDensity;
		sixDayslist = WeatherCommonUtil.getDateBeanList(LENGTH);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mCanvas = canvas;
		// X positions and the fixed height are computed on the first draw only, while Y positions
		// below are recomputed every draw.
		if (mHeight == 0) {
			setHeightAndXAxis();
		}
		computeYAxisValues();

		// Later passes paint over earlier ones, so the chart lines lie above the header labels and
		// icons.
		drawMaxSixWeather(mCanvas, mColorDay, mTempDay, mYAxisDay);

		drawChart(mCanvas, mColorDay, mTempDay, mYAxisDay, 0);
		drawChart(mCanvas, mColorNight, mTempNight, mYAxisNight, 1);

		drawMinSixWeather(mCanvas, mColorDay);

	}
	/**
	 * 计算Y轴坐标值。
	 */
	private void computeYAxisValues() {
		// 计算天气的最低温与最高温
		minTempDay = mTempDay[0];
		maxTempDay = mTempDay[0];
		for (float temp : mTempDay) {
			if (temp < minTempDay) {
				minTempDay = temp;
			}
			if (temp > maxTempDay) {
				maxTempDay = temp;
			}
		}
		minTempNight = mTempNight[0];
		maxTempNight = mTempNight[0];
		for (float temp : mTempNight) {
			if (temp < minTempNight) {
				minTempNight = temp;
			}
			if (temp > maxTempNight) {
				maxTempNight = temp;
			}
		}

		averageY = (maxTempDay + minTempNight) / 2;

		// 若所有数值都为同一个，等比例显示中心显示
		float minTemp = (minTempNight < minTempDay) ? minTempNight : minTempDay;
		// Both series share one minimum and one scale, so the high and low lines can be compared
		// on the same vertical axis.
		float maxTemp = (maxTempDay > maxTempNight) ? maxTempDay : maxTempNight;
		float parts = maxTemp - minTemp;
		// Plot height left after reserving the margin, label text size, text gap and dot radius at
		// both top and bottom.
		float h = mHeight - (mSpace + mWenduTextSize + mTextSpace + mRadius) * 2;
		// Gives pixels per degree. For example, a range of 10..30 with h = 200 gives units = 10.
		// When parts is zero this divides by zero, which is why the branch below does not use
		// units.
		float units = h / parts;

		// When every high and low is the same temperature, all points sit at the vertical middle
		// of the plot area.
		if (parts == 0f) {
			for (int i = 0; i < LENGTH; ++i) {
				mYAxisDay[i] = h / 2 + mSpace + mWenduTextSize + mTextSpace + mRadius;
				mYAxisNight[i] = h / 2 + mSpace + mWenduTextSize + mTextSpace + mRadius;
			}
		} else {
			for (int i = 0; i < LENGTH; ++i) {
				// Canvas Y grows downward, so warmer days get smaller Y values. With minTemp 10
				// and units 10, a 25° high sits 150 px above the bottom of the plot area.
				mYAxisDay[i] = mHeight - (mTempDay[i] - minTemp) * units - mSpace - mWenduTextSize - mTextSpace
						- mRadius;
				mYAxisNight[i] = mHeight - (mTempNight[i] - minTemp) * units - mSpace - mWenduTextSize - mTextSpace
						- mRadius;
				minYAxisDay = mHeight - (minTempDay - minTemp) * units - mSpace - mWenduTextSize - mTextSpace - mRadius;
				minYAxisNight = mHeight - (minTempNight - minTemp) * units - mSpace - mWenduTextSize - mTextSpace
						- mRadius;
			}
		}
	}

	/**
	 * @param canvas
	 * @param color
	 * @param temp
	 * @param yAxis
	 * @param type
	 *            0表示白天,1表示晚上
	 */
	private void drawChart(Canvas canvas, int color, float[] temp, float[] yAxis, int type) {
		Paint pathPaint = new Paint();
		pathPaint.setAntiAlias(true);
		pathPaint.setStrokeWidth(mStokeWidth);
		pathPaint.setColor(color);
		pathPaint.setStyle(Paint.Style.STROKE);
		Paint pointPaint = new Paint();
		pointPaint.setAntiAlias(true);
		pointPaint.setColor(color);
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(mTextColor);
		textPaint.setTextSize(mWenduTextSize);
		textPaint.setTextAlign(Paint.Align.CENTER);

		// 折线图、实心点、文字实现画图
		int alpha = 255;
		int i = 0;
		// Each point gets a dot and a label, but segments join point i to i + 1, so only the first
		// LENGTH - 1 points start a line.
		while (i < LENGTH) {
			if (i < (LENGTH - 1)) {
				pathPaint.setAlpha(alpha);
				pathPaint.setPathEffect(null);
				// mChartTopSpace moves the whole chart below the weekday, date and icon header.
				canvas.drawLine(mXAxis[i], yAxis[i] + mChartTopSpace, mXAxis[i + 1], yAxis[i + 1] + mChartTopSpace,
						pathPaint);
			}

			pointPaint.setAlpha(alpha);
			canvas.drawCircle(mXAxis[i], yAxis[i] + mChartTopSpace, mRadiusToday, pointPaint);

			textPaint.setAlpha(alpha);
			// The type decides whether the label goes above the point (day) or below it (night).
			drawText(canvas, textPaint, i, temp, yAxis, type);

			++i;
		}
	}

	/**
	 * @param canvas
	 * @param color
	 * @param temp
	 * @param yAxis
	 */
	private void drawMaxSixWeather(Canvas canvas, int color, float[] temp, float[] yAxis) {
		Paint pathPaint = new Paint();
		pathPaint.setAntiAlias(true);
		pathPaint.setStrokeWidth(mStokeWidth);
		pathPaint.setColor(color);
		pathPaint.setStyle(Paint.Style.STROKE);
		Paint pointPaint = new Paint();
		pointPaint.setAntiAlias(true);
		pointPaint.setColor(color);
		
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(mTextColor);
		textPaint.setTextSize(mWeekdayTextSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		Paint datePaint = new Paint();
		datePaint.setAntiAlias(true);
		datePaint.setColor(mTextColor);
		datePaint.setTextSize(mDateTextSize);
		datePaint.setTextAlign(Paint.Align.CENTER);

		// 星期、日期与白天天气图标
		int alpha = 255;
		Paint paint = new Paint();
		int i = 0;
		while (i < LENGTH) {
			WeatherDataBean bean = sixDayslist.get(i);

			pathPaint.setAlpha(alpha);
			pathPaint.setPathEffect(null);

			canvas.drawText(bean.getWeekDay(), mXAxis[i], mWeekdayTopSpace, textPaint);

			// The date baseline sits mDateTopSpace below the weekday baseline, e.g. "3/14".
			canvas.drawText(bean.getMonth()+"/"+bean.getDay(), mXAxis[i], mDateTopSpace+mWeekdayTopSpace, datePaint);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(30), Util.toDip(30));
			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(params);
			// The i + 1 offset matches init, so this icon belongs to the same day as column i. A
			// fresh ImageView is created and converted to a bitmap for each column on every draw.
			ImageLoaderUtil.loadingImg(mContext, newBean.getDailyBean().get(i + 1).getIcon_d().url, iv);
			// mXAxis[i] - mXAxis[0] equals 2·i·d, so each icon starts that far from the first
			// column plus a fixed inset. For example, column 2 starts at 4d + toDip(14).
			canvas.drawBitmap(WeatherCommonUtil.convertViewToBitmap(iv), mXAxis[i]-mXAxis[0] + Util.toDip(14), mDateTopSpace+mWeekdayTopSpace+Util.dip2px(15), paint);

			++i;
		}
	}

	/**
	 * @param canvas
	 * @param color
	 */
	private void drawMinSixWeather(Canvas canvas, int color) {
		Paint pathPaint = new Paint();
		pathPaint.setAntiAlias(true);
		pathPaint.setStrokeWidth(mStokeWidth);
		pathPaint.setColor(color);
		pathPaint.setStyle(Paint.Style.STROKE);
		Paint pointPaint = new Paint();
		pointPaint.setAntiAlias(true);
		pointPaint.setColor(color);
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(mTextColor);
		textPaint.setTextSize(mWeekdayTextSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		Paint datePaint = new Paint();
		datePaint.setAntiAlias(true);
		datePaint.setColor(mTextColor);
		datePaint.setTextSize(mDateTextSize);
		datePaint.setTextAlign(Paint.Align.CENTER);

		// 夜间天气图标、天气描述与风向风力
		int alpha = 255;
		Paint paint = new Paint();
		int i = 0;
		while (i < LENGTH) {

			pathPaint.setAlpha(alpha);
			pathPaint.setPathEffect(null);

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(Util.toDip(30), Util.toDip(30));
			ImageView iv2 = new ImageView(mContext);
			iv2.setLayoutParams(params2);
			// The night icon comes from the same daily entry as the day icon in drawMaxSixWeather.
			ImageLoaderUtil.loadingImg(mContext, newBean.getDailyBean().get(i + 1).getIcon_n().url, iv2);
			canvas.drawBitmap(WeatherCommonUtil.convertViewToBitmap(iv2), mXAxis[i]-mXAxis[0] + Util.toDip(15), mWeekdayTopSpace + mDateTopSpace + mChartHeight + mChartTopSpace+ mMinWenduIconTopSpace+Util.dip2px(133), paint);
			
			// Strings longer than three characters are cut to three plus "..", e.g. "abcdef"
			// becomes "abc..". The arrays are overwritten, but re-cutting "abc.." gives "abc.."
			// again, so later draws are unchanged. Each string must be non-null.
			if(changeStrs[i].length()>3){
				changeStrs[i] = changeStrs[i].substring(0,3)+"..";
			}
			if(windStrs[i].length()>3){
				windStrs[i] = windStrs[i].substring(0,3)+"..";
			}
			if(windLevels[i].length()>3){
				windLevels[i] = windLevels[i].substring(0,3)+"..";
			}
			// These three text rows use fixed offsets below the chart area, one row each for
			// description, wind direction and wind level.
			canvas.drawText(changeStrs[i], mXAxis[i],  mWeekdayTopSpace + mDateTopSpace + mChartHeight+ Util.dip2px(240) + mMinWenduIconTopSpace, textPaint);
			canvas.drawText(windStrs[i], mXAxis[i], mWeekdayTopSpace + mDateTopSpace + mChartHeight+ mMinWenduIconTopSpace+Util.dip2px(275), textPaint);
			canvas.drawText(windLevels[i], mXAxis[i], mWeekdayTopSpace + mDateTopSpace + mChartHeight+ mMinWenduIconTopSpace+Util.dip2px(294), textPaint);

			++i;
		}
	}

	/**
	 * Filled by computeYAxisValues on each draw.
	 */
	private float minTempDay, minTempNight, maxTempDay, maxTempNight, minYAxisDay, minYAxisNight, maxYAxisDay,
			maxYAxisNight;

	private void drawText(Canvas canvas, Paint textPaint, int i, float[] temp, float[] yAxis, int type) {
		// Util.dip2px(60) is the same value as mChartTopSpace, so labels follow the points shifted
		// in drawChart. Day labels sit above the dot and night labels sit below it. Any other type
		// draws nothing. The float is printed as it is, e.g. "25.0°".
		switch (type) {
		case 0:// 白天
			canvas.drawText(temp[i] + "°", mXAxis[i], yAxis[i] - mRadius - mTextSpace + Util.dip2px(60), textPaint);
			break;
		case 1:// 晚上
			canvas.drawText(temp[i] + "°", mXAxis[i], yAxis[i] + mTextSpace + mWenduTextSize+Util.dip2px(60), textPaint);
			break;
		}
	}

	private void setHeightAndXAxis() {
		// The height is fixed rather than measured, so the plot scale does not depend on the
		// view's layout size.
		mHeight = Util.toDip(250);
		getWidth();
		float d = Util.toDip(30);
		for (int i = 0; i < LENGTH; ++i) {
			// Column centers fall at d, 3d, 5d … 11d, which makes each column 2d wide with its
			// center in the middle.
			mXAxis[i] = (i * 2 + 1) * d;
		}
	}
	public WeatherChartView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setWillNotDraw(false);

		mContext = context;

		// 在此初始化数据
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WeatherChartView);
		a.recycle();
		float density = getResources().getDisplayMetrics().scaledDensity;

		init();

	}
}
