/*
 * Carries one order between screens as a Parcelable. writeToParcel writes the seven fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The booked items are stored as a typed list of CartModel, so each item goes through
 * CartModel's own parcel code. Amounts stay as the strings they were given. bookingId and
 * timestamp have getters but no setters here, and userId has a setter but no getter.
 */
package veldatia.com.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An order: sent to proceedOrder as Gson writes it, and returned with its bookingId and
 * timestamp (yyyy-MM-dd HH:mm:ss) by proceedOrder and getBookingHistory.
 */
public class BookingModel implements Parcelable {

    private String bookingId;
    private String timestamp;
    private int userId;
    private String totalAmount;
    private String discountAmount;
    private String paymentType;
    private List<CartModel> serviceList;

    public BookingModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Moving a line on one side only
     * makes every later read return another field's value.
     */
    protected BookingModel(Parcel in) {
        bookingId = in.readString();
        timestamp = in.readString();
        userId = in.readInt();
        totalAmount = in.readString();
        discountAmount = in.readString();
        paymentType = in.readString();
        // Each item is rebuilt through CartModel.CREATOR, so CartModel's read and write orders
        // must also agree with each other.
        serviceList = in.createTypedArrayList(CartModel.CREATOR);
    }

    public static final Creator<BookingModel> CREATOR = new Creator<BookingModel>() {
        @Override
        public BookingModel createFromParcel(Parcel in) {
            return new BookingModel(in);
        }

        @Override
        public BookingModel[] newArray(int size) {
            return new BookingModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookingId);
        dest.writeString(timestamp);
        dest.writeInt(userId);
        dest.writeString(totalAmount);
        dest.writeString(discountAmount);
        dest.writeString(paymentType);
        // Pairs with createTypedArrayList in the constructor. A null list is written as a null
        // marker and read back as null, not as an empty list.
        dest.writeTypedList(serviceList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public List<CartModel> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<CartModel> serviceList) {
        this.serviceList = serviceList;
    }
}
