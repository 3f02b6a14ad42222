package app.recharge.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import fendaRia.v3.maxtopup.R;

/**
 * Menu list adapter that styles each row by its exact name.
 */
public class MenuItemAdapter extends ArrayAdapter<NameItem> {

    private Context context;
    private int layoutResId;
    private ArrayList<NameItem> items = new ArrayList<NameItem>();
    /**
     * Views are kept on the adapter, not per row, so they point to the most recently inflated row.
     * A recycled convertView is styled through these fields, not its own children.
     */
    TextView titleView;
    ImageView iconView;

    public MenuItemAdapter(Context context, int layoutResourceId, ArrayList<NameItem> items) {
        super(context, layoutResourceId, items);

        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Requires the context to be an Activity, or the cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);

            titleView = (TextView) convertView.findViewById(R.id.text1);
            iconView = (ImageView) convertView.findViewById(R.id.image1);

        }
        String name = items.get(position).getName();


        // The == comparison compares references, so it only matches when the name is the same
        // interned literal instance. A name built at runtime gets no text or icon.
        if (name == "History") {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.history_color));
            iconView.setImageResource(R.drawable.history_desh);
        }

        if (name == "Resellers") {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.resellers_color));
            iconView.setImageResource(R.drawable.resellers);
        }

        if (name == "Find Distributor") {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.transfer_color));
            iconView.setImageResource(R.drawable.search);
        }

        if (name == "Balance Card") {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.report_bank_color));
            iconView.setImageResource(R.drawable.doller);
        }

        if (name == "Add Balance") {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.returned_color));
            iconView.setImageResource(R.drawable.doller);
        }
        return convertView;
    }
}
