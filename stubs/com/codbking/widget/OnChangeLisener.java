// Stand-in for codbking DatePickDialog (com.codbking.widget): the date as the wheels turn.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
