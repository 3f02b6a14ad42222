/*
 * Carries one bill payment as sixteen strings plus an int status, filled once by the constructor
 * and read through getters. Money fields such as amount, cost and balance stay text, so any
 * arithmetic needs the caller to parse them.
 */
package app.recharge.ui;

/**
 * One bill payment. Status codes: 0 pending, 1 processing, 2 failed, 3 or 5 cancelled, 4 complete.
 */
public class BillItem {

    private String referId, posId, sender, title, providerName, area, accountName, accountId, billNo, amount, cost, balance, trxId, time, updateTime, ip;
    /**
     * Holds the numeric code from the class comment; nothing here checks its range, so an unknown
     * value is stored as given.
     */
    private int status;

    /**
     * Takes seventeen positional parameters, sixteen of them String. status sits between trxId and
     * time, so a caller that shifts one argument gets mismatched fields without a compile error.
     */
    public BillItem(String referId, String posId, String sender, String title, String providerName, String area, String accountName, String accountId, String billNo, String amount, String cost, String balance, String trxId, int status, String time, String updateTime, String ip) {
        this.referId = referId;
        this.posId = posId;
        this.sender = sender;
        this.title = title;
        this.providerName = providerName;
        this.area = area;
        this.accountName = accountName;
        this.accountId = accountId;
        this.billNo = billNo;
        this.amount = amount;
        this.cost = cost;
        this.balance = balance;
        this.trxId = trxId;
        this.status = status;
        this.time = time;
        this.updateTime = updateTime;
        this.ip = ip;
    }

    public String getReferId() {
        return referId;
    }

    public String getPosId() {
        return posId;
    }

    public String getSender() {
        return sender;
    }

    public String getTitle() {
        return title;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getArea() {
        return area;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getCost() {
        return cost;
    }

    public String getBalance() {
        return balance;
    }

    public String getTrxId() {
        return trxId;
    }

    /**
     * Returns the raw code; turning 4 into complete, or 3 and 5 into cancelled, is left to the
     * reader.
     */
    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getIp() {
        return ip;
    }
}
