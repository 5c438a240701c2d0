// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: written from its callers.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A small SQLite store of plain objects: one table per class (name from @Table, else the class
 * name), the id field (@Id, else a field named "id" or "_id") as an autoincrement key, every other
 * instance field of a simple type as a column (name from @Column, else the field name).
 */
public class DbUtils {
    public static final String DB_NAME = "xUtils.db";
    private static DbUtils instance;
    private final SQLiteDatabase db;

    private DbUtils(Context context) {
        db = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized DbUtils create(Context context) {
        if (instance == null || !instance.db.isOpen()
                || !new java.io.File(instance.db.getPath()).equals(context.getApplicationContext().getDatabasePath(DB_NAME))) {
            instance = new DbUtils(context);
        }
        return instance;
    }

    /** Rows of the selector's table in its order; null when the table does not exist yet. */
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        if (!tableIsExist(type)) {
            return null;
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db.query('"' + tableName(type) + '"', null, selector.getWhere(), selector.getArgs(), null, null,
                    selector.getOrderBy());
            while (cursor.moveToNext()) {
                Object entity = newInstance(type);
                for (Field f : fields(type)) {
                    int i = cursor.getColumnIndex(columnName(f));
                    if (i >= 0 && !cursor.isNull(i)) {
                        setValue(entity, f, cursor, i);
                    }
                }
                result.add((T) entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /** Inserts the entity (creating its table if needed) and stores the new key in its id field. */
    public synchronized void save(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        createTableIfNotExist(type);
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(type)) {
                if (f.equals(idField(type))) {
                    continue;
                }
                putValue(values, columnName(f), f.get(entity));
            }
            long rowId = db.insertOrThrow('"' + tableName(type) + '"', null, values);
            // In this stub save writes the new row id back into an int or long id field, unlike
            // xUtils 2, whose save leaves the id unset and saves with id binding only through
            // saveBindingId.
            Field id = idField(type);
            if (id != null) {
                if (id.getType() == int.class || id.getType() == Integer.class) {
                    id.set(entity, (int) rowId);
                } else if (id.getType() == long.class || id.getType() == Long.class) {
                    id.set(entity, rowId);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Deletes the given rows by their id; a null list deletes nothing. */
    public synchronized void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        Class<?> type = entities.get(0).getClass();
        Field id = idField(type);
        if (!tableIsExist(type) || id == null) {
            return;
        }
        try {
            for (Object entity : entities) {
                db.delete('"' + tableName(type) + '"', '"' + columnName(id) + "\"=?",
                        new String[]{String.valueOf(id.get(entity))});
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized boolean tableIsExist(Class<?> entityType) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{tableName(entityType)});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private void createTableIfNotExist(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
        Field id = idField(type);
        sql.append('"').append(id == null ? "id" : columnName(id)).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(type)) {
            if (!f.equals(id)) {
                sql.append(", \"").append(columnName(f)).append('"');
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
    }

    private static String columnName(Field f) {
        Column column = f.getAnnotation(Column.class);
        if (column != null && column.column().length() > 0) {
            return column.column();
        }
        Id id = f.getAnnotation(Id.class);
        return id != null && id.column().length() > 0 ? id.column() : f.getName();
    }

    private static Field idField(Class<?> type) {
        Field byName = null;
        for (Field f : fields(type)) {
            if (f.getAnnotation(Id.class) != null) {
                return f;
            }
            if (byName == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                byName = f;
            }
        }
        return byName;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && simple(f.getType())) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    /**
     * Only primitives, String, Number subtypes and Boolean become columns here, so Date or byte[]
     * fields are neither stored nor read back, unlike xUtils 2, which maps such fields through its
     * column converters.
     */
    private static boolean simple(Class<?> t) {
        return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class;
    }

    private static Object newInstance(Class<?> type) throws Exception {
        java.lang.reflect.Constructor<?> c = type.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    private static void putValue(ContentValues values, String column, Object v) {
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof Boolean) {
            values.put(column, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Double || v instanceof Float) {
            values.put(column, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(column, ((Number) v).longValue());
        } else {
            values.put(column, v.toString());
        }
    }

    private static void setValue(Object entity, Field f, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == String.class) {
            f.set(entity, c.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(entity, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, c.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(entity, c.getShort(i));
        } else if (t == double.class || t == Double.class) {
            f.set(entity, c.getDouble(i));
        } else if (t == float.class || t == Float.class) {
            f.set(entity, c.getFloat(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(entity, c.getInt(i) != 0);
        }
    }
}
