/*
 * Collects the sign-up values as plain strings that start as "", so a form can fill them one by
 * one and a request builder can read them back. Nothing here checks, trims or combines the values;
 * each setter stores exactly what it receives, null included.
 */
package landatra.quicktruck_driver.pojo;

/** The sign-up form's values, sent to driverregister. */
public class PojoRegister {
    private String first_name = "";
    private String last_name = "";
    private String email = "";
    /**
     * ccp has its own getter and setter and is not merged with phone.
     */
    private String ccp = "";
    private String phone = "";
    private String password = "";

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCcp() {
        return ccp;
    }

    public void setCcp(String ccp) {
        this.ccp = ccp;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
