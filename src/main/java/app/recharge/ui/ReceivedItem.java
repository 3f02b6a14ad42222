/*
 * Holds one received payment as six strings set once by the constructor; status is free text from
 * the server, so callers compare it by value.
 */
package app.recharge.ui;

/**
 * A payment received; status is the server's text, such as "transfer", "return" or "Canceled".
 */
public class ReceivedItem {

    private String addedBy, payAmount, payBalance, payNote, status, payTime;

    public ReceivedItem(String addedBy, String payAmount, String payBalance, String payNote, String status, String payTime) {
        this.addedBy = addedBy;
        this.payAmount = payAmount;
        this.payBalance = payBalance;
        this.payNote = payNote;
        this.status = status;
        this.payTime = payTime;
    }

    public String getAddedBy() {
        return addedBy;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayBalance() {
        return payBalance;
    }

    public String getPayNote() {
        return payNote;
    }

    /**
     * Compare with equals and exact case: the class comment gives "Canceled" with a capital C.
     */
    public String getStatus() {
        return status;
    }

    public String getPayTime() {
        return payTime;
    }
}
