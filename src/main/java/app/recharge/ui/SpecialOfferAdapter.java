/*
 * Lists special offers in a RecyclerView with a description, a sale amount and a cost. Both
 * amounts are followed by the currency read from shared preferences. The currency is read once
 * when the adapter is built, so a later change to the stored value shows only in an adapter
 * created afterwards.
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

public class SpecialOfferAdapter extends RecyclerView.Adapter<SpecialOfferAdapter.SpecialOfferViewHolder> {
    private Context context;
    private ArrayList<SpecialOfferItem> items = new ArrayList<>();
    private String currency = "";

    public SpecialOfferAdapter(Context context, ArrayList<SpecialOfferItem> recyclerViewItems) {
        this.context = context;
        this.items = recyclerViewItems;

        SharedPreferences myPref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // With no stored value the currency is empty, and amounts end in a bare space, e.g. "10 ".
        currency = myPref.getString("KEY_currency", "");
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(SpecialOfferViewHolder recyclerViewHolder, int position) {
        SpecialOfferItem rowItem = items.get(position);

        String sale_price_value = rowItem.getSalePrice();
        String destination_price_value = rowItem.getDestinationPrice();
        String description_value = rowItem.getDescription();

        // A description of zero or one character counts as no offer, and the row shows "No Offer"
        // on one line. Longer text may use up to three lines. Both branches set max lines, so a
        // reused row doesn't keep the other limit.
        if (description_value.length() > 1) {
            recyclerViewHolder.offer.setMaxLines(3);
            recyclerViewHolder.offer.setText(description_value);
            // For example, sale price "10", destination price "8.5" and currency "USD" give "10
            // USD" and "@ 8.5 USD".
            recyclerViewHolder.amount.setText(sale_price_value + " " + currency);
            recyclerViewHolder.cost.setText("@ " + destination_price_value + " " + currency);

        } else {
            recyclerViewHolder.offer.setMaxLines(1);
            recyclerViewHolder.offer.setText("No Offer");
            recyclerViewHolder.amount.setText(sale_price_value + " " + currency);
            recyclerViewHolder.cost.setText("@ " + destination_price_value + " " + currency);
        }
    }

    @Override
    public SpecialOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_amount_special, parent, false);

        SpecialOfferViewHolder recyclerViewHolder = new SpecialOfferViewHolder(view);
        return recyclerViewHolder;
    }

    /**
     * Also looks up a currency view and two label views, which binding leaves as laid out.
     */
    public class SpecialOfferViewHolder extends RecyclerView.ViewHolder {
        public TextView offer;
        public TextView amount;
        public TextView cost;
        public TextView currencyLabel;
        public TextView firstLabel;
        public TextView secondLabel;

        public SpecialOfferViewHolder(View view) {
            super(view);
            offer = view.findViewById(R.id.tv_offer);
            amount = view.findViewById(R.id.tv_amount);
            cost = view.findViewById(R.id.tv_cost);
            currencyLabel = view.findViewById(R.id.tv_currency);
            firstLabel = view.findViewById(R.id.tv_1);
            secondLabel = view.findViewById(R.id.tv_2);
        }
    }
}
