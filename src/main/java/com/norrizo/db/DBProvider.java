/*
 * Serves the SIP account table through the content-provider interface. onCreate only builds an
 * SQLiteOpenHelper, which creates the single accounts table the first time the database is opened,
 * and query, insert and update go straight to that database. A URI with a second path segment
 * targets one row by id, through idArgs, and the bare accounts URI targets all rows. The
 * selection, selectionArgs and sortOrder that callers pass are not used.
 */
package com.norrizo.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.norrizo.api.SipProfile;

/**
 * Keeps the SIP accounts in SQLite: content://com.norrizo.db/accounts for all of them,
 * .../accounts/ID for one.
 */
public class DBProvider extends ContentProvider {

	private static final String TABLE_NAME = "accounts";

	/**
	 * Same names as the CREATE TABLE columns and as the keys SipProfile.fill reads.
	 */
	public static final String[] ACCOUNT_FULL_PROJECTION = new String[] {
		"id", "display_name", "acc_id", "reg_uri", "realm", "username", "data",
		"scheme", "wizard", "datatype", "transport", "proxy"
	};

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// Database file "com.norrizo.db" at schema version 1; onCreate below runs only when that
		// file does not yet exist.
		helper = new SQLiteOpenHelper(getContext(), "com.norrizo.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY,"
						+ " display_name TEXT, acc_id TEXT, reg_uri TEXT, realm TEXT, username TEXT, data TEXT,"
						+ " scheme TEXT, wizard TEXT, datatype INTEGER, transport INTEGER, proxy TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	// The id that ends .../accounts/ID, or null for all accounts
	private static String[] idArgs(Uri uri) {
		// For accounts/7 the segments are [accounts, 7], size 2, giving {"7"}; for accounts alone
		// there is one segment and the result is null.
		return uri.getPathSegments().size() > 1 ? new String[] { uri.getLastPathSegment() } : null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] args = idArgs(uri);
		// Rows always come back ordered by id, whatever sortOrder asks for.
		return helper.getReadableDatabase().query(TABLE_NAME, projection, args == null ? null : "id = ?", args,
				null, null, "id");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// rowId is the new row's id, or -1 if SQLite rejects the row.
		long rowId = helper.getWritableDatabase().insert(TABLE_NAME, null, values);
		return ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI_BASE, rowId);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(TABLE_NAME, values, "id = ?", idArgs(uri));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Accounts are not deleted here");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
