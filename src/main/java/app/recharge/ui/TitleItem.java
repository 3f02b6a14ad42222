/*
 * Wraps a single name given at construction, readable only through getName.
 */
package app.recharge.ui;

public class TitleItem {

    private String name;

    public TitleItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
