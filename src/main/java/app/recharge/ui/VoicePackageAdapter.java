/*
 * Lists voice packages in a RecyclerView; each row shows a description, a sale amount and a cost.
 * Both amounts are suffixed with the currency from shared preferences. That currency is fetched
 * only in the constructor, so rows keep the value stored at that time.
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

public class VoicePackageAdapter extends RecyclerView.Adapter<VoicePackageAdapter.VoicePackageViewHolder> {
    private Context context;
    private ArrayList<VoicePackageItem> items = new ArrayList<>();
    private String currency = "";

    public VoicePackageAdapter(Context context, ArrayList<VoicePackageItem> recyclerViewItems) {
        this.context = context;
        this.items = recyclerViewItems;

        SharedPreferences myPref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // A missing key yields an empty currency, so amounts are shown with a trailing space, e.g.
        // "25 ".
        currency = myPref.getString("KEY_currency", "");
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(VoicePackageViewHolder recyclerViewHolder, int position) {
        VoicePackageItem rowItem = items.get(position);

        String sale_price_value = rowItem.getSalePrice();
        String destination_price_value = rowItem.getDestinationPrice();
        String description_value = rowItem.getDescription();

        // Descriptions of length 0 or 1 are replaced by "No Offer", limited to one line; longer
        // ones may wrap to three lines. Setting max lines in each branch keeps a reused row from
        // holding the previous row's limit.
        if (description_value.length() > 1) {
            recyclerViewHolder.offer.setMaxLines(3);
            recyclerViewHolder.offer.setText(description_value);
            recyclerViewHolder.amount.setText(sale_price_value + " " + currency);
            // For example, destination price "20" with currency "EUR" shows "@ 20 EUR".
            recyclerViewHolder.cost.setText("@ " + destination_price_value + " " + currency);

        } else {
            recyclerViewHolder.offer.setMaxLines(1);
            recyclerViewHolder.offer.setText("No Offer");
            recyclerViewHolder.amount.setText(sale_price_value + " " + currency);
            recyclerViewHolder.cost.setText("@ " + destination_price_value + " " + currency);
        }
    }


    @Override
    public VoicePackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_amount_voice_package, parent, false);

        VoicePackageViewHolder recyclerViewHolder = new VoicePackageViewHolder(view);
        return recyclerViewHolder;
    }

    /**
     * Finds six views, though binding writes only offer, amount and cost.
     */
    public class VoicePackageViewHolder extends RecyclerView.ViewHolder {
        public TextView offer;
        public TextView amount;
        public TextView cost;
        public TextView currencyLabel;
        public TextView firstLabel;
        public TextView secondLabel;

        public VoicePackageViewHolder(View view) {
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
