/*
 * Shows the SMS history in the shared paged list. It supplies the server path, builds an
 * SmsHistoryAdapter that calls back here for more, maps each reply entry to an SmsItem, and rearms
 * the adapter after each page that arrives.
 */
package fendaRia.v3.maxtopup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import app.recharge.ui.SmsHistoryAdapter;
import app.recharge.ui.SmsItem;

/**
 * The signed-in user's SMS history.
 */
public class HistorySMSActivity extends HistoryActivity<SmsItem> {

    private SmsHistoryAdapter adapter;

    @Override
    protected String path() {
        return "/smsHistory";
    }

    @Override
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView) {
        // Built over the inherited items list that HistoryActivity fills.
        adapter = new SmsHistoryAdapter(this, items, recyclerView);
        adapter.setOnLoadMoreListener(this);
        return adapter;
    }

    @Override
    protected SmsItem parse(JSONObject entry) throws JSONException {
        // Only status is read with getInt; the other nine fields are strings, in SmsItem's
        // constructor order. A missing key throws JSONException before the page counter advances.
        return new SmsItem(entry.getString("number"),
                entry.getString("name"),
                entry.getString("cardNumber"),
                entry.getString("operator"),
                entry.getString("sms"),
                entry.getString("cost"),
                entry.getInt("status"),
                entry.getString("time"),
                entry.getString("date"),
                entry.getString("ip"));
    }

    @Override
    protected void pageLoaded() {
        adapter.resetLoading();
    }
}
