/*
 * Maps Result entities onto the six-column result table for greenDAO. Properties names each column
 * and its ordinal, createTable and dropTable manage the schema, bindValues writes parameters 1 to
 * 6, and the two readEntity methods read cursor columns offset to offset+5. Every column except
 * _id is TEXT, so the reply text and date are stored and returned as plain strings. Changing a
 * column means changing Properties, the CREATE statement, bindValues and both readers together.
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
 * DAO for table "result". Cached replies of requests (GetDataUtil), by url, number and date.
 */
public class ResultDao extends AbstractDao<Result, Long> {

    public static final String TABLENAME = "result";

    /**
     * Each ordinal matches the column's position in createTable; greenDAO query builders use these
     * names when filtering by url, number or date.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Flag = new Property(2, String.class, "flag", false, "FLAG");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
        public final static Property Number = new Property(4, String.class, "number", false, "NUMBER");
        public final static Property Date = new Property(5, String.class, "date", false, "DATE");
    }

    public ResultDao(DaoConfig config) {
        super(config);
    }

    public ResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement reads "CREATE TABLE IF NOT EXISTS 'result' (...)"
        // and is a no-op on an existing table. With false, SQLite fails there.
        db.execSQL("CREATE TABLE " + constraint + "'result' (" +
                "'_id' INTEGER PRIMARY KEY," +
                "'URL' TEXT," +
                "'FLAG' TEXT," +
                "'DATA' TEXT," +
                "'NUMBER' TEXT," +
                "'DATE' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'result'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Result entity) {
        // The statement is reused, so bindings are cleared first. Without this, a null field such
        // as flag would store the previous entity's flag instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite assigns a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(3, flag);
        }
        String data = entity.getData();
        // data holds the whole reply text as one TEXT value; it is bound only when non-null.
        if (data != null) {
            stmt.bindString(4, data);
        }
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(5, number);
        }
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; NULL gives null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Result readEntity(Cursor cursor, int offset) {
        // Arguments follow the cursor order. For example, with offset 0, the row (7, "u", NULL,
        // "{...}", "n", "d") becomes a Result with id 7 and flag null.
        return new Result(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, Result entity, int offset) {
        // Refills an existing entity, overwriting all six fields, with null wherever the column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFlag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(Result entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so the cached reply can later be
        // updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Result entity) {
        // A null entity, or one not yet inserted, gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO update rows of this table in place.
        return true;
    }
}
