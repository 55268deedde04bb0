package com.jaltano.bn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The account DB of older SDK versions (table user with name, tel, normalPass, status, time,
 * pass); UserInfoService.updateDBdata moves its rows into UserDatabaseHelper's DB.
 */
public class LegacyUserDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "bn_user.db";
    private static final int DB_VERSION = 1;

    public LegacyUserDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists user ("
                + "name text, tel text, normalPass text, status text, time text, pass text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only version 1 exists
    }
}
