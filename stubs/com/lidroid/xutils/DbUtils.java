/*
 * Stand-in for xUtils 2 (not served by any registry here), written from the app's callers:
 * an object store on android.database.sqlite, one database file per name and one table per class.
 * Fields are stored by name (String, int, long, float, double, boolean); static, transient and other
 * fields are left out. A field named "id" is the key; an int id of 0 is given the next free number.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public <T> List<T> findAll(Class<T> type) throws DbException {
		try {
			if (!tableExists(type)) {
				return null;
			}
			List<Field> fields = columns(type);
			List<T> list = new ArrayList<T>();
			Cursor cursor = db.query(table(type), null, null, null, null, null, "rowid");
			try {
				Constructor<T> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				while (cursor.moveToNext()) {
					T item = constructor.newInstance();
					for (Field f : fields) {
						int i = cursor.getColumnIndex(f.getName());
						if (i >= 0 && !cursor.isNull(i)) {
							f.set(item, read(cursor, i, f.getType()));
						}
					}
					list.add(item);
				}
			} finally {
				cursor.close();
			}
			return list;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void saveOrUpdate(Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			List<Field> fields = columns(type);
			createTable(type, fields);
			ContentValues values = new ContentValues();
			Field autoId = null;
			for (Field f : fields) {
				Object v = f.get(entity);
				// Only an int field named exactly id gets a generated key in this stub, whereas
				// xUtils also takes _id or an @Id field. With id 0 the column is left out, so
				// SQLite picks the rowid, which is written back; in an empty table the first
				// entity gets id 1.
				if (f.getName().equals("id") && f.getType() == int.class && (Integer) v == 0) {
					autoId = f;
				} else if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), (Boolean) v ? 1 : 0);
				} else {
					values.put(f.getName(), v.toString());
				}
			}
			long rowId = db.insertWithOnConflict(table(type), null, values, SQLiteDatabase.CONFLICT_REPLACE);
			if (autoId != null) {
				autoId.set(entity, (int) rowId);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void dropTable(Class<?> type) throws DbException {
		try {
			db.execSQL("DROP TABLE IF EXISTS " + table(type));
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void close() {
		db.close();
	}

	private boolean tableExists(Class<?> type) {
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { table(type) });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private void createTable(Class<?> type, List<Field> fields) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type) + " (");
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			Class<?> t = f.getType();
			String kind = t == String.class ? "TEXT" : (t == float.class || t == double.class) ? "REAL" : "INTEGER";
			sql.append(i > 0 ? ", " : "").append(f.getName()).append(' ').append(kind);
			if (f.getName().equals("id")) {
				sql.append(" PRIMARY KEY");
			}
		}
		db.execSQL(sql.append(')').toString());
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_').replace('$', '_');
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				Class<?> t = f.getType();
				boolean stored = t == String.class || t == int.class || t == long.class || t == float.class
						|| t == double.class || t == boolean.class;
				if (stored && !Modifier.isStatic(m) && !Modifier.isTransient(m)) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == String.class) {
			return c.getString(i);
		} else if (t == int.class) {
			return c.getInt(i);
		} else if (t == long.class) {
			return c.getLong(i);
		} else if (t == float.class) {
			return c.getFloat(i);
		} else if (t == double.class) {
			return c.getDouble(i);
		}
		return c.getInt(i) != 0;
	}
}
