/*
 * Carries one recharge request as eighteen strings and two ints, filled once by the constructor
 * and only read afterwards. The list row's time comes from getTime, which returns updateTime
 * rather than requestTime, so a row shows when the request last changed.
 */
package app.recharge.ui;

/**
 * One recharge request. Status codes: 0 pending, 1 processing, 2 failed, 3 or 5 cancelled,
 * 4 complete; user level 6 marks a mobile-banking request.
 */
public class HistoryItem {

    /**
     * userLevel is text, so testing for level 6 means comparing with the string "6" or parsing the
     * value first.
     */
    private String referId, posId, serviceName, typeName, userLevel, countryId, country, operatorCode, operatorName, senderName, number, amount, cost, balance, trxId, requestTime, updateTime, ip;
    /**
     * serviceId and statusCode are ints; statusCode follows the codes in the class comment and is
     * not range-checked.
     */
    private int serviceId, statusCode;

    /**
     * Takes twenty positional parameters, with the two ints in third and seventeenth place; a
     * shifted String argument compiles without error, so keep call sites in this order.
     */
    public HistoryItem(String referId, String posId, int serviceId, String serviceName, String typeName, String userLevel, String countryId, String country, String operatorCode, String operatorName, String senderName, String number, String amount, String cost, String balance, String trxId, int statusCode, String requestTime, String updateTime, String ip) {
        this.referId = referId;
        this.posId = posId;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.typeName = typeName;
        this.userLevel = userLevel;
        this.countryId = countryId;
        this.country = country;
        this.operatorCode = operatorCode;
        this.operatorName = operatorName;
        this.senderName = senderName;
        this.number = number;
        this.amount = amount;
        this.cost = cost;
        this.balance = balance;
        this.trxId = trxId;
        this.statusCode = statusCode;
        this.requestTime = requestTime;
        this.updateTime = updateTime;
        this.ip = ip;
    }

    public String getReferId() {
        return referId;
    }

    public String getPosId() {
        return posId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountry() {
        return country;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getNumber() {
        return number;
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
     * Returns the raw code; 0 and 1 mean the request is still open, and 4 means it is done.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getIp() {
        return ip;
    }

    /**
     * The time the list row shows: the entry's last update.
     */
    public String getTime() {
        // Gives the same value as getUpdateTime; requestTime is never returned here.
        return updateTime;
    }
}
