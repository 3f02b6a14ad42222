/*
 * Shows a paged list of notices, where a null entry becomes a progress row and every other entry
 * shows time, subject, message and a Read or Unread label. Tapping a row's details area opens a
 * dialog with the full notice. Closing that dialog on an unread notice updates its status in
 * SbsDatabase, restarts AllNoticeActivity and finishes the current activity. Tapping the open area
 * does the same update and restart at once, whatever the status. Paging works like the access-log
 * adapter: a scroll listener calls onLoadMore near the end, and isLoading blocks further calls
 * until resetLoading().
 */
package app.recharge.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fendaRia.v3.maxtopup.AllNoticeActivity;
import fendaRia.v3.maxtopup.R;

public class NoticeAdapter extends RecyclerView.Adapter {
    private ArrayList<NoticeItem> items = new ArrayList<>();
    /**
     * Built once in the constructor from the same context. It is used only by the two click
     * handlers to update a notice's status.
     */
    private SbsDatabase noticeStore;
    /**
     * This context must be an Activity. Both click paths cast it to Activity and call finish(),
     * and the dialog is also built from it.
     */
    private Context context;
    private OnLoadMoreListener loadMoreListener;
    private boolean isLoading;
    /**
     * With 20 rows and the last visible position 15, 20 <= 15 + 5 starts a load.
     */
    private int visibleThreshold = 5;
    private int totalItemCount, lastVisiblePosition;
    /**
     * Type 1 is a notice row and type 0 is the null placeholder's progress row.
     */
    private final int itemViewType = 1, progressViewType = 0;

    public static class NoticeProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public NoticeProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView subjectText;
        public TextView messageText;
        public TextView statusText;
        public LinearLayout detailsLayout;
        public LinearLayout openLayout;
        /**
         * Set on every bind, so both click listeners act on the notice the holder currently shows.
         */
        public NoticeItem item;

        public NoticeViewHolder(View v) {
            super(v);
            timeText = (TextView) v.findViewById(R.id.tv_time);
            subjectText = (TextView) v.findViewById(R.id.tv_subject);
            messageText = (TextView) v.findViewById(R.id.tv_message);
            statusText = (TextView) v.findViewById(R.id.tv_status);

            detailsLayout = (LinearLayout) v.findViewById(R.id.layout1);
            openLayout = (LinearLayout) v.findViewById(R.id.layout2);

            // The handler reads all fields when the row is clicked. noticeId and status are
            // captured as effectively final locals, so the nested close listener can use them.
            detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String time = item.getTime();
                    String subject = item.getSubject();
                    String message = item.getMessage();
                    String noticeId = item.getNoticeId();
                    String status = item.getStatus();

                    // Unlike the access-log dialog, this one uses the adapter's stored context
                    // rather than the clicked view's.
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_notice_details);

                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // The dialog cannot be cancelled, so the close button is the only exit. This
                    // guarantees the status check below runs whenever the dialog goes away.
                    dialog.setCancelable(false);
                    dialog.show();

                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    //This makes the dialog take up the full width
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    // The attributes are written after show(), which turns the earlier
                    // MATCH_PARENT height into WRAP_CONTENT while keeping full width.
                    window.setAttributes(lp);

                    TextView detailsTime = (TextView) dialog.findViewById(R.id.tv_time);
                    TextView detailsSubject = (TextView) dialog.findViewById(R.id.tv_subject);
                    TextView detailsMessage = (TextView) dialog.findViewById(R.id.tv_message);
                    Button close = (Button) dialog.findViewById(R.id.btn_close);

                    // A null field shows as the text "null" after the label, because of string
                    // concatenation.
                    detailsTime.setText("Time: " + time);
                    detailsSubject.setText("Subject: " + subject);
                    detailsMessage.setText("Message: " + message);

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                            // Only status "0" leads to the store update and restart. Any other
                            // value just closes the dialog, and a null status throws here.
                            if (status.equals("0")) {
                                // The id and the status as read at click time are handed to the
                                // store. The store decides what to write.
                                noticeStore.updateNoticeStatus(noticeId, status);
                                // The new AllNoticeActivity receives the static
                                // AllNoticeActivity.userKey under "KEY_userKey". Finishing the
                                // current activity keeps two copies of the list off the back
                                // stack.
                                Intent in = new Intent(context, AllNoticeActivity.class);
                                in.putExtra("KEY_userKey", AllNoticeActivity.userKey);
                                context.startActivity(in);
                                ((Activity) context).finish();
                            }
                        }
                    });
                }
            });

            // This path skips the dialog and the "0" check. Every tap updates the status and
            // restarts the activity.
            openLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String noticeId = item.getNoticeId();
                    String status = item.getStatus();

                    noticeStore.updateNoticeStatus(noticeId, status);
                    Intent in = new Intent(context, AllNoticeActivity.class);
                    in.putExtra("KEY_userKey", AllNoticeActivity.userKey);
                    context.startActivity(in);
                    ((Activity) context).finish();
                }
            });
        }
    }

    /**
     * The context is kept for the store, the dialogs, startActivity and finish(), so it must be an
     * Activity. Paging is wired only for a LinearLayoutManager.
     */
    public NoticeAdapter(Context ctx, ArrayList<NoticeItem> items, RecyclerView v) {
        this.context = ctx;
        this.items = items;

        noticeStore = new SbsDatabase(ctx);

        if (v.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) v.getLayoutManager();

            v.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // This count includes any null placeholder row.
                    totalItemCount = linearLayoutManager.getItemCount();
                    // When no row is visible this returns -1. An empty list then passes 0 <= 4 and
                    // asks for a page.
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                    // isLoading stays set until resetLoading(), so one page is asked for at a
                    // time; the flag is set even with no listener.
                    if (!isLoading && (totalItemCount <= lastVisiblePosition + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * May be set after construction. Until it is set, a scroll near the end still sets isLoading.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The owner calls this after adding a page, so the next approach to the end can trigger
     * another load.
     */
    public void resetLoading() {
        isLoading = false;
    }

    @Override
    public int getItemViewType(int pos) {
        // A null element means the progress row and any other element means a notice row.
        return items.get(pos) != null ? itemViewType : progressViewType;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Any view type other than 1 gets the progress layout.
        if (viewType == itemViewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.item_row_all_notice, parent, false);
            holder = new NoticeViewHolder(v);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.progress_item, parent, false);
            holder = new NoticeProgressViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This branches on the holder's class. Notice holders get text, a status label and the
        // item, and progress holders get an indeterminate spinner.
        if (holder instanceof NoticeViewHolder) {
            final NoticeItem item = items.get(position);

            // A null element at this position would throw here, even though getItemViewType maps
            // null to the progress type.
            String time = item.getTime();
            String subject = item.getSubject();
            String message = item.getMessage();
            String status = item.getStatus();

            ((NoticeViewHolder) holder).timeText.setText(time);
            ((NoticeViewHolder) holder).subjectText.setText(subject);
            ((NoticeViewHolder) holder).messageText.setText(message);

            // Status "0" is unread (opening it marks it "1"), any other value is read; a null
            // status throws.
            if (status.equals("0")) {
                ((NoticeViewHolder) holder).statusText.setText("Unread");
            } else {
                ((NoticeViewHolder) holder).statusText.setText("Read");
            }

            ((NoticeViewHolder) holder).item = item;
        } else {
            ((NoticeProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }
}
