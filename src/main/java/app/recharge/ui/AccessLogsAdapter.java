/*
 * Shows access-log entries as RecyclerView rows, where a null entry in the list becomes a spinning
 * progress row. Tapping a log row opens a full-width dialog with that entry's IP, time, event and
 * activity. The constructor adds paging only when the RecyclerView uses a LinearLayoutManager. Its
 * scroll listener calls the load-more listener once the last visible row comes within five of the
 * end, then sets isLoading so it does not fire again until the owner calls resetLoading(). The
 * adapter keeps the caller's list object, so the caller's later changes show up only after the
 * usual RecyclerView notify calls.
 */
package app.recharge.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fendaRia.v3.maxtopup.R;

public class AccessLogsAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this with the caller's list. Null elements are placeholders for the
     * loading row, not missing data.
     */
    private ArrayList<AccessLog> items = new ArrayList<>();
    private Context context;
    private OnLoadMoreListener loadMoreListener;
    private boolean isLoading;
    /**
     * A row count of 20 with the last visible position at 15 gives 20 <= 15 + 5, so loading starts
     * five rows before the end.
     */
    private int visibleThreshold = 5;
    /**
     * Both are rewritten on every scroll callback and read only inside it.
     */
    private int totalItemCount, lastVisiblePosition;
    /**
     * A non-null log uses type 1 and a null placeholder uses type 0. onCreateViewHolder relies on
     * these two values.
     */
    private final int itemViewType = 1, progressViewType = 0;

    /**
     * Holds the spinner for placeholder rows. It is static because it needs nothing from the
     * adapter.
     */
    public static class AccessProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public AccessProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * The item field is filled by onBindViewHolder and read by the click listener. A recycled
     * holder therefore opens the dialog for the row it currently shows, not the one it was created
     * for.
     */
    public class AccessLogViewHolder extends RecyclerView.ViewHolder {
        public TextView ipText;
        public TextView timeText;
        public TextView eventText;
        public TextView activityText;
        public AccessLog item;

        public AccessLogViewHolder(View v) {
            super(v);
            ipText = (TextView) v.findViewById(R.id.tv_logs_ip);
            timeText = (TextView) v.findViewById(R.id.tv_logs_time);
            eventText = (TextView) v.findViewById(R.id.tv_event);
            activityText = (TextView) v.findViewById(R.id.tv_logs_activity);

            // The listener reads item when the row is clicked, not when the holder is built. It
            // relies on onBindViewHolder having set item first.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String ip = item.getIp();
                    String time = item.getTime();
                    String event = item.getEvent();
                    String activity = item.getActivity();

                    // The dialog takes its context from the clicked view rather than from the
                    // adapter's stored context.
                    final Dialog dialog = new Dialog(view.getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_details_access_logs);

                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // With cancel disabled, neither back nor an outside touch closes the dialog.
                    // The close button below is the only way out.
                    dialog.setCancelable(false);
                    dialog.show();

                    // The attributes are copied after show() and then written back. This replaces
                    // the MATCH_PARENT height set earlier with WRAP_CONTENT, so the dialog ends up
                    // full width but only as tall as its content.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    //This makes the dialog take up the full width
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);

                    // These ids are looked up in the dialog's own layout. Some of them share names
                    // with the row layout, but they resolve to the dialog's views.
                    TextView detailsIp = dialog.findViewById(R.id.tv_ip_address);
                    TextView detailsTime = dialog.findViewById(R.id.tv_logs_time);
                    TextView detailsEvent = dialog.findViewById(R.id.tv_event);
                    TextView detailsActivity = dialog.findViewById(R.id.tv_activity);
                    Button close = (Button) dialog.findViewById(R.id.btn_logs_close);

                    detailsIp.setText(ip);
                    detailsTime.setText(time);
                    detailsEvent.setText(event);
                    detailsActivity.setText(activity);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * The scroll paging is attached only if the layout manager is a LinearLayoutManager or a
     * subclass. A null or other layout manager fails the instanceof test, so the list shows but
     * never asks for more.
     */
    public AccessLogsAdapter(Context ctx, ArrayList<AccessLog> items, RecyclerView v) {
        this.context = ctx;
        this.items = items;

        if (v.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) v.getLayoutManager();

            v.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // This count includes any null placeholder row, because it comes from the
                    // adapter's getItemCount().
                    totalItemCount = linearLayoutManager.getItemCount();
                    // When nothing is visible this is -1. With zero rows the test becomes 0 <= 4,
                    // so an empty list asks for a page on its first scroll callback.
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                    // isLoading blocks repeat requests while a page is in flight, until
                    // resetLoading() is called.
                    if (!isLoading && (totalItemCount <= lastVisiblePosition + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even with no listener, so a listener added later waits for resetLoading().
                        isLoading = true;
                    }
                }
            });
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Call this once a requested page has been added. Until then, scrolling near the end will not
     * call onLoadMore again.
     */
    public void resetLoading() {
        isLoading = false;
    }

    @Override
    public int getItemViewType(int pos) {
        // A null element selects the progress layout, and any other element selects the log row.
        return items.get(pos) != null ? itemViewType : progressViewType;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so RecyclerView never asks for a position.
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Any type other than 1 falls through to the progress layout.
        if (viewType == itemViewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.item_row_access_logs, parent, false);
            holder = new AccessLogViewHolder(v);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.progress_item, parent, false);
            holder = new AccessProgressViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This branches on the holder's class rather than on the view type. A log holder gets its
        // four texts and its item for the click handler, and the other holder only has its spinner
        // set to indeterminate.
        if (holder instanceof AccessLogViewHolder) {
            final AccessLog item = items.get(position);

            String ip = item.getIp();
            String time = item.getTime();
            String event = item.getEvent();
            String activity = item.getActivity();

            ((AccessLogViewHolder) holder).ipText.setText(ip);
            ((AccessLogViewHolder) holder).timeText.setText(time);
            ((AccessLogViewHolder) holder).eventText.setText(event);
            ((AccessLogViewHolder) holder).activityText.setText(activity);
            ((AccessLogViewHolder) holder).item = item;
        } else {
            ((AccessProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }
}
