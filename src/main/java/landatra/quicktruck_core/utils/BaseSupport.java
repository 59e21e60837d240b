/*
 * Static helpers shared across the apps: string preferences in one private file, number parsing
 * that falls back to zero, and text for money, distance and duration. It also covers date parsing
 * across several server and app patterns, input checks, device and network state, and small view
 * helpers such as alerts, image loading and the language list. The date helpers all go through
 * parseDate, which tries each known pattern in turn. The language helpers read the saved language
 * code from the same preference file.
 */
package landatra.quicktruck_core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import landatra.quicktruck_core.R;

public class BaseSupport {

    public static Dialog pDialog;

    // Minimum seconds between two location updates sent to the server
    public static final int UPDATE_INTERVAL_IN_SECONDS = 30;

    /**
     * This is also the form GetCurrentUTCTimeFormat writes, so the app's own UTC stamps are read
     * by the first pattern.
     */
    private static final String Server_Date_Pattern = "yyyy-MM-dd HH:mm:ss";

    // Date and time forms the server and the app's own fields use, tried in this order
    private static final String[] Input_Date_Patterns = {Server_Date_Pattern, "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd hh:mm a", "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy hh:mm a", "yyyy-MM-dd", "dd-MM-yyyy"};

    //region Preference

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("QuickTruck", Context.MODE_PRIVATE);
    }

    /**
     * A key that was never set reads as an empty string; every key lives in the one private
     * "QuickTruck" preferences file.
     */
    public static String GetPref(Context context, String key) {
        return GetPrefDefault(context, key, "");
    }

    public static String GetPrefDefault(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void SetPref(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following GetPref already sees the new value.
        getPrefs(context).edit().putString(key, value).apply();
    }

    //endregion

    //region Conversion

    public static double ConvertToDouble(String value) {
        // Any failure, including null or text like "abc", gives 0, so callers cannot tell a real 0
        // from bad input; surrounding spaces are trimmed first.
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int ConvertToInteger(String value) {
        try {
            // Text with a fraction falls back to the double parse and is cut toward zero: "12.7"
            // fails parseInt, parses as 12.7 and returns 12.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return (int) ConvertToDouble(value);
        }
    }

    public static float ConvertToFloat(String value) {
        return (float) ConvertToDouble(value);
    }

    public static String ManageText(String text) {
        // Doubles each single quote, so it's becomes it''s; null gives an empty string.
        return text == null ? "" : text.replace("'", "''");
    }

    //endregion

    //region Format

    public static String FormatAmount(Context context, String amount) {
        // Always two decimals in US form, whatever the device locale; "7.5" gives 7.50 inside the
        // core_amount string.
        return context.getString(R.string.core_amount,
                String.format(Locale.US, "%.2f", ConvertToDouble(amount)));
    }

    public static String FormatEstimatedFare(Context context, String amount) {
        // Rounded to whole units, so "7.5" gives 8 and "7.4" gives 7.
        return context.getString(R.string.core_amount, String.valueOf(Math.round(ConvertToDouble(amount))));
    }

    public static String FormatDistance(String km) {
        // One decimal, so "3.26" gives 3.3 km; unreadable text gives 0.0 km.
        return String.format(Locale.US, "%.1f km", ConvertToDouble(km));
    }

    public static String FormatDuration(Context context, String seconds) {
        // Rounds to the nearest minute: 150 seconds is 2.5 minutes and shows as 3, while 89
        // seconds shows as 1.
        return formatMinutes(context, Math.round(ConvertToDouble(seconds) / 60));
    }

    public static String FormatEstimatedDuration(Context context, String seconds) {
        // Rounds up, so any part of a minute counts: 61 seconds shows as 2 minutes, and 0 seconds
        // as 0.
        return formatMinutes(context, (long) Math.ceil(ConvertToDouble(seconds) / 60));
    }

    private static String formatMinutes(Context context, long minutes) {
        // From 60 minutes on, hours and the remaining minutes are passed separately, so 125
        // becomes 2 and 5.
        if (minutes >= 60)
            return context.getString(R.string.core_duration_hr_min, minutes / 60, minutes % 60);
        return context.getString(R.string.core_duration_min, minutes);
    }

    public static String formatPhoneCCP(String ccp, String phone) {
        if (phone == null || phone.equals(""))
            return "";
        // A plus is stripped from the code and added back once, so "+91" and "91" both put "+91 "
        // before the number; an empty code returns the number alone.
        String code = ccp == null ? "" : ccp.replace("+", "").trim();
        return code.equals("") ? phone : "+" + code + " " + phone;
    }

    //endregion

    //region Date

    private static Date parseDate(String text, String pattern, TimeZone timeZone) {
        if (text == null)
            return null;
        // The caller's pattern is tried last, after the fixed list, so text in a known server form
        // is read by the first listed pattern that fits it.
        List<String> patterns = new ArrayList<>(Arrays.asList(Input_Date_Patterns));
        patterns.add(pattern);
        for (String p : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(p, Locale.US);
            // Non-lenient, so an out-of-range field such as month 13 fails instead of rolling over
            // into the next year.
            format.setLenient(false);
            format.setTimeZone(timeZone);
            // The position shows how far parsing got; without that check a date-only pattern would
            // accept text that also has a time and silently drop the time.
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text.trim(), position);
            // Only a pattern that reads the whole text counts
            if (date != null && position.getIndex() == text.trim().length())
                return date;
        }
        // Null when no pattern fits, and also for null text.
        return null;
    }

    private static String formatDate(String text, String outPattern, TimeZone inTimeZone) {
        Date date = parseDate(text, outPattern, inTimeZone);
        // Parses in the given zone but formats in the device zone and locale, so a UTC time comes
        // out as local time; unreadable text gives an empty string.
        return date == null ? "" : new SimpleDateFormat(outPattern, Locale.getDefault()).format(date);
    }

    public static String FormatDateForShow(String date, String outPattern) {
        return formatDate(date, outPattern, TimeZone.getDefault());
    }

    public static String FormatDateTimeForShow(String dateTime, String outPattern) {
        return formatDate(dateTime, outPattern, TimeZone.getDefault());
    }

    // The server keeps ride start/end and stage times in UTC (see GetCurrentUTCTimeFormat)
    public static String FormatDateToGMTTimeForShow(String gmtDateTime, String outPattern) {
        return formatDate(gmtDateTime, outPattern, TimeZone.getTimeZone("UTC"));
    }

    public static String GetCurrentUTCTimeFormat() {
        // Always the server pattern in UTC with US digits, whatever the device zone and locale.
        SimpleDateFormat format = new SimpleDateFormat(Server_Date_Pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    // True when the given (local) time is at most one hour ahead or already past.
    // A time that cannot be read does not hold the driver back.
    public static boolean isTimeDiffOneHour(String dateTime, String pattern) {
        Date date = parseDate(dateTime, pattern, TimeZone.getDefault());
        // 60 * 60 * 1000L is one hour in milliseconds, so a time 30 minutes ahead gives true and
        // one 90 minutes ahead gives false.
        return date == null || date.getTime() - System.currentTimeMillis() <= 60 * 60 * 1000L;
    }

    //endregion

    //region Check

    public static boolean IsMobile(String text) {
        // Digits with an optional leading plus, after trimming: "+12345" passes, while "123 45"
        // and "" fail.
        return text != null && text.trim().matches("\\+?\\d+");
    }

    public static boolean ValidatePhoneNumber(String phone) {
        // Exactly ten digits after trimming, with no plus or country code.
        return phone != null && phone.trim().matches("\\d{10}");
    }

    public static boolean ValidateMailId(String mail) {
        return mail != null && Patterns.EMAIL_ADDRESS.matcher(mail.trim()).matches();
    }

    public static boolean isValidAmount(String amount) {
        // Accepts positive numbers only; "0", negatives and unreadable text all fail.
        return ConvertToDouble(amount) > 0;
    }

    public static boolean IsNetworkNotConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    public static boolean IsAppRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // True only when this app's own process is listed at foreground importance; a missing list
        // or a missing entry gives false.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName()))
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        return false;
    }

    //endregion

    // The system's ANDROID_ID; a device without one keeps a generated id in the preferences
    public static String GetDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.equals("")) {
            id = GetPref(context, "Pref_Device_Id");
            if (id.equals("")) {
                // Sixteen hex characters from a random UUID, saved so that later calls return the
                // same id.
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                SetPref(context, "Pref_Device_Id", id);
            }
        }
        return id;
    }

    //region View

    public static void showImage(Context context, ImageView imageView, String url, int placeholder) {
        // A blank URL sets the placeholder directly because there is nothing to load; otherwise
        // the placeholder shows while loading and again on error.
        if (url == null || url.trim().equals("")) {
            imageView.setImageResource(placeholder);
            return;
        }
        Picasso.get().load(url.trim()).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void showImage(ImageView imageView, String url) {
        showImage(imageView.getContext(), imageView, url, R.drawable.placeholder);
    }

    public static void showAlertWithOutTitle(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void ShowErrorAlertWithTitle(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator())
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        else
            vibrator.vibrate(millis);
    }

    public static void hideKeyboard(Activity activity) {
        // With nothing focused, the decor view's window token is used, so the keyboard can still
        // be closed.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null)
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showProgress(View progress) {
        if (progress != null)
            progress.setVisibility(View.VISIBLE);
    }

    public static void hideProgress(View progress) {
        if (progress != null)
            progress.setVisibility(View.GONE);
    }

    //endregion

    //region Language

    // The languages the app has strings for; the saved one (English by default) is selected
    public static ArrayList<Pojo_Language> getLanguages(Context context) {
        String[] codes = context.getResources().getStringArray(R.array.core_language_codes);
        String[] names = context.getResources().getStringArray(R.array.core_language_names);
        String current = GetPrefDefault(context, BaseVars.Pref_App_Language, "en");
        ArrayList<Pojo_Language> languages = new ArrayList<>();
        for (int i = 0; i < codes.length; i++)
            languages.add(new Pojo_Language(names[i], codes[i], codes[i].equals(current)));
        return languages;
    }

    public static String getAppLanguageName(Context context) {
        ArrayList<Pojo_Language> languages = getLanguages(context);
        for (Pojo_Language language : languages) {
            if (language.isSelected())
                return language.getName();
        }
        // With no language selected, the first one's name is returned, which needs at least one
        // language in the arrays.
        return languages.get(0).getName();
    }

    //endregion
}
