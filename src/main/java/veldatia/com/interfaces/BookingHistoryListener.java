package veldatia.com.interfaces;

import veldatia.com.model.CartModel;

/**
 * The reschedule and cancel buttons of a booked item in BookingHistoryDetailsAdapter.
 */
public interface BookingHistoryListener {
    void rescheduleClickListener(CartModel model, int position);

    void cancelClickListener(CartModel model, int position);
}
