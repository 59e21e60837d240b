package landatra.quicktruck_driver.pojo;

/** One demo account shown in the demo login list. */
public class PojoLoginDemo {
    /**
     * There are no setters, so these values come only from whatever fills the fields directly.
     */
    private String name = "";
    private String phone = "";
    private String password = "";

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }
}
