/*
 * Holds one text string, set in the constructor and only read afterwards.
 */
package app.recharge.ui;

public class LabelItem2 {

    private String text;

    public LabelItem2(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
