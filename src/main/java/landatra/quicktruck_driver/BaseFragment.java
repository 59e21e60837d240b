/*
 * Shared behaviour for fragments that extend it. It keeps the host activity from onAttach and
 * mirrors the activity's permission flow with the same two hooks. Its date helpers read the year,
 * month and day from text, or format a date in the device locale.
 */
package landatra.quicktruck_driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import landatra.quicktruck_driver.utils.Vars;

public class BaseFragment extends Fragment {

    protected Activity activity;
    protected Dialog pick_Dialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set on attach; requestAppPermissions uses it, so that method must not be called before
        // the fragment is attached.
        activity = (Activity) context;
    }

    // Asks only for the permissions not yet held; the answer comes to onPermissionsGranted/Denied.
    public void requestAppPermissions(String[] permissions, int requestCode) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        if (missing.isEmpty())
            onPermissionsGranted(requestCode);
        else
            requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same rule as the activity: an empty result counts as a denial.
        if (BaseActivity.allGranted(grantResults))
            onPermissionsGranted(requestCode);
        else
            onPermissionsDenied(requestCode);
    }

    // Fragments that ask for permissions override these.
    public void onPermissionsGranted(int requestCode) {
    }

    public void onPermissionsDenied(int requestCode) {
    }

    public String formatDateFromDate(Date date, String pattern) {
        // Formatted in the device locale and zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public int getYearFromDate(String date, String pattern) {
        // Each call parses the text again; text that cannot be read gives the current year.
        return parseDate(date, pattern).get(Calendar.YEAR);
    }

    // Month counted from 0, as date pickers take it.
    public int getMonthFromDate(String date, String pattern) {
        return parseDate(date, pattern).get(Calendar.MONTH);
    }

    public int getDateFromDate(String date, String pattern) {
        return parseDate(date, pattern).get(Calendar.DAY_OF_MONTH);
    }

    public String formatSelectedDate(Calendar calendar) {
        // Formats the picked calendar day with the shared pattern DatePattern4.
        return formatDateFromDate(calendar.getTime(), Vars.DatePattern4);
    }

    // Text that does not match the pattern gives today.
    private Calendar parseDate(String date, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Only the given pattern is tried, in the device locale.
            calendar.setTime(new SimpleDateFormat(pattern, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
}
