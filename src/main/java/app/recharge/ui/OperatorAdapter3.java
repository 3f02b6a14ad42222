/*
 * Shows mobile operators as tiles, each with its name and an image. For each operator, the bind
 * step looks for a PNG in a public Downloads/images folder whose name is the operator's name
 * lowercased, with spaces, hyphens and underscores removed. A file that exists is decoded and
 * shown with small padding. Otherwise a text placeholder from the name's leading letters is drawn
 * on a default background with larger padding.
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

public class OperatorAdapter3 extends RecyclerView.Adapter<OperatorAdapter3.OperatorViewHolder> {
    private Context context;
    private ArrayList<OperatorItem> items = new ArrayList<>();
    private String imagesDirectory;

    public OperatorAdapter3(Context context, ArrayList<OperatorItem> items) {
        this.context = context;
        this.items = items;
        // The directory is computed once per adapter, as the public Downloads folder plus
        // "/images".
        this.imagesDirectory = Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS) + "/images";
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public OperatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.item_row_operator, parent, false);
        return new OperatorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final OperatorViewHolder viewHolder, final int position) {
        OperatorItem operatorItem = items.get(position);
        String id = operatorItem.getId();
        String name = operatorItem.getName();

        // The ImageView's view id is set to the numeric operator id. A non-numeric or null id
        // throws NumberFormatException.
        viewHolder.operatorImage.setId(Integer.parseInt(id));
        viewHolder.operatorName.setText(name);
        viewHolder.operatorName.setTextColor(ContextCompat.getColor(context,R.color.operator_default_color));
        // Each replaceAll argument is a regex, but these three characters match literally. "Top-Up
        // Net_2" becomes "topupnet2.png".
        String imageName = name.toLowerCase().replaceAll(" ", "").replaceAll("-", "").replaceAll("_", "");
        String p = imagesDirectory + "/" + imageName + ".png";
        File f = new File(p);

        // The file is checked again on every bind, so an image saved later shows on the next bind.
        if (f.exists()) {
            viewHolder.operatorImage.setBackgroundResource(R.drawable.button_background_operator);
            // The bitmap is decoded from disk on each bind, on the binding thread.
            viewHolder.operatorImage.setImageBitmap(BitmapFactory.decodeFile(p));
            int padding = 8;
            viewHolder.operatorImage.setPadding(padding, padding, padding, padding);
        } else {
            viewHolder.operatorImage.setBackgroundResource(R.drawable.button_background_operator_defult);
            // Only spaces are removed here, so hyphens stay. "A-B Mobile" gives "A-BMobile" and
            // then "A-B", and names shorter than three characters are used whole.
            String compactName = operatorItem.getName().replaceAll(" ", "");
            // Up to three leading letters of the name as a placeholder image
            String strText = compactName.substring(0, Math.min(3, compactName.length()));
            AvatarDrawable textDrawable = AvatarDrawable.builder()
                    .beginConfig().textColor(Color.WHITE).useFont(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
                    .toUpperCase().endConfig().build(strText, Color.TRANSPARENT);
            viewHolder.operatorImage.setImageDrawable(textDrawable);
            // The padding is in pixels, 20 for the placeholder against 8 for a real image.
            int padding = 20;
            viewHolder.operatorImage.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Caches the image and name views for reuse across binds.
     */
    public class OperatorViewHolder extends RecyclerView.ViewHolder {
        public ImageView operatorImage;
        public TextView operatorName;

        public OperatorViewHolder(View v) {
            super(v);
            operatorImage = (ImageView) v.findViewById(R.id.operator_image);
            operatorName = (TextView) v.findViewById(R.id.operator_name);
        }
    }
}
