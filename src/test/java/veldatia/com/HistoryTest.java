/*
 * Drives the order history flow against the backend that TestSupport runs. Before each test a user
 * is logged in and one two-item order is posted straight to the backend. The tests then open that
 * order from the Dashboard menu, cancel one item and reschedule the other, and they also check
 * that rescheduling an unknown item is refused. Robolectric neither starts activities nor delivers
 * results on its own, so each hop goes through TestSupport.follow or receiveResult, and network
 * answers are awaited with TestSupport.waitFor.
 */
package veldatia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import veldatia.com.activity.BookingHistoryDetailActivity;
import veldatia.com.activity.Dashboard;
import veldatia.com.activity.RescheduleBookingActivity;
import veldatia.com.constants.AppConstants;
import veldatia.com.model.CartModel;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Id that the backend returned for the order placed in setup, used to find that booking on
     * screen.
     */
    private String bookingId;

    @ClassRule
    public static final ExternalResource BACKEND = TestSupport.backend();

    @Before
    public void userWithAnOrderOfTwoItems() throws Exception {
        String userId = TestSupport.logIn("9000000002");
        Gson gson = new Gson();
        // Order body for two items whose prices sum to 648.0; after the 50.0 discount the history
        // row must show 598.0 payable. Gson turns each CartModel from OrderTest.item into the JSON
        // of one list entry.
        JSONObject order = new JSONObject().put("userId", Integer.parseInt(userId)).put("totalAmount", "648.0")
                .put("discountAmount", "50.0").put("paymentType", "COD")
                .put("serviceList", new JSONArray()
                        .put(new JSONObject(gson.toJson(OrderTest.item("11", "AC Service", "499.0"))))
                        .put(new JSONObject(gson.toJson(OrderTest.item("41", "Tap Repair", "149.0")))));
        bookingId = TestSupport.post("proceedOrder", order).getJSONObject("message").getString("bookingId");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static BookingHistoryDetailActivity openFromDashboard(String bookingId) throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        shadowOf(dashboard).clickMenuItem(AppConstants.ORDER_HISTORY);
        // History loads asynchronously, so the main looper runs until the list exists and holds
        // exactly one booking.
        TestSupport.waitFor(() -> {
            RecyclerView list = dashboard.findViewById(R.id.recyler_booking_history);
            return list != null && list.getAdapter().getItemCount() == 1;
        });
        View row = TestSupport.row(dashboard.findViewById(R.id.recyler_booking_history), 0);
        assertEquals("#" + bookingId, text(row, R.id.text_booking_history_id_value));
        // The booking is dated when setup ran, so the expected value is today's date in the dd MMM
        // yyyy pattern, with the US locale keeping month names in English.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date()), text(row, R.id.text_booking_history_date_value));
        assertEquals("₹ 598.0/-", text(row, R.id.text_booking_history_payable_amount_value));
        row.performClick();
        // The row click only records a start request; follow builds the details activity from that
        // intent.
        return TestSupport.follow(dashboard, BookingHistoryDetailActivity.class);
    }

    private static View item(Activity details, int position) {
        return TestSupport.row(details.findViewById(R.id.recyler_booking_history_details), position);
    }

    @Test
    public void cancelAndRescheduleTheBookedItems() throws Exception {
        BookingHistoryDetailActivity details = openFromDashboard(bookingId);
        assertEquals(bookingId, text(details.getWindow().getDecorView(), R.id.booking_history_details_booking_id));
        assertEquals("PENDING", text(item(details, 0), R.id.statusTV));
        assertEquals("PENDING", text(item(details, 1), R.id.statusTV));

        item(details, 0).findViewById(R.id.btn_cancel).performClick();
        TestSupport.confirm();
        // Cancelling needs the dialog confirmed and a server answer, so the test waits for
        // CANCELLED. After that, neither button may stay enabled.
        TestSupport.waitFor(() -> "CANCELLED".equals(text(item(details, 0), R.id.statusTV)));
        assertFalse(item(details, 0).findViewById(R.id.btn_cancel).isEnabled());
        assertFalse(item(details, 0).findViewById(R.id.btn_reschedule).isEnabled());

        item(details, 1).findViewById(R.id.btn_reschedule).performClick();
        RescheduleBookingActivity reschedule = TestSupport.follow(details, RescheduleBookingActivity.class);
        assertEquals("Tap Repair", text(reschedule.getWindow().getDecorView(), R.id.text_service_name));
        reschedule.findViewById(R.id.dateEditText).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is March, which is why the field must then read
        // 15 Mar 2099.
        datePicker.updateDate(2099, 2, 15);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15 Mar 2099", text(reschedule.getWindow().getDecorView(), R.id.dateEditText));
        reschedule.findViewById(R.id.btnReschedule).performClick();
        TestSupport.confirm();
        TestSupport.waitFor(reschedule::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reschedule).getResultCode());

        // Passing the reschedule activity's own intent lets Robolectric match the result to the
        // details screen's request. The details screen's result handling must then show
        // RESCHEDULED, the new date and an enabled cancel button.
        shadowOf(details).receiveResult(reschedule.getIntent(), Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> "RESCHEDULED".equals(text(item(details, 1), R.id.statusTV)));
        assertEquals("15 Mar 2099", text(item(details, 1), R.id.dateTV));
        assertTrue(item(details, 1).findViewById(R.id.btn_cancel).isEnabled());
    }

    @Test
    public void aRefusedRescheduleKeepsTheScreen() throws Exception {
        // Id 999 belongs to no booking on the backend. The activity is built directly with this
        // model, so confirming must bring the server's refusal toast while the screen stays open.
        CartModel unknown = OrderTest.item("41", "Tap Repair", "149.0");
        unknown.setId(999);
        RescheduleBookingActivity reschedule = Robolectric.buildActivity(RescheduleBookingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RescheduleBookingActivity.class).putExtra("model", unknown)).setup().get();
        reschedule.findViewById(R.id.btnReschedule).performClick();
        TestSupport.confirm();
        TestSupport.waitFor(() -> "Booking not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reschedule.isFinishing());
    }
}
