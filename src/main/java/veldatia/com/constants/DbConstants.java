/*
 * Names the SQLite database file, its schema version number, the cart table and each of that
 * table's column names as shared string and int constants. The columns cover the service,
 * quantity, scheduled date and time, total amount, comments and contact details.
 */
package veldatia.com.constants;

public interface DbConstants {
    String DATABASE_NAME = "veldatia.db";
    /**
     * Any change to the columns below pairs with a change to this version number.
     */
    int DATABASE_VERSION = 4;
    String TABLE_CART_DETAILS = "tbl_user_cart";

    String COLUMN_ID = "id";
    String COLUMN_SERVICE_ID = "serviceId";
    String COLUMN_SERVICE_NAME = "serviceName";
    String COLUMN_SERVICE_IMAGE = "serviceImage";
    String COLUMN_SERVICE_TYPE_LABEL = "serviceTypeLabel";
    String COLUMN_QUANTITY = "quantity";

    String COLUMN_SERVICE_DATE = "serviceDate";
    String COLUMN_SERVICE_TIME = "serviceTime";
    String COLUMN_TOTAL_AMT = "totalAmount";
    String COLUMN_COMMENTS = "comments";


    String COLUMN_EMAIL_ID = "emailId";
    String COLUMN_ADDRESS = "address";
    String COLUMN_PHONE_NUMBER = "phoneNumber";

}
