/*
 * Shows the sub-services of a chosen service in a two-column grid and opens a detail screen for
 * the one tapped. initViews reads the parent model and the sub-service list from the launching
 * intent and builds the adapter. initListners then attaches item clicks to that adapter, so it
 * depends on initViews having run first. A cart icon in the action bar carries a badge with the
 * number of cart entries from CartDataSource. setCount refreshes the badge from onResume and
 * onPrepareOptionsMenu, using the menu captured in onCreateOptionsMenu.
 */
package veldatia.com.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import veldatia.com.R;
import veldatia.com.adapter.SubServiceAdapter;
import veldatia.com.dao.CartDataSource;
import veldatia.com.interfaces.RecyclerClickListner;
import veldatia.com.model.ServiceModel;
import veldatia.com.utils.ActivityUtils;
import veldatia.com.utils.CountDrawable;

import java.util.ArrayList;

public class SubServiceActivity extends BaseActivity {

    private RecyclerView recyclerService;
    private SubServiceAdapter serviceAdapter;
    private ServiceModel serviceModel;
    private TextView selectSubServiceTextView;
    /**
     * Held from onCreateOptionsMenu so setCount can find the cart item later; it is null until the
     * menu is first created.
     */
    private Menu menu;
    private CartDataSource cartDataSource;
    private ArrayList<ServiceModel> serviceModelList;
    private ArrayList<ServiceModel> searchedArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_service);
    }

    @Override
    protected void initViews() {

        cartDataSource = new CartDataSource(context);
        recyclerService = findViewById(R.id.recyclerSubService);
        selectSubServiceTextView = findViewById(R.id.text_sub_service_select);
        searchedArrayList = new ArrayList<>();
        // Without extras, serviceModelList stays null and no title or prompt is set, yet the
        // adapter is still built with that list.
        if(getIntent().getExtras() != null){
            serviceModelList = getIntent().getExtras().getParcelableArrayList("modelArray");
            serviceModel = getIntent().getExtras().getParcelable("model");
            if(serviceModel != null){
                settingTitle(serviceModel.getName());
                selectSubServiceTextView.setText("Select the "+serviceModel.getName()+" type ");
            }
        }

        settingHomeButton();
        setServiceRecyclerAdapter();
    }

    @Override
    protected void initContext() {
        context = this;
        currentActivity = this;
    }


    private void setServiceRecyclerAdapter() {

        serviceAdapter = new SubServiceAdapter(currentActivity, serviceModelList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(currentActivity, 2);
        recyclerService.setLayoutManager(gridLayoutManager);
        recyclerService.setAdapter(serviceAdapter);
    }

    @Override
    protected void initListners() {

        serviceAdapter.setOnItemClickListner(new RecyclerClickListner() {
            @Override
            public void onItemClick(int position, View v) {

                // The position indexes serviceModelList, the same list handed to the adapter, so
                // the two must stay in step.
                ServiceModel serviceModel = serviceModelList.get(position);
                toOpenServiceDetailActivity(serviceModel);
            }

            @Override
            public void onItemLongClick(int position, View v) {

            }
        });
    }

    @Override
    protected boolean isHomeButton() {
        return false;
    }

    @Override
    protected boolean isActionBar() {
        return true;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onAlertClicked(int btnId) {

    }

    private void toOpenServiceDetailActivity(ServiceModel serviceModel) {

        // The bundle is reused across taps, and the "model" key is overwritten each time, so only
        // the latest tapped model is sent.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable("model", serviceModel);
        ((BaseActivity) currentActivity).startActivity(currentActivity,
                ServiceDetailsActivity.class, bundle, true, 6, true,
                ANIMATION_SLIDE_UP);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart_menu, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_cart) {
            ActivityUtils.toOpenCartDetailActivity(currentActivity);
        }
        // Every item, the cart one included, still goes to the superclass, so its handling of
        // other items such as home is kept.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The badge text is the size of the cart list as a string; for example, three entries give
        // "3".
        setCount(SubServiceActivity.this, String.valueOf(cartDataSource.getCartDetailList().size()));
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume can run before the menu exists. In that case setCount returns early, and the
        // count is set later in onPrepareOptionsMenu.
        setCount(SubServiceActivity.this, String.valueOf(cartDataSource.getCartDetailList().size()));
    }

    public void setCount(Context context, String count) {

        if (menu == null) {
            return;
        }
        MenuItem menuItem = menu.findItem(R.id.menu_cart);
        // The cart icon must be a LayerDrawable; otherwise this cast throws a ClassCastException.
        LayerDrawable icon = (LayerDrawable) menuItem.getIcon();
        Drawable badge;
        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_group_count);
        // A CountDrawable already in the ic_group_count layer is updated in place, and any other
        // drawable there is replaced by a new CountDrawable.
        if (reuse != null && reuse instanceof CountDrawable) {
            badge = reuse;
        } else {
            badge = new CountDrawable(context);
        }
        ((CountDrawable) badge).setCount(count);
        // mutate() gives this icon its own drawable state, so swapping the badge layer does not
        // change other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);
    }
}
