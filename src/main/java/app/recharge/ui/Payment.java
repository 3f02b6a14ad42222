package app.recharge.ui;

/**
 * A payment the reseller made, with whom it went to.
 */
public class Payment extends PaymentHistoryItem {

    /**
     * addedTo names the recipient; the other fields pass unchanged to PaymentHistoryItem.
     */
    private String addedTo;

    public Payment(String addedTo, String amount, String balance, String note, String type, String time) {
        super(amount, balance, note, type, time);
        this.addedTo = addedTo;
    }

    public String getAddedTo() {
        return addedTo;
    }
}
