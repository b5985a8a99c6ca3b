package com.obletro.oldmen.db.table;

import java.lang.reflect.Field;

/**
 * Column descriptor: one persisted field of an entity class, its column name and access to the
 * field's value on an object.
 */
public class Property {

    private String column;
    private Field field;

    public Property() {
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public void setField(Field field) {
        this.field = field;
        // Lets get and set reach private fields; without it both throw IllegalAccessException.
        field.setAccessible(true);
    }

    public Class<?> getDataType() {
        return field.getType();
    }

    public Object getValue(Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            // Wrapped unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * The value must fit the field's type; null into a primitive field throws
     * IllegalArgumentException.
     */
    public void setValue(Object entity, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
