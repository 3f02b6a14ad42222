/*
 * Supplies a fixed array of strings to a Spinner. It uses one layout for the selected item and
 * another for the drop-down list.
 */
package app.recharge.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fendaRia.v3.maxtopup.R;

public class SpinnerAdapter extends BaseAdapter {

    String[] items;
    Context context;

    public SpinnerAdapter(Context context, String[] items) {

        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {

        // items must not be null; its length is the number of choices.
        return items.length;
    }

    @Override
    public Object getItem(int position) {

        return items[position];
    }

    @Override
    public long getItemId(int position) {

        // Ids are just positions, not values tied to a particular string.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new layout is inflated on every call, and convertView is not reused. The TextView
        // inside the layout is what gets returned, not the layout itself.
        View viewItem = View.inflate(context, R.layout.spinner_item_main,null);

        TextView textView = (TextView) viewItem.findViewById(R.id.main);

        textView.setText(items[position]);

        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // inflate drop down item layout view
        View viewItem = View.inflate(context, R.layout.spinner_item_dropdown,null);

        // set item value in our drop down view
        TextView textView = (TextView) viewItem.findViewById(R.id.tv_dropdown);
        textView.setText(items[position]);

        return viewItem; // spinner drop down
    }


}
