/*
 * Opens a report SQLite database at a path chosen from SD card presence and the given name, makes
 * sure its tables exist, and forwards every insert, query, update and delete to a
 * ReportDBSqliteDAO built on one writable handle. The helper is declared at schema version 2.
 * onUpgrade migrates the tool and task record tables by renaming, recreating, copying and
 * dropping, once per file name as recorded in shared preferences. close and deleteDBFile release
 * the handle.
 */
package com.chinamobile.ots.engine.auto.db.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.engine.auto.db.tbbean.TTaskRecordInfo;
import com.chinamobile.ots.engine.auto.db.util.ReportDBSqlFactory;
import com.chinamobile.ots.engine.auto.db.util.SDSQLiteOpenHelper;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.common.SDcardUtil;
import com.chinamobile.ots.util.sharedpreferences.OTSSharedPreferencesUtil;

import java.io.File;
import java.util.List;

public class ReportDBCRUD extends SDSQLiteOpenHelper {
	public static final String DB_NAME = "report_db";
	private SQLiteDatabase writableDb = null;
	/**
	 * Every CRUD method goes through this; onUpgrade may already have set it if it runs while the
	 * constructor opens the database.
	 */
	public ReportDBSqliteDAO dao = null;

	private String dbFileName = "";
	private Context context = null;

	/**
	 * Run in this order by onUpgrade: move the old tool table aside, copy its rows into the
	 * recreated table, then drop the aside copy.
	 */
	private String renameToolTableSql = "alter table t_toolrecordinfo rename to _temp_T_ToolRecordInfo";
	/**
	 * Appends one '0' per row, so the v2 tool table must have exactly one more column than the old
	 * one, placed last, or the insert fails on column count.
	 */
	private String copyToolDataSql = "insert into t_toolrecordinfo select *,'0' from _temp_T_ToolRecordInfo";
	private String dropTempToolTableSql = "drop table _temp_T_ToolRecordInfo";

	private String renameTaskTableSql = "alter table t_taskrecordinfo rename to _temp_T_TaskRecordInfo";
	/**
	 * Appends two '0' values per row, so the v2 task table must have exactly two more trailing
	 * columns than the old one.
	 */
	private String copyTaskDataSql = "insert into t_taskrecordinfo select *,'0','0' from _temp_T_TaskRecordInfo";
	private String dropTempTaskTableSql = "drop table _temp_T_TaskRecordInfo";

	public ReportDBCRUD(Context context, String dbName) {
		// The path is resolved before the helper opens anything; version 2 is the target schema.
		super(context, resolveDbPath(context, dbName), null, 2);
		this.context = context;
		dbFileName = dbName;
		writableDb = getWritableDatabase();
		// onUpgrade may have built the DAO while getWritableDatabase ran, so a new one is made
		// only when still null.
		if (dao == null) {
			dao = new ReportDBSqliteDAO(writableDb);
		}
		// Table creation runs on every construction, not only for a new file.
		onCreate(writableDb);
	}

	private void createTables(SQLiteDatabase db) {
		if (db != null) {
			List<String> cmdList = ReportDBSqlFactory.getTableCommands();
			for (String cmd : cmdList) {
				// Each command is tried on its own, so one failing command is logged and the rest
				// still run.
				try {
					db.execSQL(cmd);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 
	 * TODO:返回数据库路径
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	private static String resolveDbPath(Context context, String fileName) {
		if (SDcardUtil.checkSDCard()) {
			if (!TextUtils.isEmpty(fileName)) {
				// The name is appended with no separator, so it must begin with one: "/ots/r.db"
				// gives "<sd root>/ots/r.db".
				return Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ fileName;
			} else {
				// With an empty name, version code 1 stores the file at
				// ots/<versionName>/detail_report; any other code uses OTSDirManager.OTS_DB_DIR
				// plus report_db.
				if (ComponentUtil.getSelfVersionCode(context) == 1) {
					String versionName = ComponentUtil
							.getSelfVersionName(context);
					return Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ File.separator
							+ "ots"
							+ File.separator
							+ versionName + "/detail_report";
				} else {
					return Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ OTSDirManager.OTS_DB_DIR
							+ File.separator
							+ DB_NAME;
				}
			}
		} else {
			// Without an SD card the database file is placed under the files directory.
			return context.getFilesDir().getAbsolutePath()
					+ (TextUtils.isEmpty(fileName) ? File.separator + DB_NAME
							: fileName);
		}
	}

	public int delete(Object bean) {
		return dao.delete(bean);
	}

	/**
	 * 
	 * TODO: 删除数据库文件
	 * 
	 * @return 删除结果
	 */
	public boolean deleteDBFile() {
		// The path is recomputed, so it names the opened file only while the SD card check gives
		// the same result as at construction.
		File file = new File(resolveDbPath(context, dbFileName));
		boolean isDeleted = SQLiteDatabase.deleteDatabase(file);
		// If the file still exists after deleteDatabase, the result is that of the direct delete.
		if (file.exists()) {
			isDeleted = file.delete();
		}
		// The handle is closed after the file is removed.
		close();
		return isDeleted;
	}

	@Override
	public void close() {
		// The null check and reset make repeated calls do nothing.
		if (writableDb != null) {
			writableDb.close();
			writableDb = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	public Object insert(Object bean, boolean autoGetID) {
		return dao.insert(bean, autoGetID);
	}

	/**
	 * 
	 * TODO:根据条件查询
	 * 
	 * @param bean
	 *            查询数据实体
	 * @param condition
	 *            条件
	 * @return 根据条件查询的集合
	 */
	public List queryAll(Object bean, String condition) {
		return dao.loadAll(bean, condition);
	}

	public List queryByCondition(Object bean, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		return dao.queryByCondition(bean, columns, selection, selectionArgs,
				groupBy, having, orderBy);
	}

	public int updateByPrimaryKey(Object bean, boolean ignoreNull) {
		return dao.updateByPrimaryKey(bean, ignoreNull);
	}

	public Object queryByPrimaryKey(Object bean) {
		return dao.loadByPrimaryKey(bean);
	}

	/**
	 * 根据位置读取记录
	 * 
	 * @param bean
	 * @param position
	 * @return
	 */
	public Object queryByPosition(Object bean, int position) {
		return dao.queryByPosition(bean, position);
	}

	public boolean queryIsHasColumn(Object bean, String columnName) {
		return dao.queryIsHasColumn(bean, columnName);
	}

	/**
	 * 对t_toolrecordinfo和t_taskrecordinfo进行升级。
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (dao == null) {
			dao = new ReportDBSqliteDAO(db);
		}
		OTSSharedPreferencesUtil preferencesUtil = new OTSSharedPreferencesUtil(
				context);
		// The per-file preference flag and the appid check together keep each file's migration
		// to one run.
		String upgradeKey = TextUtils.isEmpty(dbFileName) ? "isUpgrade"
				: "isUpgrade" + dbFileName;
		if (!preferencesUtil.getBoolean(upgradeKey, false)) {
			// queryIsHasColumn uses this object's dao, which the lines above ensure exists; a task
			// table that already has appid is left as is and the flag stays unset.
			if (oldVersion < newVersion
					&& !queryIsHasColumn(new TTaskRecordInfo(), "appid")) {
				// 升级t_toolrecordinfo表
				db.execSQL(renameToolTableSql);
				db.execSQL(ReportDBSqlFactory
						.getToolRecordInfoTableCommandsDBv2());
				db.execSQL(copyToolDataSql);
				db.execSQL(dropTempToolTableSql);
				// 升级t_taskrecordinfo表
				db.execSQL(renameTaskTableSql);
				db.execSQL(ReportDBSqlFactory
						.getTaskRecordInfoTableCommandsDBv2());
				db.execSQL(copyTaskDataSql);
				db.execSQL(dropTempTaskTableSql);
				// Set only after all eight statements succeed; an exception in any of them leaves
				// the flag false, so a later upgrade call tries again.
				preferencesUtil.setBoolean(upgradeKey, true);
			}
		}
	}

}
