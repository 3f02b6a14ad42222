/*
 * Shows the recharge history in the shared paged list, optionally filtered. It gives
 * HistoryActivity the server path and adds number, date and service filters from its intent to
 * every page request. It builds a RechargeHistoryAdapter that calls back here for more rows, maps
 * reply entries to HistoryItem, and clears the adapter's loading flag after each page.
 */
package fendaRia.v3.maxtopup;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.recharge.ui.HistoryItem;
import app.recharge.ui.RechargeHistoryAdapter;

/**
 * The signed-in user's recharge history; non-empty KEY_number, KEY_from, KEY_to and KEY_service
 * extras narrow it.
 */
public class HistoryFlexiActivity extends HistoryActivity<HistoryItem> {

    /**
     * Read by RechargeHistoryAdapter.
     */
    public static String userKey;

    private RechargeHistoryAdapter adapter;

    @Override
    protected String path() {
        return "/history";
    }

    @Override
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView) {
        // This static field hides the inherited instance userKey. It is filled here, in the step
        // onCreate runs before the adapter exists, so the adapter reads this screen's key.
        userKey = getIntent().getStringExtra("KEY_userKey");
        adapter = new RechargeHistoryAdapter(this, items, recyclerView);
        adapter.setLoadMoreListener(this);
        return adapter;
    }

    @Override
    protected void addFilters(Map<String, String> data) {
        // The same four extras go into every page request, so each later page keeps the filter of
        // the first. An extra that isn't set gives null here.
        data.put("KEY_NUMBER", getIntent().getStringExtra("KEY_number"));
        data.put("KEY_FROM", getIntent().getStringExtra("KEY_from"));
        data.put("KEY_TO", getIntent().getStringExtra("KEY_to"));
        data.put("KEY_SERVICE", getIntent().getStringExtra("KEY_service"));
    }

    @Override
    protected HistoryItem parse(JSONObject entry) throws JSONException {
        // serviceId and statusCode are read with getInt; every other field is read as a string, in
        // HistoryItem's constructor order.
        return new HistoryItem(entry.getString("referId"),
                entry.getString("posId"),
                entry.getInt("serviceId"),
                entry.getString("serviceName"),
                entry.getString("typeName"),
                entry.getString("userLevel"),
                entry.getString("countryId"),
                entry.getString("country"),
                entry.getString("operatorCode"),
                entry.getString("operatorName"),
                entry.getString("senderName"),
                entry.getString("number"),
                entry.getString("amount"),
                entry.getString("cost"),
                entry.getString("balance"),
                entry.getString("trxId"),
                entry.getInt("statusCode"),
                entry.getString("requestTime"),
                entry.getString("updateTime"),
                entry.getString("ip"));
    }

    @Override
    protected void pageLoaded() {
        // This adapter's reset is named resetLoadingFlag, unlike the resetLoading of the other
        // history adapters.
        adapter.resetLoadingFlag();
    }
}
