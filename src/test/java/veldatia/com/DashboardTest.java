/*
 * Robolectric tests of the dashboard. They cover loading services, narrowing them by typed search
 * text, opening a service's sub-services, and keeping ServiceAdapter free of repeats. They also
 * show the About Us view in place of the services section, take it away with back, and open the
 * cart from the menu.
 */
package veldatia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import veldatia.com.activity.CartDetailsActivity;
import veldatia.com.activity.Dashboard;
import veldatia.com.activity.SubServiceActivity;
import veldatia.com.adapter.ServiceAdapter;
import veldatia.com.constants.AppConstants;
import veldatia.com.model.ServiceModel;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @ClassRule
    public static final ExternalResource BACKEND = TestSupport.backend();

    /**
     * Reads the textProductName label of the row at the given position.
     */
    private static String name(RecyclerView recyclerView, int position) {
        return ((TextView) TestSupport.row(recyclerView, position).findViewById(R.id.textProductName)).getText().toString();
    }

    @Test
    public void searchNarrowsTheServicesAndATapOpensItsSubServices() throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        RecyclerView services = dashboard.findViewById(R.id.recyclerService);
        // Services arrive asynchronously, so the test waits until five are listed. The banner
        // pager should then hold five pages too.
        TestSupport.waitFor(() -> services.getAdapter().getItemCount() == 5);
        assertEquals("AC Repair", name(services, 0));
        assertEquals(5, ((ViewPager) dashboard.findViewById(R.id.bannerViewPager)).getAdapter().getCount());

        ((EditText) dashboard.findViewById(R.id.searchEditText)).setText("plu");
        // Typing "plu" leaves only Plumbing, so the match ignores the capital P and runs on text
        // change, with no submit.
        assertEquals(1, services.getAdapter().getItemCount());
        assertEquals("Plumbing", name(services, 0));

        TestSupport.row(services, 0).findViewById(R.id.product_card).performClick();
        SubServiceActivity subService = TestSupport.follow(dashboard, SubServiceActivity.class);
        // Tapping Plumbing opens its sub-services screen, titled with the service name and listing
        // two entries.
        assertEquals("Plumbing", subService.getSupportActionBar().getTitle().toString());
        RecyclerView subServices = subService.findViewById(R.id.recyclerSubService);
        assertEquals(2, subServices.getAdapter().getItemCount());
        assertEquals("Tap Repair", name(subServices, 0));
    }

    @Test
    public void servicesGivenAgainAreNotRepeated() {
        List<ServiceModel> services = Arrays.asList(new Gson().fromJson("[{id:'4',name:'Plumbing',parent_id:'0'}]", ServiceModel[].class));
        ServiceAdapter adapter = new ServiceAdapter(null, new ArrayList<>());
        adapter.updateAdapter(new ArrayList<>(services));
        // Passing the same one-service list twice and then an empty filter must still give one
        // entry, so updateAdapter skips services it already holds.
        adapter.updateAdapter(new ArrayList<>(services));
        adapter.filter("");
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void menuShowsAboutUsAndTheCart() throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // About Us shows its description and hides lin_services. Idling the main looper first runs
        // the work posted by the menu click.
        shadowOf(dashboard).clickMenuItem(AppConstants.ABOUT_US);
        shadowOf(Looper.getMainLooper()).idle();
        TextView who = dashboard.findViewById(R.id.descWhoTV);
        assertEquals(dashboard.getString(R.string.desc_who_we_are), who.getText().toString());
        assertEquals(View.GONE, dashboard.findViewById(R.id.lin_services).getVisibility());

        // Back removes the About Us view and shows the services section again.
        dashboard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dashboard.findViewById(R.id.descWhoTV));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.lin_services).getVisibility());

        // The cart menu item opens CartDetailsActivity.
        shadowOf(dashboard).clickMenuItem(R.id.menu_cart);
        TestSupport.follow(dashboard, CartDetailsActivity.class);
    }
}
