// Stand-in for the unserved spinner date picker library: builds the framework's DatePickerDialog in spinner mode.
package com.tsongkha.spinnerdatepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.util.Calendar;

public class SpinnerDatePickerDialogBuilder {

    private Context context;
    private DatePickerDialog.OnDateSetListener callback;
    private boolean showTitle = true;
    private int spinnerTheme;
    private boolean showDaySpinner = true;
    private final Calendar defaultDate = Calendar.getInstance();

    public SpinnerDatePickerDialogBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callback) {
        this.callback = callback;
        return this;
    }

    public SpinnerDatePickerDialogBuilder showTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public SpinnerDatePickerDialogBuilder spinnerTheme(int spinnerTheme) {
        this.spinnerTheme = spinnerTheme;
        return this;
    }

    public SpinnerDatePickerDialogBuilder showDaySpinner(boolean showDaySpinner) {
        this.showDaySpinner = showDaySpinner;
        return this;
    }

    public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthOfYear, int dayOfMonth) {
        defaultDate.set(year, monthOfYear, dayOfMonth);
        return this;
    }

    // Holo's dialog theme gives the framework picker its spinner mode; the spinner theme is laid over it.
    public DatePickerDialog build() {
        Context holoContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
        DatePickerDialog dialog = new DatePickerDialog(holoContext, spinnerTheme, callback,
                defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH), defaultDate.get(Calendar.DAY_OF_MONTH)) {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                super.onDateChanged(view, year, month, dayOfMonth);
                if (showTitle) {
                    setTitle(formatDate(year, month, dayOfMonth));
                }
            }
        };
        DatePicker picker = dialog.getDatePicker();
        picker.setCalendarViewShown(false);
        if (showTitle) {
            dialog.setTitle(formatDate(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
        }
        if (!showDaySpinner) {
            // The day spinner is found by the framework's internal view id, so where the layout
            // has no such view, showDaySpinner(false) leaves it shown, unlike the library's own
            // dialog, which hides it.
            View day = picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
            if (day != null) {
                day.setVisibility(View.GONE);
            }
        }
        return dialog;
    }

    private static String formatDate(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        return DateFormat.getDateInstance(DateFormat.LONG).format(calendar.getTime());
    }
}
