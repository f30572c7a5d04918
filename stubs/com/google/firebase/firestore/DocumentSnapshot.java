/*
 * Stand-in for Cloud Firestore's DocumentSnapshot (firebase-firestore, not served here): a copy of
 * one document's fields as read from the in-memory FirebaseFirestore (null data: no document).
 * toObject() fills the model's fields of the same names by reflection.
 */
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(object, value);
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return object;
    }
}
