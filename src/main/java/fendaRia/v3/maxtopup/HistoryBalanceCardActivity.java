/*
 * Shows the balance card history in the shared paged list. It gives HistoryActivity the server
 * path, builds a BalanceCardHistoryAdapter that calls back into this screen when it wants more
 * rows, turns each entry of a reply into a BalanceCardItem, and lets the adapter ask again once a
 * page is in.
 */
package fendaRia.v3.maxtopup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import app.recharge.ui.BalanceCardHistoryAdapter;
import app.recharge.ui.BalanceCardItem;

/**
 * The signed-in user's balance card history.
 */
public class HistoryBalanceCardActivity extends HistoryActivity<BalanceCardItem> {

    private BalanceCardHistoryAdapter adapter;

    @Override
    protected String path() {
        return "/balanceCardHistory";
    }

    @Override
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView) {
        // The adapter works over the inherited items list, which HistoryActivity fills and reports
        // changes on.
        adapter = new BalanceCardHistoryAdapter(this, items, recyclerView);
        adapter.setLoadMoreListener(this);
        return adapter;
    }

    @Override
    protected BalanceCardItem parse(JSONObject entry) throws JSONException {
        // Each field is read by name; a missing key makes getString throw JSONException inside the
        // reply loop, before the page counter advances and before pageLoaded rearms the adapter.
        return new BalanceCardItem(entry.getString("posId"),
                entry.getString("receiver"),
                entry.getString("amount"),
                entry.getString("cost"),
                entry.getString("referId"),
                entry.getString("serialNumber"),
                entry.getString("createDate"),
                entry.getString("useTime"),
                entry.getString("status"));
    }

    @Override
    protected void pageLoaded() {
        adapter.resetLoading();
    }
}
