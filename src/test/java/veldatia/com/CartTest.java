/*
 * Robolectric tests of the cart flow, with the ExternalResource from TestSupport.backend held for
 * the whole class. They cover adding a sub-service from its details screen, booking it directly,
 * deleting a cart item after confirmation, and editing a past-dated item before the order can
 * proceed. Each test drives real activities by clicks. Started intents are followed with
 * TestSupport.follow, private fields are read with ReflectionHelpers, and a CartDataSource checks
 * what the screens stored.
 */
package veldatia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import veldatia.com.activity.CartDetailsActivity;
import veldatia.com.activity.EditServiceDetailsActivity;
import veldatia.com.activity.ReviewOrderDetailsActivity;
import veldatia.com.activity.ServiceDetailsActivity;
import veldatia.com.activity.SubServiceActivity;
import veldatia.com.dao.CartDataSource;
import veldatia.com.model.CartModel;
import veldatia.com.model.ServiceModel;
import veldatia.com.utils.CountDrawable;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * A direct handle on cart storage, used to seed items and to check what the screens wrote.
     */
    private CartDataSource cart;

    @ClassRule
    public static final ExternalResource BACKEND = TestSupport.backend();

    /**
     * Builds a new CartDataSource on the Robolectric application before every test.
     */
    @Before
    public void emptyCart() {
        cart = new CartDataSource(RuntimeEnvironment.getApplication());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills the details form with quantity 2, a future date, a time, an email and an address. Only
     * the phone varies, so a test can trip the phone check.
     */
    private static void fill(Activity details, String phone) {
        ((EditText) details.findViewById(R.id.quantityEditText)).setText("2");
        ((EditText) details.findViewById(R.id.dateEditText)).setText("01 Jan 2099");
        ((EditText) details.findViewById(R.id.timeEditText)).setText("10:30 AM");
        ((EditText) details.findViewById(R.id.phoneEditText)).setText(phone);
        ((EditText) details.findViewById(R.id.emailEditText)).setText("a@b.in");
        ((EditText) details.findViewById(R.id.addressEditText)).setText("12 MG Road");
    }

    /**
     * Builds Plumbing and its two sub-services with Gson and passes them as the "model" and
     * "modelArray" extras. It then sets up SubServiceActivity and taps the first row, Tap Repair
     * at price 149, and returns the details screen that row starts. The intent is set before setup
     * so onCreate can read it.
     */
    private ServiceDetailsActivity openTapRepair(ActivityController<SubServiceActivity> controller) {
        Gson gson = new Gson();
        ServiceModel plumbing = gson.fromJson("{id:'4',name:'Plumbing',parent_id:'0',price:'0'}", ServiceModel.class);
        ServiceModel[] subServices = gson.fromJson("[{id:'41',name:'Tap Repair',image:'tap.png',parent_id:'4',price:'149'},"
                + "{id:'42',name:'Pipe Leakage',image:'pipe.png',parent_id:'4',price:'249'}]", ServiceModel[].class);
        controller.get().setIntent(new Intent().putExtra("model", plumbing)
                .putParcelableArrayListExtra("modelArray", new ArrayList<>(Arrays.asList(subServices))));
        SubServiceActivity subService = controller.setup().get();
        TestSupport.row(subService.findViewById(R.id.recyclerSubService), 0).findViewById(R.id.product_card).performClick();
        return TestSupport.follow(subService, ServiceDetailsActivity.class);
    }

    @Test
    public void addToCartCountsInTheBadgeAndTheCart() throws Exception {
        ActivityController<SubServiceActivity> controller = Robolectric.buildActivity(SubServiceActivity.class);
        ServiceDetailsActivity details = openTapRepair(controller);
        assertEquals("Tap Repair", text(details, R.id.text_service_name));
        details.findViewById(R.id.btnAddToCart).performClick();
        // Clicking with an empty form flags the date field.
        assertNotNull(((EditText) details.findViewById(R.id.dateEditText)).getError());
        fill(details, "12345");
        // The total shown is quantity times price: 2 × 149 = 298.00.
        assertTrue(text(details, R.id.text_total).contains("298.00"));

        details.findViewById(R.id.btnAddToCart).performClick();
        // A five-digit phone fails the ten-digit check, so nothing is stored.
        assertNotNull(((EditText) details.findViewById(R.id.phoneEditText)).getError());
        assertEquals(0, cart.getCartDetailList().size());

        ((EditText) details.findViewById(R.id.phoneEditText)).setText("9876543210");
        details.findViewById(R.id.btnAddToCart).performClick();
        // With a valid phone the item is stored and the details screen closes.
        assertTrue(details.isFinishing());

        // Resuming the sub-service screen lets it rebuild its menu. Idling the main looper runs
        // any posted work before the badge is read.
        SubServiceActivity subService = controller.pause().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ReflectionHelpers.getField(subService, "menu");
        LayerDrawable cartIcon = (LayerDrawable) menu.findItem(R.id.menu_cart).getIcon();
        CountDrawable badge = (CountDrawable) cartIcon.findDrawableByLayerId(R.id.ic_group_count);
        // The badge text is read from CountDrawable's private count field, which should now show
        // one item.
        assertEquals("1", ReflectionHelpers.getField(badge, "count"));

        shadowOf(subService).clickMenuItem(R.id.menu_cart);
        CartDetailsActivity cartDetails = TestSupport.follow(subService, CartDetailsActivity.class);
        RecyclerView items = cartDetails.findViewById(R.id.recyclerCart);
        assertEquals(1, items.getAdapter().getItemCount());
        assertEquals("Tap Repair", ((TextView) TestSupport.row(items, 0).findViewById(R.id.serviceTypeTV)).getText().toString());
        // The cart total for the single item, shown with the rupee sign and two decimals.
        assertEquals("₹ 298.00/-", text(cartDetails, R.id.text_amount));
    }

    @Test
    public void bookNowReviewsTheOneItemWithoutTheCart() throws Exception {
        // Book Now skips the cart. The review screen gets one item in "cartModelArray" with
        // isBookNow set and a total of 2 × 149 = 298.0, and storage stays empty.
        ServiceDetailsActivity details = openTapRepair(Robolectric.buildActivity(SubServiceActivity.class));
        fill(details, "9876543210");
        details.findViewById(R.id.btnBookNow).performClick();
        Intent review = TestSupport.nextStarted(details);
        assertEquals(ReviewOrderDetailsActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getBooleanExtra("isBookNow", false));
        ArrayList<CartModel> items = review.getParcelableArrayListExtra("cartModelArray");
        assertEquals(1, items.size());
        assertEquals("298.0", items.get(0).getTotalAmount());
        assertEquals(0, cart.getCartDetailList().size());
    }

    @Test
    public void deleteAsksThenRemovesTheItem() {
        // Two items are seeded straight into storage, with AC Service first.
        cart.addServiceInToCart(OrderTest.item("11", "AC Service", "499.0"));
        cart.addServiceInToCart(OrderTest.item("41", "Tap Repair", "149.0"));
        CartDetailsActivity cartDetails = Robolectric.buildActivity(CartDetailsActivity.class).setup().get();
        RecyclerView items = cartDetails.findViewById(R.id.recyclerCart);
        TestSupport.row(items, 0).findViewById(R.id.cancelCartImageVIew).performClick();
        // The delete icon only asks for confirmation, so both items are still stored.
        assertEquals(2, cart.getCartDetailList().size());

        // After confirming, AC Service is gone and the total drops to the remaining 149.00.
        TestSupport.confirm();
        assertEquals(1, items.getAdapter().getItemCount());
        assertEquals("Tap Repair", cart.getCartDetailList().get(0).getServiceName());
        assertEquals("₹ 149.00/-", text(cartDetails, R.id.text_amount));
    }

    @Test
    public void aPassedDateMustBeEditedBeforeProceeding() throws Exception {
        // The first item has quantity 2 and a past date, 01 Jan 2020. The second item, for the
        // same service, is checked at the end to keep its own date and address.
        CartModel passed = OrderTest.item("41", "Tap Repair", "298.0");
        passed.setQuantity("2");
        passed.setServiceDate("01 Jan 2020");
        cart.addServiceInToCart(passed);
        cart.addServiceInToCart(OrderTest.item("41", "Tap Repair", "149.0"));
        ActivityController<CartDetailsActivity> controller = Robolectric.buildActivity(CartDetailsActivity.class).setup();
        CartDetailsActivity cartDetails = controller.get();

        // Proceeding with a past-dated item shows the edit alert and starts no activity.
        cartDetails.findViewById(R.id.btnProceed).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(cartDetails.getString(R.string.alert_message_edit_cart_item),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertNull(TestSupport.nextStarted(cartDetails));

        // The edit screen opens on the stored date. The new quantity, a future date and a new
        // address are saved, and the screen closes.
        TestSupport.row(cartDetails.findViewById(R.id.recyclerCart), 0).findViewById(R.id.editCartImageview).performClick();
        EditServiceDetailsActivity edit = TestSupport.follow(cartDetails, EditServiceDetailsActivity.class);
        assertEquals("01 Jan 2020", text(edit, R.id.dateEditText));
        ((EditText) edit.findViewById(R.id.quantityEditText)).setText("3");
        ((EditText) edit.findViewById(R.id.dateEditText)).setText("02 Feb 2099");
        ((EditText) edit.findViewById(R.id.addressEditText)).setText("7 Park Street");
        edit.findViewById(R.id.btnAddToCart).performClick();
        assertTrue(edit.isFinishing());

        // Resuming the cart screen lets Proceed see the edited item.
        controller.pause().resume();
        cartDetails.findViewById(R.id.btnProceed).performClick();
        Intent review = TestSupport.nextStarted(cartDetails);
        assertEquals(ReviewOrderDetailsActivity.class.getName(), review.getComponent().getClassName());
        ArrayList<CartModel> items = review.getParcelableArrayListExtra("cartModelArray");
        assertEquals("02 Feb 2099", items.get(0).getServiceDate());
        assertEquals("7 Park Street", items.get(0).getAddress());
        assertEquals("3", items.get(0).getQuantity());
        // 298.0 for quantity 2 is 149 per unit, so quantity 3 gives 3 × 149 = 447.0.
        assertEquals("447.0", items.get(0).getTotalAmount());
        // the other item of the same service keeps its own details
        assertEquals("01 Jan 2099", items.get(1).getServiceDate());
        assertEquals("12 MG Road", items.get(1).getAddress());
    }
}
