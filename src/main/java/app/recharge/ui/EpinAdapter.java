/*
 * Binds a list of EpinItem entries to rows that show a name and an image. For each row the image
 * is a PNG looked up under the app's external images folder by a normalised form of the name; when
 * no such file exists, the image is a text avatar made from the first letters of the name.
 */
package app.recharge.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import avatar.AvatarDrawable;
import fendaRia.v3.maxtopup.R;

public class EpinAdapter extends RecyclerView.Adapter<EpinAdapter.EpinViewHolder> {

    private Context context;
    /**
     * Folder <external storage>/Android/data/<package>/images where row images are looked up.
     */
    private String imageDirectory;
    private ArrayList<EpinItem> items = new ArrayList<>();

    public class EpinViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView name;

        public EpinViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.epin_image);
            name = (TextView) itemView.findViewById(R.id.epin_name);
        }
    }

    public EpinAdapter(Context context, ArrayList<EpinItem> items) {
        this.context = context;
        // The caller's list is kept as the same object rather than copied.
        this.items = items;
        imageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/images";
    }

    @Override
    public EpinAdapter.EpinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_epin, parent, false);
        return new EpinAdapter.EpinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EpinAdapter.EpinViewHolder holder, int position) {
        EpinItem item = items.get(position);
        String itemId = item.getId();
        String itemName = item.getName();
        // The item id must be a decimal integer because it becomes the image view's id; a
        // non-numeric id throws NumberFormatException here.
        holder.image.setId(Integer.parseInt(itemId));
        holder.name.setText(itemName);

        // Lowercases the name and drops spaces, hyphens and underscores; for example "Top-Up Card"
        // gives topupcard.png.
        String imageName = itemName.toLowerCase().replaceAll(" ", "").replaceAll("-", "").replaceAll("_", "");
        String fileName = imageDirectory + "/" + imageName + ".png";

        File imgFile = new  File(fileName);
        if(imgFile.exists()){
            holder.image.setBackgroundResource(R.drawable.button_background);
            Bitmap image = BitmapFactory.decodeFile(fileName);
            holder.image.setImageBitmap(image);
            // A real image gets less padding (8) than the avatar (20), so it fills more of the
            // button.
            holder.image.setPadding(8, 8, 8, 8);
        }
        else {
            holder.image.setBackgroundResource(R.drawable.button_background);
            // Unlike the file lookup, the avatar text keeps the name's case and its hyphens and
            // underscores.
            String operatorName = item.getName().replaceAll(" ", "");
            // Takes at most the first three characters after removing spaces, so a shorter name is
            // used whole.
            String value = operatorName.substring(0, Math.min(3, operatorName.length()));

            // For example, "Mega Pack" becomes "MegaPack" and shows "Meg" in white on a
            // transparent background over the button drawable.
            AvatarDrawable tempDrawable = AvatarDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .useFont(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
                    .bold()
                    .endConfig()
                    .build(value, Color.TRANSPARENT);

            holder.image.setImageDrawable(tempDrawable);
            holder.image.setPadding(20, 20, 20, 20);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (items != null ? items.size() : 0);
    }

}
