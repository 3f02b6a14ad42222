/*
 * Builds the rows of the report list, styling each of seven known report titles with a text color,
 * an icon and an icon background in the same color. getView reuses or inflates a row, looks up its
 * title and icon views, and applies the block whose title equals the item's name.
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

/**
 * Report menu adapter that styles rows by title, the same way as MenuItemAdapter.
 */
public class ReportTypeAdapter extends ArrayAdapter<TitleItem> {

    private Context context;
    private int layoutResId;
    /**
     * Same list as the one given to the superclass, so both read the same items.
     */
    private ArrayList<TitleItem> items = new ArrayList<TitleItem>();
    /**
     * The views of the row being returned, looked up again for each call, so a recycled
     * convertView is written through its own children.
     */
    TextView titleView;
    ImageView iconView;

    public ReportTypeAdapter(Context context, int layoutResourceId, ArrayList<TitleItem> items) {
        super(context, layoutResourceId, items);

        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The context must be an Activity; any other Context type throws ClassCastException on
            // this cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);
        }
        titleView = (TextView) convertView.findViewById(R.id.text1);
        iconView = (ImageView) convertView.findViewById(R.id.image1);
        String name = items.get(position).getName();

        // Titles are compared by content, so an equal string built at runtime is styled too.
        if ("History".equals(name)) {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.history_color));
            iconView.setImageResource(R.drawable.history_report);
            // The background uses the title's color, so each icon sits on a tile of its report's
            // color.
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.history_color));
        }

        if ("Receive".equals(name)) {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.received_color));
            iconView.setImageResource(R.drawable.payreceive);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.received_color));
        }

        // Receive and Payment share the payreceive icon and are told apart only by color.
        if ("Payment".equals(name)) {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.payment_color));
            iconView.setImageResource(R.drawable.payreceive);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.payment_color));
        }

        if ("BillPay".equals(name)) {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.billpay_color));
            iconView.setImageResource(R.drawable.billpay);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.billpay_color));
        }
        // The checks are separate ifs, yet the titles all differ, so at most one block applies.
        if ("SMS".equals(name)) {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.sms_color));
            iconView.setImageResource(R.drawable.sms);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.sms_color));
        }
        // Balance Card reuses the History icon with its own color.
        if ("Balance Card".equals(name)) {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.report_bank_color));
            iconView.setImageResource(R.drawable.history_report);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_bank_color));
        }
        if ("Prepaid".equals(name)) {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.prepaidcard_color));
            iconView.setImageResource(R.drawable.buycard);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.prepaidcard_color));
        }
        // A title matching none of the seven leaves the row as it was: layout defaults when new,
        // or the previous row's text, icon and background when recycled, since the background is
        // set only inside a match.
        return convertView;
    }
}
