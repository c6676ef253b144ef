// Stand-in for LitePal (not served by any registry here): beans stored in SQLite, one table per bean class.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePal {

    public static void initialize(Context context) {
        Connector.init(context);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> rows = query(modelClass, "id = ?", String.valueOf(id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null);
    }

    public static int delete(Class<?> modelClass, long id) {
        return table(modelClass).delete(modelClass.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }

    /** The bean's declared non-static fields, made accessible; each is a column. */
    public static List<Field> columns(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }

    /** The database, with the bean's table created if missing. */
    public static SQLiteDatabase table(Class<?> c) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(c.getSimpleName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(c)) {
            if (f.getName().equals("id")) continue;
            // Every non-String field gets an INTEGER column, unlike LitePal, which gives float and
            // double fields REAL columns.
            sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
        }
        SQLiteDatabase db = Connector.getDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static <T> List<T> query(Class<T> c, String where, String... args) {
        ArrayList<T> list = new ArrayList<>();
        // Rows come back ordered by id, whereas LitePal's findAll adds no ORDER BY unless one is
        // given.
        try (Cursor cursor = table(c).query(c.getSimpleName(), null, where, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                T bean = c.getDeclaredConstructor().newInstance();
                for (Field f : columns(c)) {
                    int i = cursor.getColumnIndexOrThrow(f.getName());
                    Class<?> type = f.getType();
                    if (type == String.class) f.set(bean, cursor.getString(i));
                    else if (type == long.class) f.setLong(bean, cursor.getLong(i));
                    else if (type == boolean.class) f.setBoolean(bean, cursor.getInt(i) != 0);
                    else f.setInt(bean, cursor.getInt(i));
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }
}
