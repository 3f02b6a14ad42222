/*
 * Holds a package's amount, offer text and cost as strings set once in the constructor; the
 * getters return them unchanged.
 */
package app.recharge.ui;

/**
 * A package: its amount, offer text and cost.
 */
public class PackageItem {

    private String amount, offer, cost;

    public PackageItem(String amount, String offer, String cost) {
        this.amount = amount;
        this.offer = offer;
        this.cost = cost;
    }

    public String getAmount() {
        return amount;
    }

    public String getOffer() {
        return offer;
    }

    public String getCost() {
        return cost;
    }
}
