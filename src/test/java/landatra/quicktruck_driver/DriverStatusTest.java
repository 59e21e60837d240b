/*
 * Drives DriverStatusActivity and ProfileUpdateActivity against the seeded backend state. Each
 * test signs a driver in by id and opens the status screen. It then changes that driver's record
 * in the backend and lets the screen's next check pick up the change. The tests show the codes
 * used: "4" shows rejected with the update button, "5" shows blocked, "1" shows a new driver, "3"
 * opens HomeActivity, and a submitted profile leaves "2". The profile tests fill or leave empty
 * the form fields, feed files through the image cropper, and check both the screen's errors and
 * what reached the backend.
 */
package landatra.quicktruck_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.activity.onboard.register.DriverProfileActivity;
import landatra.quicktruck_driver.activity.onboard.register.DriverStatusActivity;
import landatra.quicktruck_driver.activity.onboard.register.ProfileUpdateActivity;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class DriverStatusTest extends AppTest {

    /**
     * The eight document image views, in the same order as their error labels in IMAGE_ERRORS.
     */
    private static final int[] IMAGES = {R.id.imgUserImage, R.id.imgAadhar, R.id.imgLicenceFront, R.id.imgLicenceRear,
            R.id.imgPoliceVerification, R.id.imgInsurance, R.id.imgRegistration, R.id.imgPermit};
    /**
     * One error label per document image; the validation test expects all of them visible except
     * the one whose image already has a server URL.
     */
    private static final int[] IMAGE_ERRORS = {R.id.txtDriverImageError, R.id.txtAadharError, R.id.txtLicenceFrontError,
            R.id.txtLicenceRearError, R.id.txtPoliceVerificationError, R.id.txtInsuranceError,
            R.id.txtRegistrationError, R.id.txtPermitError};

    /**
     * Returns the live backend map, so a put on it changes what the app's next request sees; an
     * unknown id throws NoSuchElementException.
     */
    private static Map<String, Object> driver(String id) {
        return backend().drivers.stream().filter(d -> id.equals(d.get("driver_id"))).findFirst().get();
    }

    /**
     * Waits until no OkHttp call is still running, then advances the main looper 3 seconds so that
     * any check the screen has posted with a delay of up to 3 s runs and its answer is handled.
     */
    private static void poll() {
        waitFor(() -> APICalls.okHttpClient.dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * Gives the class name of the next screen that from starts, waiting up to 10 s for it.
     */
    private static String started(Activity from) {
        return waitFor(() -> shadowOf(from).getNextStartedActivity()).getComponent().getClassName();
    }

    /**
     * Presses the positive button of the most recently shown dialog, which must be an AlertDialog
     * or the cast fails.
     */
    private static void confirm() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        ((AlertDialog) shown.get(shown.size() - 1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits for the title first, because the status arrives asynchronously. An image of 0 skips
     * the drawable check, a content of 0 expects an empty text, and update is the expected
     * visibility constant of the update button.
     */
    private void assertStatus(Activity s, int image, int title, int content, int update) {
        waitFor(() -> text(s, R.id.txtDriverStatus).equals(app.getString(title)));
        if (image != 0)
            assertEquals(image, shadowOf(((ImageView) s.findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId());
        assertEquals(content == 0 ? "" : app.getString(content), text(s, R.id.txtDriverStatusContent));
        assertEquals(update, s.findViewById(R.id.btnUpdate).getVisibility());
    }

    /** Answers the cropper stand-in's system image pick with a file the test writes. */
    private void pick(Activity screen, int id) throws Exception {
        // The tap makes the screen start the cropper. The cropper in turn starts a system image
        // pick, which is answered with a URI to a few bytes written to the cache directory. The
        // cropper's result is then passed back to the screen as if the crop had finished.
        click(screen, id);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        File image = File.createTempFile("doc", ".png", app.getCacheDir());
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private ProfileUpdateActivity openUpdate() {
        // Permissions are granted up front so picking an image does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        DriverStatusActivity s = open(DriverStatusActivity.class);
        // The update button only appears for statuses that allow editing, such as rejected, so
        // this wait also confirms the driver's status.
        waitFor(() -> s.findViewById(R.id.btnUpdate).getVisibility() == View.VISIBLE);
        click(s, R.id.btnUpdate);
        ProfileUpdateActivity p = (ProfileUpdateActivity) next(s);
        // Returns only after the year spinner has an adapter, so the form is set up before the
        // test types into it.
        waitFor(() -> ((Spinner) p.findViewById(R.id.spinnerYear)).getAdapter());
        return p;
    }

    @Test
    public void statusScreenPollsOpensProfileGoesHomeWhenApprovedAndLogsOut() throws Exception {
        signIn("2");
        DriverStatusActivity s = open(DriverStatusActivity.class);
        // Driver "2" starts pending, with no update button.
        assertStatus(s, R.drawable.img_driver_pending, R.string.profile_pending, R.string.profile_under_verification, View.GONE);
        click(s, R.id.txtViewProfile);
        Activity profile = next(s);
        assertTrue(profile instanceof DriverProfileActivity);
        waitFor(() -> text(profile, R.id.txt_Driver_Name).contains("Priya"));
        // Approving the driver in the backend should move the status screen on to HomeActivity at
        // its next check.
        driver("2").put("driver_status", "3");
        poll();
        assertEquals(HomeActivity.class.getName(), started(s));
        click(s, R.id.btnLogout);
        confirm();
        // Logging out returns to Index and clears the stored driver id.
        assertEquals(Index.class.getName(), started(s));
        assertEquals("", Support.GetPref(app, Vars.Pref_Driver_Id));
    }

    @Test
    public void statusScreenShowsEachStatus() throws Exception {
        signIn("3");
        DriverStatusActivity s = open(DriverStatusActivity.class);
        // Driver "3" starts rejected ("4"), and the update button is offered.
        assertStatus(s, R.drawable.img_driver_rejected, R.string.profile_rejected, R.string.profile_has_been_rejected, View.VISIBLE);
        driver("3").put("driver_status", "5");
        poll();
        assertStatus(s, R.drawable.img_driver_blocked, R.string.profile_disabled, R.string.your_account_has_been_blocked, View.GONE);
        driver("3").put("driver_status", "1");
        poll();
        // A new driver ("1") shows no content text and offers the update again; the image is not
        // checked.
        assertStatus(s, 0, R.string.new_driver, 0, View.VISIBLE);
    }

    @Test
    public void profileUpdateUploadsEightImagesAndLeavesDriverPending() throws Exception {
        signIn("3");
        ProfileUpdateActivity p = openUpdate();
        int[] fields = {R.id.edtPrimaryAddress, R.id.edtSecondaryAddress, R.id.edtPincode, R.id.edtDOB, R.id.edtAadharNumber,
                R.id.edtLicenceNumber, R.id.edtPlateNumber, R.id.edtPolicyNumber, R.id.edtRegistrationNumber, R.id.edtPermitNumber};
        // Each field gets its own value, "V0" to "V9", so the checks below can tell which field
        // went where: edtPrimaryAddress "V0" lands in address1 and edtPermitNumber "V9" in the
        // truck's permit_no.
        for (int i = 0; i < fields.length; i++)
            type(p, fields[i], "V" + i);
        for (int id : IMAGES)
            pick(p, id);
        click(p, R.id.btnUpdate);
        // Confirms the dialog shown before submitting.
        confirm();
        assertEquals(DriverStatusActivity.class.getName(), started(p));
        Map<String, Object> d = driver("3");
        // A submitted profile moves the driver from "4" to "2".
        assertEquals("2", d.get("driver_status"));
        assertEquals("V0", d.get("address1"));
        assertEquals("V9", ((Map<?, ?>) d.get("_truck")).get("permit_no"));
        // Each stored URL must end in the name of a file the backend received;
        // ".../uploads/a1.png" is looked up as "a1.png".
        for (Object url : new Object[]{d.get("image"), d.get("police_verify"), ((Map<?, ?>) d.get("_truck")).get("permit_image")})
            assertTrue(backend().files.containsKey(url.toString().substring(url.toString().lastIndexOf('/') + 1)));
    }

    @Test
    public void profileUpdateFlagsEmptyFieldsAndMissingImages() throws Exception {
        signIn("3");
        // An empty model list leaves nothing to pick, so the model error must show.
        backend().truck_models.clear(); // no model to pick
        // Giving only the licence front a server URL means its image counts as present without a
        // pick.
        driver("3").put("licence_front", "https://uploads.example/quicktruck/public/uploads/document.png");
        ProfileUpdateActivity p = openUpdate();
        // A single space is typed, so the first-name check must treat blank text as empty.
        type(p, R.id.edtFirstName, " ");
        click(p, R.id.btnUpdate);
        // Validation stops before the confirmation dialog.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog));
        assertEquals(app.getString(R.string.enter_the_first_name), ((EditText) p.findViewById(R.id.edtFirstName)).getError());
        assertEquals(app.getString(R.string.enter_the_dob), ((EditText) p.findViewById(R.id.edtDOB)).getError());
        assertNull(((EditText) p.findViewById(R.id.edtCity)).getError());
        assertEquals(View.VISIBLE, p.findViewById(R.id.txtModelError).getVisibility());
        for (int id : IMAGE_ERRORS) // only the front of the licence is on the server
            assertEquals(id == R.id.txtLicenceFrontError ? View.GONE : View.VISIBLE, p.findViewById(id).getVisibility());
        // Picking the Aadhaar image clears only its own error; the driver image error stays.
        pick(p, R.id.imgAadharUpload);
        assertEquals(View.GONE, p.findViewById(R.id.txtAadharError).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.txtDriverImageError).getVisibility());
        // Nothing was submitted, so the status stays "4".
        assertEquals("4", driver("3").get("driver_status"));
    }
}
