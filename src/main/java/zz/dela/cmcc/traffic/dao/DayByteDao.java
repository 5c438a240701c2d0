/*
 * Maps DayByte entities onto the three-column day_byte table for greenDAO. Properties describes
 * the columns, createTable and dropTable manage the schema, bindValues fills parameters 1 to 3,
 * and the two readEntity methods read the same three columns back from a cursor. The column order
 * must match in all four places.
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
 * DAO for table "day_byte". Rows of the device's traffic per day.
 */
public class DayByteDao extends AbstractDao<DayByte, Long> {

    public static final String TABLENAME = "day_byte";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * rx_tx is a Long and date a String. Nothing in this table keeps dates unique, so several
         * rows can share one date.
         */
        public final static Property Rx_tx = new Property(1, Long.class, "rx_tx", false, "RX_TX");
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
    }

    public DayByteDao(DaoConfig config) {
        super(config);
    }

    public DayByteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists true adds "IF NOT EXISTS ", so the call does nothing when day_byte already
        // exists. With false, SQLite fails on an existing table.
        db.execSQL("CREATE TABLE " + constraint + "'day_byte' (" +
                "'_id' INTEGER PRIMARY KEY," +
                "'RX_TX' INTEGER," +
                "'DATE' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'day_byte'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DayByte entity) {
        // Clearing first makes a null rx_tx or date bind as NULL, instead of reusing the last
        // value bound to the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // Without an id, SQLite assigns the next rowid to the INTEGER PRIMARY KEY column on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long rx_tx = entity.getRx_tx();
        if (rx_tx != null) {
            stmt.bindLong(2, rx_tx);
        }
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(3, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DayByte readEntity(Cursor cursor, int offset) {
        // For example, the row (3, 1048576, "d") at offset 0 becomes DayByte(3L, 1048576L, "d"),
        // while a NULL RX_TX becomes null instead of 0.
        return new DayByte(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, DayByte entity, int offset) {
        // Overwrites every field of the given entity, so no value from its earlier state survives
        // the read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRx_tx(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(DayByte entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DayByte entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
