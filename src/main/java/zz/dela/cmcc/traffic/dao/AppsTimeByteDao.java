/*
 * Maps AppsTimeByte entities onto the five-column apps_time_byte table for greenDAO. Properties
 * describes each column, createTable and dropTable manage the schema, bindValues fills statement
 * parameters 1 to 5, and the readEntity methods read cursor columns offset to offset+4 in the same
 * order. A new column has to be added at the same position in Properties, the CREATE statement,
 * bindValues and both readers, or values land in the wrong fields.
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
 * DAO for table "apps_time_byte". Rows of per-app traffic per period (SoftRealTimeFragment).
 */
public class AppsTimeByteDao extends AbstractDao<AppsTimeByte, Long> {

    public static final String TABLENAME = "apps_time_byte";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pkg = new Property(1, String.class, "pkg", false, "PKG");
        public final static Property Rx_Tx = new Property(2, Long.class, "rx_tx", false, "RX_TX");
        /**
         * start_data is stored as INTEGER and start_time as TEXT. They are written and read
         * independently, and nothing here keeps the two consistent with each other.
         */
        public final static Property Start_data = new Property(3, Long.class, "start_data", false, "START_DATA");
        public final static Property Start_Time = new Property(4, String.class, "start_time", false, "START_TIME");
    }

    public AppsTimeByteDao(DaoConfig config) {
        super(config);
    }

    public AppsTimeByteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Example: createTable(db, true) runs "CREATE TABLE IF NOT EXISTS 'apps_time_byte' (...)"
        // and is harmless when the table exists; with false, an existing table makes SQLite fail.
        db.execSQL("CREATE TABLE " + constraint + "'apps_time_byte' (" +
                "'_id' INTEGER PRIMARY KEY," +
                "'PKG' TEXT," +
                "'RX_TX' INTEGER," +
                "'START_DATA' INTEGER," +
                "'START_TIME' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'apps_time_byte'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppsTimeByte entity) {
        // Resets all five parameters to NULL. Without it, a reused statement would keep an earlier
        // entity's value wherever the current field is null.
        stmt.clearBindings();
        Long id = entity.getId();
        // With no id, parameter 1 stays NULL and SQLite picks a fresh rowid on insert.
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
        Long start_data = entity.getStart_data();
        if (start_data != null) {
            // Each nullable field is bound only when present, so a null start_data is stored as
            // NULL, not 0.
            stmt.bindLong(4, start_data);
        }
        String start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindString(5, start_time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL key gives null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AppsTimeByte readEntity(Cursor cursor, int offset) {
        // The arguments follow the cursor column order. For example, with offset 2, columns 2 to 6
        // supply id, pkg, rx_tx, start_data and start_time.
        return new AppsTimeByte(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, AppsTimeByte entity, int offset) {
        // Refills an existing entity instead of creating one, overwriting every field, including
        // with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPkg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRx_tx(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStart_data(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStart_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(AppsTimeByte entity, long rowId) {
        // Stores the rowid SQLite assigned, so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppsTimeByte entity) {
        // A null entity gives null instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO update rows of this table in place.
        return true;
    }
}
