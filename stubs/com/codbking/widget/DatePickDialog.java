// Stand-in for codbking DatePickDialog (com.codbking.widget): a dialog with number pickers for the
// fields of its DateType (year within the limit around the start date); "OK" hands the date over.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {
    private int yearLimit = 10;
    private String title;
    private DateType type = DateType.TYPE_ALL;
    private String messageFormat;
    private Date startDate = new Date();
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    private final Calendar calendar = Calendar.getInstance();
    private TextView messageView;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    public void setMessageFormat(String format) {
        this.messageFormat = format;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate == null ? new Date() : startDate;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    public void show() {
        calendar.setTime(startDate);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        messageView = new TextView(getContext());
        messageView.setGravity(Gravity.CENTER);
        LinearLayout wheels = new LinearLayout(getContext());
        int year = calendar.get(Calendar.YEAR);
        boolean date = type != DateType.TYPE_HM;
        boolean hour = type != DateType.TYPE_YMD;
        boolean minute = hour && type != DateType.TYPE_YMDH;
        if (date) {
            wheels.addView(picker(Calendar.YEAR, year - yearLimit, year + yearLimit));
            wheels.addView(picker(Calendar.MONTH, 0, 11));
            wheels.addView(picker(Calendar.DAY_OF_MONTH, 1, 31));
        }
        if (hour) {
            wheels.addView(picker(Calendar.HOUR_OF_DAY, 0, 23));
        }
        if (minute) {
            wheels.addView(picker(Calendar.MINUTE, 0, 59));
        }
        Button sure = new Button(getContext());
        sure.setText(android.R.string.ok);
        sure.setOnClickListener(v -> {
            dismiss();
            if (onSureLisener != null) {
                onSureLisener.onSure(getSelectDate());
            }
        });
        root.addView(titleView);
        root.addView(messageView);
        root.addView(wheels);
        root.addView(sure);
        setContentView(root);
        updateMessage();
        super.show();
    }

    private NumberPicker picker(final int field, int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(calendar.get(field));
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            calendar.set(field, newVal);
            updateMessage();
            if (onChangeLisener != null) {
                onChangeLisener.onChanged(getSelectDate());
            }
        });
        return picker;
    }

    private void updateMessage() {
        String format = messageFormat != null ? messageFormat : type.getFormat();
        messageView.setText(new SimpleDateFormat(format, Locale.getDefault()).format(getSelectDate()));
    }

    /** The date on the wheels; fields the type doesn't show keep the start date's values. */
    public Date getSelectDate() {
        Calendar result = (Calendar) calendar.clone();
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result.getTime();
    }
}
