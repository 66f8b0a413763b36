/*
 * Describes a service entry, either top-level or a sub-service, and passes it between screens as a
 * Parcelable, e.g. as the "model" and "modelArray" extras in CartTest. The five string fields are
 * written and read in the same order and are exposed only through getters. Values therefore come
 * from deserialization, as the tests build them with Gson.
 */
package veldatia.com.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service of getServiceList. A sub-service carries its parent's id in parent_id, a top-level
 * service "0".
 */
public class ServiceModel implements Parcelable {

    private String id;
    private String name;
    private String image;
    /**
     * Keeps its JSON field name so Gson fills it. In the tests Tap Repair carries "4", the id of
     * Plumbing.
     */
    private String parent_id;
    /**
     * Price as text, e.g. "149" for Tap Repair. The top-level Plumbing entry in the tests has "0".
     */
    private String price;

    public ServiceModel() {
    }

    protected ServiceModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        parent_id = in.readString();
        price = in.readString();
    }

    public static final Creator<ServiceModel> CREATOR = new Creator<ServiceModel>() {
        @Override
        public ServiceModel createFromParcel(Parcel in) {
            return new ServiceModel(in);
        }

        @Override
        public ServiceModel[] newArray(int size) {
            return new ServiceModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(parent_id);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getPrice() {
        return price;
    }
}
