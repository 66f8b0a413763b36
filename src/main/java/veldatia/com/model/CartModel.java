/*
 * Holds one service line, with its schedule, contact details, quantity and total, and moves it
 * between screens as a Parcelable. writeToParcel writes the fourteen fields in declaration order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * BookingModel nests these items through the same CREATOR. Quantity and total are kept as strings.
 * Status has a getter but no setter here.
 */
package veldatia.com.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service in the cart (tbl_user_cart) or, with its status, a booked item of a BookingModel.
 * Status: 1 PENDING, 2 SUCCESS, 3 CANCELLED, 4 RESCHEDULED.
 */
public class CartModel implements Parcelable {

    /**
     * A numeric id kept apart from serviceId. CartTest stores two Tap Repair entries with the same
     * serviceId, so serviceId alone does not single out an item.
     */
    private int id;
    private String serviceId;
    private String serviceName;
    private String serviceImage;
    private String serviceTypeLabel;
    /**
     * Text in the DateTimeUtils formats, e.g. "01 Jan 2099" with a time of "10:30 AM", as the
     * tests enter them.
     */
    private String serviceDate;
    private String serviceTime;
    /**
     * Kept as text. In CartTest a quantity of "2" at price 149 comes with a total of "298.0".
     */
    private String quantity;
    private String phoneNumber;
    private String emailId;
    private String address;
    private String comments;
    /**
     * Line total as text, e.g. "447.0" for quantity 3 in CartTest, not the unit price.
     */
    private String totalAmount;
    /**
     * One of the four codes listed above. It is 0 when the object comes from the no-argument
     * constructor and is never filled.
     */
    private int status;

    public CartModel() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, two ints around twelve
     * strings. Adding a field means adding it at the same spot on both sides.
     */
    protected CartModel(Parcel in) {
        id = in.readInt();
        serviceId = in.readString();
        serviceName = in.readString();
        serviceImage = in.readString();
        serviceTypeLabel = in.readString();
        serviceDate = in.readString();
        serviceTime = in.readString();
        quantity = in.readString();
        phoneNumber = in.readString();
        emailId = in.readString();
        address = in.readString();
        comments = in.readString();
        totalAmount = in.readString();
        status = in.readInt();
    }

    public static final Creator<CartModel> CREATOR = new Creator<CartModel>() {
        @Override
        public CartModel createFromParcel(Parcel in) {
            return new CartModel(in);
        }

        @Override
        public CartModel[] newArray(int size) {
            return new CartModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(serviceId);
        dest.writeString(serviceName);
        dest.writeString(serviceImage);
        dest.writeString(serviceTypeLabel);
        dest.writeString(serviceDate);
        dest.writeString(serviceTime);
        dest.writeString(quantity);
        dest.writeString(phoneNumber);
        dest.writeString(emailId);
        dest.writeString(address);
        dest.writeString(comments);
        dest.writeString(totalAmount);
        // Status goes last, as an int, matching the final readInt in the constructor.
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceImage() {
        return serviceImage;
    }

    public void setServiceImage(String serviceImage) {
        this.serviceImage = serviceImage;
    }

    public String getServiceTypeLabel() {
        return serviceTypeLabel;
    }

    public void setServiceTypeLabel(String serviceTypeLabel) {
        this.serviceTypeLabel = serviceTypeLabel;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getStatus() {
        return status;
    }
}
