package com.selbenor.fuliduo.user;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * Writes the picked date into the birthday view as yyyy-MM-dd, the form saveUser and datePick read.
 */
class BirthdayPickListener implements DatePickerDialog.OnDateSetListener {
    final UserInfoSetActivity activity;

    BirthdayPickListener(UserInfoSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months start at 0, the shown ones at 1
        activity.birthdayView.setText(String.format(Locale.US, "%04d-%02d-%02d", year,
                monthOfYear + 1, dayOfMonth));
    }
}
