/*
 * Shows each cart entry as a row listing service, quantity, date, time, phone, email, address,
 * comment and a formatted total, with a delete icon and an edit icon. RecyclerView calls
 * onCreateViewHolder to inflate a row, find its views and set their fonts once, then
 * onBindViewHolder to copy one CartModel into that row by position. The list is held by reference,
 * not copied, so whoever changes it must notify the adapter afterwards. Both icons call back into
 * the hosting activity, which must be a CartDetailsActivity.
 */
package veldatia.com.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import veldatia.com.R;
import veldatia.com.activity.CartDetailsActivity;
import veldatia.com.constants.AppConstants;
import veldatia.com.model.CartModel;
import veldatia.com.utils.FontUtils;

import java.util.List;

/**
 * This the adapter class to show  all the items in cart
 * with all data binded there
 * It also have the listner for delete and edit
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> implements AppConstants {

    /**
     * Shared with the caller and read on every bind and count; a null list shows as empty rather
     * than failing.
     */
    List<CartModel> cartModelList;
    Activity currentActivity;
    Bundle bundle;

    /**
     * The activity is used to inflate rows, load fonts, read the currency string and receive the
     * delete and edit callbacks, so it must be a CartDetailsActivity or a tap on either icon
     * throws ClassCastException.
     */
    public CartAdapter(Activity activity, List<CartModel> cartModelList) {
        this.currentActivity = activity;
        this.cartModelList = cartModelList;
    }

    /**
     * A class that describes a single mCart item view and metadata about
     * its place within the RecyclerView
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView editIconImageVIew;
        ImageView cancelImageView;
        TextView serviceTypeLbl, serviceTypeTV, quantityLBL, quantityTV, dateLBl, timeLbl,
                timeTV, mobileNumberLbl, mobileNumberTv, emailIdLbl, emailIdTv, addressLBl,
                 addressTV, additionalCommentLBL, additionalCommentTv,
                amountLBL, amountTV,dateTv;
         LinearLayout containerProduct;


        /**
         * Runs once per inflated row, so views are looked up and fonts applied here rather than in
         * onBindViewHolder; recycled rows reuse them without repeating this work.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            editIconImageVIew = (ImageView) itemView.findViewById(R.id.editCartImageview);
            cancelImageView = (ImageView) itemView.findViewById(R.id.cancelCartImageVIew);

            serviceTypeLbl = (TextView) itemView.findViewById(R.id.serviceTypeLbl);
            serviceTypeTV = (TextView) itemView.findViewById(R.id.serviceTypeTV);
            quantityLBL = (TextView) itemView.findViewById(R.id.quantityLbl);
            quantityTV = (TextView) itemView.findViewById(R.id.quantityTV);
            dateLBl = (TextView)itemView.findViewById(R.id.dateLBl);
            dateTv = (TextView)itemView.findViewById(R.id.dateTV);
            timeLbl = (TextView) itemView.findViewById(R.id.lblTime);
            timeTV = (TextView) itemView.findViewById(R.id.timeTV);
            mobileNumberLbl = (TextView) itemView.findViewById(R.id.mobileLbl);
            mobileNumberTv = (TextView) itemView.findViewById(R.id.mobileNoTV);
            emailIdLbl = (TextView) itemView.findViewById(R.id.emailIdLbl);
            emailIdTv = (TextView) itemView.findViewById(R.id.emailIdTextView);
            addressLBl = (TextView) itemView.findViewById(R.id.addressLbl);
            addressTV = (TextView) itemView.findViewById(R.id.addressTV);
            additionalCommentLBL = (TextView) itemView.findViewById(R.id.addtionalCommentlbl);
            additionalCommentTv = (TextView) itemView.findViewById(R.id.addCommentTV);
            amountLBL = (TextView) itemView.findViewById(R.id.amountLbl);
            amountTV = (TextView) itemView.findViewById(R.id.amountTextView);

            /* Set the typeface to all the TextViews */
            FontUtils.changeFont(currentActivity, serviceTypeLbl, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, serviceTypeTV, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, quantityLBL, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, quantityTV, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, dateLBl, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, dateTv, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, timeLbl, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, timeTV, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, mobileNumberLbl, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, mobileNumberTv, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, emailIdLbl, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, emailIdTv, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, addressLBl, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, addressTV, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, additionalCommentLBL, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, additionalCommentTv, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, amountLBL, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, amountTV, "font/OpenSans-Regular.ttf");

        }


    }

    /**
     * Replaces the contents of a view (invoked by the layout manager)
     */

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // - get data from the list of data objects at this position
        // - replace the contents of the view with that element
        if (cartModelList != null && cartModelList.size() > position) {
            final CartModel cartModel = cartModelList.get(position);
            // A null entry returns early, so a recycled row keeps whatever text and listeners an
            // earlier bind left in it.
            if (cartModel == null) return;

            holder.serviceTypeTV.setText(cartModel.getServiceName());
            // The int quantity is turned into a String first, because passing an int straight to
            // setText would be taken as a string resource id.
            holder.quantityTV.setText(String.valueOf(cartModel.getQuantity()));

            // set the total amount with currency symbol
            Double amount = Double.parseDouble(cartModel.getTotalAmount());
            // The total is parsed from a String before this, so a null total throws
            // NullPointerException and a non-numeric one NumberFormatException. It is rounded to
            // one decimal in the default locale, so "249.75" becomes "249.8" and some locales show
            // a comma as the separator.
            String amountString = String.format("%.1f", amount);
            // Adds the currency symbol resource and a space in front and "/-" after, so 249.8 is
            // shown as the symbol followed by " 249.8/-".
            amountString = currentActivity.getString(R.string.rupees_symbol) + " " + amountString + "/-";
            holder.amountTV.setText(amountString);

            holder.dateTv.setText(cartModel.getServiceDate());
            holder.timeTV.setText(cartModel.getServiceTime());
            holder.mobileNumberTv.setText(cartModel.getPhoneNumber());
            holder.emailIdTv.setText(cartModel.getEmailId());
            holder.additionalCommentTv.setText(cartModel.getComments());
            holder.addressTV.setText(cartModel.getAddress());

            /* Set the ClickListnet to the cancel button to delete the cart item */
            holder.cancelImageView.setOnClickListener(new View.OnClickListener() {
                // A new listener is set on every bind and captures this bind's final cartModel, so
                // a recycled row always deletes the item it now shows, not the one it showed
                // before.
                @Override
                public void onClick(View view) {
                    ((CartDetailsActivity) currentActivity).deleteCartItem(cartModel);
                }
            });

            /* Set the ClickListnet to the edit button to edit the cart item */
            holder.editIconImageVIew.setOnClickListener(new View.OnClickListener() {
                // As with delete, the activity gets the CartModel object itself rather than its
                // position in the list.
                @Override
                public void onClick(View view) {
                    ((CartDetailsActivity) currentActivity).editCartItem(cartModel);
                }
            });

        }
    }

    /**
     * Returns the size of the cartModelList, or 0 if it is null
     *
     * @return int
     */

    @Override
    public int getItemCount() {

        return (cartModelList == null) ? 0 : cartModelList.size();
    }

    /**
     * The second argument is the view type in RecyclerView's contract; it is not used, because
     * every row is inflated from items_cart.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // create a new view
        View itemView = LayoutInflater.from(currentActivity).inflate(R.layout.items_cart, viewGroup, false);
        // The row is inflated with attachToRoot false, because RecyclerView attaches rows itself
        // and would fail if the view already had a parent.
        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }
}
