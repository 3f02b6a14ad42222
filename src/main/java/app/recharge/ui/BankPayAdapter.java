/*
 * Shows a list of payment records in a RecyclerView, one row per record in the list passed to the
 * constructor. onCreateViewHolder inflates the row layout, and the holder looks up its four text
 * views once. onBindViewHolder then fills the short name, amount, submit date and a colored status
 * label for the record at the given position. The list is kept by reference, so changes the caller
 * makes to it show up once the adapter is notified.
 */
package app.recharge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fendaRia.v3.maxtopup.R;

public class BankPayAdapter extends RecyclerView.Adapter<BankPayAdapter.BankPayViewHolder> {
    private Context context;
    /**
     * The initial empty list is replaced by the constructor's argument; if that argument is null,
     * getItemCount reports zero rows.
     */
    private ArrayList<PaymentRecord> items = new ArrayList<>();

    public BankPayAdapter(Context context, ArrayList<PaymentRecord> recyclerViewItems) {
        this.context = context;
        this.items = recyclerViewItems;

    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(BankPayViewHolder recyclerViewHolder, int position) {
        PaymentRecord rowItem = items.get(position);

        String amount = rowItem.getAmount();
        String balance = rowItem.getBalance();
        String time = rowItem.getTime();
        String record = rowItem.getRecord();
        String user_id = rowItem.getUserId();
        String submitdate = rowItem.getSubmitDate();
        String shortname = rowItem.getShortName();
        // Only the status codes 0, 4 and 5 have a label; any other code shows none, so a recycled
        // holder does not keep the previous row's status.
        int status = rowItem.getStatus();

        recyclerViewHolder.shortName.setText(shortname);
        recyclerViewHolder.amount.setText(amount);
        recyclerViewHolder.submitDate.setText(submitdate);
        recyclerViewHolder.status.setText("");


        // The status code is compared against each known value in turn, and a matching branch sets
        // both the text and a color resolved through the context. For example, code 4 gives
        // "Complete" in completed_color.
        if (status == 0) {
            recyclerViewHolder.status.setText("Pending");
            recyclerViewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.pending_color));
        }

        if (status == 4) {
            recyclerViewHolder.status.setText("Complete");
            recyclerViewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.completed_color));
        }

        if (status == 5) {
            recyclerViewHolder.status.setText("Cancel");
            recyclerViewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.canceled_color));
        }
    }

    @Override
    public BankPayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_bank_pay, parent, false);

        BankPayViewHolder recyclerViewHolder = new BankPayViewHolder(view);
        return recyclerViewHolder;
    }

    /**
     * Caches the row's views so binding does no lookups. The ids must exist in item_row_bank_pay,
     * or findViewById leaves these fields null.
     */
    public class BankPayViewHolder extends RecyclerView.ViewHolder {
        public TextView amount;
        public TextView submitDate;
        public TextView shortName;
        public TextView status;

        public BankPayViewHolder(View view) {
            super(view);
            shortName = view.findViewById(R.id.tv_short_name);
            amount = view.findViewById(R.id.tv_amount);
            submitDate = view.findViewById(R.id.tv_submit_date);
            status = view.findViewById(R.id.tv_status);
        }
    }
}
