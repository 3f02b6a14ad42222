package fendaRia.v3.maxtopup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.recharge.ui.OnLoadMoreListener;
import app.recharge.ui.ServerRequest;

/**
 * What the history screens share: the tool bar, and a list that loads the signed-in user's entries
 * from the server a page at a time. The adapter asks for the next page through its load-more
 * listener; a null entry is its loading row while the page is on its way.
 */
public abstract class HistoryActivity<T> extends AppCompatActivity implements OnLoadMoreListener {

    protected String userKey;
    protected final ArrayList<T> items = new ArrayList<T>();
    private RecyclerView.Adapter adapter;
    private int page = 1;
    private boolean loading;

    /**
     * The server path that answers a page of this screen's entries.
     */
    protected abstract String path();

    /**
     * Makes the adapter over items, with this screen as its load-more listener.
     */
    protected abstract RecyclerView.Adapter createAdapter(RecyclerView recyclerView);

    /**
     * Turns one element of the reply's list into an item; a missing or mistyped key throws
     * JSONException out of onReply.
     */
    protected abstract T parse(JSONObject entry) throws JSONException;

    /**
     * Lets the adapter ask for a page again.
     */
    protected abstract void pageLoaded();

    /**
     * Adds this screen's filters to the request.
     */
    protected void addFilters(Map<String, String> data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        userKey = getIntent().getStringExtra("KEY_userKey");
        SecondActivity.setUpToolbar(this, userKey);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        // The first page is asked for here, so a new screen starts with the loading row showing.
        onLoadMore();
    }

    /**
     * The list lets go of the adapter, which closes what it holds, such as the printer connection.
     */
    @Override
    protected void onDestroy() {
        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(null);
        // Dropping the adapter before super lets it close what it holds while the activity is
        // still alive.
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // The adapter asks again when the loading row shows; one page at a time is enough.
        if (loading) {
            return;
        }
        loading = true;
        // The null stays the last item until the reply; onReply removes the last item on that
        // ground.
        items.add(null);
        adapter.notifyItemInserted(items.size() - 1);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        Map<String, String> data = new HashMap<String, String>();
        data.put("KEY_USERNAME", sharedPreferences.getString("KEY_userName", ""));
        // A user with no saved type is sent as level "0".
        data.put("KEY_USERLEVEL", String.valueOf(sharedPreferences.getInt("KEY_type", 0)));
        data.put("KEY_PAGE", String.valueOf(page));
        addFilters(data);
        ServerRequest.post(this, path(), userKey, data, new ServerRequest.Listener() {
            @Override
            public void onReply(int success, JSONObject reply) throws Exception {
                // The loading flag keeps any other request from adding a second null, so the last
                // item here is still the placeholder.
                items.remove(items.size() - 1);
                adapter.notifyItemRemoved(items.size());
                loading = false;
                // Success 0 means there is nothing more: the adapter is left waiting, so it asks
                // for no further page.
                if (success == 1) {
                    JSONArray list = reply.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        items.add(parse(list.getJSONObject(i)));
                    }
                    // The new rows are the list's tail: with 10 items before and a page of 5,
                    // items ends at 15 and the range is 10 to 14.
                    adapter.notifyItemRangeInserted(items.size() - list.length(), list.length());
                    // The page moves on only after a successful reply, so a failed one leaves the
                    // same page to be asked again.
                    page++;
                    pageLoaded();
                }
            }
        });
    }
}
