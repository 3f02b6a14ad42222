/*
 * Supplies the rows of a menu list, giving each known menu name its own text color and icon.
 * getView reuses or inflates a row, finds its title and icon views, and then styles them by
 * comparing the item's name with five fixed titles.
 */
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

public class MenuItemAdapter extends ArrayAdapter<NameItem> {

    private Context context;
    private int layoutResId;
    /**
     * Set to the same list handed to the superclass, so getView and ArrayAdapter read the same
     * items.
     */
    private ArrayList<NameItem> items = new ArrayList<NameItem>();
    /**
     * The views of the row being returned, looked up again for each call so a recycled convertView
     * is styled through its own children.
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
            // The context is cast to Activity, so the adapter must be built with an Activity; any
            // other Context throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);
        }
        titleView = (TextView) convertView.findViewById(R.id.text1);
        iconView = (ImageView) convertView.findViewById(R.id.image1);
        String name = items.get(position).getName();


        // Names are compared by content, so a name built at runtime is styled too.
        if ("History".equals(name)) {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.history_color));
            iconView.setImageResource(R.drawable.history_desh);
        }

        // The checks are separate ifs, but the names are distinct, so at most one block runs; each
        // match is exact and case-sensitive.
        if ("Resellers".equals(name)) {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.resellers_color));
            iconView.setImageResource(R.drawable.resellers);
        }

        if ("Find Distributor".equals(name)) {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.transfer_color));
            iconView.setImageResource(R.drawable.search);
        }

        if ("Balance Card".equals(name)) {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.report_bank_color));
            iconView.setImageResource(R.drawable.doller);
        }

        // Balance Card and Add Balance share one icon and differ only in color.
        if ("Add Balance".equals(name)) {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.returned_color));
            iconView.setImageResource(R.drawable.doller);
        }
        // A name matching none of the five leaves the row's views as they were: the layout
        // defaults for a new row, or the text and icon of the row last shown in it for a recycled
        // one.
        return convertView;
    }
}
