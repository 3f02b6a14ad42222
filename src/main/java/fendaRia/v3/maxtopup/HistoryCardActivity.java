/*
 * Shows the prepaid card history in the shared paged list. It gives HistoryActivity the server
 * path, builds a PrepaidCardHistoryAdapter with this screen as its load-more listener, maps each
 * reply entry to a PrepaidCard, and rearms the adapter after a page is added.
 */
package fendaRia.v3.maxtopup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import app.recharge.ui.PrepaidCard;
import app.recharge.ui.PrepaidCardHistoryAdapter;

/**
 * The signed-in user's prepaid card history.
 */
public class HistoryCardActivity extends HistoryActivity<PrepaidCard> {

    private PrepaidCardHistoryAdapter adapter;

    @Override
    protected String path() {
        return "/cardHistory";
    }

    @Override
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView) {
        // The adapter is built over the inherited items list that HistoryActivity fills.
        adapter = new PrepaidCardHistoryAdapter(this, items, recyclerView);
        adapter.setLoadMoreListener(this);
        return adapter;
    }

    @Override
    protected PrepaidCard parse(JSONObject entry) throws JSONException {
        // Fourteen fields are read as strings in PrepaidCard's constructor order. A missing key
        // throws JSONException inside the reply loop, before the page counter is advanced.
        return new PrepaidCard(entry.getString("referId"),
                entry.getString("posId"),
                entry.getString("sender"),
                entry.getString("brand"),
                entry.getString("operator"),
                entry.getString("pin"),
                entry.getString("amount"),
                entry.getString("cost"),
                entry.getString("balance"),
                entry.getString("buyDate"),
                entry.getString("exDate"),
                entry.getString("updateTime"),
                entry.getString("cardIp"),
                entry.getString("use"));
    }

    @Override
    protected void pageLoaded() {
        // Called only after a successful page, so the adapter asks for the next page only then.
        adapter.resetLoading();
    }
}
