package app.recharge.ui;

/**
 * A recharge amount pack and its offer text.
 */
public class AmountPackItem {

    /**
     * The amount stays text as received; nothing here parses it.
     */
    private String amount, offer;

    public AmountPackItem(String amount, String offer) {
        this.amount = amount;
        this.offer = offer;
    }

    public String getAmount() {
        return amount;
    }

    public String getOffer() {
        return offer;
    }
}
