package app.recharge.ui;

/**
 * A bill provider, listed like an operator.
 */
public class BillProvider extends OperatorItem {

    /**
     * Only the type differs from OperatorItem; id and name behave the same.
     */
    public BillProvider(String id, String name) {
        super(id, name);
    }
}
