package app.recharge.ui;

/**
 * An operator; the id is numeric text.
 */
public class OperatorItem {

    /**
     * id stays text though numeric; BillProvider and EpinItem reuse both fields.
     */
    private String id, name;

    public OperatorItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
