/*
 * Stores cart entries in the local SQLite table tbl_user_cart and reads them back as CartModel
 * objects. The constructor creates a VeldatiaSQLiteHelper and opens the database once, so the
 * table exists before any call. Each public method then gets the database from that helper, runs
 * one insert, query, update or delete, and closes it in a finally block. CartModel fields map one
 * to one onto columns of the same names. The row id that SQLite assigns on insert is what
 * deleteCartItems and updateCartDetails later match on, and errors are logged under TAG, not
 * rethrown.
 */
package veldatia.com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import veldatia.com.constants.DbConstants;
import veldatia.com.model.CartModel;

import java.util.ArrayList;

public class CartDataSource implements DbConstants {

    /**
     * Shared by all methods; each one fetches the database from it and closes that handle before
     * returning.
     */
    protected VeldatiaSQLiteHelper dbHelper;
    protected Context context;
    public static final String TAG = "CartDataSource";

    public CartDataSource(Context context) {
        dbHelper = new VeldatiaSQLiteHelper(context);
        // Opening the database here runs the helper's onCreate or onUpgrade now, so the table is
        // ready before the first insert or query; the returned handle is not kept.
        dbHelper.getWritableDatabase();

    }

    /**
     * Inserts one cart row built from cartItem. Returns false only when cartItem is null; an
     * insert failure is logged and the method still returns true.
     */
    public boolean addServiceInToCart(CartModel cartItem) {

        boolean status = true;

        if(cartItem == null) {
            status = false;
        } else {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // id is not put, so SQLite assigns it as the next rowid because the column is
                // INTEGER PRIMARY KEY.
                ContentValues values = new ContentValues();
                values.put("serviceId", 					cartItem.getServiceId());
                values.put("serviceName", 					cartItem.getServiceName());
                values.put("serviceImage", 				    cartItem.getServiceImage());
                values.put("serviceTypeLabel", 			    cartItem.getServiceTypeLabel());
                values.put("serviceDate", 					cartItem.getServiceDate());
                values.put("serviceTime", 				    cartItem.getServiceTime());
                values.put("quantity", 				        cartItem.getQuantity());
                values.put("phoneNumber", 					cartItem.getPhoneNumber());
                values.put("emailId", 				        cartItem.getEmailId());
                values.put("address", 				        cartItem.getAddress());
                values.put("comments", 			            cartItem.getComments());
                values.put("totalAmount", 			        cartItem.getTotalAmount());

                db.insert("tbl_user_cart", null, values);

            } catch (Exception exception) {
                Log.e(TAG, exception.getMessage());
            } finally {
                db.close();
            }
        }
        return status;
    }


    /**
     * Returns every cart row as a new CartModel, in the order SQLite yields them; an empty table
     * gives an empty list, and a query that throws is logged and returns the rows gathered so far.
     */
    public ArrayList<CartModel> getCartDetailList(){

        ArrayList<CartModel> cartItemList = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = null;

        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(
                    "SELECT id, serviceId, serviceName, serviceImage, serviceTypeLabel, " +
                            "serviceDate, serviceTime, phoneNumber, emailId, address, comments,totalAmount, quantity " +
                            "FROM tbl_user_cart", null);

            // moveToFirst is false on an empty result, which skips the do-while; without this
            // check the loop body would read from a cursor with no current row.
            if(cursor.moveToFirst()){
                do{

                    CartModel cartModel = new CartModel();

                    // Columns are looked up by name rather than position, so the SELECT list order
                    // does not matter. serviceId is an INTEGER column but getString returns its
                    // text, e.g. 12 comes back as "12".
                    cartModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    cartModel.setServiceId(cursor.getString(cursor.getColumnIndex("serviceId")));
                    cartModel.setServiceName(cursor.getString(cursor.getColumnIndex("serviceName")));
                    cartModel.setServiceImage(cursor.getString(cursor.getColumnIndex("serviceImage")));
                    cartModel.setServiceTypeLabel(cursor.getString(cursor.getColumnIndex("serviceTypeLabel")));
                    cartModel.setServiceDate(cursor.getString(cursor.getColumnIndex("serviceDate")));
                    cartModel.setServiceTime(cursor.getString(cursor.getColumnIndex("serviceTime")));
                    cartModel.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
                    cartModel.setEmailId(cursor.getString(cursor.getColumnIndex("emailId")));
                    cartModel.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    cartModel.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                    cartModel.setTotalAmount(cursor.getString(cursor.getColumnIndex("totalAmount")));
                    cartModel.setQuantity(cursor.getString(cursor.getColumnIndex("quantity")));

                    cartItemList.add(cartModel);

                } while(cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception exception) {
            Log.e(TAG,exception.getMessage());
        } finally {
            sqLiteDatabase.close();
        }

        return cartItemList;
    }


    /**
     * Deletes every row of tbl_user_cart, because a null where clause matches all rows. Returns
     * true in all cases, even if the delete threw.
     */
    public boolean clearCartItems(){

        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            db.delete("tbl_user_cart", null, null);

        } catch (Exception exception) {
            Log.e(TAG, exception.getMessage());
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Runs the same delete-all as clearCartItems and also always returns true.
     */
    public boolean deleteCart(){

        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            db.delete("tbl_user_cart", null, null);

        } catch (Exception exception) {
            Log.e(TAG, exception.getMessage());
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Deletes the single row whose id equals cartModel's id; false is returned only for a null
     * model. The id is bound as text, e.g. id 7 becomes the argument "7".
     */
    public boolean deleteCartItems(CartModel cartModel) {

        boolean isDeleted = true;
        if(cartModel == null) {

            isDeleted = false;
        } else {

            SQLiteDatabase db = null;

            try {
                db = dbHelper.getWritableDatabase();
                db.delete("tbl_user_cart", "id=?", new String[]{"" + cartModel.getId()});

            } catch (Exception exception) {
                Log.e(TAG, exception.getMessage());
            } finally {
                db.close();
            }
        }
        return isDeleted;
    }


    /**
     * Overwrites every column except id in the row whose id equals cartModel's id, so fields left
     * null in the model are written as NULL. When no row has that id nothing changes and the
     * result is still true; false means only that cartModel was null.
     */
    public boolean updateCartDetails(CartModel cartModel){

        boolean isUpdate = true;

        if(cartModel == null){
            isUpdate = false;
        } else {

            SQLiteDatabase db = null;

            try {
                db = dbHelper.getWritableDatabase();

                String whereClause = "id=?";

                String[] whereArgs = new String[] { "" + cartModel.getId() };
                ContentValues values = new ContentValues();

                values.put("serviceId", 					cartModel.getServiceId());
                values.put("serviceName", 					cartModel.getServiceName());
                values.put("serviceImage", 				    cartModel.getServiceImage());
                values.put("serviceTypeLabel", 			    cartModel.getServiceTypeLabel());
                values.put("serviceDate", 					cartModel.getServiceDate());
                values.put("serviceTime", 				    cartModel.getServiceTime());
                values.put("quantity", 				        cartModel.getQuantity());
                values.put("phoneNumber", 					cartModel.getPhoneNumber());
                values.put("emailId", 				        cartModel.getEmailId());
                values.put("address", 				        cartModel.getAddress());
                values.put("comments", 			            cartModel.getComments());
                values.put("totalAmount", 			        cartModel.getTotalAmount());

                db.update("tbl_user_cart", values, whereClause, whereArgs);

            } catch (Exception exception) {
                Log.e(TAG, exception.getMessage());
            } finally {
                db.close();
            }


        }
        return isUpdate;
    }

}
