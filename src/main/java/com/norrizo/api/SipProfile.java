/*
 * Maps one SIP account between rows of the accounts content provider and plain public fields. The
 * two static readers query the provider and turn each row into a profile through fill, and
 * getDbContentValues turns a profile back into the column values that insert and update take. The
 * column names here must match DBProvider's table and ACCOUNT_FULL_PROJECTION. Proxies are stored
 * as one joined string and split apart again when read.
 */
package com.norrizo.api;

import android.content.ContentValues;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.norrizo.db.DBProvider;

import java.util.ArrayList;

/**
 * One SIP account, as DBProvider stores it.
 */
public class SipProfile {
	/**
	 * Addresses every stored account; the provider answers it with all rows ordered by id.
	 */
	public static final Uri ACCOUNT_URI = Uri.parse("content://com.norrizo.db/accounts");
	/**
	 * ContentUris.withAppendedId adds the id as one more path segment after this base, and
	 * DBProvider.idArgs reads that segment back as the row's id.
	 */
	public static final Uri ACCOUNT_ID_URI_BASE = Uri.parse("content://com.norrizo.db/accounts/");

	// -1 until the account is stored
	public long id = -1;
	public String display_name;
	public String acc_id;
	public String reg_uri;
	public String realm;
	public String username;
	public String data;
	public String scheme;
	public String wizard;
	public int datatype;
	public int transport;
	public String[] proxies;

	// Reads the stored account with this id; a new, unstored profile when there is none
	public static SipProfile getProfileFromDbId(Context ctxt, long accountId, String[] projection) {
		SipProfile account = new SipProfile();
		// A projection passed here must include every column that fill reads, or be null to read
		// all columns.
		Cursor c = ctxt.getContentResolver().query(ContentUris.withAppendedId(ACCOUNT_ID_URI_BASE, accountId),
				projection, null, null, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					account.fill(c);
				}
			} finally {
				// Closing in finally releases the cursor even when fill throws.
				c.close();
			}
		}
		return account;
	}

	// All stored accounts; accounts are stored active, so onlyActive leaves none out
	public static ArrayList<SipProfile> getAllProfiles(Context ctxt, boolean onlyActive) {
		ArrayList<SipProfile> result = new ArrayList<SipProfile>();
		// The list follows the provider's id order.
		Cursor c = ctxt.getContentResolver().query(ACCOUNT_URI, DBProvider.ACCOUNT_FULL_PROJECTION, null, null, null);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					SipProfile account = new SipProfile();
					account.fill(c);
					result.add(account);
				}
			} finally {
				c.close();
			}
		}
		return result;
	}

	private void fill(Cursor c) {
		id = c.getLong(c.getColumnIndex("id"));
		display_name = c.getString(c.getColumnIndex("display_name"));
		acc_id = c.getString(c.getColumnIndex("acc_id"));
		reg_uri = c.getString(c.getColumnIndex("reg_uri"));
		realm = c.getString(c.getColumnIndex("realm"));
		username = c.getString(c.getColumnIndex("username"));
		data = c.getString(c.getColumnIndex("data"));
		scheme = c.getString(c.getColumnIndex("scheme"));
		wizard = c.getString(c.getColumnIndex("wizard"));
		datatype = c.getInt(c.getColumnIndex("datatype"));
		transport = c.getInt(c.getColumnIndex("transport"));
		String proxy = c.getString(c.getColumnIndex("proxy"));
		// split takes a regular expression, so the bar is escaped: a stored "a:5060|b" gives two
		// entries. A null column stays null rather than becoming an empty array.
		proxies = proxy == null ? null : proxy.split("\\|");
	}

	// What insert and update store; the proxies are kept as one "|" separated value
	public ContentValues getDbContentValues() {
		ContentValues args = new ContentValues();
		args.put("display_name", display_name);
		args.put("acc_id", acc_id);
		args.put("reg_uri", reg_uri);
		args.put("realm", realm);
		args.put("username", username);
		args.put("data", data);
		args.put("scheme", scheme);
		args.put("wizard", wizard);
		args.put("datatype", datatype);
		args.put("transport", transport);
		// id is not put, so insert lets SQLite assign it and update leaves it unchanged.
		args.put("proxy", proxies == null ? null : String.join("|", proxies));
		return args;
	}
}
