/*
 * Shows the bill payment history in the shared paged list. It gives HistoryActivity the server
 * path, builds a BillHistoryAdapter that calls back into this screen for the next page, maps each
 * reply entry to a BillItem, and rearms the adapter after each page that arrives.
 */
package fendaRia.v3.maxtopup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import app.recharge.ui.BillHistoryAdapter;
import app.recharge.ui.BillItem;

/**
 * The signed-in user's bill payment history.
 */
public class HistoryBillActivity extends HistoryActivity<BillItem> {

    private BillHistoryAdapter adapter;

    @Override
    protected String path() {
        return "/billHistory";
    }

    @Override
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView) {
        // Built over the inherited items list, so the loading row and new pages that
        // HistoryActivity adds appear here.
        adapter = new BillHistoryAdapter(this, items, recyclerView);
        adapter.setOnLoadMoreListener(this);
        return adapter;
    }

    @Override
    protected BillItem parse(JSONObject entry) throws JSONException {
        // The values go in BillItem's constructor order. Only status is read with getInt, so a
        // status that isn't numeric throws JSONException and ends the page before the page counter
        // moves on.
        return new BillItem(entry.getString("referId"),
                entry.getString("posId"),
                entry.getString("sender"),
                entry.getString("title"),
                entry.getString("providerName"),
                entry.getString("area"),
                entry.getString("accountName"),
                entry.getString("accountId"),
                entry.getString("billNo"),
                entry.getString("amount"),
                entry.getString("cost"),
                entry.getString("balance"),
                entry.getString("trxId"),
                entry.getInt("status"),
                entry.getString("time"),
                entry.getString("updateTime"),
                entry.getString("ip"));
    }

    @Override
    protected void pageLoaded() {
        // Runs only after a reply with success 1, so a failed or final page leaves the adapter
        // from asking again.
        adapter.resetLoading();
    }
}
