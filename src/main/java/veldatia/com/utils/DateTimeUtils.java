package veldatia.com.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Service dates are "dd MMM yyyy" and times "hh:mm a" in Locale.US, as CartDetailsActivity parses
 * them. A booking's timestamp is "yyyy-MM-dd HH:mm:ss".
 */
public class DateTimeUtils {

    public static final String DATE_FORMAT = "dd MMM yyyy";
    public static final String TIME_FORMAT = "hh:mm a";

    /**
     * "2026-12-17 10:15:00" gives "17 Dec 2026"; a timestamp that does not parse is returned as is.
     */
    public static String getDateByTimestamp(String timestamp) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timestamp));
        } catch (ParseException e) {
            return timestamp;
        }
    }

    /**
     * Shows a date picker that starts today and writes the chosen day into the field.
     */
    public static void pickDate(Context context, final TextView field) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                field.setText(new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Shows a time picker and writes the chosen time into the field.
     */
    public static void pickTime(Context context, final TextView field) {
        final Calendar calendar = Calendar.getInstance();
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                field.setText(new SimpleDateFormat(TIME_FORMAT, Locale.US).format(calendar.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
    }
}
