/*
 * Defines the SQLite schema for the saved-account database.
 */
package com.jaltano.bn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local account DB: table user, one row per saved account, newest last.
 */
public class UserDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "bn_user_info.db";
    private static final int DB_VERSION = 1;

    public UserDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id grows with every insert, so ordering by id gives the save order,
        // with the newest account last.
        db.execSQL("create table if not exists user ("
                + "id integer primary key autoincrement, "
                + "username text, phone text, password text, type text, "
                + "token text, time text, md5password text)");
    }

    /**
     * Nothing is migrated while DB_VERSION stays 1. Raising it makes SQLiteOpenHelper call this
     * method with the old and new numbers.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only version 1 exists
    }
}
