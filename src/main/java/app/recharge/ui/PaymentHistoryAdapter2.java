/*
 * Shows a payment history that grows as the user scrolls. The list may contain null entries, which
 * render as a progress row. Real entries render with amount, balance, note and time, plus a color
 * and icon chosen from the payment type. A scroll listener installed by the constructor calls the
 * registered OnLoadMoreListener when the last visible row nears the end. It then blocks further
 * calls until finishLoading is called, which must happen after each load to allow the next one.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fendaRia.v3.maxtopup.R;

public class PaymentHistoryAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<PaymentHistoryItem> items = new ArrayList<>();
    /**
     * There are two row types: 1 for a real entry and 0 for a null placeholder. getItemViewType
     * picks between them, and onCreateViewHolder inflates the matching layout.
     */
    private final int viewTypeItem = 1, viewTypeProgress = 0;

    /**
     * True from the moment a load is requested until finishLoading is called. It keeps a pending
     * load from being requested again on every scroll event.
     */
    private boolean loading;
    private int lastVisible, totalItemCount;
    /**
     * The number of rows before the end at which a load is requested. For example, with 20 rows
     * and row 15 the last visible, 20 <= 15 + 5 triggers a request.
     */
    private int loadThreshold = 5;

    private OnLoadMoreListener loadMoreListener;

    public PaymentHistoryAdapter2(Context context, ArrayList<PaymentHistoryItem> recyclerViewItems, RecyclerView recyclerView) {
        this.context = context;
        this.items = recyclerViewItems;

        // The listener is installed only if the RecyclerView already has a LinearLayoutManager at
        // construction. Set the layout manager first, or no load-more requests are ever made.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = layoutManager.getItemCount();
                    lastVisible = layoutManager.findLastVisibleItemPosition();

                    //bottom reached
                    if (!loading && totalItemCount <= lastVisible + loadThreshold) {

                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }

                        // This flag is set even when no listener is registered, so requests stay
                        // blocked until finishLoading is called.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Re-arms the scroll check. Call it once the requested load is done, or no further loads will
     * be requested.
     */
    public void finishLoading() {
        loading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the progress row. No null check on items is needed here:
        // getItemCount returns zero for a null list, so this method is not called.
        return (items.get(position) != null) ? viewTypeItem : viewTypeProgress;

    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {

        if (recyclerViewHolder instanceof PaymentHistoryViewHolder) {
            PaymentHistoryItem rowItem = items.get(position);

            String payAmount = rowItem.getAmount();
            String payBalance = rowItem.getBalance();
            String payTime = rowItem.getTime();
            String payNote = rowItem.getNote();
            String payType = rowItem.getType();

            PaymentHistoryAdapter2.PaymentHistoryViewHolder myView = (PaymentHistoryAdapter2.PaymentHistoryViewHolder) recyclerViewHolder;

            // The three checks are case-sensitive substring tests run in order, so a later match
            // wins. For example, a type of "transfer return" ends up with the returned color and
            // icon.
            if (payType.contains("transfer")) {
                myView.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.transfer_color));
                myView.icon.setBackgroundColor(ContextCompat.getColor(context, R.color.transfer_color));
                myView.icon.setImageResource(R.drawable.payment);
            }

            if (payType.contains("return")) {
                myView.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.returned_color));
                myView.icon.setBackgroundColor(ContextCompat.getColor(context, R.color.returned_color));
                myView.icon.setImageResource(R.drawable.returned);
            }

            if (payType.contains("Canceled")) {
                myView.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.refund_color));
                myView.icon.setBackgroundColor(ContextCompat.getColor(context, R.color.refund_color));
                myView.icon.setImageResource(R.drawable.refund);
            }

            myView.amountText.setText(payAmount);
            myView.balanceText.setText(payBalance);
            myView.noteText.setText(payNote);
            myView.timeText.setText(payTime);

            // The holder keeps a reference to the entry it currently shows; this is replaced
            // whenever the holder is rebound.
            myView.item = rowItem;
        } else {
            ((PaymentHistoryAdapter2.ProgressViewHolder) recyclerViewHolder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder recyclerViewHolder;

        // Any type other than viewTypeItem gets the progress layout.
        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_reseller_payment_history, parent, false);
            recyclerViewHolder = new PaymentHistoryViewHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            recyclerViewHolder = new PaymentHistoryAdapter2.ProgressViewHolder(v);
        }

        return recyclerViewHolder;
    }

    public class PaymentHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView amountText;
        public TextView timeText;
        public TextView noteText;
        public TextView balanceText;
        public ImageView icon;
        public LinearLayout layout;
        public PaymentHistoryItem item;

        public PaymentHistoryViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.image_layout);
            icon = view.findViewById(R.id.image_rs_payment_history);
            amountText = view.findViewById(R.id.tv_pay_amount);
            balanceText = view.findViewById(R.id.tv_pay_balance);
            noteText = view.findViewById(R.id.tv_pay_note);
            timeText = view.findViewById(R.id.tv_pay_time);
        }
    }


}
