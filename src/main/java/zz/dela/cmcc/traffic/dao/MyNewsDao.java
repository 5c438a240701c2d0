/*
 * Process-wide singleton that stores message records in the mynews table of a SQLite database
 * opened through MyNewsDbHelper. Records go in as whole MyNewsBean rows by column position and are
 * never removed. deleteNews and updateReadState only change the delState and readState text flags,
 * and queryNews returns just the rows whose delState is '0'. Each method fetches its own database
 * handle from the helper, so no set-up order is needed beyond getInstance.
 */
package zz.dela.cmcc.traffic.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import zz.dela.cmcc.traffic.bean.MyNewsBean;
import zz.dela.cmcc.traffic.util.MyNewsDbHelper;

/**
 * 新消息中心数据库访问接口：增、删、改、查
 */
public class MyNewsDao {

    private Context ctx;
    private static MyNewsDao instance = null;
    private static final Object lock = new Object();
    private final String NEWS_DB = "mynwes_db";
    private MyNewsDbHelper dbHelper;

    /**
     * Opens the database named by NEWS_DB at schema version 1 through the helper.
     */
    private MyNewsDao(Context context) {
        dbHelper = new MyNewsDbHelper(context, NEWS_DB, 1);
        this.ctx = context;
    }

    /**
     * @param context 用于初始化MyNewsDao对象
     * @description 创建单例
     */
    public static MyNewsDao getInstance(Context context) {
        // The lock makes creation happen once across threads; the Context from the first call is
        // kept and later ones are ignored.
        synchronized (lock) {
            if (instance == null) {
                instance = new MyNewsDao(context);
            }
        }
        return instance;
    }

    /**
     * @description 往数据库插入一条新闻信息
     */
    public void insertNews(MyNewsBean news) {
        if (news!=null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Values bind by position to the 19 placeholders, so their order must match the mynews
            // column order, which queryNews reads back by index 0 to 18.
            db.execSQL("insert into mynews values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new String[]{
                            news.getId(),
                            news.getPhoneNumber(),
                            news.getHead_line(),
                            news.getContent(),
                            news.getReadState(),
                            news.getDelState(),
                            news.getResponseTime(),
                            news.getCreateTime(),
                            news.getDead_time(),
                            news.getMessageType(),
                            news.getMessageName(),
                            news.getProvinceCode(),
                            news.getPushType(),
                            news.getUrl(),
                            news.getExt1(),
                            news.getExt2(),
                            news.getExt3(),
                            news.getExt4(),
                            news.getExt5()
                    });
        }
    }

    /**
     * @description 从数据库查找全部未删除的记录，返回新闻集合
     */
    public List<MyNewsBean> queryNews() {
        List<MyNewsBean> newsList = new ArrayList<MyNewsBean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Only rows not marked deleted, highest id first.
        Cursor c = db.rawQuery("select * from mynews where delState='0' order by id desc", null);
        while (c.moveToNext()) {
            MyNewsBean n = new MyNewsBean(
                    c.getString(0),
                    c.getString(1),
                    c.getString(2),
                    c.getString(3),
                    c.getString(4),
                    c.getString(5),
                    c.getString(6),
                    c.getString(7),
                    c.getString(8),
                    c.getString(9),
                    c.getString(10),c.getString(11),c.getString(12),c.getString(13),c.getString(14),
                    c.getString(15),c.getString(16),c.getString(17),c.getString(18));
            newsList.add(n);
        }
        c.close();
        // Closes the handle obtained from the helper once reading is done.
        db.close();
        return newsList;
    }

    /**
     * @description 根据ID标记已读
     */
    public void updateReadState(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // An id with no matching row changes nothing.
        db.execSQL("update mynews set readState='1' where id=?", new String[]{id});
    }

    /**
     * @param id 用于筛选
     * @description 判断是否存在指定ID的记录
     */
    public boolean isNewsInDB(String id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from mynews where id=?", new String[]{id});
        // True when at least one row has this id.
        boolean found = c.moveToNext();
        c.close();
        return found;
    }

    /**
     * 删除一条数据，更改delState
     */
    public void deleteNews(String id) {
        // Null or empty ids are ignored; otherwise the row is only flagged with delState '1',
        // which hides it from queryNews.
        if (!TextUtils.isEmpty(id)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("update mynews set delState='1' where id = ?", new String[]{id});
        }
    }
}
