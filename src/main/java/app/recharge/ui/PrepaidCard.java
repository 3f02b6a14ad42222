/*
 * Holds one prepaid card as fourteen strings set once in the constructor and only read afterwards.
 * Nothing is parsed, so dates and money stay exactly as received.
 */
package app.recharge.ui;

/**
 * A prepaid card bought by the reseller.
 */
public class PrepaidCard {

    /**
     * pin keeps the card's PIN as plain text in memory; use is a String, not a boolean, so callers
     * compare its text.
     */
    private String referId, posId, sender, brand, operator, pin, amount, cost, balance, buyDate, exDate, updateTime, cardIp, use;

    /**
     * Takes fourteen positional String parameters; a swapped pair such as buyDate and exDate
     * compiles without error, so keep this order.
     */
    public PrepaidCard(String referId, String posId, String sender, String brand, String operator, String pin, String amount, String cost, String balance, String buyDate, String exDate, String updateTime, String cardIp, String use) {
        this.referId = referId;
        this.posId = posId;
        this.sender = sender;
        this.brand = brand;
        this.operator = operator;
        this.pin = pin;
        this.amount = amount;
        this.cost = cost;
        this.balance = balance;
        this.buyDate = buyDate;
        this.exDate = exDate;
        this.updateTime = updateTime;
        this.cardIp = cardIp;
        this.use = use;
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

    public String getBrand() {
        return brand;
    }

    public String getOperator() {
        return operator;
    }

    public String getPin() {
        return pin;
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

    public String getBuyDate() {
        return buyDate;
    }

    public String getExDate() {
        return exDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getCardIp() {
        return cardIp;
    }

    public String getUse() {
        return use;
    }
}
