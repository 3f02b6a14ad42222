/*
 * Lists received-payment history with endless scrolling. The constructor attaches a scroll
 * listener that calls OnLoadMoreListener.onLoadMore when the last visible row comes within five
 * rows of the end, then blocks further calls until resetLoading runs. A null entry in the list
 * stands for a loading row: getItemViewType maps it to the progress type, and onCreateViewHolder
 * and onBindViewHolder pick the matching holder by that type. Payment rows are tinted by keywords
 * in their status text.
 */
package app.recharge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fendaRia.v3.maxtopup.R;

public class ReceivedHistoryAdapter extends RecyclerView.Adapter {

    private ArrayList<ReceivedItem> items = new ArrayList<ReceivedItem>();
    private Context context;
    private OnLoadMoreListener listener;
    private final int viewTypeItem = 1;
    private final int viewTypeProgress = 0;
    /**
     * True from the moment a page is requested until resetLoading; it keeps repeated scroll events
     * from calling onLoadMore again.
     */
    private boolean isLoading;
    /**
     * How many rows before the end a new page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    public ReceivedHistoryAdapter(Context context, ArrayList<ReceivedItem> items, RecyclerView recyclerView) {

        this.context = context;
        this.items = items;

        // The paging listener is attached only for a LinearLayoutManager; with any other layout
        // manager onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);
                    // Counts are refreshed on every scroll event; the check below fires when the
                    // total is at most the last visible index plus five, e.g. with 20 rows and row
                    // 15 last visible, 20 <= 20 requests a page, while at row 14 it waits.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // ask for the next page once, until resetLoading() is called
                    if (!isLoading && (totalItemCount <= lastVisibleItem + visibleThreshold)) {

                        if (listener != null) {
                            listener.onLoadMore();
                        }

                        // The flag is set even when no listener is registered, so a listener set
                        // later gets no call until resetLoading clears it.
                        isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * Must be called once a requested page has been handled; until then the scroll listener
     * requests nothing more.
     */
    public void resetLoading() {
        this.isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries get the progress type 0 and any other entry type 1.
        return (items.get(position) != null) ? viewTypeItem : viewTypeProgress;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's class, chosen in onCreateViewHolder from getItemViewType, decides which
        // kind of row is bound.
        if (holder instanceof ReceivedViewHolder) {

            ReceivedItem item = items.get(position);

            String addedBy = item.getAddedBy();
            String payAmount = item.getPayAmount();
            String payBalance = item.getPayBalance();
            String payTime = item.getPayTime();
            String payNote = item.getPayNote();
            String status = item.getStatus();

            ReceivedViewHolder viewHolder = (ReceivedViewHolder) holder;

            // The three status checks are case-sensitive substring tests run in turn, so a later
            // match overwrites an earlier one: a status containing both "transfer" and "return"
            // ends with the returned colors and icon.
            if (status.contains("transfer")) {
                viewHolder.layout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.transfer_color));
                viewHolder.image.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.transfer_color));
                viewHolder.image.setImageResource(R.drawable.payment);
            }
            if (status.contains("return")) {
                viewHolder.layout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.returned_color));
                viewHolder.image.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.returned_color));
                viewHolder.image.setImageResource(R.drawable.returned);
            }
            if (status.contains("Canceled")) {
                viewHolder.layout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.refund_color));
                viewHolder.image.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.refund_color));
                viewHolder.image.setImageResource(R.drawable.refund);
            }

            viewHolder.addedBy.setText(addedBy);
            viewHolder.payAmount.setText(payAmount);
            viewHolder.payBalance.setText(payBalance);
            viewHolder.payNote.setText(payNote);
            viewHolder.payTime.setText(payTime);

            viewHolder.item = item;

        } else {

            ProgressViewHolder viewHolder = (ProgressViewHolder) holder;
            viewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        // Any type other than 1 gets the progress layout.
        if (viewType == viewTypeItem) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            View listItem = layoutInflater.inflate(R.layout.item_row_received_history, parent, false);
            vh = new ReceivedViewHolder(listItem);

        } else {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            View listItem = layoutInflater.inflate(R.layout.progress_item, parent, false);
            vh = new ProgressViewHolder(listItem);
        }
        return vh;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    public class ReceivedViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public TextView addedBy,payAmount,payBalance,payNote,payTime;

        public ReceivedItem item;

        public LinearLayout layout;

        public ReceivedViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.image_layout);
            image = (ImageView) itemView.findViewById(R.id.image_payment_history);

            addedBy = (TextView) itemView.findViewById(R.id.tv_added_by);
            payAmount = (TextView) itemView.findViewById(R.id.tv_pay_amount);
            payBalance = (TextView) itemView.findViewById(R.id.tv_pay_balance);
            payNote = (TextView) itemView.findViewById(R.id.tv_pay_note);
            payTime = (TextView) itemView.findViewById(R.id.tv_pay_time);
        }
    }
}
