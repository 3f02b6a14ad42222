/*
 * Shows services as tiles with an image and a title in a RecyclerView. The title, lower-cased with
 * spaces removed, names a PNG in an images folder under the public Downloads directory. When that
 * file exists the bitmap is shown; otherwise a text avatar of the title's first characters is
 * drawn. Title color, background, image and padding are set in both branches, so a reused tile
 * fully takes on the new service's look.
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

import fendaRia.v3.maxtopup.R;
import avatar.AvatarDrawable;

public class ServiceBarAdapter extends RecyclerView.Adapter<ServiceBarAdapter.ServiceBarViewHolder> {
    private Context context;
    private ArrayList<ServiceItem> items = new ArrayList<>();
    private String imageDirectory;

    public ServiceBarAdapter(Context context, ArrayList<ServiceItem> recyclerViewItems) {
        this.context = context;
        this.items = recyclerViewItems;

        imageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/images";
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(ServiceBarViewHolder recyclerViewHolder, final int position) {
        ServiceItem rowItem = items.get(position);

        String name = rowItem.getTitle();
        int id = rowItem.getId();

        // The service id is already an int and becomes the image view's id directly.
        recyclerViewHolder.image.setId(id);

        recyclerViewHolder.title.setText(name);

        // Only spaces are removed, so hyphens and underscores stay in the file name. For example,
        // "Bill Pay_2" looks for billpay_2.png.
        String replacedItemString = name.toLowerCase().replaceAll(" ", "");

        String img_path = imageDirectory + "/" + replacedItemString + ".png";

        File imageFile = new File(img_path);
        boolean isFile = imageFile.exists();

        final int paddingSize;

        if (!isFile) {

            recyclerViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.service_default_color));
            recyclerViewHolder.image.setBackgroundResource(R.drawable.button_background_service_defult);

            paddingSize = 20;

            String replacedString = rowItem.getTitle().replaceAll(" ", "");
            // The avatar text is up to three characters of the title with spaces removed. For
            // example, "Top Up" gives "Top", drawn upper-case. Shorter titles are used whole, and
            // an empty title yields empty text.
            String letter = replacedString.substring(0, Math.min(3, replacedString.length()));

            int textColor = Color.WHITE;
            int backgroundColor = Color.TRANSPARENT;

            // The text is white bold italic on a transparent background, so the default tile
            // background shows through around the letters.
            AvatarDrawable avatarDrawable = AvatarDrawable.builder()
                    .beginConfig()
                    .textColor(textColor)
                    .useFont(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
                    .toUpperCase()
                    .endConfig()
                    .build(letter, backgroundColor);
            recyclerViewHolder.image.setImageDrawable(avatarDrawable);

        } else {

            recyclerViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.service_default_color));
            recyclerViewHolder.image.setBackgroundResource(R.drawable.button_background_service);
            recyclerViewHolder.image.setImageBitmap(BitmapFactory.decodeFile(img_path));
            paddingSize = 8;
        }

        // Padding is in pixels: 20 around the avatar text and 8 around an image.
        recyclerViewHolder.image.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
    }

    @Override
    public ServiceBarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_bar, parent, false);

        ServiceBarViewHolder recyclerViewHolder = new ServiceBarViewHolder(view);
        return recyclerViewHolder;
    }

    public class ServiceBarViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        public ServiceBarViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.image);
        }
    }

}
