/*
 * Immutable record of one card: brand, PIN, operator, serial and amount as strings, plus integer
 * status and quantity, all fixed by the constructor and read back through getters only.
 */
package app.recharge.ui;

public class CardRecord {
    private int quantity, status;

    private String brand, pin, operator, serial, amount;

    /**
     * The argument order puts status before quantity, the reverse of the field declaration, and
     * callers pass them by position.
     */
    public CardRecord(String brand, String pin, String operator, String serial, String amount, int status, int quantity) {
        this.brand = brand;
        this.pin = pin;
        this.operator = operator;
        this.serial = serial;
        this.amount = amount;
        this.status = status;
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }
    public String getOperator() {
        return operator;
    }

    public String getAmount() {
        return amount;
    }

    public String getBrand() {
        return brand;
    }


    public String getSerial() {
        return serial;
    }

    public int getStatus(){
        return status;
    }
    public String getPin() {
        return pin;
    }
}
