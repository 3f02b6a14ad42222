/*
 * Binds each AccountInfo in the caller's list to one row showing its account number, account name
 * and bank name. The rows have no click handling and the list is never paged.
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

public class AccountInfoAdapter extends RecyclerView.Adapter<AccountInfoAdapter.AccountInfoViewHolder> {
    private Context context;
    private ArrayList<AccountInfo> items = new ArrayList<>();

    public AccountInfoAdapter(Context context, ArrayList<AccountInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public AccountInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row is inflated into the parent without being attached. RecyclerView attaches it
        // itself.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.item_row_acc_info, parent, false);
        return new AccountInfoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AccountInfoViewHolder viewHolder, int position) {
        // A null element at this position would throw when its getters are called.
        AccountInfo item = items.get(position);
        String name = item.getAccountName();
        String number = item.getAccountNumber();
        String bank = item.getBankName();

        viewHolder.accountNumberText.setText(number);
        viewHolder.accountNameText.setText(name);
        viewHolder.bankNameText.setText(bank);
    }

    /**
     * Looks up the three text views once, so each bind only sets their text.
     */
    public class AccountInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView accountNumberText;
        public TextView accountNameText;
        public TextView bankNameText;

        public AccountInfoViewHolder(View v) {
            super(v);
            accountNumberText = (TextView) v.findViewById(R.id.tv_acc_number);
            accountNameText = (TextView) v.findViewById(R.id.tv_acc_name);
            bankNameText = (TextView) v.findViewById(R.id.tv_bank_name);
        }
    }
}
