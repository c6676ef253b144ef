// Stand-in for LitePal's LitePalSupport (not served by any registry here): save() inserts or updates the bean's row.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    /** Inserts when id is 0 (and fills id), else updates the row with this id; true on success. */
    public boolean save() {
        Class<?> c = getClass();
        try {
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field f : LitePal.columns(c)) {
                Object v = f.get(this);
                if (f.getName().equals("id")) idField = f;
                else if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v);
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), (String) v);
            }
            SQLiteDatabase db = LitePal.table(c);
            long id = ((Number) idField.get(this)).longValue();
            if (id != 0) {
                return db.update(c.getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)}) > 0;
            }
            id = db.insert(c.getSimpleName(), null, values);
            if (id == -1) return false;
            idField.set(this, idField.getType() == int.class ? (Object) (int) id : (Object) id);
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
