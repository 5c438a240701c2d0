package com.chinamobile.ots.engine.auto.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Reads and writes the table beans by reflection: bean TXxx is table t_xxx, and the bean's fields
 * that are columns of that table are its columns. The key is the text column id.
 */
public class ReportDBSqliteDAO {

	private final SQLiteDatabase db;
	/**
	 * Column lists keyed by table name, kept for the life of this DAO.
	 */
	private final Map<String, List<String>> columnCache = new HashMap<String, List<String>>();

	public ReportDBSqliteDAO(SQLiteDatabase db) {
		this.db = db;
	}

	private static String tableOf(Object bean) {
		// The first character of the class name is dropped: a bean class TReport maps to
		// "t_report".
		return "t_" + bean.getClass().getSimpleName().substring(1).toLowerCase(Locale.US);
	}

	/** Lower-cased column names of the bean's table. */
	private List<String> columnsOf(String table) {
		List<String> cols = columnCache.get(table);
		if (cols == null) {
			cols = new ArrayList<String>();
			Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
			try {
				while (c.moveToNext()) {
					cols.add(c.getString(c.getColumnIndex("name")).toLowerCase(Locale.US));
				}
			} finally {
				c.close();
			}
			// An empty result is not cached, so a table that does not exist yet is looked up again
			// on the next call.
			if (!cols.isEmpty()) {
				columnCache.put(table, cols);
			}
		}
		return cols;
	}

	/** The bean's fields that are columns of its table. */
	private List<Field> columnFields(Object bean) {
		List<String> cols = columnsOf(tableOf(bean));
		List<Field> fields = new ArrayList<Field>();
		for (Field f : bean.getClass().getDeclaredFields()) {
			// Only fields whose lower-cased name is a column take part; other fields are neither
			// written nor read.
			if (!Modifier.isStatic(f.getModifiers()) && cols.contains(f.getName().toLowerCase(Locale.US))) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static Field idField(Object bean) {
		try {
			Field f = bean.getClass().getDeclaredField("id");
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException(bean.getClass().getName() + " has no id", e);
		}
	}

	private static Object get(Field f, Object bean) {
		try {
			return f.get(bean);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private ContentValues toValues(Object bean, boolean ignoreNull) {
		ContentValues values = new ContentValues();
		for (Field f : columnFields(bean)) {
			Object v = get(f, bean);
			if (v == null) {
				if (!ignoreNull) {
					// With ignoreNull false, a null field writes NULL, so an update clears that
					// column; with true, the column is left out.
					values.putNull(f.getName());
				}
			} else if (v instanceof Double || v instanceof Float) {
				// Float is widened to double, and every other Number (Integer, Long, Short and so
				// on) is stored as long.
				values.put(f.getName(), ((Number) v).doubleValue());
			} else if (v instanceof Number) {
				values.put(f.getName(), ((Number) v).longValue());
			} else if (v instanceof Boolean) {
				values.put(f.getName(), (Boolean) v);
			} else {
				// Any other type is stored as its toString text. fromCursor reads such a field
				// back with getString, so it must be a String field for the read to succeed.
				values.put(f.getName(), v.toString());
			}
		}
		return values;
	}

	private Object fromCursor(Class type, Cursor c) {
		try {
			// The bean class needs a no-argument constructor that newInstance can call.
			Object bean = type.newInstance();
			for (Field f : columnFields(bean)) {
				int i = c.getColumnIndex(f.getName());
				// A column missing from the cursor or holding NULL leaves the field at the value
				// the constructor gave it.
				if (i < 0 || c.isNull(i)) {
					continue;
				}
				Class t = f.getType();
				if (t == double.class || t == Double.class) {
					f.set(bean, c.getDouble(i));
				} else if (t == float.class || t == Float.class) {
					f.set(bean, c.getFloat(i));
				} else if (t == long.class || t == Long.class) {
					f.set(bean, c.getLong(i));
				} else if (t == int.class || t == Integer.class) {
					f.set(bean, c.getInt(i));
				} else if (t == boolean.class || t == Boolean.class) {
					// Booleans are read back as true for any non-zero value.
					f.set(bean, c.getInt(i) != 0);
				} else {
					f.set(bean, c.getString(i));
				}
			}
			return bean;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private List query(Object bean, String[] columns, String selection, String[] args, String groupBy,
			String having, String orderBy, String limit) {
		List list = new ArrayList();
		Cursor c = db.query(tableOf(bean), columns, selection, args, groupBy, having, orderBy, limit);
		try {
			while (c.moveToNext()) {
				list.add(fromCursor(bean.getClass(), c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Inserts the bean; a bean without an id gets a new one, written back to it when autoGetID.
	 * Returns the id, or null when the insert failed.
	 */
	public Object insert(Object bean, boolean autoGetID) {
		Field idField = idField(bean);
		Object id = get(idField, bean);
		ContentValues values = toValues(bean, true);
		// Only a null or "" id is replaced with a random UUID; any other id is written as it is.
		if (id == null || "".equals(id)) {
			id = UUID.randomUUID().toString();
			values.put("id", (String) id);
			if (autoGetID) {
				try {
					// Without autoGetID the bean keeps its empty id, and the returned id is the
					// only record of the new key.
					idField.set(bean, id);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		// SQLiteDatabase.insert returns -1 on failure, which becomes null here.
		return db.insert(tableOf(bean), null, values) == -1 ? null : id;
	}

	public int delete(Object bean) {
		return db.delete(tableOf(bean), "id=?", new String[] { String.valueOf(get(idField(bean), bean)) });
	}

	public int updateByPrimaryKey(Object bean, boolean ignoreNull) {
		ContentValues values = toValues(bean, ignoreNull);
		// The id is taken out of the values, so an update can never change a row's key.
		values.remove("id");
		return db.update(tableOf(bean), values, "id=?", new String[] { String.valueOf(get(idField(bean), bean)) });
	}

	public Object loadByPrimaryKey(Object bean) {
		List list = query(bean, null, "id=?", new String[] { String.valueOf(get(idField(bean), bean)) }, null,
				null, null, null);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Every row, in the given order (an ORDER BY clause without the keywords, or null). */
	public List loadAll(Object bean, String orderBy) {
		return query(bean, null, null, null, null, null, orderBy, null);
	}

	public List queryByCondition(Object bean, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return query(bean, columns, selection, selectionArgs, groupBy, having, orderBy, null);
	}

	/** The row at the given zero-based position, or null. */
	public Object queryByPosition(Object bean, int position) {
		// The limit "position,1" is SQLite's offset,count: position 3 gives "3,1", the fourth row.
		// No ORDER BY is given, so the order is whatever SQLite returns.
		List list = query(bean, null, null, null, null, null, null, position + ",1");
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean queryIsHasColumn(Object bean, String columnName) {
		// The cache for this table is dropped first, so a column added since the last lookup is
		// seen.
		columnCache.remove(tableOf(bean));
		return columnsOf(tableOf(bean)).contains(columnName.toLowerCase(Locale.US));
	}
}
