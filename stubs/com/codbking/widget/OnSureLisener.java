// Stand-in for codbking DatePickDialog (com.codbking.widget): the chosen date, on "OK".
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
