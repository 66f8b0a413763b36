/*
 * Tests the checkout path from a cart of two items to a placed order, against the backend that
 * TestSupport runs. Setup logs a user in and fills the cart through CartDataSource. The review
 * screen is then opened with the cart list, a promocode is applied through PromoCodeActivity and
 * its result is handed back, and the order is checked both on screen and by querying the booking
 * history directly. Further tests cover the server refusing an empty order, the promocode
 * adapter's replace and filter behaviour, and an unknown typed code. The static item helper also
 * builds the order lines that HistoryTest posts.
 */
package veldatia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import veldatia.com.activity.ConfirmationActivity;
import veldatia.com.activity.PromoCodeActivity;
import veldatia.com.activity.ReviewOrderDetailsActivity;
import veldatia.com.adapter.PromocodeAdapter;
import veldatia.com.dao.CartDataSource;
import veldatia.com.model.CartModel;
import veldatia.com.model.PromocodeModel;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Id of the user logged in by setup, needed to query the booking history after checkout.
     */
    private String userId;
    private CartDataSource cart;

    @ClassRule
    public static final ExternalResource BACKEND = TestSupport.backend();

    @Before
    public void loggedInWithTwoItemsInTheCart() throws Exception {
        userId = TestSupport.logIn("9000000001");
        cart = new CartDataSource(RuntimeEnvironment.getApplication());
        // Both items cost 499.0, so the review screen must start at 998.00.
        cart.addServiceInToCart(item("11", "AC Service", "499.0"));
        cart.addServiceInToCart(item("41", "Tap Repair", "499.0"));
    }

    /**
     * Builds one cart line of quantity 1 with a fixed future service date and time and fixed
     * contact details. Only the service id, name and total vary.
     */
    static CartModel item(String serviceId, String name, String total) {
        CartModel model = new CartModel();
        model.setServiceId(serviceId);
        model.setServiceName(name);
        model.setQuantity("1");
        model.setTotalAmount(total);
        model.setServiceDate("01 Jan 2099");
        model.setServiceTime("10:30 AM");
        model.setPhoneNumber("9000000001");
        model.setEmailId("a@b.in");
        model.setAddress("12 MG Road");
        return model;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private PromoCodeActivity openPromocodes(ReviewOrderDetailsActivity review) throws Exception {
        review.findViewById(R.id.promocodeTextView).performClick();
        PromoCodeActivity promo = TestSupport.follow(review, PromoCodeActivity.class);
        RecyclerView list = promo.findViewById(R.id.recycler_promocode_list);
        // The promocode list comes from the server, so the looper runs until both codes are
        // listed.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        return promo;
    }

    @Test
    public void promocodeAndCheckoutPlaceTheOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewOrderDetailsActivity.class)
                .putParcelableArrayListExtra("cartModelArray", cart.getCartDetailList()).putExtra("isBookNow", false);
        ReviewOrderDetailsActivity review = Robolectric.buildActivity(ReviewOrderDetailsActivity.class, intent).setup().get();
        assertEquals("₹ 998.00/-", text(review, R.id.text_amount));

        PromoCodeActivity promo = openPromocodes(review);
        RecyclerView list = promo.findViewById(R.id.recycler_promocode_list);
        assertEquals("SAVE50", ((TextView) TestSupport.row(list, 0).findViewById(R.id.promocodeNameTV)).getText().toString());
        TestSupport.row(list, 0).findViewById(R.id.applyTV).performClick();
        TestSupport.waitFor(promo::isFinishing);
        // The result is passed back by hand with the promocode screen's own result code and data.
        // The 50.00 SAVE50 discount must then bring 998.00 down to 948.00.
        shadowOf(review).receiveResult(promo.getIntent(),
                shadowOf(promo).getResultCode(), shadowOf(promo).getResultIntent());
        assertEquals("₹ 50.00/-", text(review, R.id.discountValueValueTextView));
        assertEquals("₹ 948.00/-", text(review, R.id.text_amount));

        review.findViewById(R.id.btnCheckout).performClick();
        TestSupport.confirm();
        // Checkout waits on a confirmation dialog and a server call; once the review screen
        // finishes, the cart must be empty.
        TestSupport.waitFor(review::isFinishing);
        assertEquals(0, cart.getCartDetailList().size());

        // Reads the first booking of this user straight from the backend. It must hold both lines,
        // the undiscounted 998.0 total and the 50.0 discount, and its id must match the one shown
        // on the confirmation screen.
        JSONObject booking = TestSupport.post("getBookingHistory", new JSONObject().put("user_id", userId)).getJSONArray("message").getJSONObject(0);
        assertEquals(2, booking.getJSONArray("serviceList").length());
        assertEquals(998.0, booking.getDouble("totalAmount"), 0.001);
        assertEquals(50.0, booking.getDouble("discountAmount"), 0.001);
        ConfirmationActivity confirmation = TestSupport.follow(review, ConfirmationActivity.class);
        assertEquals("#" + booking.getString("bookingId"), text(confirmation, R.id.text_booking_id_value));
    }

    @Test
    public void aRefusedOrderShowsTheServersMessage() throws Exception {
        // Built without the cart extra, so the order carries no services and the server's refusal
        // must appear as a toast while the screen stays open.
        ReviewOrderDetailsActivity review = Robolectric.buildActivity(ReviewOrderDetailsActivity.class).setup().get();
        review.findViewById(R.id.btnCheckout).performClick();
        TestSupport.confirm();
        TestSupport.waitFor(() -> "serviceList is required".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!review.isFinishing());
    }

    @Test
    public void promocodesGivenAnewReplaceTheOldOnes() {
        // A null first argument is enough here because only the list handling is exercised.
        PromocodeAdapter adapter = new PromocodeAdapter(null, new ArrayList<>(Arrays.asList(code("OLD10"))));
        adapter.updateAdapter(new ArrayList<>(Arrays.asList(code("SAVE50"), code("FIRST100"))));
        assertEquals(2, adapter.getItemCount());
        // Filtering by save keeps only SAVE50, despite the different case, and an empty filter
        // brings back the whole replaced list of two.
        adapter.filter("save");
        assertEquals(1, adapter.getItemCount());
        adapter.filter("");
        assertEquals(2, adapter.getItemCount());
    }

    private static PromocodeModel code(String promocode) {
        PromocodeModel model = new PromocodeModel();
        model.setPromocode(promocode);
        return model;
    }

    @Test
    public void unknownTypedCodeIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewOrderDetailsActivity.class)
                .putParcelableArrayListExtra("cartModelArray", cart.getCartDetailList());
        PromoCodeActivity promo = openPromocodes(Robolectric.buildActivity(ReviewOrderDetailsActivity.class, intent).setup().get());
        EditText code = promo.findViewById(R.id.promocodeTextView);
        code.setText("NOPE");
        promo.findViewById(R.id.promocodeApplyTextView).performClick();
        TestSupport.waitFor(() -> "Promocode is not valid".equals(ShadowToast.getTextOfLatestToast()));
        // A code the server rejects must clear the field and keep the promocode screen open.
        assertEquals("", code.getText().toString());
        assertTrue(!promo.isFinishing());
    }
}
