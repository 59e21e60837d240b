/*
 * Public, non-final string codes; Invalid_Forget_Password and Mobile_No_Exist both hold "103".
 */
package landatra.quicktruck_driver.utils;

public class APICode {
    public static String Success="1";
    public static String Invalid_Code="102";
    public static String Invalid_Forget_Password="103";
    public static String Mobile_No_Exist="103";
}
