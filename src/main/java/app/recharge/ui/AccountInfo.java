/*
 * Holds a bank account's three text fields, set once in the constructor and only read afterwards;
 * there are no setters, so a changed account needs a new instance.
 */
package app.recharge.ui;

/**
 * A bank account: its name, number and bank.
 */
public class AccountInfo {

    private String accountName, accountNumber, bankName;

    public AccountInfo(String accountName, String accountNumber, String bankName) {
        this.accountName = accountName;
        this.accountNumber = accountNumber;
        this.bankName = bankName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankName() {
        return bankName;
    }
}
