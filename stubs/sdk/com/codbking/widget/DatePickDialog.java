// Stand-in for the codbking date-picker widget's com.codbking.widget.DatePickDialog: a dialog built
// from Android's own DatePicker/TimePicker; the parts shown follow the DateType, the line on top
// shows the chosen date in the message format, and the confirm button calls OnSureLisener.onSure.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {
    private DateType type = DateType.TYPE_ALL;
    private String format;
    private int yearLimt = 10;
    private Date startDate = new Date();
    private OnSureLisener onSureLisener;

    private final Calendar selected = Calendar.getInstance();
    private TextView messageView;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setType(DateType type) {
        this.type = type;
    }

    public void setMessageFormat(String format) {
        this.format = format;
    }

    /**
     * Years offered before and after the start date.
     */
    public void setYearLimt(int yearLimt) {
        this.yearLimt = yearLimt;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate == null ? new Date() : startDate;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        selected.setTime(startDate);
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        Button sure = new Button(context);
        sure.setText(android.R.string.ok);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSureLisener != null) {
                    onSureLisener.onSure(selected.getTime());
                }
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar);

        if (type != DateType.TYPE_HM) {
            datePicker = new DatePicker(context);
            Calendar min = Calendar.getInstance();
            min.setTime(startDate);
            min.add(Calendar.YEAR, -yearLimt);
            Calendar max = Calendar.getInstance();
            max.setTime(startDate);
            max.add(Calendar.YEAR, yearLimt);
            datePicker.setMinDate(min.getTimeInMillis());
            datePicker.setMaxDate(max.getTimeInMillis());
            datePicker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH),
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int month, int day) {
                            selected.set(year, month, day);
                            showMessage();
                        }
                    });
            root.addView(datePicker);
        }
        if (type != DateType.TYPE_YMD) {
            if (type == DateType.TYPE_YMDH) {
                selected.set(Calendar.MINUTE, 0);
            }
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(selected.get(Calendar.MINUTE));
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hour, int minute) {
                    selected.set(Calendar.HOUR_OF_DAY, hour);
                    selected.set(Calendar.MINUTE, type == DateType.TYPE_YMDH ? 0 : minute);
                    showMessage();
                }
            });
            root.addView(timePicker);
        } else {
            selected.set(Calendar.HOUR_OF_DAY, 0);
            selected.set(Calendar.MINUTE, 0);
        }

        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        setContentView(scroll);
        showMessage();
    }

    private void showMessage() {
        if (messageView == null) {
            return;
        }
        String pattern = format;
        if (pattern == null) {
            pattern = type == DateType.TYPE_HM ? "HH:mm" : type == DateType.TYPE_YMD ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm";
        }
        messageView.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(selected.getTime()));
    }
}
