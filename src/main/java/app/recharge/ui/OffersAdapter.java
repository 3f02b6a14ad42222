/*
 * Binds offer items to RecyclerView rows showing a country flag, country name, offer text, amount
 * and discount. onCreateViewHolder inflates the row and OfferViewHolder looks up its views once;
 * onBindViewHolder fills them per position, loading the flag with Picasso from a URL built from
 * the country code. Offers of at most one character are shown as "No Offer".
 */
package app.recharge.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import fendaRia.v3.maxtopup.R;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OfferViewHolder> {

    private ArrayList<OfferItem> items = new ArrayList<OfferItem>();
    private Context context;

    private String currency= "";

    public OffersAdapter(Context context, ArrayList<OfferItem> items) {

        this.context = context;
        this.items = items;

        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPref",
                context.MODE_PRIVATE);
        currency= sharedPreferences.getString("KEY_currency", "");
    }

    @Override
    public int getItemCount() {

        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final OfferViewHolder holder, final int position) {

        OfferItem item = items.get(position);

        String offer = item.getOffer();
        String country = item.getCountry();
        String countryCode = item.getCountryCode();
        String amount = item.getAmount();
        String discount = item.getDiscount();

        // Only offers longer than one character count as real offers: "" or "-" take the else
        // branch and show "No Offer", while "5GB" is shown as given. Both branches set every view,
        // so a recycled row never keeps text from an earlier item.
        if (offer.length() > 1) {

            // The country code is lower-cased to match the flag file names, e.g. "BD" loads
            // bd.png.
            String flagUrl = "https://cdn.example/img/flags/" + countryCode.toLowerCase() + ".png";
            // Picasso loads the image asynchronously and sets it when ready, so the flag may
            // appear after the text.
            Picasso.get().load(flagUrl).into(holder.flagImage);

            holder.country.setMaxLines(1);
            holder.country.setText(country);

            holder.offer.setMaxLines(1);
            holder.offer.setText(offer);

            holder.amount.setText("Amout: "+ amount);
            // The discount gets a percent sign appended, e.g. "10" becomes "discount: 10%".
            holder.discount.setText("discount: "+discount+ "%");
            
        } else {



            String flagUrl = "https://cdn.example/img/flags/" + countryCode.toLowerCase() + ".png";
            Picasso.get().load(flagUrl).into(holder.flagImage);

            holder.country.setMaxLines(1);
            holder.country.setText(country);

            holder.offer.setMaxLines(1);
            holder.offer.setText("No Offer");

            holder.amount.setText("Amout: "+ amount);
            holder.discount.setText("discount: "+discount+ "%");


        }
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        ViewGroup listItem = (ViewGroup) layoutInflater.inflate(R.layout.item_row_offers, parent, false);

        OfferViewHolder viewHolder = new OfferViewHolder(listItem);
        return viewHolder;
    }

    public class OfferViewHolder extends RecyclerView.ViewHolder {

        public TextView country, offer, amount, discount, text1, text2;
        public ImageView flagImage;

        public OfferViewHolder(View itemView) {
            super(itemView);

            country = (TextView) itemView.findViewById(R.id.tv_country);
            offer = (TextView) itemView.findViewById(R.id.tv_offer);
            amount = (TextView) itemView.findViewById(R.id.tv_amount);
            discount = (TextView) itemView.findViewById(R.id.tv_disc);
            flagImage = (ImageView) itemView.findViewById(R.id.iv_offer_operator);
            text1 = (TextView) itemView.findViewById(R.id.tv_1);
            text2 = (TextView) itemView.findViewById(R.id.tv_2);
        }
    }
}
