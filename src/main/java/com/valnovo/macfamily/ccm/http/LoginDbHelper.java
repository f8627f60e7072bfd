/*
 * Manages the SQLite database that holds login_info and file_download_info, looks up and updates
 * login_info rows by user number, and produces salted PBKDF2 hashes of passwords. A new database
 * gets its schema from allTablesSql, and each upgrade drops and recreates tables, so their
 * existing rows are lost.
 */
package com.valnovo.macfamily.ccm.http;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valnovo.macfamily.ccm.bean.LoginInfo;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class LoginDbHelper extends SQLiteOpenHelper {

	/**
	 * Used by upgrades to version 2, where it drops and recreates login_info only.
	 */
	final String[] loginSchema = new String[]{"drop table if exists login_info",
		"create table login_info(_id integer primary key autoincrement,user_no varchar,password varchar)"};
	
	final String[] allTablesSql = new String[]{"drop table if exists login_info",
			"drop table if exists file_download_info",
			"create table login_info(_id integer primary key autoincrement,user_no varchar,password varchar)",
			"create table file_download_info(_id integer primary key autoincrement,file_url varchar,file_name varchar,download_id varchar)"};
	
	public LoginDbHelper(Context context) {
		// The database is at version 3; raising this number makes onUpgrade run with the new
		// version.
		super(context, "com.valnovo.fujinfamily.ccm.sqlite", null, 3);
	}

	public LoginInfo findByUserNo(String userNo) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("login_info", null, "user_no=?",
				new String[] { userNo }, null, null, null);
		// Returns the first row whose user_no matches, or null when none does, and closes the
		// cursor on both paths.
		if (c.moveToNext()) {
			LoginInfo l = new LoginInfo();
			l.setId(c.getInt(c.getColumnIndex("_id")));
			l.setUserNo(c.getString(c.getColumnIndex("user_no")));
			l.setPassword(c.getString(c.getColumnIndex("password")));
			c.close();
			return l;
		}
		c.close();
		return null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String ddl : allTablesSql)
			db.execSQL(ddl);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades drop tables instead of migrating them: a target of 3 wipes both tables, and any
		// target other than 2 or 3 changes nothing.
		if (newVersion == 2) {
			for (String ddl : loginSchema)
				db.execSQL(ddl);
		} else if (newVersion == 3) {
			for (String ddl : allTablesSql)
				db.execSQL(ddl);
		}
		
	}

	/**
	 * Returns what is stored for a password instead of the password itself: a random 16-byte
	 * salt followed by the PBKDF2 hash of password with that salt, as hex.
	 */
	public static String hashPassword(String password) {
		try {
			byte[] salt = new byte[16];
			// Each call uses a fresh salt, so hashing the same password twice gives different
			// strings; a check must rehash using the stored salt.
			new SecureRandom().nextBytes(salt);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 160)).getEncoded();
			// The output is 16 salt bytes followed by 20 hash bytes (160 bits), which makes 72 hex
			// characters, the first 32 of them the salt.
			StringBuilder hex = new StringBuilder();
			for (byte b : salt)
				hex.append(String.format("%02x", b));
			for (byte b : hash)
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public int updatePassword(LoginInfo l) {
		ContentValues values = new ContentValues();
		values.put("password", l.getPassword());
		// Stores getPassword() exactly as given on every row with that user_no and returns how
		// many rows changed.
		return this.getWritableDatabase().update("login_info", values, "user_no=?", new String[]{l.getUserNo()});
	}

}
