/*
 * Creates and maintains the schema for the cart table through SQLiteOpenHelper, using
 * DATABASE_NAME and DATABASE_VERSION from DbConstants. Both first creation and any version change
 * drop tbl_user_cart and build it again, so existing cart rows do not survive an upgrade.
 */
package veldatia.com.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import veldatia.com.constants.DbConstants;

public class VeldatiaSQLiteHelper extends SQLiteOpenHelper implements DbConstants {


	public static final String TAG = "SQ";

	public VeldatiaSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * id is INTEGER PRIMARY KEY, which makes it the rowid alias that SQLite fills in when an
	 * insert omits it.
	 */
	private static final String CREATE_TABLE_CART_DETAILS = "CREATE TABLE IF NOT EXISTS tbl_user_cart("
			+ "id                     INTEGER PRIMARY KEY ASC, "
			+ "serviceId              INTEGER, "
			+ "serviceName            TEXT, "
			+ "serviceImage           TEXT, "
			+ "serviceTypeLabel       TEXT, "
			+ "serviceDate            TEXT, "
			+ "serviceTime            TEXT, "
			+ "quantity               TEXT, "
			+ "phoneNumber            TEXT, "
			+ "emailId                TEXT, "
			+ "address                TEXT, "
			+ "comments               TEXT,"
			+ "totalAmount            TEXT)";


	@Override
	public void onCreate(SQLiteDatabase db) {

		try {

			dropTable(db, "tbl_user_cart");
			db.execSQL(CREATE_TABLE_CART_DETAILS);

		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}




	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}


	/**
	 * Failures are logged under TAG, not thrown, so onCreate still goes on to run the CREATE
	 * statement.
	 */
	private void dropTable(SQLiteDatabase db, String name) {
		try {
			db.execSQL("DROP TABLE IF EXISTS " + name);
		} catch (Exception e) {
            Log.e(TAG, e.getMessage());
		}
	}


}
