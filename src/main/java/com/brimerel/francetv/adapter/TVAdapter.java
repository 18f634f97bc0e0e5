/*
 * Shows a list of M3UItem channels as card rows, each with its name, icon and a heart toggle, and
 * shows an ad container on every third row. Tapping a row passes its item to the listener given at
 * construction. Tapping the heart adds or removes the item through Utils' favorites and then
 * rebinds every row, so each heart shows the new state. The adapter keeps the caller's list object
 * itself, not a copy.
 */
package com.brimerel.francetv.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brimerel.francetv.R;
import com.brimerel.francetv.iptv.M3UItem;
import com.brimerel.francetv.utils.Interfaces;
import com.brimerel.francetv.utils.MoPubNativeUtil;
import com.brimerel.francetv.utils.Utils;
import com.squareup.picasso.Picasso;
import com.wineberryhalley.mna.base.BannerNativeMNA;
import com.wineberryhalley.mna.net.AdManager;

import java.util.ArrayList;

public class TVAdapter extends RecyclerView.Adapter<TVAdapter.TVViewHolder> {
    private Context context;
    private Interfaces.onClickTvListener listener;
    /**
     * The constructor replaces this empty list with the caller's list, which must not be null
     * because getItemCount calls size on it.
     */
    private ArrayList<M3UItem> m3UItems = new ArrayList<>();

    public TVAdapter(Context context, ArrayList<M3UItem> m3UItems, Interfaces.onClickTvListener listener) {
        this.m3UItems = m3UItems;
        this.context = context;
        this.listener = listener;



    }

    @Override
    public TVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, and attachToRoot is false
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tv, parent, false);
        return new TVViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TVViewHolder holder, int position) {

        final M3UItem item = m3UItems.get(position);



            // Positions start at zero, so (position + 1) % 3 == 0 picks positions 2, 5, 8 and so
            // on: the third, sixth and ninth rows. For example, position 5 gives 6 % 3 = 0, so an
            // ad is shown; position 4 gives 5 % 3 = 2, so no ad.
            if ((position + 1) % 3 == 0) {
                // The AdManager native is used only when the manager is loaded, has banner natives
                // and its natives are loaded; otherwise the MoPub card is filled instead.
                if (AdManager.get().checkIfLoad() && AdManager.get().manage().hasBannerNativeAds() && AdManager.get().isNativesLoaded()) {
                // Holders are recycled, so every branch sets all three ad containers explicitly;
                // otherwise an ad shown for position 2 would stay visible when that holder is
                // reused for position 3.
                holder.native_ad.setVisibility(View.GONE);
                holder.native_view.setVisibility(View.VISIBLE);
             holder.nativeMNA.setVisibility(View.VISIBLE);
                AdManager.get().manage().showBannerNativeIn(holder.nativeMNA);
            } else {
                    holder.native_view.setVisibility(View.GONE);
                    holder.nativeMNA.setVisibility(View.GONE);
                holder.native_ad.setVisibility(View.VISIBLE);

                MoPubNativeUtil.showNative(holder.native_ad);

            }

        } else {
            holder.native_view.setVisibility(View.GONE);
                holder.nativeMNA.setVisibility(View.GONE);
            holder.native_ad.setVisibility(View.GONE);
        }
        holder.title.setText(item.getTvName());


        // fit() waits until the ImageView has been measured before it scales the icon; the
        // placeholder stays visible until the image arrives.
        Picasso.get().load(Uri.parse(item.getTvIcon()))
                .placeholder(R.drawable.placeholder).fit().into(holder.imageView);


        // The click listener is set again on each bind so it captures this bind's item, not the
        // item the recycled holder showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickTV(item);

            }
        });

        // The heart icon and its click action are both chosen from Utils.isFavorite at bind time.
        // After a toggle, notifyDataSetChanged rebinds the row, so its icon and action flip
        // together.
        if (Utils.isFavorite(item)) {
            holder.fav_btn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_icon));
            holder.fav_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.removeFavorite(item);
                    notifyDataSetChanged();
                }
            });

        } else {
            holder.fav_btn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_off));
            holder.fav_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.addFavorite(item);
                    notifyDataSetChanged();
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return m3UItems.size();
    }


    /**
     * Looks up each view once per holder. native_ad, native_view and nativeMNA are the ad
     * containers switched in onBindViewHolder.
     */
    public class TVViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView imageView, fav_btn;

        private CardView native_ad;
        private View native_view;
        private BannerNativeMNA nativeMNA;

        public TVViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_tv);
            imageView = itemView.findViewById(R.id.icon_tv);
            fav_btn = itemView.findViewById(R.id.fav_btn);
            native_ad = itemView.findViewById(R.id.native_ad);
            native_view = itemView.findViewById(R.id.native_view);
            nativeMNA = itemView.findViewById(R.id.native_mna);


        }
    }
}
