/*
 * Holds one bank payment request as seven strings and an int status, all set by the constructor
 * and read only through getters.
 */
package app.recharge.ui;

/**
 * A bank payment request. Status codes: 0 pending, 4 complete, 5 cancelled.
 */
public class PaymentRecord {

    private String userId, shortName, record, amount, balance, submitDate, time;
    /**
     * The class comment names only 0, 4 and 5; any other value is stored without a check.
     */
    private int status;

    /**
     * status sits sixth, between balance and submitDate, so keep that order at call sites.
     */
    public PaymentRecord(String userId, String shortName, String record, String amount, String balance, int status, String submitDate, String time) {
        this.userId = userId;
        this.shortName = shortName;
        this.record = record;
        this.amount = amount;
        this.balance = balance;
        this.status = status;
        this.submitDate = submitDate;
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public String getShortName() {
        return shortName;
    }

    public String getRecord() {
        return record;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public int getStatus() {
        return status;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public String getTime() {
        return time;
    }
}
