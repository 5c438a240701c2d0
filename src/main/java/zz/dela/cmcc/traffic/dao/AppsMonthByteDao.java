/*
 * Maps AppsMonthByte entities onto the four-column apps_month_byte table for greenDAO. Properties
 * gives each column's ordinal and name, createTable and dropTable manage the schema, bindValues
 * writes an entity into an insert or update statement, and the two readEntity methods rebuild one
 * from a cursor row. The Properties ordinals, the CREATE column order, the bind indexes and the
 * cursor offsets must all agree, so adding a column means changing all four together.
 */
package zz.dela.cmcc.traffic.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import zz.dela.cmcc.traffic.dao.manager.DaoSession;

/**
 * DAO for table "apps_month_byte". Rows of per-app traffic for the month (SoftRankFragment).
 */
public class AppsMonthByteDao extends AbstractDao<AppsMonthByte, Long> {

    public static final String TABLENAME = "apps_month_byte";

    /**
     * Each ordinal equals the column's position in createTable, and greenDAO query builders use
     * these names and ordinals.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pkg = new Property(1, String.class, "pkg", false, "PKG");
        public final static Property Rx_Tx = new Property(2, Long.class, "rx_tx", false, "RX_TX");
        public final static Property Last_date = new Property(3, String.class, "last_date", false, "LAST_DATE");
    }

    public AppsMonthByteDao(DaoConfig config) {
        super(config);
    }

    public AppsMonthByteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS
        // 'apps_month_byte' (...)", so repeating the call does nothing. With false, SQLite fails
        // if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'apps_month_byte' (" +
                "'_id' INTEGER PRIMARY KEY," +
                "'PKG' TEXT," +
                "'RX_TX' INTEGER," +
                "'LAST_DATE' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'apps_month_byte'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppsMonthByte entity) {
        // The statement is reused across entities. Without clearing, a null field would keep the
        // previous entity's value instead of being bound as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next rowid to the INTEGER
        // PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String pkg = entity.getPkg();
        if (pkg != null) {
            stmt.bindString(2, pkg);
        }
        Long rx_tx = entity.getRx_tx();
        if (rx_tx != null) {
            stmt.bindLong(3, rx_tx);
        }
        String last_date = entity.getLast_date();
        if (last_date != null) {
            stmt.bindString(4, last_date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the key column's index within the cursor, so the row can sit after other
        // columns in a wider query.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AppsMonthByte readEntity(Cursor cursor, int offset) {
        // For example, with offset 0 the row (5, "a.b", NULL, "x") becomes an entity with id 5 and
        // rx_tx null rather than 0, because isNull is checked before each read.
        return new AppsMonthByte(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, AppsMonthByte entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPkg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRx_tx(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLast_date(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(AppsMonthByte entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so later updates and deletes by key
        // reach the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppsMonthByte entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
