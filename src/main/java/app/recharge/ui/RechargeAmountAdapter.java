/*
 * Shows recharge amount labels, one per row. A label of "0" is shown as "Custom" in 16sp text, and
 * every other label appears as given. The adapter keeps the caller's list and has no click
 * handling.
 */
package app.recharge.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fendaRia.v3.maxtopup.R;

public class RechargeAmountAdapter extends RecyclerView.Adapter<RechargeAmountAdapter.AmountViewHolder> {
    private Context context;
    private ArrayList<LabelItem> items = new ArrayList<>();

    public RechargeAmountAdapter(Context context, ArrayList<LabelItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public AmountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.item_row_amount_recharge, parent, false);
        return new AmountViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AmountViewHolder viewHolder, int position) {
        LabelItem item = items.get(position);
        String label = item.getLabel();

        // The literal "0" stands for the custom-amount entry. A null label throws here.
        if (label.equals("0")) {
            viewHolder.amountText.setText("Custom");
            // The size is in scale-independent pixels and is set only in this branch.
            viewHolder.amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        } else {
            // Any other label, such as "100", is shown exactly as stored.
            viewHolder.amountText.setText(label);
        }

    }

    /**
     * Holds the single amount text view, looked up once per holder.
     */
    public class AmountViewHolder extends RecyclerView.ViewHolder {
        public TextView amountText;

        public AmountViewHolder(View v) {
            super(v);
            amountText = (TextView) v.findViewById(R.id.amount);
        }
    }
}
