/*
 * Maps plain Java objects to SQLite tables by reflection. On the first save, update or query of a
 * class, getTable builds a TableInfo from its fields, creates the table if it is absent and caches
 * the layout. save and update then copy field values into ContentValues through putValue, and
 * query copies cursor columns back into new instances through readValue. Columns are only TEXT or
 * INTEGER, with booleans stored as 1 and 0.
 */
package com.obletro.oldmen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.obletro.oldmen.db.table.Id;
import com.obletro.oldmen.db.table.Property;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small object store over SQLite: one table per entity class, a column per non-static field
 * (the entities, UserInfo and MedicineCategoryModel, have only String, int and boolean fields).
 * The key is the field marked @Id, else the field named "id"; an int key is filled in by SQLite
 * on save. Values always go in as parameters; a where text is used as the caller gives it.
 */
public class FinalDb {

    /**
     * Opened writable once in the constructor and shared by every call on this object.
     */
    private final SQLiteDatabase db;
    /**
     * Cache of table layouts per entity class; an entry also means CREATE TABLE has already run
     * for that class through this instance.
     */
    private final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

    private FinalDb(Context context, String dbName) {
        // Schema version 1 with empty callbacks: tables come only from getTable, and because its
        // CREATE uses IF NOT EXISTS, a table already on disk is kept as it is and this code adds
        // no columns to it.
        db = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are made on first use of each entity class
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static FinalDb create(Context context, String dbName) {
        return new FinalDb(context, dbName);
    }

    public void save(Object entity) {
        TableInfo table = getTable(entity.getClass());
        ContentValues values = new ContentValues();
        // With an int key SQLite assigns the value, so the key column is left out; any other key,
        // such as a String, must be set by the caller and goes in with the rest.
        if (!table.autoIncrement) {
            putValue(values, table.id, entity);
        }
        for (Property property : table.properties) {
            putValue(values, property, entity);
        }
        long rowId = db.insert(table.name, null, values);
        // insert returns the new rowid, or -1 on failure; for an INTEGER PRIMARY KEY the rowid is
        // the key, so writing it back lets the same object be passed to update later, e.g. a row
        // stored as rowid 3 puts 3 in the int key field.
        if (table.autoIncrement) {
            table.id.setValue(entity, (int) rowId);
        }
    }

    public void update(Object entity) {
        TableInfo table = getTable(entity.getClass());
        ContentValues values = new ContentValues();
        for (Property property : table.properties) {
            putValue(values, property, entity);
        }
        Object key = table.id.getValue(entity);
        // The key is bound as its String.valueOf text, e.g. int 7 binds as "7"; only non-key
        // fields are rewritten, and a key that matches no row changes nothing.
        db.update(table.name, values, table.id.getColumn() + " = ?", new String[]{String.valueOf(key)});
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return query(clazz, strWhere);
    }

    private <T> List<T> query(Class<T> clazz, String strWhere) {
        TableInfo table = getTable(clazz);
        // A null or empty where text returns every row; otherwise it is appended after WHERE
        // unchanged, e.g. "age > 60" gives SELECT * FROM <table> WHERE age > 60.
        String sql = "SELECT * FROM " + table.name + (TextUtils.isEmpty(strWhere) ? "" : " WHERE " + strWhere);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                // Each entity class needs a no-argument constructor that newInstance can reach;
                // its failures are rethrown unchecked.
                T entity = clazz.newInstance();
                // The key is read like any other column, through the same type dispatch as the
                // properties.
                readValue(cursor, table.id, entity);
                for (Property property : table.properties) {
                    readValue(cursor, property, entity);
                }
                list.add(entity);
            }
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            // Closed in finally so that a failed row build does not leak the cursor.
            cursor.close();
        }
        return list;
    }

    private static void putValue(ContentValues values, Property property, Object entity) {
        Object value = toColumnValue(property.getValue(entity));
        String column = property.getColumn();
        // A null field writes SQL NULL rather than being skipped, so update clears that column.
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else {
            values.put(column, value.toString());
        }
    }

    /** booleans are kept as 1/0 */
    private static Object toColumnValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return value;
    }

    private static void readValue(Cursor cursor, Property property, Object entity) {
        int index = cursor.getColumnIndex(property.getColumn());
        Class<?> type = property.getDataType();
        Object value;
        // The dispatch mirrors columnType: String reads text, int reads an integer, and every
        // other type is read as a boolean where nonzero gives true.
        if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == int.class) {
            value = cursor.getInt(index);
        } else {
            value = cursor.getInt(index) != 0;
        }
        property.setValue(entity, value);
    }

    private static String columnType(Class<?> type) {
        // Every non-String field gets INTEGER, which covers both int and boolean fields.
        return type == String.class ? "TEXT" : "INTEGER";
    }

    /**
     * synchronized so that two threads reaching a new class at once neither build its table twice
     * nor change the HashMap together.
     */
    private synchronized TableInfo getTable(Class<?> clazz) {
        TableInfo table = tables.get(clazz);
        if (table == null) {
            table = new TableInfo(clazz);
            db.execSQL(table.createSql());
            tables.put(clazz, table);
        }
        return table;
    }

    private static class TableInfo {
        String name;
        Id id;
        boolean autoIncrement;
        List<Property> properties = new ArrayList<Property>();

        TableInfo(Class<?> clazz) {
            // The table name is the fully qualified class name with dots turned into underscores,
            // e.g. a.b.User gives a_b_User, so same-named classes in other packages get separate
            // tables.
            name = clazz.getName().replace('.', '_');

            Field idField = null;
            List<Field> fields = new ArrayList<Field>();
            for (Field field : clazz.getDeclaredFields()) {
                // Static fields, such as constants, are not persisted.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // A field marked @Id wins over one named id; if several are marked, the last one
                // getDeclaredFields returns is taken.
                if (field.isAnnotationPresent(com.obletro.oldmen.db.sqlite.annotation.Id.class)) {
                    idField = field;
                }
                fields.add(field);
            }
            if (idField == null) {
                for (Field field : fields) {
                    if (field.getName().equals("id")) {
                        idField = field;
                        break;
                    }
                }
            }

            id = new Id();
            id.setField(idField);
            com.obletro.oldmen.db.sqlite.annotation.Id idAnnotation = idField.getAnnotation(com.obletro.oldmen.db.sqlite.annotation.Id.class);
            // The column is the annotation's column value when the field is annotated, otherwise
            // the field name.
            id.setColumn(idAnnotation != null ? idAnnotation.column() : idField.getName());
            // Only a primitive int key is auto-incremented; an Integer or String key is not.
            autoIncrement = idField.getType() == int.class;

            for (Field field : fields) {
                // The key field is held in id and left out of properties, so save, update and
                // query handle it apart from the other columns.
                if (field == idField) {
                    continue;
                }
                Property property = new Property();
                property.setField(field);
                property.setColumn(field.getName());
                properties.add(property);
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            // Non-int keys are TEXT PRIMARY KEY whatever the field type; the other columns follow
            // in field order, e.g. (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, age INTEGER).
            sql.append(id.getColumn()).append(autoIncrement ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
            for (Property property : properties) {
                sql.append(", ").append(property.getColumn()).append(" ").append(columnType(property.getDataType()));
            }
            return sql.append(")").toString();
        }
    }
}
