/*
 * Binds a list of BookingModel records into booking-history rows showing the booking id, date,
 * total, payment type, discount and payable amount. Amounts arrive as strings and are parsed with
 * Double.parseDouble, so a null or non-numeric total or discount throws while the row is bound. A
 * tap on a row goes to the RecyclerClickListner given through setOnItemClickListner, along with
 * the row's adapter position.
 */
package veldatia.com.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import veldatia.com.R;
import veldatia.com.constants.AppConstants;
import veldatia.com.interfaces.RecyclerClickListner;
import veldatia.com.model.BookingModel;
import veldatia.com.utils.DateTimeUtils;
import veldatia.com.utils.FontUtils;

import java.util.List;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.ViewHolder> implements AppConstants {

    Activity currentActivity;
    List<BookingModel> bookingModelList;
    Bundle bundle;
    private RecyclerClickListner recyclerClickListner;

    /**
     * The list is kept by reference, so later changes to it show only after the caller notifies
     * the adapter.
     */
    public BookingAdapter(Activity activity, List<BookingModel> bookingModelList) {
        this.currentActivity = activity;
        this.bookingModelList = bookingModelList;
    }


    @Override
    public BookingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout params from the row XML take effect.
        View v1 = LayoutInflater.from(currentActivity).inflate(R.layout.row_item_booking_history, parent, false);
        BookingAdapter.ViewHolder viewHolder = new ViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BookingAdapter.ViewHolder holder, int position) {

        // A null list, an out-of-range position or a null model returns early, leaving whatever
        // text a recycled holder already showed.
        if (bookingModelList == null || bookingModelList.size() <= position) {
            return;
        }
        final BookingModel bookingModel = bookingModelList.get(position);
        if (bookingModel == null) {
            return;
        }

        // Set data to list
        holder.bookingIdValue.setText("#"+bookingModel.getBookingId());
        holder.bookingDateValue.setText(DateTimeUtils.getDateByTimestamp(bookingModel.getTimestamp()));
        // The total is rounded to one decimal and placed between the rupees_symbol string and
        // "/-"; for example, "1234.56" becomes "<symbol> 1234.6/-". String.format uses the default
        // locale, so some locales print a comma as the decimal separator.
        String amt = currentActivity.getString(R.string.rupees_symbol)+" "+String.format("%.1f", Double.parseDouble(bookingModel.getTotalAmount()))+"/-";
        holder.bookingTotalAmountValue.setText(amt);
        holder.paymentTypeValue.setText(bookingModel.getPaymentType());
        // The discount is shown exactly as received, without parsing or currency formatting,
        // unlike the total and payable values.
        holder.discountAmountTextView.setText(bookingModel.getDiscountAmount());

        // Payable is total minus discount, e.g. "1500" and "200.5" give 1299.5. The discount must
        // also be numeric. It is shown to one decimal like the total.
        double payable = Double.parseDouble(bookingModel.getTotalAmount())- Double.parseDouble(bookingModel.getDiscountAmount());
        holder.payableAmountTextView.setText(currentActivity.getString(R.string.rupees_symbol)+" "+String.format("%.1f", payable)+"/-");

    }


    @Override
    public int getItemCount() {

        // A null list is treated as empty.
        if (bookingModelList == null) {
            return 0;
        }
        return bookingModelList.size();
    }

    /**
     * Must be called before any row can be tapped, because ViewHolder.onClick calls the listener
     * without checking it.
     */
    public void setOnItemClickListner(RecyclerClickListner recyclerClickListener) {

        this.recyclerClickListner = recyclerClickListener;
    }

    /**
     * Looks up the twelve label and value views once per inflated row and styles them: labels use
     * the regular font and values the semibold one.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView bookingIdLabel;
        TextView bookingIdValue;

        TextView bookingDateLabel;
        TextView bookingDateValue;

        TextView bookingTotalAmountLabel;
        TextView bookingTotalAmountValue;

        TextView paymentTypeLabel;
        TextView paymentTypeValue;

        TextView discountLabelTextView;
        TextView discountAmountTextView;

        TextView payableLabelTextView;
        TextView payableAmountTextView;


        public ViewHolder(View itemView) {
            super(itemView);

            bookingIdLabel = (TextView) itemView.findViewById(R.id.text_booking_history_id_label);
            bookingIdValue = (TextView) itemView.findViewById(R.id.text_booking_history_id_value);
            bookingDateLabel = (TextView) itemView.findViewById(R.id.text_booking_history_date_label);
            bookingDateValue = (TextView) itemView.findViewById(R.id.text_booking_history_date_value);
            bookingTotalAmountLabel = (TextView) itemView.findViewById(R.id.text_booking_history_total_amount_label);
            bookingTotalAmountValue = (TextView) itemView.findViewById(R.id.text_booking_history_total_amount_value);
            paymentTypeLabel = (TextView) itemView.findViewById(R.id.text_booking_history_payment_type_label);
            paymentTypeValue = (TextView) itemView.findViewById(R.id.text_booking_history_payment_type_value);
            discountLabelTextView = (TextView) itemView.findViewById(R.id.text_booking_history_discount_amount_label);
            discountAmountTextView = (TextView) itemView.findViewById(R.id.text_booking_history_discount_amount_value);
            payableLabelTextView = (TextView) itemView.findViewById(R.id.text_booking_history_payable_amount_label);
            payableAmountTextView = (TextView) itemView.findViewById(R.id.text_booking_history_payable_amount_value);

            FontUtils.changeFont(currentActivity, bookingIdLabel, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, bookingIdValue, "font/OpenSans-Semibold.ttf");
            FontUtils.changeFont(currentActivity, bookingDateLabel, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, bookingDateValue, "font/OpenSans-Semibold.ttf");
            FontUtils.changeFont(currentActivity, bookingTotalAmountLabel, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, bookingTotalAmountValue, "font/OpenSans-Semibold.ttf");
            FontUtils.changeFont(currentActivity, paymentTypeLabel, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, paymentTypeValue, "font/OpenSans-Semibold.ttf");
            FontUtils.changeFont(currentActivity, discountLabelTextView, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, discountAmountTextView, "font/OpenSans-Semibold.ttf");
            FontUtils.changeFont(currentActivity, payableLabelTextView, "font/OpenSans-Regular.ttf");
            FontUtils.changeFont(currentActivity, payableAmountTextView, "font/OpenSans-Semibold.ttf");

            // The whole row is the click target, so a tap anywhere on it reaches onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while an adapter update is
            // pending, and that value is passed on unchanged.
            recyclerClickListner.onItemClick(getAdapterPosition(), v);
        }
    }
}
