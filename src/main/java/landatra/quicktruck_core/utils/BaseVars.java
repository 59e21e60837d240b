package landatra.quicktruck_core.utils;

public class BaseVars {

    // "0": no SMS gateway, so the OTP screens fill in the code the server answers with
    public static String SMS_ENABLED = "0";

    /**
     * This key holds a language code such as "en", and getLanguages reads it.
     */
    public static final String Pref_App_Language = "Pref_App_Language";
}
