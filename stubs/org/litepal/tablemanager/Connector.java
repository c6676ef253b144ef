// Stand-in for LitePal's Connector (not served by any registry here): opens the fixed database file.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Connector {

    private static SQLiteOpenHelper helper;

    /** Called by LitePal.initialize; tables are created on first use. */
    public static void init(Context context) {
        if (helper != null) helper.close(); // a new Application (each Robolectric test) opens its own file
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
