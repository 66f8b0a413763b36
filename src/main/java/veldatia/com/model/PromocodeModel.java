/*
 * Carries a promotion code with its description and amount as a Parcelable. writeToParcel and the
 * Parcel constructor use the same three-field order, and CREATOR rebuilds instances. Only the code
 * itself can be set here. Description and amount have getters only, and the amount stays a string.
 */
package veldatia.com.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PromocodeModel implements Parcelable {

    private String promocode;
    private String description;
    private String amount;

    public PromocodeModel() {
    }

    /**
     * Reads promocode, description and amount in the order writeToParcel writes them. Changing one
     * side alone swaps the values.
     */
    protected PromocodeModel(Parcel in) {
        promocode = in.readString();
        description = in.readString();
        amount = in.readString();
    }

    public static final Creator<PromocodeModel> CREATOR = new Creator<PromocodeModel>() {
        @Override
        public PromocodeModel createFromParcel(Parcel in) {
            return new PromocodeModel(in);
        }

        @Override
        public PromocodeModel[] newArray(int size) {
            return new PromocodeModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(promocode);
        dest.writeString(description);
        dest.writeString(amount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPromocode() {
        return promocode;
    }

    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }
}
