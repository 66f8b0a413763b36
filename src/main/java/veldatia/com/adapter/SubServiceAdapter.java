/*
 * Binds a list of ServiceModel items to a RecyclerView. Each row shows the service name in a
 * semibold font and an image that Picasso loads from BASE_URL_IMAGES plus the item's image path. A
 * tap on a row's card is passed, with its adapter position, to the listener given to
 * setOnItemClickListner. A null list shows as empty, and null entries are left unbound.
 */
package veldatia.com.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import veldatia.com.R;
import veldatia.com.constants.AppConstants;
import veldatia.com.interfaces.RecyclerClickListner;
import veldatia.com.model.ServiceModel;
import veldatia.com.utils.FontUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SubServiceAdapter extends RecyclerView.Adapter<SubServiceAdapter.ViewHolder> implements AppConstants {


    List<ServiceModel> serviceModelList;
    private RecyclerClickListner recyclerClickListner;
    Activity currentActivity;

    Bundle bundle;

    public SubServiceAdapter(Activity currentActivity, List<ServiceModel> categoryModelList) {
        this.currentActivity = currentActivity;
        this.serviceModelList = categoryModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(currentActivity).inflate(R.layout.items_sub_service, parent, false);
        // Each row is at least a third of the parent's measured height. For example, a 900px
        // parent gives a 300px minimum, so three rows fill it. If the parent has not been measured
        // yet, the minimum is 0.
        itemView.setMinimumHeight(parent.getMeasuredHeight() / 3);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null list or a position past the end leaves the holder untouched instead of throwing.
        if (serviceModelList != null && serviceModelList.size() > position) {
            ServiceModel currentObj = serviceModelList.get(position);
            // Returning early means a recycled holder keeps the text and image of the row it
            // showed before.
            if (currentObj == null) {
                return;
            }
            holder.textProductName.setText(currentObj.getName());
            FontUtils.changeFont(currentActivity, holder.textProductName, FONT_OPEN_SANS_SEMIBOLD_TTF);
            if (currentObj != null) {
                // For example, an image value of "a.png" loads BASE_URL_IMAGES followed by
                // "a.png", because the base ends in a slash.
                String serviceImageUrl = BASE_URL_IMAGES + currentObj.getImage();
                Picasso.with(currentActivity)
                        .load(serviceImageUrl)
                        .into(holder.imageProduct);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageProduct;
        CardView mainCardView;
        View viewVerticalLine;
        View viewHorizintalLine;
        TextView textProductName;
        LinearLayout containerProduct;

        public ViewHolder(View itemView) {
            super(itemView);
            imageProduct = itemView.findViewById(R.id.imageProduct);
            mainCardView = itemView.findViewById(R.id.product_card);
            textProductName = itemView.findViewById(R.id.textProductName);

            containerProduct = itemView.findViewById(R.id.containerProduct);
            // Only the card listens for taps, so a tap outside it inside the item view is not
            // reported.
            mainCardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener must be set before the first tap, or this call fails on null.
            // getAdapterPosition can be -1 if the item was removed before the next layout, and
            // that value is passed on as it is.
            recyclerClickListner.onItemClick(getAdapterPosition(), view);
        }
    }

    public void setOnItemClickListner(RecyclerClickListner recyclerClickListner) {
        this.recyclerClickListner = recyclerClickListner;
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list matches the null guard in onBindViewHolder.
        if (serviceModelList == null) {
            return 0;
        }
        return serviceModelList.size();
    }
}
