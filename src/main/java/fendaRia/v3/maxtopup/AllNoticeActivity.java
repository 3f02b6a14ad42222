/*
 * Lists the user's notices page by page from /notice. createAdapter loads every stored notice id
 * with its read flag into readState. parse looks each entry up there and stores an unseen notice
 * as unread, so it depends on the database and map that createAdapter sets up having been created
 * first.
 */
package fendaRia.v3.maxtopup;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.recharge.ui.NoticeAdapter;
import app.recharge.ui.NoticeItem;
import app.recharge.ui.SbsDatabase;

/**
 * The signed-in user's notices. Their read state is kept in SbsDatabase: a notice seen for the
 * first time is stored unread ("0").
 */
public class AllNoticeActivity extends HistoryActivity<NoticeItem> {

    /**
     * Read by NoticeAdapter.
     */
    public static String userKey;

    private NoticeAdapter adapter;
    private SbsDatabase database;
    private Map<String, String> readState = new HashMap<String, String>();

    @Override
    protected String path() {
        return "/notice";
    }

    @Override
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView) {
        // Stored in the static field before the adapter is built, so NoticeAdapter can read it.
        userKey = getIntent().getStringExtra("KEY_userKey");
        database = new SbsDatabase(this);
        Cursor cursor = database.getNotices();
        while (cursor.moveToNext()) {
            readState.put(cursor.getString(cursor.getColumnIndexOrThrow("NOTICE_ID")), cursor.getString(cursor.getColumnIndexOrThrow("NOTICE_STATUS")));
        }
        // Closed once copied, because the map is all that parse needs.
        cursor.close();
        adapter = new NoticeAdapter(this, items, recyclerView);
        adapter.setLoadMoreListener(this);
        return adapter;
    }

    @Override
    protected NoticeItem parse(JSONObject entry) throws JSONException {
        String noticeId = entry.getString("noticeId");
        String status = readState.get(noticeId);
        // Only a miss writes to the database; a known id keeps its stored status, so a notice
        // already read stays "1".
        if (status == null) {
            status = "0";
            database.insertNotice(entry.getString("time"), entry.getString("subject"), entry.getString("message"), noticeId, status);
        }
        return new NoticeItem(noticeId, entry.getString("time"), entry.getString("subject"), entry.getString("message"), status);
    }

    @Override
    protected void pageLoaded() {
        adapter.resetLoading();
    }
}
