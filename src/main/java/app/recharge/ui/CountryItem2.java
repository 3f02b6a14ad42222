package app.recharge.ui;

/**
 * A country of the card grid.
 */
public class CountryItem2 extends Country {

    /**
     * Adds nothing to Country; only the type marks the card grid's entries.
     */
    public CountryItem2(String id, String name) {
        super(id, name);
    }
}
