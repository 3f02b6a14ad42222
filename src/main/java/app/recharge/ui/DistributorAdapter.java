/*
 * Shows a list of Distributor records in a RecyclerView and asks for more as the user scrolls near
 * the end. A scroll listener added in the constructor compares the last visible row with the item
 * count, calls the OnLoadMoreListener if one is set, and raises a loading flag that blocks further
 * calls until resetLoading is called. Null entries in the list become spinner rows:
 * getItemViewType picks the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills either a distributor row or the spinner.
 */
package app.recharge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fendaRia.v3.maxtopup.R;

public class DistributorAdapter extends RecyclerView.Adapter {
    private int totalItemCount, lastVisiblePosition;
    private Context context;
    private int visibleThreshold = 5;
    /**
     * Set after each load-more request and cleared only by resetLoading, so one request is made
     * per batch however many scroll events arrive.
     */
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;


    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_PROGRESS = 0;

    private ArrayList<Distributor> items = new ArrayList<>();
    public DistributorAdapter(Context context, ArrayList<Distributor> items, RecyclerView recyclerView) {
        this.context = context;
        // The adapter keeps the caller's list object itself, so rows the caller adds to it appear
        // once the adapter is notified.
        this.items = items;
        // The listener is attached only if a LinearLayoutManager is already set on the
        // RecyclerView, so the layout manager must be set before this adapter is built or loading
        // more never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                    // request more items once the end of the list comes within the threshold
                    if (!loading && totalItemCount<=lastVisiblePosition+visibleThreshold) {
                        // Example: with 20 items and row 15 the last visible, 20 <= 15 + 5 holds
                        // and a request is made; at row 14, 20 <= 19 fails and nothing happens.
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // The flag is raised even with no listener, so a listener set later gets
                        // no call until resetLoading clears it.
                        loading = true;
                    }
                }
            });
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void resetLoading() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is judged on its own, so a null placed anywhere in the list, not only at
        // the end, shows a spinner there.
        return items.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_PROGRESS;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that aren't DistributorViewHolder come from the progress branch of
        // onCreateViewHolder, which handles every type other than VIEW_TYPE_ITEM.
        if (holder instanceof DistributorViewHolder) {

            Distributor distributor = items.get(position);

            String name, mobile, address, city, region, country;
            name = distributor.getName();
            mobile = distributor.getMobile();
            address = distributor.getAddress();
            city = distributor.getCity();
            region = distributor.getRegion();
            country = distributor.getCountry();
            DistributorViewHolder vh = (DistributorViewHolder) holder;

            vh.nameView.setText(name);
            vh.mobileView.setText(mobile);
            // Gives two lines, address and city on the first and region and country on the second;
            // a null field shows as the word null through string concatenation.
            vh.addressView.setText(address + ", " + city + "\n" + region + ", " + country);
            // Keeps the bound record on the holder so code that has the holder can reach its data.
            vh.distributor = distributor;
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType==VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_distributor, viewGroup, false);
            holder = new DistributorViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_item, viewGroup, false);
            holder = new ProgressViewHolder(itemView);
        }
        return holder;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {


        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);

            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

        }
    }

    public class DistributorViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView mobileView;
        public TextView addressView;
        public Distributor distributor;
        public DistributorViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            mobileView = (TextView) view.findViewById(R.id.tv_mobile);
            addressView = (TextView) view.findViewById(R.id.tv_address);

        }
    }

}
