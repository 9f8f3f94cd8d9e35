/*
 * Shows a list of Offer items in a RecyclerView, one forfait_list row each, filling a title, an
 * optional subtitle and a code text. The adapter holds the list it was given and at most one click
 * and one long-click listener. Each view holder reads those listener fields only when a tap
 * happens and forwards the view and its adapter position, so listeners set after binding still
 * take effect.
 */
package cg.bepro.touna_all.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.listeners.ItemClickListener;
import cg.bepro.touna_all.listeners.ItemLongClickListener;

import java.util.List;

public class ForfaitAdapter extends RecyclerView.Adapter<ForfaitAdapter.ForfaitViewHolder> {

    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    private Context context;
    /**
     * Kept by reference; getItemCount and onBindViewHolder read it directly on every call.
     */
    private List<Offer> items;

    public ForfaitAdapter(Context context, List<Offer> datalist) {
        this.context = context;
        this.items = datalist;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ForfaitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forfait_list, parent, false);
        return new ForfaitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ForfaitViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    class ForfaitViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private TextView titleView, subtitleView, priceView;
        private ImageView cellView;

        ForfaitViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.forfaitTitleTextView);
            subtitleView = view.findViewById(R.id.forfaitSubtitleTextView);
            priceView = view.findViewById(R.id.forfaitPriceTextView);
            cellView = view.findViewById(R.id.forfaitImageView);

            view.setTag(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        void bind(Offer offer) {
            // An empty description hides the subtitle row. Otherwise the row is made visible
            // again, because a recycled holder may still be GONE from an earlier row with an empty
            // description.
            if(offer.getDescription().equals("") && offer.getDescription().isEmpty()) {
                subtitleView.setVisibility(View.GONE);
                titleView.setText(offer.getName());
            } else {
                titleView.setText(offer.getName());
                subtitleView.setText(offer.getDescription());
                subtitleView.setVisibility(View.VISIBLE);
            }

            // The price view shows the offer's code, as returned by getCode.
            priceView.setText(offer.getCode());
        }

        @Override
        public void onClick(View v) {
            if(itemClickListener != null) {
                // getAdapterPosition is read at click time, so the listener gets the row's current
                // position, or RecyclerView.NO_POSITION if the row has no bound position at that
                // moment.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(v, getAdapterPosition());
            }

            // Returning true consumes the long press, even when no listener is set, so the
            // ordinary click does not also fire when the finger lifts.
            return true;
        }
    }
}
