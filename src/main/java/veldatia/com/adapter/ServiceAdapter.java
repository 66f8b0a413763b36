/*
 * Shows services as cards, each with a name and an image loaded over the network. The caller
 * supplies the list, and a full copy of it is kept so that filter can rebuild the shown list in
 * place from a name search. updateAdapter swaps in a new list and refreshes that copy. A tap
 * anywhere on a card goes to the RecyclerClickListner with the row's adapter position, so
 * setOnItemClickListner must be called before the user can tap.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> implements AppConstants {

    /**
     * The shown list is the caller's own object, so filter clears and refills the caller's list as
     * well.
     */
    List<ServiceModel> serviceModelList;
    Activity currentActivity;
    Bundle bundle;

    /**
     * Stays null until setOnItemClickListner is called; a tap before then throws
     * NullPointerException in onClick.
     */
    private RecyclerClickListner recyclerClickListner;
    /**
     * Full list copied at construction and in updateAdapter; filter rebuilds serviceModelList
     * from it. A null list in the constructor throws.
     */
    private List<ServiceModel> tempServiceModelList = new ArrayList<>();

    /**
     * Copies the list's contents at once, so a null list throws NullPointerException here.
     */
    public ServiceAdapter(Activity activity, List<ServiceModel> mList) {
        this.currentActivity = activity;
        this.serviceModelList = mList;
        tempServiceModelList.addAll(this.serviceModelList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageProduct;
        TextView textProductName;
        LinearLayout containerProduct;
        CardView productCardView;
        View viewVerticalLine, viewHorizintalLine;

        /**
         * The listener is set on the whole card, so a tap on the image or the name counts as a tap
         * on the item.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            imageProduct = (ImageView) itemView.findViewById(R.id.imageProduct);
            textProductName = (TextView) itemView.findViewById(R.id.textProductName);
            containerProduct = (LinearLayout) itemView.findViewById(R.id.containerProduct);
            productCardView = (CardView) itemView.findViewById(R.id.product_card);

            /* Setting onClick to the entire cardview to perform click operation entirely */
            productCardView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a change is
            // pending, and that value is passed on to the listener unchanged.
            recyclerClickListner.onItemClick(getAdapterPosition(), view);
        }
    }

    /**
     * Replaces the contents of a view (invoked by the layout manager)
     */

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // - get data from the list of data objects at this position
        // - replace the contents of the view with that element
        if (serviceModelList != null && serviceModelList.size() > position) {
            // Positions past the list's end are skipped, and a null entry returns early, leaving
            // the recycled card with its earlier name and image.
            ServiceModel serviceModel = serviceModelList.get(position);
            if (serviceModel == null) return;

            /* Set the name of the service */
            holder.textProductName.setText(serviceModel.getName());
            // The font is applied on each bind here, unlike the cart adapters, which set fonts
            // once in the holder.
            FontUtils.changeFont(currentActivity, holder.textProductName, "font/OpenSans-Regular.ttf");

            /* Creating URL of the Image */
            if (serviceModel != null) {
                // - set the image through it's URL
                String imageUrl = "https://media.example/service/images/" + serviceModel.getImage();
                // The image name is appended to a fixed base URL and loaded by Picasso
                // asynchronously into the recycled ImageView.
                Picasso.with(currentActivity).load(imageUrl).into(holder.imageProduct);
            }

        }
    }

    /**
     * Returns the size of the serviceModelList, or 0 if it is null
     *
     * @return int
     */

    @Override
    public int getItemCount() {

        return (serviceModelList == null) ? 0 : serviceModelList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // create a new view
        View itemView = LayoutInflater.from(currentActivity).inflate(R.layout.items_service, viewGroup, false);
        // Sets each card's minimum height to half the parent's measured height, so about two rows
        // fill the list; if the parent has not been measured yet this is 0 and adds no minimum.
        itemView.setMinimumHeight(viewGroup.getMeasuredHeight() / 2);
        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    // Filters the list by service name
    public void filter(String charText) {
        // Matching is a case-insensitive substring test in the default locale, so "plum" keeps
        // "Plumbing". An empty string restores every service, and null throws.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing the shown list does not touch tempServiceModelList, which is the only source
        // used to refill it.
        serviceModelList.clear();
        if (charText.length() == 0) {
            serviceModelList.addAll(tempServiceModelList);
        } else {
            for (ServiceModel serviceModel : tempServiceModelList) {
                if (serviceModel.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    serviceModelList.add(serviceModel);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListner(RecyclerClickListner clickListner) {
        recyclerClickListner = clickListner;
    }

    /**
     * The new list becomes the shown list and its contents replace the full copy, so later filters
     * search the new data. A null list throws.
     */
    public void updateAdapter(List<ServiceModel> mList) {
        serviceModelList = mList;
        tempServiceModelList.clear();
        tempServiceModelList.addAll(serviceModelList);
        notifyDataSetChanged();
    }

    /**
     * Maps a two-letter category code to a bundled drawable; any other code leaves the image as it
     * was, and a null code throws NullPointerException from the switch.
     */
    private void setImage(String productCategoryId, ImageView imageView) {
        switch (productCategoryId) {
            case "AC":
                imageView.setImageDrawable(currentActivity.getResources().getDrawable(R.drawable.ac_icon));
                break;

            case "CA":
                imageView.setImageDrawable(currentActivity.getResources().getDrawable(R.drawable.carpenter_icon));
                break;

            case "EC":
                imageView.setImageDrawable(currentActivity.getResources().getDrawable(R.drawable.electrician_icon));
                break;

            case "PL":
                imageView.setImageDrawable(currentActivity.getResources().getDrawable(R.drawable.plumber_icon));
                break;

            case "HC":
                imageView.setImageDrawable(currentActivity.getResources().getDrawable(R.drawable.house_cleaning_icon));
                break;
        }

    }
}
