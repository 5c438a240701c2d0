/*
 * Opens the info_db database holding the mealinfo table and moves older copies to the version 2
 * layout by rebuilding the table. The context-only constructor fixes the name and version; the
 * other lets the caller choose them.
 */
package zz.dela.cmcc.traffic.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqliteHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "info_db";
	private static final int VERSION = 2;
	public MySqliteHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	 
	}
    public MySqliteHelper(Context context){
		super(context,DB_NAME,null,VERSION);
		
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// New databases get the version 2 layout here directly and skip onUpgrade.
		String sql = "create table mealinfo(_id integer primary key,mealName text(100),"
				+ "mealTotalRes long,mealRemainRes long,unit text(20),resourceCode text(20))";
		db.execSQL(sql);	
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps follow the target version only. For 2 the table is renamed, recreated, refilled
		// with four columns and the copy dropped, so existing rows get null unit and resourceCode;
		// the old table must have those four columns.
		if(newVersion != oldVersion){
			switch(newVersion){
			case 2:
				db.execSQL("alter table mealinfo rename to _temp_mealinfo");
				db.execSQL("create table mealinfo(_id integer primary key,mealName text(100),"
						+ "mealTotalRes long,mealRemainRes long,unit text(20),resourceCode text(20))");
				db.execSQL("insert into mealinfo(_id,mealName,mealTotalRes,mealRemainRes) select _id,mealName,mealTotalRes,mealRemainRes"
						+" from _temp_mealinfo");
				db.execSQL("drop table _temp_mealinfo");
				default:
					break;
			}	
		}
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
