/*
 * Maps APPFlowRank objects to the appflowrank SQLite table through greenDAO's AbstractDao and adds
 * three static report queries that group rows with SQL sum(). Each Properties ordinal is a cursor
 * offset that readEntity uses, and each bind position in bindValues is that ordinal plus one. The
 * column order in createTable, Properties, bindValues and readEntity must therefore change
 * together. The static queries take a SQLiteDatabase from the caller and close both the cursor and
 * that database before returning; they read the summed column by the literal name sum(dayFlow).
 */
package zz.dela.cmcc.traffic.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zz.dela.cmcc.traffic.dao.manager.DaoSession;

public class AppFlowRankDao extends AbstractDao<APPFlowRank, Long> {

    public static final String TABLENAME = "appflowrank";

    /**
     * Properties of entity APPFlowRank.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the SQLite _id column; the other columns keep
         * the entity field names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "packageName");
        public final static Property DayFlow = new Property(2, Long.class, "dayFlow", false, "dayFlow");
        public final static Property DayWifiFlow = new Property(3, Long.class, "dayWifiFlow", false, "dayWifiFlow");
        public final static Property UidFlow = new Property(4, Long.class, "uidFlow", false, "uidFlow");
        public final static Property DayLastDate = new Property(5, String.class, "dayLastDate", false, "dayLastDate");
    }


    public AppFlowRankDao(DaoConfig config) {
        super(config);
    }

    public AppFlowRankDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id is NOT NULL, so an entity needs all five non-key fields set
        // before it is inserted or updated.
        db.execSQL("CREATE TABLE " + constraint + "'appflowrank' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'packageName' TEXT NOT NULL ," + // 1: packageName
                "'dayFlow' LONG NOT NULL ," + // 2: dayFlow
                "'dayWifiFlow' LONG NOT NULL ," + // 3: dayWifiFlow
                "'uidFlow' LONG NOT NULL ," + // 4: uidFlow
                "'dayLastDate' TEXT NOT NULL );"); // 5: dayLastDate
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'appflowrank'";
        db.execSQL(sql);
    }


    /**
     * 获取每款APP包名的流量总和，按流量降序排列
     */
    public static List<APPFlowRank> getMonthFlowRankList(SQLiteDatabase db) {
        // Groups by packageName, sums dayFlow over rows where dayFlow is greater than 0, and
        // orders by that sum descending. For rows (a,100), (a,50), (b,300), (c,0) the list is
        // b:300 then a:150, and c is left out.
        Cursor cursor = db.query(AppFlowRankDao.TABLENAME, new String[]{AppFlowRankDao.Properties.PackageName.columnName,
                "sum(dayFlow)"}, "dayFlow > ?", new String[]{"0"}, AppFlowRankDao.Properties.PackageName.columnName, null, "sum(dayFlow) desc");
        List<APPFlowRank> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String packageName = cursor.getString(cursor.getColumnIndex(AppFlowRankDao.Properties.PackageName.columnName));
                // The sum is read as text and parsed; the returned entities carry only packageName
                // and dayFlow.
                String dayFlow = cursor.getString(cursor.getColumnIndex("sum(dayFlow)"));
                APPFlowRank flowRank = new APPFlowRank();
                flowRank.setPackageName(packageName);
                flowRank.setDayFlow(Long.parseLong(dayFlow));
                list.add(flowRank);
            }
        }
        cursor.close();
        // The database passed in is closed here, so the caller needs a fresh handle for any
        // further work.
        db.close();
        return list;
    }

    /**
     * 获得当月每日流量
     */
    public static List<Long> getDaySumFlow(SQLiteDatabase db) {
        List<Long> daySumFlowGroupList = new ArrayList<>();//当月每日流量
        List<APPFlowRank> rankList = new ArrayList<>();
        // Sums dayFlow per distinct dayLastDate over all rows, zero rows included, ordered by the
        // date text ascending.
        Cursor cursor = db.query(TABLENAME, new String[]{AppFlowRankDao.Properties.DayLastDate.columnName,
                "sum(dayFlow)"}, null, null, AppFlowRankDao.Properties.DayLastDate.columnName, null, AppFlowRankDao.Properties.DayLastDate.columnName);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String dayLastDate = cursor.getString(cursor.getColumnIndex(AppFlowRankDao.Properties.DayLastDate.columnName));
                String dayFlow = cursor.getString(cursor.getColumnIndex("sum(dayFlow)"));
                APPFlowRank flowRank = new APPFlowRank();
                flowRank.setDayLastDate(dayLastDate);
                flowRank.setDayFlow(Long.parseLong(dayFlow));
                rankList.add(flowRank);
            }
        }
        cursor.close();
        db.close();
        // With no rows the method returns null rather than an empty list; otherwise it returns one
        // value per day of the current month, with 0 for days that have no matching row.
        if (null != rankList && rankList.size() > 0) {
            // Number of days in the current month, for example 30 for a 30-day month; this sets
            // the list length.
            int monthDayNums = Calendar.getInstance(Locale.CHINA).getActualMaximum(Calendar.DATE);
            for (int i = 0; i < monthDayNums; i++) {
                // Day number as two digits: i = 0 gives 01, i = 8 gives 09, i = 9 gives 10.
                String tmpDayStr = (i < 9 ? "0" : "") + (i + 1);
                daySumFlowGroupList.add(i, 0l);
                for (int j = 0; j < rankList.size(); j++) {
                    // A row matches by the last two characters of its date, so any date ending in
                    // that day matches, and the first such row in ascending date order is taken.
                    if (rankList.get(j).getDayLastDate().endsWith(tmpDayStr)) {
                        daySumFlowGroupList.set(i, rankList.get(j).getDayFlow());
                        break;
                    }
                }
            }
            return daySumFlowGroupList;
        }
        return null;
    }

    /**
     * 获取当日已使用量
     */
    public static Long getDayFlow(SQLiteDatabase db) {
        long dayflow = 0l;
        // Today's date in yyyyMMdd form; only rows whose dayLastDate is stored in exactly this
        // form are counted.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String day = sdf.format(new Date());
        // Filtering on the exact date and grouping by it yields at most one row, whose sum becomes
        // the result; with no row the method returns 0.
        Cursor cursor = db.query(AppFlowRankDao.TABLENAME, new String[]{AppFlowRankDao.Properties.DayLastDate.columnName,
                "sum(dayFlow)"}, AppFlowRankDao.Properties.DayLastDate.columnName + " = ?", new String[]{day}, AppFlowRankDao.Properties.DayLastDate.columnName, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String dayLastDate = cursor.getString(cursor.getColumnIndex(AppFlowRankDao.Properties.DayLastDate.columnName));
                String dayFlow = cursor.getString(cursor.getColumnIndex("sum(dayFlow)"));
                if (day.equals(dayLastDate)) {
                    dayflow = Long.parseLong(dayFlow);
                }
            }
        }
        cursor.close();
        db.close();
        return dayflow;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, APPFlowRank entity) {
        // Clearing first leaves position 1 bound to NULL when id is null, so SQLite assigns the
        // rowid on insert.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getPackageName());
        // dayFlow, dayWifiFlow and uidFlow are unboxed for bindLong, so a null in any of them
        // throws NullPointerException.
        stmt.bindLong(3, entity.getDayFlow());
        stmt.bindLong(4, entity.getDayWifiFlow());
        stmt.bindLong(5, entity.getUidFlow());
        stmt.bindString(6, entity.getDayLastDate());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the row's offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public APPFlowRank readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the six columns starting at offset, in Properties order; the
        // non-key columns are read without null checks.
        APPFlowRank entity = new APPFlowRank(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // packageName
                cursor.getLong(offset + 2), // dayFlow
                cursor.getLong(offset + 3), // dayWifiFlow
                cursor.getLong(offset + 4), // uidFlow
                cursor.getString(offset + 5) // dayLastDate
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, APPFlowRank entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.getString(offset + 1));
        entity.setDayFlow(cursor.getLong(offset + 2));
        entity.setDayWifiFlow(cursor.getLong(offset + 3));
        entity.setUidFlow(cursor.getLong(offset + 4));
        entity.setDayLastDate(cursor.getString(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(APPFlowRank entity, long rowId) {
        // Copies the rowid that SQLite assigned on insert into the entity, so its key matches the
        // stored row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(APPFlowRank entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
