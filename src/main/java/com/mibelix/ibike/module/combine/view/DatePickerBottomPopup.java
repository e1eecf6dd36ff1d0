package com.mibelix.ibike.module.combine.view;

import android.content.Context;
import android.widget.DatePicker;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.combine.view.listener.DateBottomPopupListener;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom popup with a date picker for one edge of a combine group's range. Confirm hands the
 * picked day (at 00:00:00.000) to the listener, which decides whether to dismiss.
 */
public class DatePickerBottomPopup extends BottomPopupView {

    private DateBottomPopupListener dateBottomPopupListener;
    private Date defaultDate;
    private DatePicker datePicker;

    public DatePickerBottomPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.combine_date_picker_popup;
    }

    public void setDateBottomPopupListener(DateBottomPopupListener listener) {
        this.dateBottomPopupListener = listener;
    }

    /** The day the picker opens on; today when none is set. */
    public void setDefaultDate(Date date) {
        this.defaultDate = date;
        if (datePicker != null) {
            showDate();
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        datePicker = findViewById(R.id.combine_date_picker);
        // Records in the future don't exist, so later days are not offered.
        datePicker.setMaxDate(System.currentTimeMillis());
        showDate();
        findViewById(R.id.combine_date_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.combine_date_confirm).setOnClickListener(v -> {
            if (dateBottomPopupListener == null) {
                dismiss();
                return;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            dateBottomPopupListener.onDateConfirm(calendar.getTime());
        });
    }

    private void showDate() {
        Calendar calendar = Calendar.getInstance();
        if (defaultDate != null) {
            calendar.setTime(defaultDate);
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
