/*
 * Lists SMS history entries with endless scrolling and a details dialog. Paging works as in the
 * received-history list: a scroll listener calls OnLoadMoreListener.onLoadMore when the last
 * visible row is within five of the end and then waits for resetLoading, and null entries become
 * progress rows. Each SMS row shows number, cost, text, time and a color-coded status, plus an
 * operator image loaded from the app's external images directory or drawn as initials. Tapping a
 * row marks the item read and opens a dialog with its full details.
 */
package app.recharge.ui;

import avatar.AvatarDrawable;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import fendaRia.v3.maxtopup.R;

public class SmsHistoryAdapter extends RecyclerView.Adapter {

    private ArrayList<SmsItem> items = new ArrayList<SmsItem>();
    private Context context;
    private OnLoadMoreListener listener;
    private final int viewTypeItem = 1;
    private final int viewTypeProgress = 0;
    /**
     * Set when a page is requested and cleared only by resetLoading, so each approach to the end
     * triggers at most one onLoadMore.
     */
    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private String imagesDirectory;

    public SmsHistoryAdapter(Context context, ArrayList<SmsItem> items, RecyclerView recyclerView) {

        this.context = context;
        this.items = items;

        // locally stored images, looked up by name
        imagesDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/images";

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    // The next check fires when total items <= last visible index + 5; e.g. 30
                    // rows with row 24 last visible gives 30 > 29 and nothing happens, while row
                    // 25 gives 30 <= 30 and requests a page.
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // ask for the next page once, until resetLoading() is called
                    if (!isLoading && (totalItemCount <= lastVisibleItem + visibleThreshold)) {

                        if (listener != null) {
                            listener.onLoadMore();
                        }

                        // Set even without a listener, so paging stays blocked until resetLoading
                        // either way.
                        isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * Rejects null, empty or whitespace-only text and the exact string "null"; "NULL" and " Robi "
     * pass.
     */
    private boolean isValidText(String text) {

        if (text == null || text.trim().isEmpty() || (text.trim().length() > 0 == false) || text.equals("null")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Must be called after a requested page has been handled; until then the scroll listener makes
     * no further onLoadMore calls.
     */
    public void resetLoading() {

        this.isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {

        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        return (items != null) ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Null entries map to type 0 and get the progress row; every other entry is type 1.
        return (items.get(position) != null) ? viewTypeItem : viewTypeProgress;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SmsViewHolder) {

            SmsItem item = items.get(position);

            String smsNumber = item.getNumber();
            String smsCost = item.getCost();
            String smsSms = item.getSms();
            int smsStatus = item.getStatus();
            String smsTime = item.getTime();
            String smsOperator = item.getOperator();

            SmsViewHolder viewHolder = (SmsViewHolder) holder;

            viewHolder.number.setText(smsNumber);
            viewHolder.cost.setText(smsCost);
            viewHolder.sms.setText(smsSms);

            // Status codes map to labels and colors: 0 PENDING, 1 Process, 2 Failed, 3 and 5
            // Cancel, 4 Complete; the time is written only inside these branches, and Complete
            // alone uses text size 11 instead of 10.
            if (smsStatus == 0) {
                viewHolder.time.setText(smsTime);
                viewHolder.status.setText("PENDING");
                viewHolder.status.setTextSize(10);
                viewHolder.status.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.pending_color));
            }
            if (smsStatus == 1) {
                viewHolder.time.setText(smsTime);
                viewHolder.status.setText("Process");
                viewHolder.status.setTextSize(10);
                viewHolder.status.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.processed_color));
            }
            if (smsStatus == 2) {
                viewHolder.time.setText(smsTime);
                viewHolder.status.setText("Failed");
                viewHolder.status.setTextSize(10);
                viewHolder.status.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.failed_color));
            }
            if (smsStatus == 3 || smsStatus == 5) {
                viewHolder.time.setText(smsTime);
                viewHolder.status.setText("Cancel");
                viewHolder.status.setTextSize(10);
                viewHolder.status.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.canceled_color));
            }
            if (smsStatus == 4) {
                viewHolder.time.setText(smsTime);
                viewHolder.status.setText("Complete");
                viewHolder.status.setTextSize(11);
                viewHolder.status.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.completed_color));
            }
            // The operator image is looked up only for an operator name that isValidText accepts.
            if (isValidText(smsOperator)) {

                // Only spaces are stripped after lower-casing, so "Robi Axiata" looks for
                // robiaxiata.png while "Grameen-Phone" keeps its hyphen.
                String imageName = smsOperator.toLowerCase();
                imageName = imageName.replaceAll(" ", "");
                String imagePath = imagesDirectory+"/" + imageName + ".png";

                File imageFile = new File(imagePath);
                if (imageFile.exists()) {

                    Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath);
                    viewHolder.image.setImageBitmap(imageBitmap);
                } else {

                    // no stored image: draw the first letters instead
                    String imageLetter = item.getOperator();
                    imageLetter = imageLetter.replaceAll(" ", "");
                    // Initials are the operator name without spaces, cut to at most three
                    // characters, e.g. "Robi Axiata" gives "Rob", drawn upper-cased.
                    imageLetter = imageLetter.substring(0, Math.min(3, imageLetter.length()));

                    AvatarDrawable avatar = AvatarDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
                            .toUpperCase()
                            .endConfig()
                            .build(imageLetter, Color.TRANSPARENT);

                    // The sms_color background is applied only on the initials path; a stored
                    // image is drawn over whatever background the row already has.
                    viewHolder.layout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.sms_color));
                    viewHolder.image.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.sms_color));
                    viewHolder.image.setImageDrawable(avatar);
                }
            }

            // The click listener reads this field when tapped, so the dialog shows the item most
            // recently bound to this row.
            viewHolder.item = item;

        } else {

            // Any holder that is not an SmsViewHolder here is the progress holder created for view
            // type 0.
            SmsProgressViewHolder viewHolder = (SmsProgressViewHolder) holder;
            viewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        // Type 1 gets the SMS row layout; anything else the shared progress layout.
        if (viewType == viewTypeItem) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            View listItem = layoutInflater.inflate(R.layout.item_row_history_sms, parent, false);
            vh = new SmsViewHolder(listItem);

        } else {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            View listItem = layoutInflater.inflate(R.layout.progress_item, parent, false);
            vh = new SmsProgressViewHolder(listItem);
        }
        return vh;
    }

    public static class SmsProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public SmsProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    public class SmsViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public TextView number, cost, sms, time, status;

        public SmsItem item;

        public LinearLayout layout;

        public SmsViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.image_layout);
            image = (ImageView) itemView.findViewById(R.id.image_sms_history);

            number = (TextView) itemView.findViewById(R.id.tv_sms_number);
            cost = (TextView) itemView.findViewById(R.id.tv_sms_cost);
            sms = (TextView) itemView.findViewById(R.id.tv_sms);
            time = (TextView) itemView.findViewById(R.id.tv_sms_time);
            status = (TextView) itemView.findViewById(R.id.tv_sms_status);

            // The listener is attached once per holder and reads item at click time, so it stays
            // correct when the holder is recycled for another position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The item is marked read before the dialog opens; the row itself is not
                    // rebound here.
                    item.markRead();

                    String number = item.getNumber();
                    String name = item.getName();
                    String cardNumber = item.getCardNumber();
                    String sms = item.getSms();
                    String cost = item.getCost();
                    String date = item.getDate();
                    String ip = item.getIp();
                    int smsStatus = item.getStatus();

                    final Dialog dialog = new Dialog(context);
                    // The window is first filled to the whole screen and then changed to full
                    // width and content height once the dialog is shown.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_details_sms);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    // With cancel disabled, back presses and outside touches don't close the
                    // dialog; only the close button does.
                    dialog.setCancelable(false);
                    dialog.show();

                    // Copying the current attributes keeps the window's other settings while only
                    // width and height change.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = dialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);

                    TextView tv_sender = (TextView) dialog.findViewById(R.id.tv_sender);
                    TextView tv_sms_sender = (TextView) dialog.findViewById(R.id.tv_sms_sender);
                    TextView tv_sms_receiver = (TextView) dialog.findViewById(R.id.tv_sms_receiver);
                    TextView tv_sms = (TextView) dialog.findViewById(R.id.tv_sms);
                    TextView tv_sms_cost = (TextView) dialog.findViewById(R.id.tv_sms_cost);
                    TextView tv_sms_status = (TextView) dialog.findViewById(R.id.tv_sms_status);
                    TextView tv_sms_date = (TextView) dialog.findViewById(R.id.tv_sms_date);
                    TextView tv_sms_ip = (TextView) dialog.findViewById(R.id.tv_sms_ip);
                    Button butClose = (Button) dialog.findViewById(R.id.btn_sms_close);

                    // The dialog's sender fields come from the item's name and card number, and
                    // the receiver field from its number.
                    tv_sender.setText(name);
                    tv_sms_sender.setText(cardNumber);
                    tv_sms_receiver.setText(number);
                    tv_sms.setText(sms);
                    tv_sms_cost.setText(cost);
                    tv_sms_date.setText(date);
                    tv_sms_ip.setText(ip);

                    // Same status mapping as the row, but with "Pending" instead of "PENDING" and
                    // no text size change.
                    if (smsStatus == 0) {
                        tv_sms_status.setText("Pending");
                        tv_sms_status.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.pending_color));
                    }
                    if (smsStatus == 1) {
                        tv_sms_status.setText("Process");
                        tv_sms_status.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.processed_color));
                    }
                    if (smsStatus == 2) {
                        tv_sms_status.setText("Failed");
                        tv_sms_status.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.failed_color));
                    }
                    if (smsStatus == 3 || smsStatus == 5) {
                        tv_sms_status.setText("Cancel");
                        tv_sms_status.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.canceled_color));
                    }
                    if (smsStatus == 4) {
                        tv_sms_status.setText("Complete");
                        tv_sms_status.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.completed_color));
                    }

                    butClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }
}
