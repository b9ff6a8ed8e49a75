package com.zenbefen.android.factory.ui.views;

import android.content.Context;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;

import java.util.Date;

/**
 * Opens the date (and time) picker dialog and hands the chosen date to OnSureLisener.
 */
public class DataTimePicker {

    /**
     * yearLimit is the number of years selectable before and after the start date; format is the
     * pattern of the preview line. The picker opens at startDate (today when null).
     */
    public static void showDataPicker(Context context, int yearLimit, DateType type, String format,
                                      OnSureLisener onSureLisener, Date startDate) {
        DatePickDialog dialog = new DatePickDialog(context);
        dialog.setYearLimt(yearLimit);
        dialog.setType(type);
        dialog.setMessageFormat(format);
        dialog.setStartDate(startDate);
        dialog.setOnSureLisener(onSureLisener);
        dialog.show();
    }
}
