/*
 * Creates the local mynews message table, keyed by message id with every column stored as varchar,
 * and leaves it as is on version changes.
 */
package zz.dela.cmcc.traffic.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyNewsDbHelper extends SQLiteOpenHelper{
	/**
	 * Name and version come from the caller; a null factory gives the default cursors.
	 */
	public MyNewsDbHelper(Context context, String name, int version){
		super(context, name,null,version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table mynews (id varchar(20) primary key,phoneNumber varchar(20),head_line varchar(50),"
				+ "content varchar(100),readState varchar(5),delState varchar(5),responseTime varchar(50),"
				+ "createTime varchar(50),dead_time varchar(50),messageType varchar(2),messageName varchar(50),"
				+ "provinceCode varchar(20),pushType varchar(10),url varchar(100),ext1 varchar(50),ext2 varchar(50),"
				+ "ext3 varchar(50),ext4 varchar(50),ext5 varchar(50))");
	}

	/**
	 * Empty, so raising the version keeps the existing mynews table and its columns unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
