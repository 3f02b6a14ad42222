package app.recharge.ui;

/**
 * A balance payment; type is the server's text, such as "transfer", "return" or "Canceled".
 */
public class PaymentHistoryItem {

    /**
     * type keeps the server's wording and spelling, such as "Canceled"; amount and balance stay
     * text.
     */
    private String amount, balance, note, type, time;

    public PaymentHistoryItem(String amount, String balance, String note, String type, String time) {
        this.amount = amount;
        this.balance = balance;
        this.note = note;
        this.type = type;
        this.time = time;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getNote() {
        return note;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }
}
