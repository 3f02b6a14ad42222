/*
 * Holds one sent SMS as nine strings, an int status and a read flag; only the flag changes after
 * construction, and only through markRead.
 */
package app.recharge.ui;

/**
 * One SMS sent through the server. Status codes as for recharges.
 */
public class SmsItem {

    private String number, name, cardNumber, operator, sms, cost, time, date, ip;
    private int status;
    /**
     * Starts false; markRead only ever sets it to true, and no method here resets it.
     */
    private boolean read;

    /**
     * status sits seventh, between cost and time; read is not a constructor parameter.
     */
    public SmsItem(String number, String name, String cardNumber, String operator, String sms, String cost, int status, String time, String date, String ip) {
        this.number = number;
        this.name = name;
        this.cardNumber = cardNumber;
        this.operator = operator;
        this.sms = sms;
        this.cost = cost;
        this.status = status;
        this.time = time;
        this.date = date;
        this.ip = ip;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getOperator() {
        return operator;
    }

    public String getSms() {
        return sms;
    }

    public String getCost() {
        return cost;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Called when the user opens the message's details.
     */
    public void markRead() {
        // Calling this again leaves read true, so repeated opens are harmless.
        read = true;
    }
}
