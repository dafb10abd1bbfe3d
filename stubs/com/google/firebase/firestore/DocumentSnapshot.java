// Stand-in for Cloud Firestore's DocumentSnapshot: one JSON object of a collection file; its id is its position
// in the file. toObject builds the class with its no-arg constructor and sets each JSON field through the
// matching setter (setX, or setLock for a Kotlin property isLock) or else the field of that name, converting
// numbers, booleans and strings to int/Integer, boolean/Boolean or String. Fields with no such member are skipped.
// getString reads one field as a string, null when it is missing.
package com.google.firebase.firestore;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;

public final class DocumentSnapshot {
    private final File dir;
    private final String id;
    private final JSONObject data;

    DocumentSnapshot(File dir, String id, JSONObject data) {
        this.dir = dir;
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getString(String field) {
        // Any value type comes back as its text, so 5 gives "5", where Firestore throws when the
        // field is not a string.
        return data.isNull(field) ? null : data.optString(field);
    }

    public <T> T toObject(Class<T> type) {
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Method setter = setter(type, key);
                if (setter != null) {
                    setter.invoke(object, convert(data.get(key), setter.getParameterTypes()[0]));
                } else {
                    try {
                        Field field = type.getDeclaredField(key);
                        field.setAccessible(true);
                        field.set(object, convert(data.get(key), field.getType()));
                    } catch (NoSuchFieldException ignored) {
                    }
                }
            }
            return object;
        } catch (Exception e) {
            throw new RuntimeException("Could not map document " + id + " to " + type.getName(), e);
        }
    }

    private static Method setter(Class<?> type, String key) {
        String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        String isName = key.matches("is[A-Z].*") ? "set" + key.substring(2) : null;
        for (Method method : type.getMethods()) {
            if (method.getParameterTypes().length == 1 && (method.getName().equals(name) || method.getName().equals(isName))) {
                return method;
            }
        }
        return null;
    }

    private Object convert(Object value, Class<?> type) {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            // A numeric string such as "7" becomes 7, where Firestore rejects a string for a
            // number field; other text fails the whole mapping.
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        }
        if (type == String.class) {
            // Image fields hold paths relative to the data folder: a string naming an existing file there
            // becomes that file's absolute path, so Glide can load it.
            File file = new File(dir, value.toString());
            return file.isFile() ? file.getAbsolutePath() : value.toString();
        }
        return value;
    }
}
