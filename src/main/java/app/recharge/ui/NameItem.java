/*
 * Holds one name string, fixed at construction and read through getName.
 */
package app.recharge.ui;

public class NameItem {

    private String name;

    public NameItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
