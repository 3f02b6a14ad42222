/*
 * Binds a list of amount packs to RecyclerView rows: onCreateViewHolder inflates one row layout
 * and AmountViewHolder caches its two text views, then onBindViewHolder copies each item's amount
 * and offer text into them. The constructor also reads a currency string from the "MyPref"
 * preferences.
 */
package app.recharge.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fendaRia.v3.maxtopup.R;

public class AmountPackAdapter extends RecyclerView.Adapter<AmountPackAdapter.AmountViewHolder> {

    private ArrayList<AmountPackItem> items = new ArrayList<AmountPackItem>();
    private Context context;
    private String currency= "";

    public AmountPackAdapter(Context context, ArrayList<AmountPackItem> items) {

        this.context = context;
        this.items = items;

        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPref",
                context.MODE_PRIVATE);
        // Read with an empty-string default, so a missing key gives "" rather than null.
        currency= sharedPreferences.getString("KEY_currency", "");
    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final AmountViewHolder holder, final int position) {

        AmountPackItem item = items.get(position);

        String amount = item.getAmount();
        String offer = item.getOffer();

        holder.amount.setText(amount);

        // The offer text is capped at three lines with an ellipsis at the end; these limits are
        // set on every bind, so recycled rows keep the same limits.
        holder.offer.setEllipsize(TextUtils.TruncateAt.END);
        holder.offer.setMaxLines(3);
        holder.offer.setText(offer);
    }

    @Override
    public AmountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        ViewGroup listItem = (ViewGroup) layoutInflater.inflate(R.layout.item_row_amount_pack, parent, false);

        AmountViewHolder viewHolder = new AmountViewHolder(listItem);
        return viewHolder;
    }

    public class AmountViewHolder extends RecyclerView.ViewHolder {

        public TextView amount, offer;

        public AmountViewHolder(View itemView) {
            super(itemView);

            amount = (TextView) itemView.findViewById(R.id.tv_amount);
            offer = (TextView) itemView.findViewById(R.id.tv_offer);
        }
    }
}
