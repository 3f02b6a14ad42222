/*
 * Binds a list of service entries to RecyclerView rows, each showing the entry's title and an
 * icon. onCreateViewHolder inflates a row and its holder caches the image and text views.
 * onBindViewHolder then looks for a PNG named after the title in an images folder under the public
 * Downloads directory. It shows that file if it exists, or else draws a text avatar from the
 * title's first letters.
 */
package app.recharge.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import avatar.AvatarDrawable;
import fendaRia.v3.maxtopup.R;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {
    private Context context;
    private ArrayList<ServiceItem> items;
    private String imageDir;

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public ServiceViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.image);
            this.title = (TextView) view.findViewById(R.id.title);
        }
    }

    public ServiceAdapter(Context context, ArrayList<ServiceItem> items) {
        // items is stored as given and may be null, which getItemCount treats as empty.
        this.context = context;
        this.items = items;
        // Resolved once here, so each bind only has to build a file name under this folder.
        this.imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/images";
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        ServiceItem item = this.items.get(position);
        String title = item.getTitle();
        int id = item.getId();
        // Replaces the icon view's layout id with the item's id, so a recycled holder carries the
        // id of the item it was bound to last.
        holder.icon.setId(id);
        holder.title.setText(title);
        // Example: "Bill Pay" becomes "billpay", so the file looked for is images/billpay.png;
        // only spaces are removed and other characters stay.
        title = title.toLowerCase().replaceAll(" ", "");
        String imagePath = this.imageDir + "/" + title + ".png";
        File image = new File(imagePath);
        int padding;
        if (image.exists()) {
            holder.title.setTextColor(ContextCompat.getColor(this.context, R.color.service_default_color));
            holder.icon.setBackgroundResource(R.drawable.button_background_service);
            holder.icon.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            padding = 8;
            holder.icon.setPadding(padding, padding, padding, padding);
            // Returning skips the avatar fallback below; the two paths share the text colour but
            // differ in background and padding, 8 with a bitmap and 20 with an avatar.
            return;
        }
        holder.title.setTextColor(ContextCompat.getColor(this.context, R.color.service_default_color));
        holder.icon.setBackgroundResource(R.drawable.button_background_service_defult);
        // The fallback keeps the title's case and only strips spaces: "Bill Pay" gives "BillPay",
        // cut to "Bil" and shown upper-cased as "BIL", while a title shorter than three letters is
        // used whole.
        title = item.getTitle().replaceAll(" ", "");
        // no downloaded icon: draw up to the first three letters of the title instead
        AvatarDrawable avatarDrawable = AvatarDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)).toUpperCase().endConfig().build(title.substring(0, Math.min(3, title.length())), Color.TRANSPARENT);
        holder.icon.setImageDrawable(avatarDrawable);
        padding = 20;
        holder.icon.setPadding(padding, padding, padding, padding);
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the row's layout params are resolved against it.
        return new ServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_dashboard, parent, false));
    }
}
