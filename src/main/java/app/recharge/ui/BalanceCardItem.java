/*
 * Carries one balance card row as nine strings taken in constructor order and exposed through
 * getters. Nothing changes them after construction and nothing is parsed, so amounts, dates and
 * status stay as the server sent them.
 */
package app.recharge.ui;

/**
 * A balance card sold by the reseller; status is the server's text, such as "Not used".
 */
public class BalanceCardItem {

    private String posId, receiver, amount, cost, referId, serialNumber, createDate, useTime, status;

    /**
     * The arguments are positional and all Strings, so a swapped pair such as amount and cost
     * compiles without error; keep call sites in this exact order.
     */
    public BalanceCardItem(String posId, String receiver, String amount, String cost, String referId, String serialNumber, String createDate, String useTime, String status) {
        this.posId = posId;
        this.receiver = receiver;
        this.amount = amount;
        this.cost = cost;
        this.referId = referId;
        this.serialNumber = serialNumber;
        this.createDate = createDate;
        this.useTime = useTime;
        this.status = status;
    }

    public String getPosId() {
        return posId;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getAmount() {
        return amount;
    }

    public String getCost() {
        return cost;
    }

    public String getReferId() {
        return referId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getStatus() {
        return status;
    }
}
