package landatra.quicktruck_driver.pojo;

/** One reason a driver can give for cancelling a ride; selection marks the chosen one. */
public class PojoRideCancelReasons {
    private String id = "";
    private String reasons = "";
    /**
     * Starts false. Nothing here keeps only one reason selected, so the list holding these must
     * clear the others.
     */
    private boolean selection = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReasons() {
        return reasons;
    }

    public void setReasons(String reasons) {
        this.reasons = reasons;
    }

    public boolean isSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }
}
