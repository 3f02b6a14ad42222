/*
 * Shows a grid or list of countries, each with its name and an image. For each country, the bind
 * step looks for a PNG in a public Downloads/images folder named after that country. If the file
 * exists, the bitmap is shown on one background with small padding. Otherwise a text placeholder
 * made from the name's first letters is drawn on a default background with larger padding.
 */
package app.recharge.ui;

import avatar.AvatarDrawable;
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

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
    private Context context;
    private ArrayList<Country> items = new ArrayList<>();
    private String imagesDirectory;

    public CountryAdapter(Context context, ArrayList<Country> items) {
        this.context = context;
        this.items = items;
        // The path is fixed once per adapter, as the public Downloads directory plus "/images".
        this.imagesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/images";
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.item_row_country, parent, false);
        return new CountryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CountryViewHolder viewHolder, final int position) {
        Country country = items.get(position);
        String id = country.getId();
        String name = country.getName();

        // The ImageView's view id is set to the numeric country id. A non-numeric or null id
        // throws NumberFormatException.
        viewHolder.countryImage.setId(Integer.parseInt(id));
        viewHolder.countryName.setText(name);
        viewHolder.countryName.setTextColor(ContextCompat.getColor(context,R.color.country_default_color));
        // The file name is the lowercased name with every space removed. "United Kingdom" becomes
        // "unitedkingdom.png".
        String imageName = name.toLowerCase().replaceAll(" ", "");
        String p = imagesDirectory + "/" + imageName + ".png";
        File f = new File(p);

        // The check is repeated on every bind. A file that appears later is picked up the next
        // time the row is bound.
        if (f.exists()) {
            viewHolder.countryImage.setBackgroundResource(R.drawable.button_background_country);
            // The PNG is decoded from disk on each bind, on the thread that binds rows.
            viewHolder.countryImage.setImageBitmap(BitmapFactory.decodeFile(p));
            int padding = 8;
            viewHolder.countryImage.setPadding(padding, padding, padding, padding);
        } else {
            viewHolder.countryImage.setBackgroundResource(R.drawable.button_background_country_defult);
            // This step keeps the name's case and removes only spaces. "Sri Lanka" gives
            // "SriLanka" and then "Sri", and a name shorter than three letters is used whole.
            String compactName = country.getName().replaceAll(" ", "");
            // Up to three leading letters of the name as a placeholder image
            String strText = compactName.substring(0, Math.min(3, compactName.length()));
            AvatarDrawable textDrawable = AvatarDrawable.builder()
                    .beginConfig().textColor(Color.WHITE).useFont(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
                    .toUpperCase().endConfig().build(strText, Color.TRANSPARENT);
            viewHolder.countryImage.setImageDrawable(textDrawable);
            // The padding is in pixels. The placeholder gets 20 against 8 for a real image, so the
            // drawn letters sit further inside the frame.
            int padding = 20;
            viewHolder.countryImage.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Caches the image and name views so each bind only updates them.
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public ImageView countryImage;
        public TextView countryName;

        public CountryViewHolder(View v) {
            super(v);
            countryImage = (ImageView) v.findViewById(R.id.country_image);
            countryName = (TextView) v.findViewById(R.id.country_name);
        }
    }
}
