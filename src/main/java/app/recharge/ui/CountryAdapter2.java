/*
 * Shows countries as rows with a logo and a name in a RecyclerView. For each row, the name is
 * turned into a file name and looked up in an images folder under the app's directory on external
 * storage. If that PNG exists it is decoded and shown; otherwise a text avatar drawn from the
 * name's first characters takes its place. The two cases use different backgrounds and padding,
 * and every bind sets all of them, so a reused row never keeps the other case's look.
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

public class CountryAdapter2 extends RecyclerView.Adapter<CountryAdapter2.CountryViewHolder> {
    private Context context;
    private ArrayList<CountryItem2> items = new ArrayList<>();
    private String imageDirectory;

    public CountryAdapter2(Context context, ArrayList<CountryItem2> recyclerViewItems) {
        this.context = context;
        this.items = recyclerViewItems;

        imageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/" + context.getPackageName() + "/images";
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(CountryViewHolder recyclerViewHolder, int position) {

        CountryItem2 rowItem = items.get(position);

        String id = rowItem.getId();
        String name = rowItem.getName();

        // The row id becomes the logo's view id, so it must be a decimal integer string. Anything
        // else makes parseInt throw NumberFormatException during binding.
        recyclerViewHolder.logo.setId(Integer.parseInt(id));
        recyclerViewHolder.name.setText(name);
        recyclerViewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.operator_default_color));

        // The file name is derived by lower-casing the name and then dropping spaces, hyphens and
        // underscores. For example, "New Land-East" becomes "newlandeast", and the path ends in
        // /images/newlandeast.png.
        String replacedItemString = name.toLowerCase().replaceAll(" ", "").replaceAll("-", "").replaceAll("_", "");
        String img_path = imageDirectory + "/" + replacedItemString + ".png";
        File imageFile = new File(img_path);
        boolean isFile = imageFile.exists();

        final int paddingSize;

        if (!isFile) {
            recyclerViewHolder.logo.setBackgroundResource(R.drawable.button_background_operator_defult);

            paddingSize = 20;

            String replacedString = rowItem.getName().replaceAll(" ", "");
            // The avatar text is at most three characters of the name with spaces removed. For
            // example, "New Land" gives "New", drawn upper-case as "NEW". A shorter name is used
            // whole, and an empty name gives empty text rather than an exception.
            String letter = replacedString.substring(0, Math.min(3, replacedString.length()));

            int textColor = Color.WHITE;
            int backgroundColor = Color.TRANSPARENT;

            AvatarDrawable avatarDrawable = AvatarDrawable.builder()
                    .beginConfig()
                    .textColor(textColor)
                    .useFont(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
                    .toUpperCase()
                    .endConfig()
                    .build(letter, backgroundColor);
            recyclerViewHolder.logo.setImageDrawable(avatarDrawable);

        } else {
            recyclerViewHolder.logo.setBackgroundResource(R.drawable.button_background_operator);
            recyclerViewHolder.logo.setImageBitmap(BitmapFactory.decodeFile(img_path));
            paddingSize = 8;
        }

        // Padding is in pixels: 20 around the avatar text and 8 around a decoded image.
        recyclerViewHolder.logo.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_card_country, parent, false);

        CountryViewHolder recyclerViewHolder = new CountryViewHolder(view);
        return recyclerViewHolder;
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public TextView name;

        public CountryViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.operator_image);
            name = view.findViewById(R.id.operator_name);
        }
    }


}
