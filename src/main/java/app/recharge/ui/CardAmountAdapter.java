/*
 * Lists amount values in a RecyclerView, one row per ValueHolder in the caller's list. Each row
 * inflates item_row_card_amount, and its holder finds the single text view once. Binding copies
 * the holder's value string into that view unchanged.
 */
package app.recharge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fendaRia.v3.maxtopup.R;

public class CardAmountAdapter extends RecyclerView.Adapter<CardAmountAdapter.CardAmountViewHolder> {
    private Context context;
    private ArrayList<ValueHolder> items = new ArrayList<>();

    public CardAmountAdapter(Context context, ArrayList<ValueHolder> recyclerViewItems) {
        this.context = context;
        this.items = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        // The constructor stores whatever list it is given, so a null list is possible; it shows
        // as zero rows instead of failing.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(CardAmountViewHolder recyclerViewHolder, int position) {
        ValueHolder rowItem = items.get(position);

        String amount = rowItem.getValue();

        recyclerViewHolder.amount.setText(amount);
    }

    @Override
    public CardAmountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_card_amount, parent, false);

        CardAmountViewHolder recyclerViewHolder = new CardAmountViewHolder(view);
        return recyclerViewHolder;
    }

    /**
     * Holds the one text view with id amount. Rows are reused, so binding overwrites its text
     * every time.
     */
    public class CardAmountViewHolder extends RecyclerView.ViewHolder {
        public TextView amount;

        public CardAmountViewHolder(View view) {
            super(view);
            amount = view.findViewById(R.id.amount);
        }
    }
}
