/*
 * Shows the payments the user received in the shared paged list. It supplies the server path,
 * builds a ReceivedHistoryAdapter that calls back here for more, maps each reply entry to a
 * ReceivedItem, and rearms the adapter after a page is added.
 */
package fendaRia.v3.maxtopup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import app.recharge.ui.ReceivedHistoryAdapter;
import app.recharge.ui.ReceivedItem;

/**
 * The payments the signed-in user received.
 */
public class HistoryReceiveActivity extends HistoryActivity<ReceivedItem> {

    private ReceivedHistoryAdapter adapter;

    @Override
    protected String path() {
        return "/receiveHistory";
    }

    @Override
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView) {
        // Built over the inherited items list that HistoryActivity fills.
        adapter = new ReceivedHistoryAdapter(this, items, recyclerView);
        adapter.setOnLoadMoreListener(this);
        return adapter;
    }

    @Override
    protected ReceivedItem parse(JSONObject entry) throws JSONException {
        // The keys here carry a pay prefix, unlike the payment history's. All six are read as
        // strings in constructor order.
        return new ReceivedItem(entry.getString("addedBy"),
                entry.getString("payAmount"),
                entry.getString("payBalance"),
                entry.getString("payNote"),
                entry.getString("status"),
                entry.getString("payTime"));
    }

    @Override
    protected void pageLoaded() {
        adapter.resetLoading();
    }
}
