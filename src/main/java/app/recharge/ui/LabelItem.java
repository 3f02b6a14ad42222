/*
 * Holds one fixed text label, used for a report menu row.
 */
package app.recharge.ui;

public class LabelItem {

    private String label;

    public LabelItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
