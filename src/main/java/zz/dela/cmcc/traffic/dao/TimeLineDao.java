/*
 * Maps TimeLine objects to the time_line SQLite table through greenDAO's AbstractDao. Each
 * Properties ordinal is a cursor offset that readEntity uses, and each bind position in bindValues
 * is that ordinal plus one. createTable, Properties, bindValues and both readEntity methods must
 * therefore change together. Text fields are written as empty strings when null, type, value and
 * source travel as doubles, and the key is the SQLite _id rowid.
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
 * DAO for table "time_line".
 */
public class TimeLineDao extends AbstractDao<TimeLine, Long> {

    public static final String TABLENAME = "time_line";

    /**
     * Properties of entity TimeLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in the _id column; the other columns keep the field names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Number = new Property(1, String.class, "number", false, "number");
        public final static Property Date = new Property(2, String.class, "date", false, "date");
        public final static Property Type = new Property(3, Double.class, "type", false, "type");
        public final static Property Content = new Property(4, String.class, "content", false, "content");
        public final static Property Value = new Property(5, Double.class, "value", false, "value");
        public final static Property Source = new Property(6, Double.class, "source", false, "source");
        public final static Property Ext1 = new Property(7, String.class, "ext1", false, "ext1");
        public final static Property Ext2 = new Property(8, String.class, "ext2", false, "ext2");
    }


    public TimeLineDao(DaoConfig config) {
        super(config);
    }
    
    public TimeLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All columns except _id are NOT NULL. Columns declared LONG get SQLite numeric affinity,
        // so numeric-looking text bound to date, content or ext1 may be stored as a number.
        db.execSQL("CREATE TABLE " + constraint + "'time_line' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'number' TEXT NOT NULL ," + // 1: number
                "'date' LONG NOT NULL ," + // 2: date
                "'type' LONG NOT NULL ," + // 3: type
                "'content' LONG NOT NULL ," + // 4: content
                "'value' LONG NOT NULL ," + // 5: value
                "'source' LONG NOT NULL ," + // 6: source
                "'ext1' LONG NOT NULL ," + // 7: ext1
                "'ext2' TEXT NOT NULL );"); // 8: ext2
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'time_line'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimeLine entity) {
        // Clearing first leaves position 1 as NULL when id is null, so SQLite assigns the rowid on
        // insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Null strings become empty strings so the NOT NULL constraints hold; when read back they
        // stay empty, not null.
        stmt.bindString(2, (entity.getNumber() == null) ? "" : entity.getNumber());
        stmt.bindString(3, (entity.getDate() == null) ? "" : entity.getDate());
        // type, value and source are bound as doubles, matching their Double properties.
        stmt.bindDouble(4, entity.getType());
        stmt.bindString(5, (entity.getContent() == null) ? "" : entity.getContent());
        stmt.bindDouble(6, entity.getValue());
        stmt.bindDouble(7, entity.getSource());
        stmt.bindString(8, (entity.getExt1() == null) ? "" : entity.getExt1());
        stmt.bindString(9, (entity.getExt2() == null) ? "" : entity.getExt2());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimeLine readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the nine columns starting at offset, in Properties order.
        TimeLine entity = new TimeLine(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // number
            cursor.getString(offset + 2), // date
            cursor.getDouble(offset + 3), // type
            cursor.getString(offset + 4), // content
            cursor.getDouble(offset + 5), // value
            cursor.getDouble(offset + 6), // source
            cursor.getString(offset + 7), // ext1
            cursor.getString(offset + 8) // ext2
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeLine entity, int offset) {
        // Refills an existing entity in place with the same mapping as the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumber(cursor.getString(offset + 1));
        entity.setDate(cursor.getString(offset + 2));
        entity.setType(cursor.getDouble(offset + 3));
        entity.setContent(cursor.getString(offset + 4));
        entity.setValue(cursor.getDouble(offset + 5));
        entity.setSource(cursor.getDouble(offset + 6));
        entity.setExt1(cursor.getString(offset + 7));
        entity.setExt2(cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimeLine entity, long rowId) {
        // Copies the rowid that SQLite assigned into the entity so its key matches the stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimeLine entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
