/*
 * Shows the saved cart as a list with a summed amount, and lets the user delete, edit or clear
 * items or go on to review the order. onResume loads the items from CartDataSource, builds a new
 * adapter and computes the total each time the screen returns. deleteCartItem and the clear-cart
 * alert only raise a confirmation; the change happens in onAlertClicked, which writes to
 * CartDataSource and then calls updateView to refresh the list and total. Proceed is refused for
 * an empty cart or for any item whose date or time has already passed; otherwise the whole list is
 * handed to ReviewOrderDetailsActivity.
 */
package veldatia.com.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import veldatia.com.R;
import veldatia.com.adapter.CartAdapter;
import veldatia.com.dao.CartDataSource;
import veldatia.com.model.CartModel;
import veldatia.com.utils.FontUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CartDetailsActivity extends BaseActivity {

    private RecyclerView recyclerCart;
    private Button btnProceed;
    private TextView addMoreBooking;
    private CartAdapter cartAdapter;
    private ArrayList<CartModel> cartModelArrayList;
    private CartDataSource cartDataSource;
    private TextView amountTextView,amountValueTextView;
    /**
     * Holds the item passed to deleteCartItem until the alert answers; onAlertClicked deletes
     * whatever this field holds at that moment.
     */
    private CartModel toBeDeleteCartModel;
    /**
     * Parses service dates such as "dd MMM yyyy" with Locale.US, so month abbreviations are read
     * as English names whatever the device locale; it is also used to cut the time of day off the
     * current moment.
     */
    String myFormat = "dd MMM yyyy";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    /**
     * Parses only a clock time, so each Date it returns falls on the same base day and comparing
     * two of them compares time of day only.
     */
    String timeFormat = "hh:mm a";
    SimpleDateFormat stf=new SimpleDateFormat(timeFormat, Locale.US);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_details);
    }

    @Override
    protected void initViews() {
        settingTitle("Cart");
        settingHomeButton();
        // Created only here, so onResume falls back to an empty list if this has not run yet.
        cartDataSource = new CartDataSource(context);
        btnProceed = (Button) findViewById(R.id.btnProceed);
        recyclerCart = (RecyclerView) findViewById(R.id.recyclerCart);
        amountTextView = (TextView) findViewById(R.id.text_amount);
        amountValueTextView = (TextView) findViewById(R.id.amountTextView);
        addMoreBooking = (TextView) findViewById(R.id.addMoreBooking);
        recyclerCart = (RecyclerView) findViewById(R.id.recyclerCart);

        FontUtils.changeFont(context, btnProceed, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, amountTextView, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, amountValueTextView, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, addMoreBooking, "font/OpenSans-Regular.ttf");
        FontUtils.changeFont(context, btnProceed, "font/OpenSans-Regular.ttf");

    }

    @Override
    protected void initContext() {
        context = CartDetailsActivity.this;
        currentActivity = CartDetailsActivity.this;
    }

    @Override
    protected void initListners() {
        btnProceed.setOnClickListener(this);
        addMoreBooking.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cart on every resume and builds a new adapter, so items changed on a screen
        // opened from here show up on return.
        if (cartDataSource != null) {
            cartModelArrayList = cartDataSource.getCartDetailList();

        } else {
            cartModelArrayList = new ArrayList<>();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(currentActivity);
        cartAdapter = new CartAdapter(currentActivity, cartModelArrayList);
        recyclerCart.setLayoutManager(layoutManager);
        recyclerCart.setAdapter(cartAdapter);
        if (amountValueTextView != null) {
            // The label reads "Total Amount" for two or more items and "Amount" for zero or one.
            if (cartModelArrayList != null && cartModelArrayList.size() > 1) {
                amountValueTextView.setText("Total Amount");
            } else {
                amountValueTextView.setText("Amount");
            }
        }
        // Runs after the list is loaded so the total matches the rows just shown.
        getSubTotals();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.addMoreBooking:
                goToHome();
                break;
            case R.id.btnProceed:
                // The empty check comes first, so an empty cart gets the no-service toast and
                // never reaches the date checks.
                if(cartModelArrayList.size()==0){
                    toast(getString(R.string.msg_no_service),true);
                }else{
                    // On failure validateCartDateAndTime has already shown its alert, so nothing
                    // else is done here.
                    if(validateCartDateAndTime()) {
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        // The shared bundle is reused, so keys put by earlier calls in this
                        // activity stay in it alongside these two.
                        bundle.putBoolean("isBookNow", false);
                        bundle.putParcelableArrayList("cartModelArray", cartModelArrayList);
                        startActivity(currentActivity, ReviewOrderDetailsActivity.class, bundle, false, REQUEST_TAG_NO_RESULT, true, ANIMATION_SLIDE_UP);
                    }
                }
                break;

        }
    }

    @Override
    public void onAlertClicked(int id) {
        // These ids must match the ones passed to alert(). ALERT_TYPE_CLEAR_CART clears the whole
        // cart. ALERT_TYPE_DELETE_CART_ITEM removes the item saved by deleteCartItem.
        if (id == ALERT_TYPE_CLEAR_CART) {
            if (cartDataSource != null) {
                cartDataSource.clearCartItems();
                updateView();
            }
        } else if (id == ALERT_TYPE_DELETE_CART_ITEM) {
            if (cartDataSource != null) {
                cartDataSource.deleteCartItems(toBeDeleteCartModel);
                updateView();
            }
        }
    }

    private void goToHome() {
        startActivity(currentActivity, Dashboard.class, bundle, false, REQUEST_TAG_NO_RESULT, true, ANIMATION_SLIDE_UP);
    }

    /**
     * Does not delete anything: it records the item and raises a confirmation alert, and the
     * delete is done by onAlertClicked when that alert reports ALERT_TYPE_DELETE_CART_ITEM.
     */
    public void deleteCartItem(CartModel model) {
        toBeDeleteCartModel = model;
        alert(currentActivity, "", getResources().getString(R.string.alert_message_delete_cart_item), getResources().getString(R.string.label_ok_button), getResources().getString(R.string.label_cancel_button),
                true, false, ALERT_TYPE_DELETE_CART_ITEM);
    }

    /**
     * Adds the item under "model" to the same shared bundle used by the proceed button and opens
     * EditServiceDetailsActivity with request code 6; any keys already in the bundle travel with
     * it.
     */
    public void editCartItem(CartModel model) {

        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable("model", model);
        ((BaseActivity) currentActivity).startActivity(currentActivity, EditServiceDetailsActivity.class, bundle, false, 6, true, ANIMATION_SLIDE_UP);
    }

    @Override
    protected boolean isHomeButton() {
        return true;
    }

    @Override
    protected boolean isActionBar() {
        return true;
    }

    /**
     * Refills the same list object that onResume gave to the adapter and then notifies it, so
     * onResume must have run first or cartAdapter is still null.
     */
    private void updateView() {

        ArrayList<CartModel> newCartModelArrayList = cartDataSource.getCartDetailList();
        cartModelArrayList.clear();
        cartModelArrayList.addAll(newCartModelArrayList);
        cartAdapter.notifyDataSetChanged();
        if (amountValueTextView != null) {
            if (cartModelArrayList != null && cartModelArrayList.size() > 1) {
                amountValueTextView.setText("Total Amount");
            } else {
                amountValueTextView.setText("Amount");
            }
        }
        getSubTotals();

    }

    /**
     * Sums each item's totalAmount string and shows it with two decimals between the rupees_symbol
     * string and "/-"; for amounts "250" and "99.5" the text is the symbol, then "349.50/-". An
     * empty cart shows 0.00.
     */
    private void getSubTotals() {
        double totalAmt = 0;
        for (int i = 0; i < cartModelArrayList.size(); i++) {
            CartModel cartModel = cartModelArrayList.get(i);
            String amount = "";
            if (cartModel != null) {
                amount = cartModel.getTotalAmount();
                // Null items and null or empty amounts count as zero; a non-numeric amount makes
                // parseDouble throw NumberFormatException, which is not caught here.
                if (!TextUtils.isEmpty(amount)) {
                    totalAmt = totalAmt + Double.parseDouble(amount);
                }
            }
        }
        String finalAmt = String.format("%.2f", totalAmt);
        finalAmt = getResources().getString(R.string.rupees_symbol) + " " + finalAmt + "/-";
        amountTextView.setText(finalAmt);
    }

    /**
     * Stops at the first item whose date or time has passed, shows alert ALERT_TYPE_UPDATE_CART
     * and returns false. A null or empty list passes.
     */
    private boolean validateCartDateAndTime() {
        if (cartModelArrayList != null && !cartModelArrayList.isEmpty()) {
            for (CartModel cartModel : cartModelArrayList) {
                if (!validateDate(cartModel.getServiceDate())) {
                    alert(currentActivity, "Alert", getResources().getString(R.string.alert_message_edit_cart_item),
                            getResources().getString(R.string.label_ok_button), getResources().getString(R.string.label_cancel_button), false, true, ALERT_TYPE_UPDATE_CART);
                    return false;

                } else {
                    // Only reached when the date is not before today, so the time check matters
                    // only for items dated today.
                    if(validateTime(cartModel.getServiceDate(),cartModel.getServiceTime())){

                    }else{
                        alert(currentActivity, "Alert", getResources().getString(R.string.alert_message_edit_cart_item),
                                getResources().getString(R.string.label_ok_button), getResources().getString(R.string.label_cancel_button), false, true, ALERT_TYPE_UPDATE_CART);
                        return false;
                    }

                }
            }
        }
        return true;
    }

    /**
     * Compares the parsed service date with today's midnight, got by formatting now and parsing it
     * back; a service dated yesterday returns false, while today or any later day returns true
     * whatever the time. A date that fails to parse prints its stack trace and passes.
     */
    private boolean validateDate(String date) {

        Date d = null;
        try {
            d = sdf.parse(date);
            Date d1 = new Date();
            if (d.before(sdf.parse(sdf.format(d1)))) {
                return false;
            } else {
                return true;
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * For a service dated today (or earlier), returns false when its slot is earlier than the
     * current clock time: at 11:15 AM a "10:30 AM" slot fails and a "11:45 AM" slot passes.
     */
    private boolean validateTime(String carddate, String cardtime) {

        Date d = null, d2 = null;
        Calendar thatDay = Calendar.getInstance();
        try {
            d = sdf.parse(carddate);
            d2 = stf.parse(cardtime);
            Date d1 = new Date();
            if (!d.after(sdf.parse(sdf.format(d1)))) {
                // the service is today (or earlier): the slot must not be before the current time
                if (d2.before(stf.parse(stf.format(d1)))) {
                    return false;
                } else {
                    return true;
                }

            } else {
                // Any later day passes without looking at the time.
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A date or time that fails to parse prints its stack trace and counts as valid.
        return true;
    }


}
