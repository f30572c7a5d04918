/*
 * Stand-in for Cloud Firestore's DocumentSnapshot (firebase-firestore, not served here): a copy of
 * one document's fields as read from the in-memory FirebaseFirestore (null data: no document).
 * toObject() fills the model's fields of the same names by reflection.
 */
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.Map;

public class DocumentSnapshot {
    final FirebaseFirestore firestore;
    final String path;
    final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean exists() {
        return data != null;
    }

    public DocumentReference getReference() {
        return new DocumentReference(firestore, path);
    }

    /** The field's String value; null when the document or field is missing; throws for another type. */
    public String getString(String field) {
        return typed(field, String.class);
    }

    public Boolean getBoolean(String field) {
        return typed(field, Boolean.class);
    }

    private <V> V typed(String field, Class<V> type) {
        Object value = data == null ? null : data.get(field);
        if (value == null) {
            return null;
        }
        if (!type.isInstance(value)) {
            throw new RuntimeException("Field '" + field + "' is not a " + type.getName()
                    + " (it is a " + value.getClass().getName() + ")");
        }
        return type.cast(value);
    }

    /**
     * A new instance of the class (made with its no-arg constructor) whose fields named like the
     * document's fields get their values; other fields keep their defaults. Null when the
     * document does not exist.
     */
    public <T> T toObject(Class<T> valueType) {
        if (data == null) {
            return null;
        }
        T object;
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Could not deserialize object. " + valueType.getName()
                    + " needs a no-argument constructor", e);
        }
        for (Class<?> c = valueType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || !data.containsKey(field.getName())) {
                    continue;
                }
                Object value = FirebaseFirestore.copyValue(data.get(field.getName()), null);
                try {
                    field.setAccessible(true);
                    setField(object, field, value);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return object;
    }

    private static void setField(Object object, Field field, Object value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (value == null) {
            if (!type.isPrimitive()) {
                field.set(object, null);
            }
            return;
        }
        if (type == boolean.class && value instanceof Boolean) {
            field.setBoolean(object, (Boolean) value);
        } else if ((type == long.class || type == Long.class) && value instanceof Number) {
            field.set(object, ((Number) value).longValue());
        } else if ((type == int.class || type == Integer.class) && value instanceof Number) {
            field.set(object, ((Number) value).intValue());
        } else if ((type == double.class || type == Double.class) && value instanceof Number) {
            field.set(object, ((Number) value).doubleValue());
        } else if ((type == float.class || type == Float.class) && value instanceof Number) {
            field.set(object, ((Number) value).floatValue());
        } else if (!type.isPrimitive() && type.isInstance(value)) {
            field.set(object, value);
        } else {
            throw new RuntimeException("Could not deserialize object. Field " + field.getName() + " of "
                    + field.getDeclaringClass().getName() + " (" + type.getName() + ") cannot hold a "
                    + value.getClass().getName() + (value instanceof Date ? "" : ": " + value));
        }
    }
}
