/*
 * Keeps one SQLite helper per process for a single table of MOS recording rows, with six text
 * columns and no key. The helper is built from the application context, so it outlives any
 * Activity that is passed in. A row is added with insertmosstatus, updated by time after upload
 * and later by tag once a score arrives. It is read back as a raw cursor whose column order each
 * select fixes.
 */
package com.chinamobile.ots.saga.moscheck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * MOS状态库: 每条录音一行 (time, tag, status, appid, audiosampleid, testmode)。
 * status 先为空, 录音上传后为 "waiting", 取到分数后为MOS分数。
 */
public class Mos_Database extends SQLiteOpenHelper {

	private static final String DB_NAME = "ots_mos.db";
	private static final String TABLE = "mos";

	private static Mos_Database instance = null;

	private Mos_Database(Context context) {
		// Schema version 1. onUpgrade does nothing, so raising this number would leave the
		// existing table unchanged.
		super(context, DB_NAME, null, 1);
	}

	public static synchronized Mos_Database getInstance(Context context) {
		if (instance == null) {
			instance = new Mos_Database(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// There is no primary key or unique constraint, so inserting the same time twice creates
		// two rows, and a later updatemos changes both of them.
		db.execSQL("CREATE TABLE " + TABLE + " (time TEXT, tag TEXT, status TEXT,"
				+ " appid TEXT, audiosampleid TEXT, testmode TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 列: 0 time, 1 tag, 2 status(分数) */
	public Cursor selectmos(String tag) {
		// Binds tag as a query argument rather than splicing it into the SQL. The caller owns the
		// returned cursor and must close it.
		return getReadableDatabase().rawQuery("SELECT time, tag, status FROM " + TABLE
				+ " WHERE tag = ?", new String[] { tag });
	}

	/** 列: 0 time, 1 tag, 2 status */
	public Cursor selectmosstatus() {
		return getReadableDatabase().rawQuery("SELECT time, tag, status FROM " + TABLE, null);
	}

	/** 列: 0 time, 1 tag, 2 status, 3 appid, 4 audiosampleid, 5 testmode */
	public Cursor selectmostime(String time) {
		return getReadableDatabase().rawQuery("SELECT time, tag, status, appid, audiosampleid, testmode FROM "
				+ TABLE + " WHERE time = ?", new String[] { time });
	}

	public void insertmosstatus(String time, String tag, String status, String appid,
			String audiosampleid, String testmode) {
		ContentValues values = new ContentValues();
		values.put("time", time);
		values.put("tag", tag);
		values.put("status", status);
		values.put("appid", appid);
		values.put("audiosampleid", audiosampleid);
		values.put("testmode", testmode);
		getWritableDatabase().insert(TABLE, null, values);
	}

	/** 录音上传后: 按时间记下tag与状态 */
	public void updatemos(String status, String tag, String time) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		values.put("tag", tag);
		// Updates every row with this time. If no row matches, nothing changes and no error is
		// raised.
		getWritableDatabase().update(TABLE, values, "time = ?", new String[] { time });
	}

	/** 取到分数后: 分数写入状态列 */
	public void updatemosstatus(String score, String tag) {
		ContentValues values = new ContentValues();
		values.put("status", score);
		// Overwrites status on every row that carries this tag, not only on the latest one.
		getWritableDatabase().update(TABLE, values, "tag = ?", new String[] { tag });
	}
}
