/*
 * Opens the SQLite database named by DB_NAME through greenDAO's generated DaoMaster on first use
 * and caches one DaoSession per instance. Callers call getDaoSession, use its DAOs, then call
 * close, which drops the cached master and session so a later getDaoSession opens the database
 * again.
 */
package zz.dela.cmcc.traffic.dao.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public class Dao {
    public static String DB_NAME = "traffic";
    private Context context;
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    public Dao(Context context) {
        this.context = context;
    }

    private DaoMaster getDaoMaster() // 获取DaoMaster
    {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
            if (helper != null) {
                try {
                    db = helper.getWritableDatabase();
                    db.setLocale(Locale.CHINA); // 支持对中文双字节字符的排序
                    if (db != null) {
                        daoMaster = new DaoMaster(db);
                        // Passing true creates only tables that do not exist yet, so reopening
                        // keeps the stored rows.
                        DaoMaster.createAllTables(db, true);
                    }
                } catch (Exception e) {

                    //数据库实例建立错误
                    e.printStackTrace();

                }
            }
        }
        // If opening threw, the exception is only printed, this stays null, and getDaoSession then
        // returns null too.
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            try {
                if (daoMaster != null) {
                    daoSession = daoMaster.newSession();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return daoSession;
    }

    /**
     * Call only after getDaoSession has opened the database, because db is assigned nowhere else.
     */
    public void close() {
        db.close();
        daoMaster = null;
        daoSession = null;
    }

}
