/*
 * Shows bill providers as rows with a logo and a name in a RecyclerView. Each provider name is
 * turned into a PNG file name in an images folder inside the public Downloads directory. An
 * existing file is decoded into the logo; otherwise a text avatar built from the name's first
 * characters is shown instead. Each bind sets background, image and padding in both branches, so
 * reused rows don't carry the previous provider's look.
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

public class OperatorAdapter4 extends RecyclerView.Adapter<OperatorAdapter4.OperatorViewHolder> {
    private Context context;
    private ArrayList<BillProvider> items = new ArrayList<>();
    private String imageDirectory;

    public OperatorAdapter4(Context context, ArrayList<BillProvider> recyclerViewItems) {
        this.context = context;
        this.items = recyclerViewItems;

        // Concatenation turns the Downloads File into its path string. The folder is fixed for the
        // adapter's lifetime.
        imageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/images";
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(OperatorViewHolder recyclerViewHolder, int position) {

        BillProvider rowItem = items.get(position);
        String id = rowItem.getId();
        String name = rowItem.getName();

        // The provider id becomes the logo's view id, so it must parse as an int. A non-numeric id
        // throws NumberFormatException here.
        recyclerViewHolder.logo.setId(Integer.parseInt(id));
        recyclerViewHolder.name.setText(name);
        recyclerViewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.operator_default_color));

        // For example, "Power_Grid West" becomes "powergridwest" and is looked up as
        // Downloads/images/powergridwest.png. Only the file's existence is checked before
        // decoding.
        String replacedItemString = name.toLowerCase().replaceAll(" ", "").replaceAll("-", "").replaceAll("_", "");
        String img_path = imageDirectory + "/" + replacedItemString + ".png";
        File imageFile = new File(img_path);
        boolean isFile = imageFile.exists();

        final int paddingSize;

        if (!isFile) {
            recyclerViewHolder.logo.setBackgroundResource(R.drawable.button_background_operator_defult);

            paddingSize = 20;

            String replacedString = rowItem.getName().replaceAll(" ", "");
            // The avatar text is at most three characters of the name without spaces. For example,
            // "Power_Grid" yields "Pow", which is upper-cased when drawn. A name of one or two
            // characters is used whole.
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

        // Padding is in pixels: 20 leaves room around the avatar text, and 8 frames the image.
        recyclerViewHolder.logo.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
    }

    @Override
    public OperatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_card_operator, parent, false);

        OperatorViewHolder recyclerViewHolder = new OperatorViewHolder(view);
        return recyclerViewHolder;
    }

    public class OperatorViewHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public TextView name;

        public OperatorViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.operator_image);
            name = view.findViewById(R.id.operator_name);
        }
    }


}
