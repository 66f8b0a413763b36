/*
 * Binds the cart items of a booking as cards showing the service name, amount, date, time, phone,
 * email, comments, address and a status word. Each card has reschedule and cancel buttons that
 * call the BookingHistoryListener given to the constructor, passing the item and its bind-time
 * position. The integer status drives both the text written by setStatus and whether the buttons
 * work: only pending (1) and rescheduled (4) items keep them enabled. The total is a string parsed
 * as a double, so a null or non-numeric value throws during binding.
 */
package veldatia.com.adapter;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import veldatia.com.R;
import veldatia.com.constants.AppConstants;
import veldatia.com.interfaces.BookingHistoryListener;
import veldatia.com.model.CartModel;
import veldatia.com.utils.FontUtils;

import java.util.List;

public class BookingHistoryDetailsAdapter extends RecyclerView.Adapter<BookingHistoryDetailsAdapter.ViewHolder> implements AppConstants {

    Activity currentActivity;
    List<CartModel> cartModelList;
    Bundle bundle;
    /**
     * Receives reschedule and cancel taps. The click handlers call it without checking it, so the
     * constructor must be given a non-null listener.
     */
    private BookingHistoryListener bookingHistoryListener;

    public BookingHistoryDetailsAdapter(Activity activity, List<CartModel> cartModelList,BookingHistoryListener bookingHistoryListener) {
        this.currentActivity = activity;
        this.cartModelList = cartModelList;
        this.bookingHistoryListener = bookingHistoryListener;
    }

    @Override
    public BookingHistoryDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent supplies
        // layout params for the inflated card.
        View v1 = LayoutInflater.from(currentActivity).inflate(R.layout.item_booking_history_details, parent, false);
        BookingHistoryDetailsAdapter.ViewHolder viewHolder = new BookingHistoryDetailsAdapter.ViewHolder(v1);
        return viewHolder;
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(BookingHistoryDetailsAdapter.ViewHolder holder, final int position) {
        // A null list, an out-of-range position or a null item returns early, so a recycled holder
        // keeps its previous contents and click handlers.
        if (cartModelList == null || cartModelList.size() <= position) {
            return;
        }
        final CartModel cartModel = cartModelList.get(position);
        if (cartModel == null) {
            return;
        }

        // Set data to list
        holder.serviceTypeTV.setText(cartModel.getServiceName());
        // The total is rounded to one decimal in the default locale; for example, "999" gives
        // "999.0", which is then wrapped as "<symbol> 999.0/-".
        String amt = String.format("%.1f", Double.parseDouble(cartModel.getTotalAmount()));
        String amountValue = currentActivity.getString(R.string.rupees_symbol)+" "+amt+"/-";
        holder.amountTV.setText(amountValue);
        holder.dateTv.setText(cartModel.getServiceDate());
        holder.timeTV.setText(cartModel.getServiceTime());
        holder.mobileNumberTv.setText(cartModel.getPhoneNumber());
        holder.emailIdTv.setText(cartModel.getEmailId());
        holder.additionalCommentTv.setText(cartModel.getComments());
        holder.addressTV.setText(cartModel.getAddress());
        // The status text changes only for codes 1 to 4; any other code leaves the view's text
        // untouched.
        setStatus(cartModel.getStatus(),holder.statusvalue);
        // Listeners are set again on every bind because holders are recycled. The item and
        // position captured here belong to this bind and are not looked up again at tap time, so
        // they go stale if items move without a rebind.
        holder.reschduleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookingHistoryListener.rescheduleClickListener(cartModel,position);
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bookingHistoryListener.cancelClickListener(cartModel,position);

            }
        });

        // Both branches set the enabled state and alpha so a recycled holder never keeps the
        // previous row's state. For example, status 1 or 4 gives fully opaque, working buttons,
        // while 2, 3 or any unknown code gives disabled buttons at 0.3 alpha.
        if(cartModel.getStatus() == 1 || cartModel.getStatus() ==4){
            holder.reschduleBtn.setEnabled(true);
            holder.reschduleBtn.setAlpha(1);
            holder.cancelButton.setAlpha(1);
            holder.cancelButton.setEnabled(true);
        }else  {
            holder.reschduleBtn.setEnabled(false);
            holder.reschduleBtn.setAlpha(0.3f);
            holder.cancelButton.setEnabled(false);
            holder.cancelButton.setAlpha(0.3f);
        }

    }

    @Override
    public int getItemCount() {

        // A null list counts as no items.
        if (cartModelList == null) {
            return 0;
        }
        return cartModelList.size();
    }

    /**
     * Codes outside 1 to 4 match no case and write nothing, so on a recycled holder the previous
     * row's status word stays visible.
     */
    private void setStatus(int status, TextView statusValue) {
        switch (status){
            case 1:
                statusValue.setText("PENDING");
                break;
            case 2:
                statusValue.setText("SUCCESS");
                break;
            case 3:
                statusValue.setText("CANCELLED");
                break;
            case 4:
                statusValue.setText("RESCHEDULED");
                break;
        }
    }

    /**
     * Finds every label, value and button view once per inflated card and applies fonts: all text
     * views get the regular font, and the two buttons get the semibold one.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView serviceTypeLbl;
        TextView dateLBl;
        TextView timeLbl;
        TextView mobileNumberLbl;
        TextView emailIdLbl;
        TextView addressLBl;
        TextView additionalCommentLBL;
        TextView amountLBL;


        TextView serviceTypeTV,dateTv,timeTV,mobileNumberTv,emailIdTv,additionalCommentTv,addressTV,amountTV,statusLabel,statusvalue;
        LinearLayout containerProduct;
        ImageView editIconImageVIew,cancelImageView;
        Button reschduleBtn,cancelButton;


        public ViewHolder(View itemView) {
            super(itemView);

            editIconImageVIew=(ImageView)itemView.findViewById(R.id.editCartImageview);
            cancelImageView=(ImageView)itemView.findViewById(R.id.cancelCartImageVIew);

            serviceTypeLbl = itemView.findViewById(R.id.serviceTypeLbl);
            serviceTypeTV = itemView.findViewById(R.id.serviceTypeTV);

            dateLBl = itemView.findViewById(R.id.dateLBl);

            timeLbl = itemView.findViewById(R.id.lblTime);
            timeTV= itemView.findViewById(R.id.timeTV);

            mobileNumberLbl= itemView.findViewById(R.id.mobileLbl);
            mobileNumberTv= itemView.findViewById(R.id.mobileNoTV);

            emailIdLbl = itemView.findViewById(R.id.emailIdLbl);
            emailIdTv = itemView.findViewById(R.id.emailIdTextView);

            addressLBl = itemView.findViewById(R.id.addressLbl);
            addressTV = itemView.findViewById(R.id.addressTV);

            additionalCommentLBL = itemView.findViewById(R.id.addtionalCommentlbl);
            additionalCommentTv = itemView.findViewById(R.id.addCommentTV);

            amountLBL = itemView.findViewById(R.id.amountLbl);
            amountTV= itemView.findViewById(R.id.amountTextView);

            dateTv = itemView.findViewById(R.id.dateTV);

            statusLabel = itemView.findViewById(R.id.statusLbl);
            statusvalue= itemView.findViewById(R.id.statusTV);

            // These two buttons are the only views in the card that receive click handlers, which
            // are attached in onBindViewHolder.
            reschduleBtn = itemView.findViewById(R.id.btn_reschedule);
            cancelButton = itemView.findViewById(R.id.btn_cancel);

            FontUtils.changeFont(currentActivity, serviceTypeLbl, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, serviceTypeTV,"font/OpenSans-Regular.ttf");

            FontUtils.changeFont(currentActivity,dateLBl,"font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, dateTv, "font/OpenSans-Regular.ttf");

            FontUtils.changeFont(currentActivity,timeLbl,"font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, timeTV, "font/OpenSans-Regular.ttf");

            FontUtils.changeFont(currentActivity,mobileNumberLbl,"font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, mobileNumberTv, "font/OpenSans-Regular.ttf");

            FontUtils.changeFont(currentActivity,emailIdLbl,"font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, emailIdTv, "font/OpenSans-Regular.ttf");

            FontUtils.changeFont(currentActivity,addressLBl,"font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, addressTV, "font/OpenSans-Regular.ttf");

            FontUtils.changeFont(currentActivity,additionalCommentLBL,"font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, additionalCommentTv, "font/OpenSans-Regular.ttf");

            FontUtils.changeFont(currentActivity,amountLBL,"font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, amountTV, "font/OpenSans-Regular.ttf");

            FontUtils.changeFont(currentActivity,statusLabel,"font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, statusvalue, "font/OpenSans-Regular.ttf");

            FontUtils.changeFont(currentActivity, reschduleBtn, "font/OpenSans-Semibold.ttf");
            FontUtils.changeFont(currentActivity, cancelButton, "font/OpenSans-Semibold.ttf");




        }
    }

}
