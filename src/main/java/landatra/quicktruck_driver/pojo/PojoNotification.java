/*
 * Holds one notification's id, title, description and header as strings that start as "". The id
 * can be set but has no getter, so only title, description and header are read back.
 */
package landatra.quicktruck_driver.pojo;

/** One entry of the notifications list. */
public class PojoNotification {
    private String notification_ID = "";
    private String title = "";
    private String description = "";
    private String header = "";

    public void setNotification_ID(String notification_ID) {
        this.notification_ID = notification_ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
