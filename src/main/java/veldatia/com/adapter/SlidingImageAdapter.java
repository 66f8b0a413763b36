/*
 * Supplies pages to a ViewPager from a list of ServiceModel items, one inflated
 * slidingimages_layout view per entry. The pager reads getCount for the number of pages, calls
 * instantiateItem to build and attach a page, and later calls destroyItem to detach it. The page
 * view itself is returned as the page's key object, which is why isViewFromObject can compare the
 * two directly. updateAdapter swaps in a new list and tells the pager to refresh.
 */
package veldatia.com.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import veldatia.com.R;
import veldatia.com.constants.AppConstants;
import veldatia.com.model.ServiceModel;

import java.util.ArrayList;
import java.util.List;

public class SlidingImageAdapter extends PagerAdapter implements AppConstants {


    private List<ServiceModel> serviceModelArrayList;
    private LayoutInflater inflater;
    Activity currentActivity;
    Bundle bundle;
    public SlidingImageAdapter(Activity currentActivity, List<ServiceModel> serviceModelArrayList) {
        this.currentActivity = currentActivity;
        this.serviceModelArrayList = serviceModelArrayList;
        inflater = LayoutInflater.from(currentActivity);
    }

    /**
     * The object is the View returned by instantiateItem, so the cast holds and removing it
     * detaches that page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The list must not be null, since size() is called on it with no guard.
        return serviceModelArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        final ImageView imageView = imageLayout.findViewById(R.id.image);

        final ServiceModel currentObj = serviceModelArrayList.get(position);

        // The layout was inflated with attachToRoot false, so it has to be added to the container
        // by hand here.
        view.addView(imageLayout, 0);
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
            }
        });
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null gives the pager no adapter state to save, which matches the empty
     * restoreState.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
    /**
     * Stores the passed list itself rather than a copy.
     */
    public void updateAdapter(ArrayList<ServiceModel> updateServiceModelArrayList) {
        serviceModelArrayList = updateServiceModelArrayList;
        notifyDataSetChanged();
    }

}
