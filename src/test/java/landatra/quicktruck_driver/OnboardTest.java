/*
 * Walks the sign-up and sign-in screens against backend() data: login from an unknown device, OTP
 * checks, registration, password recovery and reset, account activation, and how the login
 * password leaves the app. The helpers turn each screen action into one call and each expected
 * outcome into a wait. alert() waits until the latest showing dialog carries a given message,
 * started() waits for the next launched activity, and error() reads a field's inline error. A
 * wrong code is always built as four digits that differ from the server's code, so a check can
 * never pass by chance.
 */
package landatra.quicktruck_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.activity.onboard.ActivationActivity;
import landatra.quicktruck_driver.activity.onboard.ForgetPassword;
import landatra.quicktruck_driver.activity.onboard.ForgetVerification;
import landatra.quicktruck_driver.activity.onboard.Login;
import landatra.quicktruck_driver.activity.onboard.OTPVerifyActivity;
import landatra.quicktruck_driver.activity.onboard.ResetPassword;
import landatra.quicktruck_driver.activity.onboard.register.DriverStatusActivity;
import landatra.quicktruck_driver.activity.onboard.register.NewDeviceRequest;
import landatra.quicktruck_driver.activity.onboard.register.Register;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;
import me.philio.pinentry.PinEntryView;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OnboardTest extends AppTest {

    /**
     * Searches the backend's driver maps in order and returns the first whose value for key equals
     * value, or null. A map without that key is skipped, because value.equals(null) is false.
     */
    private static Map<String, Object> driver(String key, String value) {
        for (Map<String, Object> d : backend().drivers)
            if (value.equals(d.get(key)))
                return d;
        return null;
    }

    /** The dialog now showing with this message (the app's pop_alert or an AlertDialog). */
    private static Dialog alert(String message) {
        // Two places are checked because the app's own popup shows its text in txt_PopMessage
        // while an AlertDialog uses android.R.id.message; returning null keeps waitFor polling
        // until a showing dialog has exactly this text.
        return waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing())
                return null;
            TextView t = d.findViewById(R.id.txt_PopMessage);
            if (t == null)
                t = d.findViewById(android.R.id.message);
            return t != null && t.getText().toString().equals(message) ? d : null;
        });
    }

    private String str(int id) {
        return app.getString(id);
    }

    private static String started(Activity from) {
        // Waits until some activity has been started. Each call consumes that launch, so a second
        // call sees the one after it.
        return waitFor(() -> shadowOf(from).getNextStartedActivity()).getComponent().getClassName();
    }

    private static String error(Activity screen, int id) {
        // null means the field has no error set.
        CharSequence e = ((EditText) screen.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    private static PinEntryView pin(Activity screen) {
        return screen.findViewById(R.id.pinEntryView);
    }

    private static void login(Activity login, String phone, String password) {
        type(login, R.id.edtUsername, phone);
        type(login, R.id.edtPassword, password);
        click(login, R.id.btn_Login);
    }

    private static void passwords(Activity screen, String password, String confirm, int submit) {
        type(screen, R.id.edtPassword, password);
        type(screen, R.id.edtConfirmPassword, confirm);
        click(screen, submit);
    }

    private static void visible(Activity screen, int id) {
        waitFor(() -> screen.findViewById(id).getVisibility() == View.VISIBLE);
    }

    @Test
    public void loginFromANewDeviceGoesThroughTheDeviceRequestToOtp() {
        Login login = open(Login.class);
        login(login, "9876543210", "Ravi@123");
        ((AlertDialog) alert(str(R.string.new_device_alert))).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity request = next(login);
        assertEquals(NewDeviceRequest.class, request.getClass());
        click(request, R.id.relative_Proceed);
        // Once the request stores this device's id on driver "1", the same login button succeeds:
        // it goes to OTP verification and stores the driver id.
        alert(str(R.string.device_registered));
        assertEquals(Support.GetDeviceId(app), driver("driver_id", "1").get("device_id"));
        click(login, R.id.btn_Login);
        assertEquals(OTPVerifyActivity.class.getName(), started(login));
        assertEquals("1", Support.GetPref(app, Vars.Pref_Driver_Id));
    }

    @Test
    public void otpVerificationRefusesAWrongCodeThenRoutesByStatus() throws Exception {
        signIn("1");
        Support.SetPref(app, Vars.Pref_OTP_Verified, "");
        OTPVerifyActivity screen = open(OTPVerifyActivity.class);
        // Clearing the verified flag makes the screen obtain a code; the test waits for the
        // backend to issue it and for the pin view to show it.
        String code = waitFor(() -> backend().otps.get("9876543210"));
        waitFor(() -> pin(screen).getText().toString().equals(code));
        // later is any code other than code: 1111 if the issued code is 0000, otherwise 0000.
        String later = code.equals("0000") ? "1111" : "0000";
        backend().otps.put("9876543210", later); // the server's code is the one that counts
        click(screen, R.id.btn_Verify);
        // The old code in the pin view is refused with a toast and nothing is launched; entering
        // the current server code then opens home and marks the OTP as verified.
        waitFor(() -> str(R.string.invalid_code).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        pin(screen).setText(later);
        click(screen, R.id.btn_Verify);
        assertEquals(HomeActivity.class.getName(), started(screen));
        assertEquals("1", Support.GetPref(app, Vars.Pref_OTP_Verified));
    }

    private static void fill(Register screen, String email, String mobile, String password, String confirm) {
        type(screen, R.id.edtFirstName, "Mani");
        type(screen, R.id.edtLastName, "Raj");
        type(screen, R.id.edtEmail, email);
        type(screen, R.id.edtMobileNumber, mobile);
        passwords(screen, password, confirm, R.id.btnRegister);
    }

    @Test
    public void registerCreatesANewDriverAndShowsItsStatus() {
        Register screen = open(Register.class);
        fill(screen, "mani@example.com", "9123456789", "Mani@123", "Mani@123");
        // Valid details reveal the OTP panel, and the pin view fills with the code the backend
        // issued for the new number.
        visible(screen, R.id.scrollOTP);
        waitFor(() -> pin(screen).getText().toString().equals(backend().otps.get("9123456789")));
        click(screen, R.id.btnVerify);
        assertEquals(DriverStatusActivity.class.getName(), started(screen));
        Map<String, Object> d = driver("phone", "9123456789");
        // The new driver record gets status "1" and the entered password, and its id is stored as
        // the signed-in driver.
        assertEquals("1", d.get("driver_status"));
        assertEquals("Mani@123", d.get("_password"));
        assertEquals(d.get("driver_id"), Support.GetPref(app, Vars.Pref_Driver_Id));
    }

    @Test
    public void registerRejectsMissingMismatchedAndTakenDetailsAndAWrongCode() {
        Register screen = open(Register.class);
        // An empty form sets inline errors on first name, email, mobile number and confirm
        // password in one submit.
        click(screen, R.id.btnRegister);
        assertEquals(str(R.string.enter_the_first_name), error(screen, R.id.edtFirstName));
        assertEquals(str(R.string.enter_the_email_address), error(screen, R.id.edtEmail));
        assertEquals(str(R.string.enter_the_mobile_number), error(screen, R.id.edtMobileNumber));
        assertEquals(str(R.string.enter_the_confirm_password), error(screen, R.id.edtConfirmPassword));
        // A five-digit number gets the mobile-number error; with ten digits the mismatched
        // confirmation is the error reported.
        fill(screen, "mani@example.com", "91234", "Mani@123", "Mani@124");
        assertEquals(str(R.string.enter_the_valid_mobile_number), error(screen, R.id.edtMobileNumber));
        fill(screen, "mani@example.com", "9123456789", "Mani@123", "Mani@124");
        assertEquals(str(R.string.mismatched_confirm_password), error(screen, R.id.edtConfirmPassword));
        // An email and then a phone number already held by existing drivers come back from the
        // server as alerts.
        fill(screen, "ravi.kumar@example.com", "9123456789", "Mani@123", "Mani@123");
        alert(str(R.string.email_already_exist));
        fill(screen, "mani@example.com", "9876501234", "Mani@123", "Mani@123");
        alert(str(R.string.phone_number_exist));
        fill(screen, "mani@example.com", "9123456789", "Mani@123", "Mani@123");
        String code = waitFor(() -> backend().otps.get("9123456789"));
        // Once the pin view holds four digits it is overwritten with a code that differs from the
        // issued one, so verification must fail and no driver may be created.
        waitFor(() -> pin(screen).getText().length() == 4);
        pin(screen).setText(code.equals("0000") ? "1111" : "0000");
        click(screen, R.id.btnVerify);
        alert(str(R.string.invalid_pin));
        assertNull(driver("phone", "9123456789"));
        // This record holds only an email key; driver() lookups by phone or id skip it.
        Map<String, Object> other = new java.util.HashMap<>();
        other.put("email", "mani@example.com"); // taken meanwhile: the server refuses the registration
        backend().drivers.add(other);
        pin(screen).setText(code);
        click(screen, R.id.btnVerify);
        alert("Email already registered");
        // The server's refusal message is shown, nothing is launched and no driver id is stored.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("", Support.GetPref(app, Vars.Pref_Driver_Id));
    }

    @Test
    public void forgotPasswordByMobileSetsTheNewPasswordLoginAccepts() {
        // Driver "1" is tied to this device's id before recovery starts.
        driver("driver_id", "1").put("device_id", Support.GetDeviceId(app));
        ForgetPassword forget = open(ForgetPassword.class);
        type(forget, R.id.edtUsername, "9876543210");
        click(forget, R.id.btn_Recovery);
        Activity verify = next(forget);
        assertEquals(ForgetVerification.class, verify.getClass());
        // Verify is clicked without typing a code and still leads to ResetPassword.
        click(verify, R.id.btn_Verify);
        Activity reset = next(verify);
        assertEquals(ResetPassword.class, reset.getClass());
        passwords(reset, "Ravi@456", "Ravi@456", R.id.btn_Submit);
        // Only the popup's OK button leads on to login, where the new password reaches OTP
        // verification and the old one is no longer used.
        alert(str(R.string.app_reset_done)).findViewById(R.id.btn_PopOk).performClick();
        Activity login = next(reset);
        login(login, "9876543210", "Ravi@456");
        assertEquals(OTPVerifyActivity.class.getName(), started(login));
    }

    @Test
    public void forgotAndResetPasswordRejectBadInput() {
        ForgetPassword forget = open(ForgetPassword.class);
        click(forget, R.id.btn_Recovery);
        assertEquals(str(R.string.please_enter_the_email_or_mobile_number), error(forget, R.id.edtUsername));
        // A value with an @ but no domain is checked as an email and fails. An unknown ten-digit
        // number gets the server's message, a known email gets the mail-link alert, and the known
        // mobile goes on to verification.
        type(forget, R.id.edtUsername, "ravi.kumar@");
        click(forget, R.id.btn_Recovery);
        assertEquals(str(R.string.invalid_email_address), error(forget, R.id.edtUsername));
        type(forget, R.id.edtUsername, "9000000000");
        click(forget, R.id.btn_Recovery);
        alert("No account found for 9000000000");
        type(forget, R.id.edtUsername, "ravi.kumar@example.com");
        click(forget, R.id.btn_Recovery);
        alert(str(R.string.link_sent_to_mail));
        type(forget, R.id.edtUsername, "9876543210");
        click(forget, R.id.btn_Recovery);
        Activity verify = next(forget);
        // The wrong code differs from the OTP held in Vars.sta_Driver, and the invalid-pin alert
        // must appear with no launch.
        pin(verify).setText(Vars.sta_Driver.getOtp().equals("0000") ? "1111" : "0000");
        click(verify, R.id.btn_Verify);
        alert(str(R.string.invalid_pin));
        assertNull(shadowOf(verify).getNextStartedActivity());

        // ResetPassword is opened directly. An empty password, an empty confirmation and a
        // mismatch are rejected in turn. A matching pair is refused by the server as unverified,
        // and the stored password stays as it was.
        ResetPassword reset = open(ResetPassword.class);
        passwords(reset, "", "", R.id.btn_Submit);
        assertEquals(str(R.string.Please_enter_the_password), error(reset, R.id.edtPassword));
        passwords(reset, "Ravi@456", "", R.id.btn_Submit);
        assertEquals(str(R.string.please_enter_the_confirm_password), error(reset, R.id.edtConfirmPassword));
        passwords(reset, "Ravi@456", "Ravi@457", R.id.btn_Submit);
        // A mismatch is reported by toast here, not as a field error.
        assertEquals(str(R.string.password_missmatched), ShadowToast.getTextOfLatestToast());
        passwords(reset, "Ravi@456", "Ravi@456", R.id.btn_Submit);
        alert("Mobile number not verified");
        assertEquals("Ravi@123", driver("driver_id", "1").get("_password"));
    }

    @Test
    public void activationVerifiesTheMobileAndCreatesThePassword() {
        ActivationActivity screen = open(ActivationActivity.class);
        type(screen, R.id.edtMobileNumber, "9876501234");
        click(screen, R.id.btn_Submit);
        // Each stage reveals the next panel: the mobile number shows the code entry, the backend's
        // code shows the password fields, and a matching pair stores the password on driver "2"
        // and goes to Login.
        visible(screen, R.id.linearOTPVerification);
        type(screen, R.id.edt_Verification_Code, backend().otps.get("9876501234"));
        click(screen, R.id.btn_Verify);
        visible(screen, R.id.linearPassword);
        passwords(screen, "Priya@456", "Priya@456", R.id.btn_Password_Submit);
        assertEquals(Login.class.getName(), started(screen));
        assertEquals("Priya@456", driver("driver_id", "2").get("_password"));
    }

    @Test
    public void activationRejectsBadInput() {
        ActivationActivity screen = open(ActivationActivity.class);
        click(screen, R.id.btn_Submit);
        assertEquals(str(R.string.please_enter_the_mobile_number), error(screen, R.id.edtMobileNumber));
        type(screen, R.id.edtMobileNumber, "9000000000");
        click(screen, R.id.btn_Submit);
        alert("No driver with this mobile number");
        type(screen, R.id.edtMobileNumber, "9876501234");
        click(screen, R.id.btn_Submit);
        visible(screen, R.id.linearOTPVerification);
        click(screen, R.id.btn_Verify);
        assertEquals(str(R.string.please_enter_verification_code), error(screen, R.id.edt_Verification_Code));
        String code = backend().otps.get("9876501234");
        // The wrong code differs from the issued one. Its error is awaited because verification
        // answers asynchronously, and the password panel stays GONE until the right code is
        // entered.
        type(screen, R.id.edt_Verification_Code, code.equals("1234") ? "4321" : "1234");
        click(screen, R.id.btn_Verify);
        waitFor(() -> str(R.string.invalid_verification_code).equals(error(screen, R.id.edt_Verification_Code)));
        assertEquals(View.GONE, screen.findViewById(R.id.linearPassword).getVisibility());
        type(screen, R.id.edt_Verification_Code, code);
        click(screen, R.id.btn_Verify);
        visible(screen, R.id.linearPassword);
        passwords(screen, "", "", R.id.btn_Password_Submit);
        assertEquals(str(R.string.Please_enter_the_password), error(screen, R.id.edtPassword));
        passwords(screen, "Priya@456", "Priya@457", R.id.btn_Password_Submit);
        assertEquals(str(R.string.password_missmatched), ShadowToast.getTextOfLatestToast());
        // None of the rejected attempts changed driver "2"'s stored password.
        assertEquals("Priya@123", driver("driver_id", "2").get("_password"));
    }

    @Test
    public void loginRejectsEmptyFieldsAndShowsTheServersMessageForAWrongPassword() {
        Login login = open(Login.class);
        // Empty fields get both errors in one click; a wrong password shows the server's own text,
        // launches nothing and stores no driver id.
        login(login, "", "");
        assertEquals(str(R.string.please_enter_the_phone_number), error(login, R.id.edtUsername));
        assertEquals(str(R.string.please_enter_the_password), error(login, R.id.edtPassword));
        login(login, "9876543210", "Ravi@124");
        alert("Incorrect password");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Support.GetPref(app, Vars.Pref_Driver_Id));
    }

    @Test
    public void passwordsGoOverTlsInTheBodyAndNeverIntoTheLog() {
        // Each call is only built, not executed: request() exposes its URL, which must be HTTPS
        // and carry no password query parameter.
        for (Request sent : new Request[]{APICalls.service_development.getAccessLogin("9876543210", "Ravi@123", "mobile").request(),
                APICalls.service_development.getCreatePassword("1", "Ravi@456").request(),
                APICalls.service_development.getAccessResetPassword("1", "Ravi@456").request()}) {
            assertTrue(sent.isHttps());
            assertNull(sent.url().queryParameter("password"));
        }
        List<String> logged = new ArrayList<>();
        // Collects every message published through the java.util.logging logger named after
        // OkHttpClient during a login; the handler is removed in finally, even when the alert
        // never appears.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger okhttp = Logger.getLogger(OkHttpClient.class.getName());
        okhttp.addHandler(handler);
        try {
            login(open(Login.class), "9876543210", "Ravi@123");
            alert(str(R.string.new_device_alert));
        } finally {
            okhttp.removeHandler(handler);
        }
        // The check looks for the password in its form-encoded shape, with @ written as %40.
        assertFalse(String.join("\n", logged).contains("Ravi%40123"));
    }
}
