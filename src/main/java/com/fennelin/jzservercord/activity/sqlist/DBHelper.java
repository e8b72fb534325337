/*
 * Creates the SQLite file "qutaotao.db" at version 1 with two tables. The message table holds
 * per-user notices with a category, an is_read flag and link fields. The search_history table
 * holds search text per user with an is_txd_search flag. DBService reads and writes both tables by
 * these column names.
 */
package com.fennelin.jzservercord.activity.sqlist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "qutaotao.db";

    public DBHelper(Context context) {
        // A null CursorFactory gives default cursors; SQLiteOpenHelper creates the file and runs
        // onCreate on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is a plain integer column, not a key, so it holds whatever the caller sets; the
        // "order by id desc" queries rely on those values for newest-first order.
        String message = "create table message" +
                "(" +
                "id integer, " +
                "categories varchar, " +
                "type varchar, " +
                "title varchar, " +
                "desc varchar, " +
                "link varchar, " +
                "link_title varchar, " +
                "product_id varchar, " +
                "is_read varchar, " +
                "time varchar, " +
                "user_id varchar" +
                ")";
        String searchHistory = "create table search_history " +
                "(" +
                "id integer, " +
                "search_content varchar, " +
                "user_id varchar, " +
                "is_txd_search varchar " +
                ")";
        db.execSQL(message);
        db.execSQL(searchHistory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
