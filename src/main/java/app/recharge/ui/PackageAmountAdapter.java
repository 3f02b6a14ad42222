/*
 * Lists recharge packages, each row showing the offer text, the amount and the cost, with a
 * currency suffix. The currency is read once from the "MyPref" shared preferences when the adapter
 * is built, so a change saved later appears only in a new adapter. A row whose offer is at most
 * one character long shows "No Offer" on a single line instead.
 */
package app.recharge.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fendaRia.v3.maxtopup.R;

public class PackageAmountAdapter extends RecyclerView.Adapter<PackageAmountAdapter.PackageViewHolder> {
    private Context context;
    private ArrayList<PackageItem> items = new ArrayList<>();
    /**
     * Stays "" if the preference is missing. Amounts then end with a bare trailing space, for
     * example "50 ".
     */
    private String currency = "";

    public PackageAmountAdapter(Context context, ArrayList<PackageItem> items) {
        this.context = context;
        this.items = items;
        // The preference is read once in the constructor and not again on each bind.
        SharedPreferences shared = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        currency = shared.getString("KEY_currency", "");
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.item_row_amount_package, parent, false);
        return new PackageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PackageViewHolder viewHolder, int position) {
        PackageItem item = items.get(position);
        // These three getters are used as returned. A null offer throws at the length check below.
        String amount = item.getAmount();
        String offer = item.getOffer();
        String cost = item.getCost();

        // An offer of length 0 or 1, such as "-", counts as no offer. Both branches set max lines,
        // so a recycled row never keeps the other branch's line limit.
        if (offer.length() > 1) {
            viewHolder.offerText.setMaxLines(3);
            viewHolder.offerText.setText(offer);
            // With amount "50", cost "45" and currency "X", the row shows "50 X" and "@ 45 X".
            viewHolder.amountText.setText(amount + " " + currency);
            viewHolder.costText.setText("@ " + cost + " " + currency);
        } else {
            viewHolder.offerText.setMaxLines(1);
            viewHolder.offerText.setText("No Offer");
            viewHolder.amountText.setText(amount + " " + currency);
            viewHolder.costText.setText("@ " + cost + " " + currency);
        }
    }

    public class PackageViewHolder extends RecyclerView.ViewHolder {
        public TextView offerText;
        public TextView amountText;
        public TextView costText;
        public TextView currencyText;
        public TextView firstExtra;
        public TextView secondExtra;

        public PackageViewHolder(View v) {
            super(v);
            offerText = (TextView) v.findViewById(R.id.tv_offer);
            amountText = (TextView) v.findViewById(R.id.tv_amount);
            costText = (TextView) v.findViewById(R.id.tv_cost);
            currencyText = (TextView) v.findViewById(R.id.tv_currency);
            firstExtra = (TextView) v.findViewById(R.id.tv_1);
            secondExtra = (TextView) v.findViewById(R.id.tv_2);
        }
    }
}
