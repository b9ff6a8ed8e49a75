// Stand-in for the codbking date-picker widget's com.codbking.widget.bean.DateType: which parts of
// a date the picker offers (Y year, M month, D day, H hour, M minute).
package com.codbking.widget.bean;

public enum DateType {
    TYPE_ALL,
    TYPE_YMDHM,
    TYPE_YMDH,
    TYPE_YMD,
    TYPE_HM
}
