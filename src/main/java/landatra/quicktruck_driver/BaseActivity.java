/*
 * Shared behaviour for the activities that extend it: it applies the saved language to each screen
 * before the screen is built. It offers common flows: routing by driver status, verifying a phone
 * code, signing out, and a language picker that saves the choice and restarts at Index. Permission
 * requests report their outcome to two overridable hooks. It also holds helpers that write a
 * scaled-down copy of an image and list truck make years.
 */
package landatra.quicktruck_driver;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Response;

import landatra.quicktruck_core.adapter.LanguagesAdapter;
import landatra.quicktruck_core.apiresponse.Result_Common;
import landatra.quicktruck_core.base.CoreBaseActivity;
import landatra.quicktruck_core.utils.Pojo_Language;
import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.activity.onboard.register.DriverStatusActivity;
import landatra.quicktruck_driver.api_request.ReqPojoSignout;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.APICode;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class BaseActivity extends CoreBaseActivity {

    private static final int MAX_IMAGE_SIDE = 1280;

    protected AppCompatActivity activity;
    LanguagesAdapter languagesAdapter;
    String selectedLanguage;

    // Every screen is built with the language saved by changeLanguage.
    @Override
    protected void attachBaseContext(Context newBase) {
        // Locale.setDefault makes code that formats with the default locale, such as the date
        // helpers, follow the chosen language too; "en" is used until a choice is saved.
        Locale locale = new Locale(Support.GetPrefDefault(newBase, Vars.Pref_App_Language, "en"));
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(locale);
        // The wrapped context carries the new locale, so resources loaded by this activity come in
        // that language.
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    // Approved drivers go to Home; new, pending, rejected and blocked ones to the status screen.
    public void checkDriverStatus() {
        Class<?> next = Vars.Cons_Driver_Approved.equals(Vars.sta_My_Driver_Info.getDriver_status())
                ? HomeActivity.class : DriverStatusActivity.class;
        Intent intent = new Intent(this, next);
        // Clearing the task means Back does not return to the screen that did the routing.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // The server checks the code it sent to this phone; onVerified runs only when it accepts it, else onRefused.
    public void getRetro_VerifyCode(String phone, String code, Runnable onVerified, Runnable onRefused) {
        APICalls.getRetro_Call(this, APICalls.service_development.getAccessMobileVerification(phone, code), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                Result_Common result = APICalls.onPojoBuilder(response, Result_Common.class);
                // A missing or unreadable answer counts as refused.
                if (result != null && result.getStatus().equals(APICode.Success))
                    onVerified.run();
                else
                    onRefused.run();
            }

            // A failed call runs neither callback, so the caller's screen stays as it is.
            @Override
            public void onFailure(String error) {
            }
        });
    }

    // Signs the driver out on the server, clears him here and starts over at Index.
    public void getRetro_Logout() {

        ReqPojoSignout requestSignout = new ReqPojoSignout();
        requestSignout.setDevice_id(Support.GetDeviceId(this));
        requestSignout.setDriver_id(Support.GetPref(this, Vars.Pref_Driver_Id));

        // Local data is cleared only once the server answers; if the call fails, the driver stays
        // signed in on this device.
        APICalls.getRetro_Call(this, APICalls.service_development.getSignout(requestSignout), false, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {

                Support.ClearDriverInfo(BaseActivity.this);
                Vars.App_Start = "0";
                Intent intent = new Intent(BaseActivity.this, Index.class);
                // A new, cleared task, so no signed-in screen is left on the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    public void changeLanguage() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_languages);

        // Starts at the saved code, so pressing OK without a tap saves the current language again.
        selectedLanguage = Support.GetPrefDefault(this, Vars.Pref_App_Language, "en");
        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<Pojo_Language> languages = Support.getLanguages(this);
        // Clears every flag before setting the tapped one, so exactly one language shows as
        // checked; the code is only held here until OK is pressed.
        languagesAdapter = new LanguagesAdapter(languages, i -> {
            for (Pojo_Language language : languages)
                language.setSelected(false);
            languages.get(i).setSelected(true);
            selectedLanguage = languages.get(i).getCode();
            languagesAdapter.reload(languages);
        });
        recyclerView.setAdapter(languagesAdapter);

        // Cancel leaves the saved language unchanged.
        dialog.findViewById(R.id.btnCancel).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.btnOk).setOnClickListener(view -> {
            dialog.dismiss();
            // Saving before the restart matters: attachBaseContext of the new Index reads this
            // preference to build its first screen in the new language.
            Support.SetPref(this, Vars.Pref_App_Language, selectedLanguage);
            Intent intent = new Intent(this, Index.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
        dialog.show();
    }

    // Asks only for the permissions not yet held; the answer comes to onPermissionsGranted/Denied.
    public void requestAppPermissions(String[] permissions, int requestCode) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        // When every permission is already held, the granted hook runs at once with no system
        // prompt.
        if (missing.isEmpty())
            onPermissionsGranted(requestCode);
        else
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (allGranted(grantResults))
            onPermissionsGranted(requestCode);
        else
            onPermissionsDenied(requestCode);
    }

    static boolean allGranted(int[] grantResults) {
        // An empty result, as when the request is interrupted, counts as not granted; otherwise
        // every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults)
            granted &= result == PackageManager.PERMISSION_GRANTED;
        return granted;
    }

    // Screens that ask for permissions override these.
    public void onPermissionsGranted(int requestCode) {
    }

    public void onPermissionsDenied(int requestCode) {
    }

    // Writes a scaled-down JPEG copy to the cache and returns its path (the given path if unreadable).
    public String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, without allocating the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles until the longest side fits 1280. A 4000 by 3000 photo tries
        // 4000, then 2000, then 1000, stops at 4, and decodes to about 1000 by 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIDE)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file leaves the width and height at -1, so the loop ends at once and this
        // decode returns null, which gives back the original path.
        if (bitmap == null)
            return path;
        try {
            // Each call makes a new, uniquely named file in the cache directory, written as JPEG
            // at quality 80.
            File out = File.createTempFile("img_", ".jpg", getCacheDir());
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
    }

    // Truck make years, newest first.
    public ArrayList<String> getMakeYear() {
        ArrayList<String> years = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Thirty entries, from the current year back to 29 years before it.
        for (int i = 0; i < 30; i++)
            years.add(String.valueOf(year - i));
        return years;
    }
}
