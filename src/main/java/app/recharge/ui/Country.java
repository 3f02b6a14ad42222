package app.recharge.ui;

/**
 * A country; the id is numeric text.
 */
public class Country {

    /**
     * id stays text though it is numeric; parse it where a number is needed.
     */
    private String id, name;

    public Country(String id, String name) {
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
