// Stand-in for the codbking date-picker widget's com.codbking.widget.OnSureLisener (served by no
// registry): called with the date the user confirmed.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
