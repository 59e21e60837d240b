/*
 * Holds a help category's id and name; the id can be set but has no getter, so only the name is
 * read back.
 */
package landatra.quicktruck_driver.pojo;

/** One help category. */
public class PojoHelpCategory {
    private String id = "";
    private String categoryName = "";

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
