// Stand-in for afinal's FinalDb (net.tsz.afinal.db.FinalDb), an ORM over Android's SQLite that no
// registry serves. Written from the app's callers: one table per bean class, made by reflection.
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each bean class gets a table named after the class; its fields of plain types become columns. A
 * field named "id" is the primary key, auto-increment when it is an int. Where strings are SQL
 * fragments from the callers and are passed to SQLite as given.
 */
public class FinalDb {
    private static final String TAG = "FinalDb";
    private static final String DEFAULT_DB_NAME = "afinal.db";
    private static final Map<String, FinalDb> instances = new HashMap<>();

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> checkedTables = new HashSet<>();

    private FinalDb(Context context, String dbName, boolean debug) {
        this.debug = debug;
        this.db = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase sqLiteDatabase) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static FinalDb create(Context context) {
        return create(context, DEFAULT_DB_NAME, false);
    }

    public static FinalDb create(Context context, boolean isDebug) {
        return create(context, DEFAULT_DB_NAME, isDebug);
    }

    public static FinalDb create(Context context, String dbName) {
        return create(context, dbName, false);
    }

    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug) {
        String path = context.getDatabasePath(dbName).getPath();
        FinalDb finalDb = instances.get(path);
        if (finalDb == null || !finalDb.db.isOpen()) {
            finalDb = new FinalDb(context, dbName, isDebug);
            instances.put(path, finalDb);
        }
        return finalDb;
    }

    public void save(Object entity) {
        checkTable(entity.getClass());
        ContentValues values = toValues(entity, true);
        long row = db.insert(tableName(entity.getClass()), null, values);
        debugLog("save " + tableName(entity.getClass()) + " -> " + row);
    }

    public void update(Object entity) {
        Field idField = idField(entity.getClass());
        if (idField == null) {
            throw new IllegalArgumentException(entity.getClass().getName() + " has no id field");
        }
        update(entity, "id=?", new String[]{String.valueOf(getValue(idField, entity))});
    }

    public void update(Object entity, String strWhere) {
        update(entity, strWhere, null);
    }

    private void update(Object entity, String where, String[] args) {
        checkTable(entity.getClass());
        ContentValues values = toValues(entity, false);
        values.remove("id");
        int rows = db.update(tableName(entity.getClass()), values, where, args);
        debugLog("update " + tableName(entity.getClass()) + " where " + where + " -> " + rows);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        List<T> list = query(clazz, "id=?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, null, orderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return query(clazz, strWhere, null, null);
    }

    public void delete(Object entity) {
        Field idField = idField(entity.getClass());
        if (idField == null) {
            throw new IllegalArgumentException(entity.getClass().getName() + " has no id field");
        }
        deleteById(entity.getClass(), getValue(idField, entity));
    }

    public void deleteById(Class<?> clazz, Object id) {
        checkTable(clazz);
        db.delete(tableName(clazz), "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * A null or empty where deletes every row of the class's table.
     */
    public void deleteByWhere(Class<?> clazz, String strWhere) {
        checkTable(clazz);
        int rows = db.delete(tableName(clazz), strWhere == null || strWhere.trim().length() == 0 ? null : strWhere, null);
        debugLog("delete " + tableName(clazz) + " where " + strWhere + " -> " + rows);
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
        checkTable(clazz);
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(tableName(clazz), null, where, args, null, null, orderBy);
        debugLog("query " + tableName(clazz) + " where " + where + " order by " + orderBy);
        try {
            List<Field> fields = columns(clazz);
            while (cursor.moveToNext()) {
                T bean = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        setValue(field, bean, cursor, index);
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot build " + clazz.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String tableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    private synchronized void checkTable(Class<?> clazz) {
        String table = tableName(clazz);
        if (checkedTables.contains(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        Field idField = idField(clazz);
        boolean first = true;
        if (idField == null) {
            sql.append("_rowid INTEGER PRIMARY KEY AUTOINCREMENT");
            first = false;
        }
        for (Field field : columns(clazz)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(field.getName()).append(' ').append(sqlType(field.getType()));
            if (field == idField) {
                sql.append(isIntType(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(")");
        db.execSQL(sql.toString());
        // columns added to the bean after the table was made
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        for (Field field : columns(clazz)) {
            if (!existing.contains(field.getName())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " " + sqlType(field.getType()));
            }
        }
        checkedTables.add(table);
    }

    private static Field idField(Class<?> clazz) {
        for (Field field : columns(clazz)) {
            if ("id".equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    /**
     * Non-static, non-transient fields of plain types, from the class and its superclasses; a field
     * of a subclass hides one of the same name further up.
     */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null || !names.add(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isIntType(Class<?> type) {
        return type == int.class || type == Integer.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == java.util.Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static ContentValues toValues(Object entity, boolean forInsert) {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            Object value = getValue(field, entity);
            if (forInsert && "id".equals(field.getName()) && isIntType(field.getType())
                    && (value == null || ((Integer) value) == 0)) {
                continue;
            }
            String name = field.getName();
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Character) {
                values.put(name, String.valueOf(value));
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof java.util.Date) {
                values.put(name, ((java.util.Date) value).getTime());
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else {
                values.put(name, ((Number) value).longValue());
            }
        }
        return values;
    }

    private static Object getValue(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void setValue(Field field, Object bean, Cursor cursor, int index) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(bean, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(bean, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(bean, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(bean, cursor.getShort(index));
        } else if (type == byte.class || type == Byte.class) {
            field.set(bean, (byte) cursor.getInt(index));
        } else if (type == float.class || type == Float.class) {
            field.set(bean, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(bean, cursor.getDouble(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(bean, cursor.getInt(index) != 0);
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            if (s != null && s.length() > 0) {
                field.set(bean, s.charAt(0));
            }
        } else if (type == java.util.Date.class) {
            field.set(bean, new java.util.Date(cursor.getLong(index)));
        }
    }

    private void debugLog(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
