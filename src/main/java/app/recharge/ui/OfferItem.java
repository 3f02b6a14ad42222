/*
 * Holds one country offer as five strings set once in the constructor; amount and discount stay
 * text, so a caller parses them before any calculation.
 */
package app.recharge.ui;

/**
 * A country's offer; countryCode names the flag.
 */
public class OfferItem {

    private String country, countryCode, offer, amount, discount;

    /**
     * The order is country, code, offer, amount, discount; all are Strings, so swapped arguments
     * still compile.
     */
    public OfferItem(String country, String countryCode, String offer, String amount, String discount) {
        this.country = country;
        this.countryCode = countryCode;
        this.offer = offer;
        this.amount = amount;
        this.discount = discount;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getOffer() {
        return offer;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount() {
        return discount;
    }
}
