/*
 * Shows the payments the user made in the shared paged list. It supplies the server path, builds a
 * PaymentHistoryAdapter that calls back here for more, maps each reply entry to a Payment, and
 * lets the adapter ask again after a page has loaded.
 */
package fendaRia.v3.maxtopup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import app.recharge.ui.Payment;
import app.recharge.ui.PaymentHistoryAdapter;

/**
 * The payments the signed-in user made.
 */
public class HistoryPaymentActivity extends HistoryActivity<Payment> {

    private PaymentHistoryAdapter adapter;

    @Override
    protected String path() {
        return "/paymentHistory";
    }

    @Override
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView) {
        // Built over the inherited items list that HistoryActivity fills.
        adapter = new PaymentHistoryAdapter(this, items, recyclerView);
        adapter.setLoadMoreListener(this);
        return adapter;
    }

    @Override
    protected Payment parse(JSONObject entry) throws JSONException {
        // Six string fields in Payment's constructor order; a missing key throws JSONException
        // before the page counter moves on.
        return new Payment(entry.getString("addedTo"),
                entry.getString("amount"),
                entry.getString("balance"),
                entry.getString("note"),
                entry.getString("type"),
                entry.getString("time"));
    }

    @Override
    protected void pageLoaded() {
        adapter.resetLoading();
    }
}
