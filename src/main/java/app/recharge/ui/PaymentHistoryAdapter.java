/*
 * Feeds a RecyclerView with payment history rows and asks for more rows as the user nears the end
 * of the list. The adapter keeps the caller's list object: a null entry renders as an
 * indeterminate progress row, and any other entry as a payment row tinted by its type. Paging is a
 * handshake: the scroll listener fires the load-more listener once and then sets loading, and the
 * owner must call resetLoading after the next page is appended before another request can fire.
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

public class PaymentHistoryAdapter extends RecyclerView.Adapter {
    private final int TYPE_ITEM = 1;
    private final int TYPE_PROGRESS = 0;
    private OnLoadMoreListener loadMoreListener;
    /**
     * True from the moment a page is requested until resetLoading is called, which stops repeated
     * requests while the user keeps scrolling.
     */
    private boolean loading;
    /**
     * Number of rows beyond the last visible one at which the next page is requested.
     */
    private int loadThreshold = 5;
    private int totalItemCount;
    private int lastVisibleItem;

    private Context context;
    private ArrayList<Payment> payments;

    public PaymentHistoryAdapter(Context context, ArrayList<Payment> payments, RecyclerView recyclerView) {
        this.context = context;
        this.payments = payments;

        // Paging is wired only for a LinearLayoutManager or a subclass of it; with any other
        // layout manager no load-more request is ever made.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    // Example: with 20 rows and the last visible position at 15, 20 <= 15 + 5
                    // holds and a page is requested; at position 14 it does not.
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    //ask for more items once the end of the list is near
                    if (!loading && totalItemCount <= lastVisibleItem + loadThreshold ) {

                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Loading is set even when no listener is registered, so a trigger that
                        // happens before setLoadMoreListener is used up until resetLoading runs.
                        loading = true;
                    }
                }

            });

        }
    }

    /**
     * The owner must call this once a requested page has been added or the load has ended,
     * otherwise the scroll listener never requests again.
     */
    public void resetLoading() {
        this.loading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.loadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemCount() {
        return payments != null ? payments.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in the list selects the progress row layout; every other entry is a payment
        // row.
        return payments.get(position) != null ? TYPE_ITEM : TYPE_PROGRESS;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof  PaymentViewHolder) {
            Payment payment = payments.get(position);

            String addedTo = payment.getAddedTo();
            String amount = payment.getAmount();
            String balance = payment.getBalance();
            String time = payment.getTime();
            String note = payment.getNote();
            String type = payment.getType();



            PaymentViewHolder paymentViewHolder = (PaymentViewHolder) holder;

            // The three checks are independent and case-sensitive, so a type matching several
            // applies each in turn and the last match wins; a type matching none leaves the icon
            // and colours the view already had.
            if(type.contains("transfer"))
            {
                paymentViewHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transfer_color));
                paymentViewHolder.paymentImage.setBackgroundColor(ContextCompat.getColor(context, R.color.transfer_color));
                paymentViewHolder.paymentImage.setImageResource(R.drawable.payment);
            }
            if(type.contains("return"))
            {
                paymentViewHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.returned_color));
                paymentViewHolder.paymentImage.setBackgroundColor(ContextCompat.getColor(context, R.color.returned_color));
                paymentViewHolder.paymentImage.setImageResource(R.drawable.returned);
            }
            if(type.contains("Canceled"))
            {
                paymentViewHolder.imageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.refund_color));
                paymentViewHolder.paymentImage.setBackgroundColor(ContextCompat.getColor(context, R.color.refund_color));
                paymentViewHolder.paymentImage.setImageResource(R.drawable.refund);
            }

            paymentViewHolder.addedToView.setText(addedTo);
            paymentViewHolder.amountView.setText(amount);
            paymentViewHolder.balanceView.setText(balance);
            paymentViewHolder.noteView.setText(note);
            paymentViewHolder.timeView.setText(time);

            // The bound payment is kept on the holder so code holding the view can reach its data.
            paymentViewHolder.payment = payment;
        } else {
            PaymentProgressViewHolder progressViewHolder = (PaymentProgressViewHolder) holder;
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;

        // Any view type other than TYPE_ITEM gets the progress layout.
        if(viewType == TYPE_ITEM)
        {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_payment_history, parent, false);
            viewHolder = new PaymentViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            viewHolder = new PaymentProgressViewHolder(itemView);
        }

        return viewHolder;
    }

    // internal ViewHolder to display a payment
    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind, so a recycled holder points at whichever payment it last showed.
         */
        public Payment payment;

        public TextView addedToView, amountView, balanceView, noteView, timeView;
        public LinearLayout imageLayout;
        public ImageView paymentImage;


        public PaymentViewHolder(View v) {
            super(v);

            imageLayout = v.findViewById(R.id.image_layout);
            paymentImage = v.findViewById(R.id.image_payment_history);
            addedToView = v.findViewById(R.id.tv_added_to);
            amountView = v.findViewById(R.id.tv_pay_amount);
            balanceView = v.findViewById(R.id.tv_pay_balance);
            noteView = v.findViewById(R.id.tv_pay_note);
            timeView = v.findViewById(R.id.tv_pay_time);
        }
    }

    public static class PaymentProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public PaymentProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
