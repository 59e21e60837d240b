/*
 * Pairs a help question's id with its text, both as strings that start as "" and change only
 * through their setters.
 */
package landatra.quicktruck_driver.pojo;

/** One help question; its id opens the description. */
public class HelpQuestion {
    private String id = "";
    private String question = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
