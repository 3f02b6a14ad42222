package app.recharge.ui;

/**
 * The getters do not return the fields of the same name, so callers rely on what each getter
 * actually returns.
 */
public class CardRecord {
    private int pin, status;

    private String quantity, operator, amount, brand, serial;

    public CardRecord(String quantity, String operator, String amount, String brand, String serial, int status, int pin) {
        this.quantity = quantity;
        this.operator = operator;
        this.amount = amount;
        this.brand = brand;
        this.serial = serial;
        this.status = status;
        this.pin = pin;
    }

    public int getQuantity() {
        return pin;
    }
    public String getOperator() {
        return amount;
    }

    public String getAmount() {
        return serial;
    }

    public String getBrand() {
        return quantity;
    }


    public String getSerial() {
        return brand;
    }

    public int getStatus(){
        return status;
    }
    public String getPin() {
        return operator;
    }
}
