/*
 * One entry of the language list: display name, language code and whether it is the chosen one.
 * Only the selected flag can change after construction; the language dialog clears every flag
 * before setting one.
 */
package landatra.quicktruck_core.utils;

import java.io.Serializable;

public class Pojo_Language implements Serializable {

    private String name = "";
    private String code = "";
    private boolean selected = false;

    public Pojo_Language(String name, String code, boolean selected) {
        this.name = name;
        this.code = code;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
