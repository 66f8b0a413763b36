/*
 * Loads every service from the server once, keeps the full list for lookups, and shows only the
 * top-level ones (parent "0") in a two-column grid and in the banner. Text typed in the search box
 * goes to the grid adapter's filter. Tapping a grid item opens SubServiceActivity with that
 * service and its children, taken from the full list. The menu opens the cart or puts one
 * information fragment over the services, and a back stack listener hides the services block while
 * any fragment is stacked.
 */
package veldatia.com.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import veldatia.com.R;
import veldatia.com.adapter.ServiceAdapter;
import veldatia.com.adapter.SlidingImageAdapter;
import veldatia.com.application.VeldatiaApplication;
import veldatia.com.fragment.AboutUsFragment;
import veldatia.com.fragment.BookingHistoryFragment;
import veldatia.com.fragment.ContactUsFragment;
import veldatia.com.interfaces.RecyclerClickListner;
import veldatia.com.model.ServiceModel;
import veldatia.com.utils.ActivityUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen: the top-level services in a grid with a search field and a banner, the cart,
 * and a menu that shows Booking History, About Us and Contact Us in the fragment container.
 */
public class Dashboard extends BaseActivity implements RecyclerClickListner {

    private EditText searchEditText;
    private ViewPager bannerViewPager;
    private RecyclerView recyclerService;
    private LinearLayout servicesLinearLayout;
    private ServiceAdapter serviceAdapter;
    private SlidingImageAdapter slidingImageAdapter;
    /**
     * Every service from the last successful load, at any depth, and the list getSubServiceList
     * searches. After the load it holds the fixed-size list from Arrays.asList, which is only
     * read.
     */
    private List<ServiceModel> allServiceModelList = new ArrayList<>();
    /**
     * The grid's backing list of top-level services. The same instance is handed to
     * ServiceAdapter, so a position from onItemClick indexes this list.
     */
    private ArrayList<ServiceModel> serviceModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
    }

    @Override
    protected void initContext() {
        context = this;
        currentActivity = this;
    }

    @Override
    protected void initViews() {
        searchEditText = findViewById(R.id.searchEditText);
        bannerViewPager = findViewById(R.id.bannerViewPager);
        recyclerService = findViewById(R.id.recyclerService);
        servicesLinearLayout = findViewById(R.id.lin_services);

        serviceAdapter = new ServiceAdapter(currentActivity, serviceModelList);
        recyclerService.setLayoutManager(new GridLayoutManager(currentActivity, 2));
        recyclerService.setAdapter(serviceAdapter);
        // the banner keeps its own list, since the search narrows serviceModelList in place
        slidingImageAdapter = new SlidingImageAdapter(currentActivity, new ArrayList<ServiceModel>());
        bannerViewPager.setAdapter(slidingImageAdapter);
        // The request starts only after both adapters exist, because its response updates them.
        getServiceList();
    }

    @Override
    protected void initListners() {
        serviceAdapter.setOnItemClickListner(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit and passes the whole current text, not just the change.
                serviceAdapter.filter(editable.toString());
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Zero entries means no menu fragment is showing. For example, when back pops the
                // only fragment, the count drops from 1 to 0 and the services reappear.
                boolean isServices = getSupportFragmentManager().getBackStackEntryCount() == 0;
                servicesLinearLayout.setVisibility(isServices ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected boolean isActionBar() {
        return true;
    }

    @Override
    protected boolean isHomeButton() {
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onAlertClicked(int type) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart_menu, menu);
        // These items are added in code with the shared ORDER_HISTORY, ABOUT_US and CONTACT_US
        // ids. onOptionsItemSelected switches on those ids and on the cart item from cart_menu.
        menu.add(Menu.NONE, ORDER_HISTORY, Menu.NONE, R.string.booking_history);
        menu.add(Menu.NONE, ABOUT_US, Menu.NONE, R.string.about_us);
        menu.add(Menu.NONE, CONTACT_US, Menu.NONE, R.string.contact_us);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_cart:
                ActivityUtils.toOpenCartDetailActivity(currentActivity);
                return true;
            case ORDER_HISTORY:
                showFragment(new BookingHistoryFragment(), "bookingHistory");
                return true;
            case ABOUT_US:
                showFragment(new AboutUsFragment(), "aboutUs");
                return true;
            case CONTACT_US:
                showFragment(new ContactUsFragment(), "contactUs");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * One fragment at a time above the services, so back returns to the services.
     */
    private void showFragment(Fragment fragment, String tag) {
        popBackStack(null);
        switchContent(fragment, true, false, tag);
    }

    @Override
    public void onItemClick(int position, View view) {
        // position indexes serviceModelList, the list the grid shows, not allServiceModelList.
        ServiceModel serviceModel = serviceModelList.get(position);
        // The bundle field is reused between taps, so MODEL_OBJ and MODEL_OBJ_ARRAY are
        // overwritten on each tap.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable(MODEL_OBJ, serviceModel);
        // For a tapped service with id "5", this passes every loaded service whose parent_id is
        // "5". The list is empty when the service has no children.
        bundle.putParcelableArrayList(MODEL_OBJ_ARRAY, getSubServiceList(serviceModel.getId()));
        startActivity(currentActivity, SubServiceActivity.class, bundle, false, REQUEST_TAG_NO_RESULT, true, ANIMATION_SLIDE_LEFT);
    }

    @Override
    public void onItemLongClick(int position, View view) {

    }

    /**
     * The services whose parent is parentId; "0" gives the top-level services.
     */
    private ArrayList<ServiceModel> getSubServiceList(String parentId) {
        // A linear scan, so each call walks every loaded service in the server's order. Before the
        // first load it returns an empty list.
        ArrayList<ServiceModel> children = new ArrayList<>();
        for (ServiceModel serviceModel : allServiceModelList) {
            // parentId is the receiver of equals, so a service whose parent_id is null simply
            // doesn't match.
            if (parentId.equals(serviceModel.getParent_id())) {
                children.add(serviceModel);
            }
        }
        return children;
    }

    private void getServiceList() {
        // The dialog is cancelled in both the success and the error listener, so it closes however
        // the request ends.
        progressDialog(context, getString(R.string.pdialog_message_loading), getString(R.string.pdialog_message_loading), false, false);
        // A POST with an empty JSON body. The reply carries an error flag and, under the message
        // key, the array of all services.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL_GET_ALL_SERVICE, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                cancelProgressDialog();
                try {
                    // getBoolean throws when the flag is missing or not a boolean. The catch below
                    // only logs that case, and the user sees nothing.
                    if (!response.getBoolean(RESPONCE_ERROR)) {
                        // The org.json array is turned back into text because Gson doesn't read
                        // org.json types. Gson then builds one ServiceModel per element.
                        allServiceModelList = Arrays.asList(new Gson().fromJson(response.getJSONArray(RESPONCE_MESSAGE).toString(), ServiceModel[].class));
                        // addAll into the existing list keeps the instance ServiceAdapter already
                        // holds, instead of replacing it.
                        serviceModelList.addAll(getSubServiceList("0"));
                        serviceAdapter.updateAdapter(serviceModelList);
                        slidingImageAdapter.updateAdapter(getSubServiceList("0"));
                    } else {
                        logTesting("fetch Service error", "true", Log.ERROR);
                    }
                } catch (JSONException e) {
                    logTesting("fetch Service json exception is", e.toString(), Log.ERROR);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelProgressDialog();
                // The user sees a generic network error toast, and the grid stays as it was.
                toast(getString(R.string.nwk_error_sign_up), true);
                logTesting("error is", error.toString(), Log.ERROR);
            }
        });
        VeldatiaApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
