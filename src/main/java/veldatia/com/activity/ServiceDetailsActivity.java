/*
 * Builds the booking form for one service and keeps a running total from the unit price held in
 * price. showService is the hook that loads the data; it must set price before calling the
 * three-argument showService, which fills the header and then the total. Both buttons first run
 * isMandatoryFields. Add-to-cart writes a new CartModel through CartDataSource and closes, and
 * book now passes a one-item list to ReviewOrderDetailsActivity. fillCartModel copies the form
 * into any CartModel, so subclasses can reuse it.
 */
package veldatia.com.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import veldatia.com.R;
import veldatia.com.dao.CartDataSource;
import veldatia.com.model.CartModel;
import veldatia.com.model.ServiceModel;
import veldatia.com.utils.DateTimeUtils;
import veldatia.com.utils.FontUtils;
import veldatia.com.utils.Validator;
import veldatia.com.widgets.DrawableTopLeftEditTextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Takes the details of one booking of the "model" sub-service: quantity, date, time, contact,
 * address and comments, with total = price x quantity. "Add to cart" stores it in the cart and
 * "book now" reviews it alone.
 */
public class ServiceDetailsActivity extends BaseActivity {

    protected ImageView serviceImageView;
    protected TextView serviceNameTextView, priceTextView, totalTextView;
    protected EditText quantityEditText, dateEditText, timeEditText, phoneEditText, emailEditText, addressEditText, commentsEditText;
    protected Button addToCartButton, bookNowButton;
    /**
     * Created in initViews before showService runs, so subclass save paths can use it.
     */
    protected CartDataSource cartDataSource;
    /**
     * The unit price the total is computed from. It is a double, so amounts are formatted to two
     * decimals for display.
     */
    protected double price;
    /**
     * Set only by the base showService, so a subclass that overrides showService leaves it null.
     */
    private ServiceModel serviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);
    }

    @Override
    protected void initContext() {
        context = this;
        currentActivity = this;
    }

    @Override
    protected void initViews() {
        cartDataSource = new CartDataSource(context);
        serviceImageView = findViewById(R.id.imageService);
        serviceNameTextView = findViewById(R.id.text_service_name);
        priceTextView = findViewById(R.id.text_service_price);
        totalTextView = findViewById(R.id.text_total);
        quantityEditText = findViewById(R.id.quantityEditText);
        dateEditText = findViewById(R.id.dateEditText);
        timeEditText = findViewById(R.id.timeEditText);
        phoneEditText = findViewById(R.id.phoneEditText);
        emailEditText = findViewById(R.id.emailEditText);
        addressEditText = findViewById(R.id.addressEditText);
        commentsEditText = findViewById(R.id.commentsEditText);
        addToCartButton = findViewById(R.id.btnAddToCart);
        bookNowButton = findViewById(R.id.btnBookNow);

        // the multi-line address field keeps its icon at the top left
        DrawableTopLeftEditTextView addressIcon = new DrawableTopLeftEditTextView(getResources(),
                BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_dialog_map));
        // A drawable passed to setCompoundDrawables needs explicit bounds, so they are set to its
        // own size first.
        addressIcon.setBounds(0, 0, addressIcon.getIntrinsicWidth(), addressIcon.getIntrinsicHeight());
        addressEditText.setCompoundDrawables(addressIcon, null, null, null);

        FontUtils.changeFont(context, serviceNameTextView, FONT_OPEN_SANS_SEMIBOLD_TTF);
        FontUtils.changeFont(context, priceTextView, FONT_OPEN_SANS_REGULAR_TTF);
        FontUtils.changeFont(context, totalTextView, FONT_OPEN_SANS_SEMIBOLD_TTF);
        FontUtils.changeFont(context, addToCartButton, FONT_OPEN_SANS_SEMIBOLD_TTF);
        FontUtils.changeFont(context, bookNowButton, FONT_OPEN_SANS_SEMIBOLD_TTF);
        // Called last, after every view is found, because it writes into them.
        showService();
    }

    protected void showService() {
        serviceModel = getIntent().getExtras().getParcelable(MODEL_OBJ);
        // The price arrives as a string; a non-numeric value makes parseDouble throw
        // NumberFormatException.
        price = Double.parseDouble(serviceModel.getPrice());
        // A new booking starts at quantity "1", so the first total equals the price.
        showService(serviceModel.getName(), serviceModel.getImage(), "1");
    }

    protected void showService(String name, String image, String quantity) {
        settingTitle(name);
        serviceNameTextView.setText(name);
        // For example, price 250.0 shows as the rupees_symbol string, then "250.00/-".
        priceTextView.setText(getString(R.string.rupees_symbol) + " " + String.format("%.2f", price) + "/-");
        Picasso.with(context).load(BASE_URL_IMAGES + image).into(serviceImageView);
        // The total is refreshed directly below instead of relying on the quantity field's
        // watcher.
        quantityEditText.setText(quantity);
        showTotal();
    }

    @Override
    protected void initListners() {
        dateEditText.setOnClickListener(this);
        timeEditText.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
        bookNowButton.setOnClickListener(this);
        quantityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit of the quantity recomputes the total; for example, typing 3 at price
                // 250.0 shows 750.00.
                showTotal();
            }
        });
    }

    @Override
    protected boolean isActionBar() {
        return true;
    }

    @Override
    protected boolean isHomeButton() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dateEditText:
                DateTimeUtils.pickDate(context, dateEditText);
                break;
            case R.id.timeEditText:
                DateTimeUtils.pickTime(context, timeEditText);
                break;
            case R.id.btnAddToCart:
                if (isMandatoryFields()) {
                    // The toast and finish follow only when every field has passed.
                    cartDataSource.addServiceInToCart(newCartModel());
                    toast(getString(R.string.msg_added_to_cart), false);
                    finish();
                }
                break;
            case R.id.btnBookNow:
                if (isMandatoryFields()) {
                    ArrayList<CartModel> cartModelArrayList = new ArrayList<>();
                    cartModelArrayList.add(newCartModel());
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    // The isBookNow flag goes with the one-item list built here, not with the
                    // cart's contents.
                    bundle.putBoolean("isBookNow", true);
                    bundle.putParcelableArrayList(CART_MODEL_OBJ_ARRAY, cartModelArrayList);
                    startActivity(currentActivity, ReviewOrderDetailsActivity.class, bundle, false, REQUEST_TAG_NO_RESULT, true, ANIMATION_SLIDE_UP);
                }
                break;
        }
    }

    @Override
    public void onAlertClicked(int type) {

    }

    private int getQuantity() {
        String quantity = quantityEditText.getText().toString();
        // An empty field counts as 0, which isMandatoryFields rejects; any other non-numeric text
        // makes parseInt throw.
        return quantity.isEmpty() ? 0 : Integer.parseInt(quantity);
    }

    private void showTotal() {
        // For example, price 250.0 and quantity 3 give "750.00/-" after the total label and the
        // currency symbol.
        totalTextView.setText(getString(R.string.label_total) + " " + getString(R.string.rupees_symbol) + " "
                + String.format("%.2f", price * getQuantity()) + "/-");
    }

    private CartModel newCartModel() {
        CartModel cartModel = new CartModel();
        cartModel.setServiceId(serviceModel.getId());
        cartModel.setServiceName(serviceModel.getName());
        cartModel.setServiceImage(serviceModel.getImage());
        // The type label is the service's own name.
        cartModel.setServiceTypeLabel(serviceModel.getName());
        return fillCartModel(cartModel);
    }

    protected CartModel fillCartModel(CartModel cartModel) {
        cartModel.setQuantity(String.valueOf(getQuantity()));
        // Stored through String.valueOf, so 250.0 × 3 is saved as "750.0".
        // EditServiceDetailsActivity divides this by the quantity to get the unit price back.
        cartModel.setTotalAmount(String.valueOf(price * getQuantity()));
        cartModel.setServiceDate(dateEditText.getText().toString());
        cartModel.setServiceTime(timeEditText.getText().toString());
        cartModel.setPhoneNumber(phoneEditText.getText().toString());
        // Email, address and comments are trimmed, while date, time and phone are stored as typed.
        cartModel.setEmailId(emailEditText.getText().toString().trim());
        cartModel.setAddress(addressEditText.getText().toString().trim());
        cartModel.setComments(commentsEditText.getText().toString().trim());
        return cartModel;
    }

    /**
     * Comments are optional; every other field is required and the phone must pass Validator.
     */
    protected boolean isMandatoryFields() {
        // Checks run in form order and stop at the first failure, so only one field shows an error
        // at a time: quantity, date, time, phone, then email and address.
        if (getQuantity() < 1) {
            return showError(quantityEditText, getString(R.string.error_required));
        }
        for (EditText editText : new EditText[]{dateEditText, timeEditText}) {
            if (editText.getText().toString().isEmpty()) {
                return showError(editText, getString(R.string.error_required));
            }
        }
        // validateNumber returns an error message, and a non-empty message means the number is
        // rejected.
        String phoneError = Validator.getInstance().validateNumber(context, phoneEditText.getText().toString());
        if (!phoneError.isEmpty()) {
            return showError(phoneEditText, phoneError);
        }
        for (EditText editText : new EditText[]{emailEditText, addressEditText}) {
            // Email and address only need to be non-blank after trimming.
            if (editText.getText().toString().trim().isEmpty()) {
                return showError(editText, getString(R.string.error_required));
            }
        }
        return true;
    }

    /**
     * Always returns false, so each check can return its result straight from isMandatoryFields.
     */
    private boolean showError(EditText editText, String message) {
        editText.setError(message);
        editText.requestFocus();
        return false;
    }
}
