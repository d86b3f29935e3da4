// Stand-in for LitePal's org.litepal.crud.DataSupport (the library is not served here), over Android's
// SQLite: each subclass has a table named after it, with an id column and one column for each of its
// plain fields (String, numbers, boolean, Date), made on first use. Values go in as parameters; the
// where clauses are the callers' own, with their "?" values after them.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSupport {
    private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<>();

    /** The row id; 0 until saved. */
    transient long baseObjId;

    public synchronized boolean save() {
        try {
            SQLiteDatabase db = db(getClass());
            ContentValues cv = values(this);
            if (baseObjId > 0 && db.update(table(getClass()), cv, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0)
                return true;
            long id = db.insert(table(getClass()), null, cv);
            if (id == -1) return false;
            setId(this, id);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized int delete() {
        if (baseObjId <= 0) return 0;
        int n = delete(getClass(), baseObjId);
        baseObjId = 0;
        return n;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) return query(modelClass, null, "id", null);
        StringBuilder where = new StringBuilder("id in (");
        String[] all = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            all[i + 1] = String.valueOf(ids[i]);
        }
        all[0] = where.append(")").toString();
        return query(modelClass, all, "id", null);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = db(null);
        db.beginTransaction();
        try {
            // save() here returns false instead of throwing, so a row that fails is skipped and
            // the rest still commit, while LitePal's saveAll throws and rolls the whole batch
            // back.
            for (T item : collection) item.save();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static int delete(Class<?> modelClass, long id) {
        return db(modelClass).delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(table(modelClass), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return db(modelClass).update(table(modelClass), values, clause(conditions), args(conditions));
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String order, String limit) {
        List<T> list = new ArrayList<>();
        Cursor c = db(modelClass).query(table(modelClass), null, clause(conditions), args(conditions), null, null,
                order == null || order.trim().isEmpty() ? null : order, limit);
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T item = ctor.newInstance();
                for (Field f : columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) f.set(item, read(c, i, f.getType()));
                }
                setId((DataSupport) item, c.getLong(c.getColumnIndex("id")));
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 || conditions[0].isEmpty() ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static boolean isIdField(Field f) {
        // Only a field named id counts here, while LitePal also takes one named _id.
        return f.getName().equalsIgnoreCase("id") && (f.getType() == long.class || f.getType() == int.class);
    }

    private static void setId(DataSupport item, long id) throws IllegalAccessException {
        item.baseObjId = id;
        for (Class<?> k = item.getClass(); k != DataSupport.class; k = k.getSuperclass())
            for (Field f : k.getDeclaredFields())
                if (isIdField(f) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(item, f.getType() == int.class ? (Object) (int) id : (Object) id);
                }
    }

    /** The fields that have a column: non-static, non-transient, of a kind SQLite can hold. */
    private static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> list = COLUMNS.get(modelClass);
        if (list != null) return list;
        list = new ArrayList<>();
        for (Class<?> k = modelClass; k != null && k != DataSupport.class && k != Object.class; k = k.getSuperclass())
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields of other model classes or collections fall through here and get no
                // column, so the associations LitePal stores through foreign keys and join tables
                // are not kept by this stub.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || isIdField(f) || sqlType(f.getType()) == null)
                    continue;
                f.setAccessible(true);
                list.add(f);
            }
        COLUMNS.put(modelClass, list);
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "text";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "real";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) return "integer";
        if (t == byte[].class) return "blob";
        return null;
    }

    private static final Map<Class<?>, Boolean> MADE = new HashMap<>();

    /** The database, with modelClass's table made and given any column it lacks. */
    private static synchronized SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (modelClass == null || MADE.containsKey(modelClass)) return db;
        String table = table(modelClass);
        // Tables are made here on a model's first use and after that only gain columns, where
        // LitePal builds them from the mappings and version in litepal.xml.
        db.execSQL("create table if not exists " + table + " (id integer primary key autoincrement)");
        List<String> have = new ArrayList<>();
        Cursor c = db.rawQuery("pragma table_info(" + table + ")", null);
        while (c.moveToNext()) have.add(c.getString(c.getColumnIndex("name")).toLowerCase());
        c.close();
        for (Field f : columns(modelClass))
            if (!have.contains(f.getName().toLowerCase()))
                db.execSQL("alter table " + table + " add column " + f.getName() + " " + sqlType(f.getType()));
        MADE.put(modelClass, true);
        return db;
    }

    private static ContentValues values(DataSupport item) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        for (Field f : columns(item.getClass())) {
            Object v = f.get(item);
            String n = f.getName();
            if (v == null) cv.putNull(n);
            else if (v instanceof Boolean) cv.put(n, (Boolean) v ? 1 : 0);
            else if (v instanceof Date) cv.put(n, ((Date) v).getTime());
            else if (v instanceof Character) cv.put(n, v.toString());
            else if (v instanceof byte[]) cv.put(n, (byte[]) v);
            else if (v instanceof Double || v instanceof Float) cv.put(n, ((Number) v).doubleValue());
            else if (v instanceof Number) cv.put(n, ((Number) v).longValue());
            else cv.put(n, (String) v);
        }
        return cv;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == char.class || t == Character.class) return c.getString(i).charAt(0);
        if (t == Date.class) return new Date(c.getLong(i));
        return c.getBlob(i);
    }
}
