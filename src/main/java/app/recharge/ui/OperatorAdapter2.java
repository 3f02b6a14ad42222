/*
 * Shows operators as RecyclerView tiles with a name and an image. onBindViewHolder derives a file
 * name from the operator name and, when that PNG exists in the app's external images directory,
 * decodes it into the tile; otherwise it draws up to three initials with AvatarDrawable. The
 * directory path is fixed once in the constructor.
 */
package app.recharge.ui;

import avatar.AvatarDrawable;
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

import fendaRia.v3.maxtopup.R;

public class OperatorAdapter2 extends RecyclerView.Adapter<OperatorAdapter2.OperatorViewHolder> {

    private ArrayList<OperatorItem> items = new ArrayList<OperatorItem>();
    private Context context;
    private String imagesDirectory;

    public OperatorAdapter2(Context context, ArrayList<OperatorItem> items) {

        this.context = context;
        this.items = items;

        // locally stored operator images, looked up by name
        imagesDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/images";
    }

    @Override
    public int getItemCount() {

        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final OperatorViewHolder holder, final int position) {

        OperatorItem item = items.get(position);

        String mId = item.getId();
        String mName = item.getName();

        // The operator id is parsed as a decimal integer and used as the ImageView's view id; a
        // non-numeric id makes parseInt throw NumberFormatException.
        holder.image.setId(Integer.parseInt(mId));
        holder.name.setText(mName);

        holder.name.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.operator_default_color));

        // The file name is the lower-cased name with spaces, hyphens and underscores removed, e.g.
        // "Grameen-Phone X" looks for grameenphonex.png.
        String imageName = mName.toLowerCase();
        imageName = imageName.replaceAll(" ", "");
        imageName = imageName.replaceAll("-", "");
        imageName = imageName.replaceAll("_", "");
        String imagePath = imagesDirectory+"/"+ imageName + ".png";

        File imageFile = new File(imagePath);
        if (imageFile.exists()) {

            holder.image.setBackgroundResource(R.drawable.button_background_operator);
            Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath);
            holder.image.setImageBitmap(imageBitmap);
            // Both branches set background, image and padding, so a recycled tile never keeps the
            // previous operator's picture; stored images get 8px padding, generated initials 20px.
            holder.image.setPadding(8,8,8,8);
        } else {

            holder.image.setBackgroundResource(R.drawable.button_background_operator_defult);

            // no stored image: draw the first letters instead
            String imageLetter = item.getName();
            imageLetter = imageLetter.replaceAll(" ", "");
            // Initials come from the raw name with only spaces removed, capped at three
            // characters, e.g. "Grameen-Phone X" gives "Gra", drawn upper-cased as GRA.
            imageLetter = imageLetter.substring(0, Math.min(3, imageLetter.length()));

            // White bold-italic letters on a transparent background, so the default tile
            // background set above shows through.
            AvatarDrawable avatar = AvatarDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .useFont(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
                    .toUpperCase()
                    .endConfig()
                    .build(imageLetter, Color.TRANSPARENT);

            holder.image.setImageDrawable(avatar);
            holder.image.setPadding(20,20,20,20);
        }
    }

    @Override
    public OperatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        ViewGroup listItem = (ViewGroup) layoutInflater.inflate(R.layout.item_row_operator_pack, parent, false);

        OperatorViewHolder viewHolder = new OperatorViewHolder(listItem);
        return viewHolder;
    }

    public class OperatorViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public TextView name;

        public OperatorViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.operator_image);
            name = (TextView) itemView.findViewById(R.id.operator_name);
        }
    }
}
