/*
 * Wraps a single string set at construction and returned by getValue.
 */
package app.recharge.ui;

public class ValueHolder {

    private String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
