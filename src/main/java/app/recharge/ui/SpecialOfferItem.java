/*
 * Holds an offer's description and two prices as strings set once in the constructor;
 * VoicePackageItem reuses it unchanged for voice packages.
 */
package app.recharge.ui;

/**
 * An offer: its description, sale price and destination price.
 */
public class SpecialOfferItem {

    private String description, salePrice, destinationPrice;

    /**
     * Prices stay text, so comparing them needs parsing first.
     */
    public SpecialOfferItem(String description, String salePrice, String destinationPrice) {
        this.description = description;
        this.salePrice = salePrice;
        this.destinationPrice = destinationPrice;
    }

    public String getDescription() {
        return description;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getDestinationPrice() {
        return destinationPrice;
    }
}
