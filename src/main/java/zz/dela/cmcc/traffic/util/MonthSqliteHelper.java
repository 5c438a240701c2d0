/*
 * Opens the month_info_db SQLite database and, when the file is first created, builds the
 * monthtraffic table and seeds it with one row per month number from 1 to 12, each starting with
 * zero total and used values.
 */
package zz.dela.cmcc.traffic.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <p>Title: zz.dela.cmcc.traffic.util</p>
 */
public class MonthSqliteHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "month_info_db";
	private static final int VERSION = 1;

	/**
	 * Lets a caller choose the file name, cursor factory and version instead of the fixed
	 * month_info_db and version 1.
	 */
	public MonthSqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public MonthSqliteHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls onCreate only when the database does not exist yet, so the table
		// and its twelve seed rows are created once; _id is an integer primary key, so SQLite
		// assigns it.
		String sql = "create table monthtraffic(_id integer primary key,month integer,mealTotalRes long,mealUsedRes long)";
		db.execSQL(sql);
		createForMonthTraffic(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	// One zeroed row for each month of the year
	private void createForMonthTraffic(SQLiteDatabase db) {
		for(int i=1; i<=12 ; i++) {
			ContentValues values = new ContentValues();
			values.put("month",i);
			values.put("mealTotalRes", 0);
			values.put("mealUsedRes", 0);
			db.insert("monthtraffic", null, values);
		}
	}

}
