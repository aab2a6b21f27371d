/*
 * Persists one set of settings strings in a single SQLite table, reading them from and returning
 * them as StoredData objects; rows are matched on a name column that every write fills with the
 * same constant. addXmlData asks getCount whether a matching row exists, then either inserts or
 * hands off to updateXmlData, so repeated saves keep overwriting the same row. getXmlData maps
 * each row back into a StoredData by column position, which ties it to the column order declared
 * in onCreate. SQLiteOpenHelper creates the table on first open and recreates it, discarding its
 * rows, when the version changes.
 */
package com.norrizo.newdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "XMLDATABASE";

	// Table name
	private static final String TABLE_NAME = "XmlData";

	// Table column names
	private static final String KEY_ID = "id";
	/**
	 * Serves both as the column name and as the value written into that column, so the update and
	 * delete filters below find rows by this constant.
	 */
	private static final String KEY_NAME = "ZEMPLUS";
	private static final String KEY_HEADER = "header";
	private static final String KEY_FOOTER = "footer";

	private static final String KEY_SIPIP = "sipip";
	private static final String KEY_PROXY = "proxy";
	private static final String KEY_BALANCE_LINK = "balancelink";
	private static final String KEY_ENCRIPTION_KEY = "encryptionkey";

	private static final String KEY_PTIME = "ptime";
	private static final String KEY_DIALER_PADDING = "dialerpadding";
	private static final String KEY_PROXY_PADDING = "proxypadding";
	private static final String KEY_CDR = "cdr";
	private static final String KEY_IVR = "ivr";

	private static final String KEY_KEEP_ALIVE_TIME = "keepalive";
	private static final String KEY_TRANSPORT = "transport";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names are spelled out literally and must match the KEY_ constants. Their order
		// also fixes the indexes 0 to 14 that getXmlData reads, so inserting or reordering a
		// column shifts every later index. Because id is INTEGER PRIMARY KEY, SQLite assigns it
		// when an insert leaves it out.
		String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
				+ "id"
					+ " INTEGER PRIMARY KEY,"
					
				+ "ZEMPLUS"
					+ " TEXT,"
					
				+ "header"
					+ " TEXT,"
					
				+ "footer"
					+ " TEXT,"
					
				+ "sipip"
					+ " TEXT,"
					
				+ "proxy"
					+ " TEXT,"
					
				+ "balancelink"
					+ " TEXT,"
				+ "encryptionkey"
					+ " TEXT,"
					
				+ "ptime"
					+ " TEXT,"
				+ "dialerpadding"
					+ " TEXT,"
				+ "proxypadding"
					+ " TEXT,"
				+ "cdr"
					+ " TEXT,"
				+ "ivr"
					+ " TEXT,"
					
				+ "keepalive"
					+ " TEXT,"
					
				+ "transport" + " TEXT" + ")";
		db.execSQL(CREATE_TABLE);
		System.out.println("Table created for xmldata");
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

		// Create tables again
		onCreate(db);
	}

	/**
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */

	// Adding new row of xml data, or updating the existing one
	public boolean addXmlData(StoredData item) {
		boolean flag = false;
		// An insert happens only when getCount returns 0. Any other result goes to updateXmlData,
		// and the method then returns false even if that update changed a row.
		if (getCount(item) == 0) {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			// The constant is stored instead of item.getName(), which lets later update and delete
			// calls find this row by that value.
			values.put(KEY_NAME, "ZEMPLUS");
			values.put(KEY_HEADER, item.getHeader());
			values.put(KEY_FOOTER, item.getFooter());

			values.put(KEY_SIPIP, item.getSipIp());
			values.put(KEY_PROXY, item.getProxy());
			values.put(KEY_BALANCE_LINK, item.getBalanceLink());
			values.put(KEY_ENCRIPTION_KEY, item.getEncriptionKey());

			values.put(KEY_PTIME, item.getPtime());

			values.put(KEY_DIALER_PADDING, item.getDialerPadding());
			values.put(KEY_PROXY_PADDING, item.getProxyPadding());

			values.put(KEY_CDR, item.getCDR());
			values.put(KEY_IVR, item.getIVR());

			values.put(KEY_KEEP_ALIVE_TIME, item.getKeepAlive());
			values.put(KEY_TRANSPORT, item.getTransport());

			// Inserting Row
			db.insert(TABLE_NAME, null, values);
			db.close(); // Closing database connection
			flag = true;
		} else {
			// Updating existing row
			updateXmlData(item);
		}
		return flag;
	}

	// check count
	public int getCount(StoredData item) {
		Cursor cursor = null;
		SQLiteDatabase db =  getReadableDatabase();
		try{
		// The right-hand side is the column name without quotes, so SQLite compares the column
		// with itself and keeps every row where it is not null.
		String countQuery = "SELECT  * FROM " + TABLE_NAME + " where " + KEY_NAME +" = " +KEY_NAME;
		cursor = db.rawQuery(countQuery, null);
		
		
		 
		if (cursor.moveToFirst()) {
			// The value returned is column 0 of the first matching row, its id; an empty result
			// gives 0.
			return cursor.getInt(0);
		} else {
			return 0;
		}
		
		}
		finally{
			if (cursor != null){cursor.close();}
			// Closing here means addXmlData's following getWritableDatabase call has
			// SQLiteOpenHelper open the database again.
			if(db != null){db.close();}
			}
	}
	
	
	// Getting All xml Data
	public List<StoredData> getXmlData() {
		List<StoredData> dataList = new ArrayList<StoredData>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_NAME;
		Cursor cursor = null;
		SQLiteDatabase db = this.getWritableDatabase();
		try{
		cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				StoredData data = new StoredData();
				// Indexes follow the column order of onCreate: 0 is id, read as text and parsed, 1
				// is the name column, and so on up to 14 for transport.
				data.setID(Integer.parseInt(cursor.getString(0)));
				data.setName(cursor.getString(1));

				data.setHeader(cursor.getString(2));
				data.setFooter(cursor.getString(3));

				data.setSipIp(cursor.getString(4));
				data.setProxy(cursor.getString(5));
				data.setBalanceLink(cursor.getString(6));
				data.setEncriptionKey(cursor.getString(7));

				data.setPtime(cursor.getString(8));

				data.setDialerPadding(cursor.getString(9));
				data.setProxyPadding(cursor.getString(10));

				data.setCDR(cursor.getString(11));
				data.setIVR(cursor.getString(12));

				data.setKeepAlive(cursor.getString(13));

				data.setTransport(cursor.getString(14));

				// Adding row to list
				dataList.add(data);
			} while (cursor.moveToNext());
		}
		}
		finally{
			if(cursor != null){cursor.close();}
		}
		// return data list
		return dataList;
	}

	// Updating single row
	public int updateXmlData(StoredData item) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		

		values.put(KEY_NAME, "ZEMPLUS");
		values.put(KEY_HEADER, item.getHeader());
		values.put(KEY_FOOTER, item.getFooter());

		values.put(KEY_SIPIP, item.getSipIp());
		values.put(KEY_PROXY, item.getProxy());
		values.put(KEY_BALANCE_LINK, item.getBalanceLink());
		values.put(KEY_ENCRIPTION_KEY, item.getEncriptionKey());

		values.put(KEY_PTIME, item.getPtime());

		values.put(KEY_DIALER_PADDING, item.getDialerPadding());
		values.put(KEY_PROXY_PADDING, item.getProxyPadding());

		values.put(KEY_CDR, item.getCDR());
		values.put(KEY_IVR, item.getIVR());

		values.put(KEY_KEEP_ALIVE_TIME, item.getKeepAlive());

		values.put(KEY_TRANSPORT, item.getTransport());
		// updating row

		return db.update(TABLE_NAME, values, KEY_NAME + " = ?", new String[] { KEY_NAME });
	}

	// Deleting single row
	public void deleteXmlData(StoredData item) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every row carrying the constant name value, which includes every row this class
		// has written.
		db.delete(TABLE_NAME, KEY_NAME + " = ?", new String[] { KEY_NAME });
		db.close();
	}

	// Getting row count
	public int getXmlDataCount() {
		String countQuery = "SELECT  * FROM " + TABLE_NAME;
		SQLiteDatabase db = this.getReadableDatabase();
		// Counts by loading every row and taking the cursor's size.
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

}
