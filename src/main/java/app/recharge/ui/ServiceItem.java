package app.recharge.ui;

/**
 * A service; its id also serves as the view id of its icon.
 */
public class ServiceItem {

    private String title;
    private int id;

    public ServiceItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
