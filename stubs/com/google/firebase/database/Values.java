// Part of the stand-in for the Firebase Realtime Database SDK (not a Firebase class): value
// conversion and tree helpers, written from the callers in this project because the real SDK is
// not available here.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stored values are null, String, Boolean, Long, Double, or a TreeMap of children in Firebase key
 * order. Beans become maps of their properties and are rebuilt from them, as Firebase does.
 */
final class Values {
    private Values() {
    }

    /** Keys that are 32-bit integers come first, in numeric order; the rest follow as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null || ib != null) {
                return ia != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    private static Integer asInt(String key) {
        if (key.length() > 11 || !key.matches("-?[1-9][0-9]*|0")) {
            return null;
        }
        long n = Long.parseLong(key);
        return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE ? Integer.valueOf((int) n) : null;
    }

    /** Splits a child path on '/', skipping empty segments. */
    static List<String> split(String path) {
        if (path == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (key.matches(".*[.#$\\[\\]].*")) {
                throw new IllegalArgumentException("Invalid Firebase Database path: " + path
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    // ---- tree helpers (stored values only) ----

    static Object at(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** A new tree equal to node with the value at path.get(i..) replaced; node is not changed. */
    static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        if (value == null && !(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            map.putAll(asMap(node));
        }
        String key = path.get(i);
        putOrRemove(map, key, with(map.get(key), path, i + 1, value));
        return map.isEmpty() ? null : map;
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : asMap(node).entrySet()) {
            map.put(e.getKey(), copy(e.getValue()));
        }
        return map;
    }

    static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    // ---- Java object -> stored value ----

    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                putOrRemove(map, (String) e.getKey(), toStored(e.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                putOrRemove(map, String.valueOf(i), toStored(list.get(i)));
            }
        } else if (value.getClass().isArray()) {
            throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
        } else {
            beanToMap(value, map);
        }
        return map.isEmpty() ? null : map;
    }

    /** Public non-static fields and public getters (getX / isX) become keys, recursively. */
    private static void beanToMap(Object bean, Map<String, Object> map) {
        // @Exclude and @PropertyName annotations are ignored here, so every public field and
        // getter is written under its own name; Firebase skips excluded members and renames
        // annotated ones.
        try {
            for (Field f : bean.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    putOrRemove(map, f.getName(), toStored(f.get(bean)));
                }
            }
            for (Method m : bean.getClass().getMethods()) {
                String property = getterProperty(m);
                if (property != null) {
                    m.setAccessible(true);
                    putOrRemove(map, property, toStored(m.invoke(bean)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize " + bean.getClass().getName(), e);
        }
    }

    /** The property name of a public getter (getNome_moto -> "nome_moto"), else null. */
    private static String getterProperty(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                || m.getDeclaringClass() == Object.class || m.isBridge() || m.isSynthetic()) {
            return null;
        }
        String name = m.getName();
        Class<?> r = m.getReturnType();
        if (name.startsWith("get") && name.length() > 3 && r != void.class) {
            return lowerFirst(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2 && (r == boolean.class || r == Boolean.class)) {
            return lowerFirst(name.substring(2));
        }
        return null;
    }

    // ---- stored value -> Java object ----

    /** Converts a stored value to type; null when nothing is stored. */
    static Object fromStored(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            // intValue truncates a number outside the 32-bit range without complaint, while
            // Firebase throws a DatabaseException for such a value.
            if (type == Integer.class || type == int.class) {
                return n.intValue();
            }
            if (type == Long.class || type == long.class) {
                return n.longValue();
            }
            if (type == Double.class || type == double.class) {
                return n.doubleValue();
            }
            if (type == Float.class || type == float.class) {
                return n.floatValue();
            }
        }
        if (type == boolean.class && value instanceof Boolean) {
            return value;
        }
        if (value instanceof Map && !type.isPrimitive() && !type.getName().startsWith("java.")) {
            return mapToBean(asMap(value), type);
        }
        // Firebase reports a failed conversion as a DatabaseException, but this stub throws
        // IllegalArgumentException or RuntimeException, so a catch of DatabaseException will not
        // see it.
        throw new IllegalArgumentException("Failed to convert value of type "
                + value.getClass().getName() + " to " + type.getName());
    }

    /**
     * Calls the no-argument constructor, then sets each stored key through a public setter, a
     * public field, or a field of that name that has a public getter (as Firebase does).
     * Unknown keys are ignored and missing keys leave the defaults.
     */
    private static Object mapToBean(Map<String, Object> map, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                setProperty(bean, lowerFirst(e.getKey()), e.getValue());
            }
            return bean;
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Class " + type.getName()
                    + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize " + type.getName(), e);
        }
    }

    private static void setProperty(Object bean, String property, Object value)
            throws ReflectiveOperationException {
        Class<?> type = bean.getClass();
        for (Method m : type.getMethods()) {
            String name = m.getName();
            if (name.startsWith("set") && name.length() > 3 && m.getParameterTypes().length == 1
                    && !Modifier.isStatic(m.getModifiers()) && lowerFirst(name.substring(3)).equals(property)) {
                m.setAccessible(true);
                m.invoke(bean, fromStored(value, m.getParameterTypes()[0]));
                return;
            }
        }
        // A key with no matching setter or settable field is dropped silently, where Firebase logs
        // a warning that names the missing property.
        boolean hasGetter = false;
        for (Method m : type.getMethods()) {
            hasGetter |= property.equals(getterProperty(m));
        }
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (lowerFirst(f.getName()).equals(property) && !Modifier.isStatic(mod)
                        && !Modifier.isFinal(mod) && (Modifier.isPublic(mod) || hasGetter)) {
                    f.setAccessible(true);
                    f.set(bean, fromStored(value, f.getType()));
                    return;
                }
            }
        }
    }

    // ---- small utilities ----

    private static String lowerFirst(String s) {
        return s.isEmpty() ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object node) {
        return (Map<String, Object>) node;
    }

    private static void putOrRemove(Map<String, Object> map, String key, Object value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }
}
