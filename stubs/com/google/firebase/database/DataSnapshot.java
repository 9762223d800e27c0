/*
 * Stand-in for Firebase Realtime Database (see FirebaseDatabase): the data read at a reference.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class DataSnapshot {
    /** null for an empty root */
    private final JSONObject value;

    DataSnapshot(JSONObject value) {
        this.value = value;
    }

    /**
     * Creates the class through its no-argument constructor and fills it through its setters from
     * the keys of the same name; null for an empty root.
     */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            T object = valueType.getConstructor().newInstance();
            for (Method setter : valueType.getMethods()) {
                String name = setter.getName();
                if (!name.startsWith("set") || name.length() < 4 || setter.getParameterTypes().length != 1) {
                    continue;
                }
                String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                if (value.isNull(key)) {
                    continue;
                }
                Class<?> type = setter.getParameterTypes()[0];
                setter.invoke(object, type == int.class ? value.getInt(key)
                        : type == String.class ? value.getString(key) : value.get(key));
            }
            return object;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException("Can't convert the root to " + valueType.getName(), e);
        }
    }
}
