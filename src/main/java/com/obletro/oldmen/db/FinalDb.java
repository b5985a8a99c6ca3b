package com.obletro.oldmen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.obletro.oldmen.db.sqlite.annotation.ManyToOne;
import com.obletro.oldmen.db.sqlite.annotation.OneToMany;
import com.obletro.oldmen.db.sqlite.annotation.Table;
import com.obletro.oldmen.db.sqlite.annotation.Transient;
import com.obletro.oldmen.db.table.Id;
import com.obletro.oldmen.db.table.Property;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small object store over SQLite: one table per entity class, a column per persisted field
 * (simple types only; static, transient and @Transient fields are skipped). The key is the field
 * marked @Id, else a field named "id" or "_id"; an int/long key is filled in by SQLite on save.
 * Values always go in as parameters; a where text is used as the caller gives it.
 */
public class FinalDb {

    private final SQLiteDatabase db;
    private final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

    private FinalDb(Context context, String dbName) {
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
        if (!table.autoIncrement) {
            putValue(values, table.id, entity);
        }
        for (Property property : table.properties) {
            putValue(values, property, entity);
        }
        long rowId = db.insert(table.name, null, values);
        if (table.autoIncrement && rowId != -1) {
            Class<?> type = table.id.getDataType();
            if (type == int.class || type == Integer.class) {
                table.id.setValue(entity, (int) rowId);
            } else {
                table.id.setValue(entity, rowId);
            }
        }
    }

    public void update(Object entity) {
        TableInfo table = getTable(entity.getClass());
        ContentValues values = new ContentValues();
        for (Property property : table.properties) {
            putValue(values, property, entity);
        }
        Object key = table.id.getValue(entity);
        db.update(table.name, values, table.id.getColumn() + " = ?", new String[]{String.valueOf(toColumnValue(key))});
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return query(clazz, strWhere);
    }

    private <T> List<T> query(Class<T> clazz, String strWhere) {
        TableInfo table = getTable(clazz);
        String sql = "SELECT * FROM " + table.name + (TextUtils.isEmpty(strWhere) ? "" : " WHERE " + strWhere);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                T entity = clazz.newInstance();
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
            cursor.close();
        }
        return list;
    }

    private static void putValue(ContentValues values, Property property, Object entity) {
        Object value = toColumnValue(property.getValue(entity));
        String column = property.getColumn();
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Short) {
            values.put(column, (Short) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else {
            values.put(column, value.toString());
        }
    }

    /** booleans are kept as 1/0 and dates as milliseconds */
    private static Object toColumnValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }

    private static void readValue(Cursor cursor, Property property, Object entity) {
        int index = cursor.getColumnIndex(property.getColumn());
        if (index < 0 || cursor.isNull(index)) {
            return;
        }
        Class<?> type = property.getDataType();
        Object value;
        if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(index);
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else if (type == boolean.class || type == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (type == Date.class) {
            value = new Date(cursor.getLong(index));
        } else {
            String text = cursor.getString(index);
            value = text.length() > 0 ? text.charAt(0) : null;
        }
        property.setValue(entity, value);
    }

    private static boolean isSimpleType(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Float.class || type == Double.class
                || type == Boolean.class || type == Character.class || type == Date.class;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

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
            Table tableAnnotation = clazz.getAnnotation(Table.class);
            name = tableAnnotation != null ? tableAnnotation.name() : clazz.getName().replace('.', '_');

            Field idField = null;
            List<Field> fields = new ArrayList<Field>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isAnnotationPresent(Transient.class)
                            || field.isAnnotationPresent(ManyToOne.class)
                            || field.isAnnotationPresent(OneToMany.class)
                            || !isSimpleType(field.getType())) {
                        continue;
                    }
                    if (field.isAnnotationPresent(com.obletro.oldmen.db.sqlite.annotation.Id.class)) {
                        idField = field;
                    }
                    fields.add(field);
                }
            }
            if (idField == null) {
                for (Field field : fields) {
                    if (field.getName().equals("id") || field.getName().equals("_id")) {
                        idField = field;
                        break;
                    }
                }
            }
            if (idField == null) {
                throw new RuntimeException("the class[" + clazz + "]'s id field is not exist");
            }

            id = new Id();
            id.setField(idField);
            com.obletro.oldmen.db.sqlite.annotation.Id idAnnotation = idField.getAnnotation(com.obletro.oldmen.db.sqlite.annotation.Id.class);
            id.setColumn(idAnnotation != null && !TextUtils.isEmpty(idAnnotation.column()) ? idAnnotation.column() : idField.getName());
            id.setDefaultValue("");
            Class<?> idType = idField.getType();
            autoIncrement = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;

            for (Field field : fields) {
                if (field == idField) {
                    continue;
                }
                Property property = new Property();
                property.setField(field);
                com.obletro.oldmen.db.sqlite.annotation.Property annotation = field.getAnnotation(com.obletro.oldmen.db.sqlite.annotation.Property.class);
                property.setColumn(annotation != null && !TextUtils.isEmpty(annotation.column()) ? annotation.column() : field.getName());
                property.setDefaultValue(annotation != null ? annotation.defaultValue() : "");
                properties.add(property);
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            sql.append(id.getColumn()).append(autoIncrement ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
            for (Property property : properties) {
                sql.append(", ").append(property.getColumn()).append(" ").append(columnType(property.getDataType()));
                if (!TextUtils.isEmpty(property.getDefaultValue())) {
                    sql.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(property.getDefaultValue()));
                }
            }
            return sql.append(")").toString();
        }
    }
}
