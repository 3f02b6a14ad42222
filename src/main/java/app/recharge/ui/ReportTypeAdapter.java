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
 * Report menu adapter that styles rows by title. It uses the same shared-view pattern as
 * MenuItemAdapter.
 */
public class ReportTypeAdapter extends ArrayAdapter<TitleItem> {

    private Context context;
    private int layoutResId;
    private ArrayList<TitleItem> items = new ArrayList<TitleItem>();
    /**
     * These views are shared across rows and refer to the latest inflated row, not to a recycled
     * convertView's children.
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
            // The context must be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);

            titleView = (TextView) convertView.findViewById(R.id.text1);
            iconView = (ImageView) convertView.findViewById(R.id.image1);

        }
        String name = items.get(position).getName();

        // Reference comparison matches only identical string instances, such as the same literal.
        // An equal string built at runtime is left unstyled.
        if (name == "History") {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.history_color));
            iconView.setImageResource(R.drawable.history_report);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.history_color));
        }

        if (name == "Receive") {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.received_color));
            iconView.setImageResource(R.drawable.payreceive);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.received_color));
        }

        if (name == "Payment") {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.payment_color));
            iconView.setImageResource(R.drawable.payreceive);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.payment_color));
        }

        if (name == "BillPay") {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.billpay_color));
            iconView.setImageResource(R.drawable.billpay);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.billpay_color));
        }
        if (name == "SMS") {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.sms_color));
            iconView.setImageResource(R.drawable.sms);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.sms_color));
        }
        if (name == "Balance Card") {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.report_bank_color));
            iconView.setImageResource(R.drawable.history_report);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_bank_color));
        }
        if (name == "Prepaid") {
            titleView.setText(name);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.prepaidcard_color));
            iconView.setImageResource(R.drawable.buycard);
            iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.prepaidcard_color));
        }
        // The returned row keeps whatever text it had if no title matched.
        return convertView;
    }
}
