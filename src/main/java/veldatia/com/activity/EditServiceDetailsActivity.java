/*
 * Reuses the details screen to edit an item already in the cart. showService fills every field
 * from the passed CartModel instead of a ServiceModel. The add-to-cart button becomes a save that
 * validates the form, writes the edited item through CartDataSource and closes.
 */
package veldatia.com.activity;

import android.view.View;

import veldatia.com.R;
import veldatia.com.model.CartModel;

/**
 * Edits the "model" cart item on the details screen and saves it with
 * CartDataSource.updateCartDetails.
 */
public class EditServiceDetailsActivity extends ServiceDetailsActivity {

    private CartModel cartModel;

    @Override
    protected void showService() {
        cartModel = getIntent().getExtras().getParcelable(MODEL_OBJ);
        // The unit price is recovered as total divided by quantity; for example, "750.0" / "3"
        // gives 250.0. It must be set before the showService call below, which formats price and
        // the total.
        price = Double.parseDouble(cartModel.getTotalAmount()) / Integer.parseInt(cartModel.getQuantity());
        showService(cartModel.getServiceName(), cartModel.getServiceImage(), cartModel.getQuantity());
        dateEditText.setText(cartModel.getServiceDate());
        timeEditText.setText(cartModel.getServiceTime());
        phoneEditText.setText(cartModel.getPhoneNumber());
        emailEditText.setText(cartModel.getEmailId());
        addressEditText.setText(cartModel.getAddress());
        commentsEditText.setText(cartModel.getComments());
        addToCartButton.setText(R.string.label_save);
        // Book now is hidden and add-to-cart is overridden because both base paths call
        // newCartModel, which reads serviceModel, and this class never sets serviceModel.
        bookNowButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnAddToCart) {
            if (isMandatoryFields()) {
                cartDataSource.updateCartDetails(fillCartModel(cartModel));
                finish();
            }
        } else {
            super.onClick(view);
        }
    }
}
