/*
 * Adds nothing to OperatorItem; it only gives e-pin operators a type of their own.
 */
package app.recharge.ui;

/**
 * An e-pin operator.
 */
public class EpinItem extends OperatorItem {

    public EpinItem(String id, String name) {
        super(id, name);
    }
}
