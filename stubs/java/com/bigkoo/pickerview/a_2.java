/*
 * Stand-in for the picker library's date picker (TimePickerView under its obfuscated name, not
 * served): it shows the platform date dialog and hands the chosen day to the listener.
 */
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class a_2 {

    /** Type */
    public enum b {
        YEAR_MONTH_DAY
    }

    /** OnTimeSelectListener */
    public interface a_3 {
        /** onTimeSelect */
        void a(Date date);
    }

    private final Context context;
    private Date time = new Date();
    private a_3 listener;

    public a_2(Context context, b type) {
        this.context = context;
    }

    /** setTime */
    public void a(Date date) {
        this.time = date;
    }

    /** setOnTimeSelectListener */
    public void a(a_3 listener) {
        this.listener = listener;
    }

    /** show(parent, gravity, x, y, date) */
    public void a(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date != null ? date : time);
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, day);
                time = chosen.getTime();
                if (listener != null) {
                    listener.a(time);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
