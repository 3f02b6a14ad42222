/*
 * Fills a list of report menu rows from LabelItem labels and gives each row a colour and icon
 * chosen by the words its label contains. getView reuses a recycled row when one is offered and
 * otherwise inflates the layout passed to the constructor. The first matching phrase then sets the
 * text, text colour, icon and icon background.
 */
package app.recharge.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import fendaRia.v3.maxtopup.R;

public class ReportMenuAdapter extends ArrayAdapter<LabelItem> {

    private Context context;
    /**
     * The same list handed to the superclass, so getView reads the labels that the ArrayAdapter
     * counts.
     */
    private ArrayList<LabelItem> items = new ArrayList<LabelItem>();
    /**
     * The views of the row being returned, looked up again for each call.
     */
    TextView textView;
    ImageView imageView;
    /**
     * The layout must contain views with ids text1 and image1.
     */
    private int layoutResId;
    /**
     * context must be an Activity, because getView casts it to get its layout inflater.
     */
    public ReportMenuAdapter(Context context, int layoutResourceId, ArrayList<LabelItem> items) {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled row is offered.
        if (convertView == null) {
            convertView = (((Activity) context).getLayoutInflater()).inflate(layoutResId, parent, false);
        }
        // A recycled convertView is written through its own children.
        textView = (TextView) convertView.findViewById(R.id.text1);
        imageView = (ImageView) convertView.findViewById(R.id.image1);

        String title = items.get(position).getLabel();

        // The checks run in order and the first phrase found wins, so a label containing both
        // "Daily Report" and "Total Report" gets the daily colour. Matching is case-sensitive:
        // "daily report" matches none of the checks, and the row's views are then not updated.
        if(title.contains("Profit Loss")){
            textView.setText(title);
            textView.setTextColor(ContextCompat.getColor(context, R.color.sms_color));
            imageView.setImageResource(R.drawable.reports);
            imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.sms_color));
        }
        else  if(title.contains("Daily Report")){
            textView.setText(title);
            textView.setTextColor(ContextCompat.getColor(context, R.color.report_daily_color));
            imageView.setImageResource(R.drawable.reports);
            imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_daily_color));
        }
        else  if(title.contains("6 Month")){
            textView.setText(title);
            textView.setTextColor(ContextCompat.getColor(context, R.color.report_30day_color));
            imageView.setImageResource(R.drawable.reports);
            imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_30day_color));
        }
        else  if(title.contains("This Month")){
            textView.setText(title);
            textView.setTextColor(ContextCompat.getColor(context, R.color.report_thisMonth_color));
            imageView.setImageResource(R.drawable.reports);
            imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_thisMonth_color));
        }
        else  if(title.contains("Last Month")){
            textView.setText(title);
            textView.setTextColor(ContextCompat.getColor(context, R.color.report_lastMonth_color));
            imageView.setImageResource(R.drawable.reports);
            imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_lastMonth_color));
        }
        else  if(title.contains("3 Month")){
            textView.setText(title);
            textView.setTextColor(ContextCompat.getColor(context, R.color.report_3Month_color));
            imageView.setImageResource(R.drawable.reports);
            imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_3Month_color));
        }
        else  if(title.contains("Total Report")){
            textView.setText(title);
            textView.setTextColor(ContextCompat.getColor(context, R.color.report_total_color));
            imageView.setImageResource(R.drawable.reports);
            imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_total_color));
        }
        else  if(title.contains("Bank Report")){
            textView.setText(title);
            textView.setTextColor(ContextCompat.getColor(context, R.color.report_bank_color));
            imageView.setImageResource(R.drawable.reports);
            imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_bank_color));
        }
        else  if(title.contains("Reseller Report")){
            textView.setText(title);
            textView.setTextColor(ContextCompat.getColor(context, R.color.report_reseller_color));
            imageView.setImageResource(R.drawable.report_reseller);
            imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.report_reseller_color));
        }

        // The returned row is the recycled or newly inflated view, filled in place.
        return convertView;
    }
}
