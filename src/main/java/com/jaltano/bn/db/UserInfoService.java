/*
 * Keeps the accounts saved on this device in the SQLite "user" table, using static methods that
 * share one Context. setContext must run first, because every method opens a writable database
 * through a new UserDatabaseHelper built from that context. Readers convert stored type codes: "0"
 * and "1" stay as they are, "18" rows move the username value into phone and become "1", and any
 * other code becomes "0"; rows that need a username but lack one are dropped. Most updates delete
 * the matching row and insert it again, so the touched row is written as a new row. getLastData
 * and getUserList's reversal rely on that to put the newest row first. updateDBdata copies rows
 * from the legacy table through insertAll and then empties that table.
 */
package com.jaltano.bn.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.HashUtils;
import com.jaltano.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 数据库管理类
 */
public class UserInfoService {
    /**
     * Shared by every method and null until setContext runs; only getCount checks it for null
     * before opening the database.
     */
    private static Context mContext;


    public static void setContext(Context context) {
        BnLog.easyLog("init", "init db");
        mContext = context;
    }

    /**
     * Builds log text from the username, phone, type and time fields only, so token and password
     * values never reach the logs through it.
     */
    private static String describe(SqlDataEntity entity) {
        return "username=" + entity.username + ", phone=" + entity.phone
                + ", type=" + entity.type + ", time=" + entity.time;
    }

    /**
     * 获取表中的数据个数
     *
     * @return
     */
    public static int getCount() {
        int nums = 0;
        // Without a context the method returns 0 and never touches the database, so the caller
        // cannot tell this case apart from an empty table.
        if (mContext == null) return nums;
        try {
            SQLiteDatabase sqliteDatabase = new UserDatabaseHelper(mContext).getWritableDatabase();
            Cursor cursor = sqliteDatabase.rawQuery("select count(*) from user", null);
            // A count(*) query always returns exactly one row, so moving to the first row is
            // enough to read the total. Any error is caught below and also gives 0.
            cursor.moveToFirst();
            nums = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            BnLog.easyErrorLog("UserInfoService", "getCount error: " + e.getMessage());
            e.printStackTrace();
        }
        return nums;
    }

    /**
     * 插入用户
     *
     * @param userName
     * @param password
     * @return
     */
    public static boolean insertUser(String userName, String password) {
        try {
            SQLiteDatabase sqliteDatabase = new UserDatabaseHelper(mContext).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("type", BnConstant.TYPE_USER);
            values.put("username", userName);
            // Stores md5 of the password followed by the md5 of that same password, so for a
            // password p the column holds md5(p + md5(p)); the plain password column is left
            // unset.
            values.put("md5password", HashUtils.md5(password + HashUtils.md5(password)));
            values.put("time", System.currentTimeMillis());
            BnLog.easyErrorLog("UserInfoService", "insertUser data " + userName);
            sqliteDatabase.insert("user", null, values);
        } catch (Exception e) {
            BnLog.easyErrorLog("UserInfoService", "insertUser error: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        // Returns false only when an exception is thrown, not based on the value that insert
        // returns.
        return true;
    }

    /**
     * 插入最新的数据
     */
    public static void insertAll(SqlDataEntity entity) {
        // Rejects the entity only when both username and phone are empty; either one alone is
        // enough to insert a row.
        if (StringUtils.isEmpty(entity.username) && StringUtils.isEmpty(entity.phone)) return;
        try {
            SQLiteDatabase sqliteDatabase = new UserDatabaseHelper(mContext).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("username", entity.username);
            values.put("phone", entity.phone);
            values.put("type", entity.type);
            values.put("token", entity.token);
            // The current time replaces entity.time, so rows copied by updateDBdata get the time
            // of the copy rather than their legacy time.
            values.put("time", System.currentTimeMillis());
            // Only md5password is written here; entity.password is not stored even though readers
            // fill it from the password column.
            values.put("md5password", entity.md5password);
            sqliteDatabase.insert("user", null, values);
        } catch (Exception e) {
            BnLog.easyErrorLog("UserInfoService", "insertAll error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取所有的用户数据
     *
     * @return
     */
    public static List<SqlDataEntity> getUserList(int limitnum) {
        // Counts only rows that are added to the list, so rows skipped by the continue statements
        // below do not use up the limit.
        int i = 0;
        try {
            SQLiteDatabase sqliteDatabase = new UserDatabaseHelper(mContext).getWritableDatabase();
            List<SqlDataEntity> list = new ArrayList<SqlDataEntity>();
            Cursor cursor = sqliteDatabase.rawQuery("select * from user", null);
            while (cursor.moveToNext()) {
                // A limitnum of -1 means no limit. With limitnum 2, the first two accepted rows
                // are kept and the loop breaks at the third; 0 or any other negative value gives
                // an empty list.
                if (i < limitnum || limitnum == -1) {
                    SqlDataEntity entity = new SqlDataEntity();
                    entity.username = cursor.getString(cursor.getColumnIndex("username"));
                    entity.phone = cursor.getString(cursor.getColumnIndex("phone"));
                    entity.password = cursor.getString(cursor.getColumnIndex("password"));
                    entity.type = cursor.getString(cursor.getColumnIndex("type"));
                    entity.token = cursor.getString(cursor.getColumnIndex("token"));
                    entity.time = cursor.getString(cursor.getColumnIndex("time"));
                    entity.md5password = cursor.getString(cursor.getColumnIndex("md5password"));
                    // Rows of type "0" or "1" pass through unchanged; the branches below rewrite
                    // every other type code.
                    if ("0".equals(entity.type) || "1".equals(entity.type)) {
                        //啥都不做
                    } else if ("18".equals(entity.type)) {
                        if (StringUtils.isEmpty(entity.username)) {
                            // An empty username leaves nothing to show for this row, so it is
                            // skipped without raising i.
                            continue;
                        } else {
                            entity.type = "1";
                            // Type "18" rows hold the phone number in the username column; it is
                            // moved to phone and the row is shown as type "1".
                            entity.phone = entity.username;
                            entity.username = "";
                        }
                    } else {
                        if (StringUtils.isEmpty(entity.username)) {
                            continue;
                        } else {
                            // Every other type code is treated as a username account, as long as a
                            // username exists.
                            entity.type = "0";
                        }
                    }
                    BnLog.easyLog("UserInfoService", "get choseUser data:" + describe(entity));
                    list.add(entity);
                    i++;
                } else {
                    break;
                }
            }
            // Reverses the list so that rows read later come first. For rows A, B, C with limitnum
            // 2 the result is [B, A], so a limit keeps the earliest rows, not the latest.
            Collections.reverse(list);
            cursor.close();
            return list;
        } catch (Exception e) {
            BnLog.easyErrorLog("UserInfoService", "getUserList error: " + e.getMessage());
            e.printStackTrace();
        }
        // Any failure while querying or reading gives an empty list, never null.
        return new ArrayList<SqlDataEntity>();
    }

    /**
     * 获取第一条数据
     *
     * @return
     */
    public static SqlDataEntity getFirstData() throws Exception {
        // Unlike the other readers, this method lets exceptions reach the caller. It returns null
        // for an empty table and applies no type conversion to the row.
        SQLiteDatabase sqliteDatabase = new UserDatabaseHelper(mContext).getWritableDatabase();
        Cursor cursor = sqliteDatabase.rawQuery("select * from user", null);
        SqlDataEntity entity = null;
        if (cursor.moveToNext()) {
            entity = new SqlDataEntity();
            entity.username = cursor.getString(cursor.getColumnIndex("username"));
            entity.phone = cursor.getString(cursor.getColumnIndex("phone"));
            entity.password = cursor.getString(cursor.getColumnIndex("password"));
            entity.type = cursor.getString(cursor.getColumnIndex("type"));
            entity.token = cursor.getString(cursor.getColumnIndex("token"));
            entity.time = cursor.getString(cursor.getColumnIndex("time"));
            entity.md5password = cursor.getString(cursor.getColumnIndex("md5password"));
        }
        cursor.close();
        return entity;
    }

    /**
     * 获取最新的一条数据
     *
     * @return
     */
    public static SqlDataEntity getLastData() throws Exception {
        SQLiteDatabase sqliteDatabase = new UserDatabaseHelper(mContext).getWritableDatabase();
        Cursor cursor = sqliteDatabase.rawQuery("select * from user", null);
        SqlDataEntity entity = null;
        // Reads only the last row of the unordered select, which the delete-then-insert updates
        // treat as the most recent record.
        if (cursor.moveToLast()) {
            entity = new SqlDataEntity();
            entity.username = cursor.getString(cursor.getColumnIndex("username"));
            entity.phone = cursor.getString(cursor.getColumnIndex("phone"));
            entity.password = cursor.getString(cursor.getColumnIndex("password"));
            entity.type = cursor.getString(cursor.getColumnIndex("type"));
            entity.token = cursor.getString(cursor.getColumnIndex("token"));
            entity.time = cursor.getString(cursor.getColumnIndex("time"));
            entity.md5password = cursor.getString(cursor.getColumnIndex("md5password"));
            if ("0".equals(entity.type) || "1".equals(entity.type)) {//正常就好
            } else if ("18".equals(entity.type)) {
                if (StringUtils.isEmpty(entity.username)) {
                    cursor.close();
                    // An invalid last row makes the method return null; it does not fall back to
                    // an earlier row.
                    return null;
                } else {
                    entity.type = "1";
                    entity.phone = entity.username;
                    entity.username = "";
                }
            } else {
                if (StringUtils.isEmpty(entity.username)) {
                    cursor.close();
                    return null;
                } else {
                    entity.type = "0";
                }
            }
        }
        cursor.close();
        return entity;
    }

    /**
     * 删除数据
     */
    public static void delete(String usernameorphone, int type) {
        try {
            BnLog.easyLog("UserInfoService", "delete data:" + usernameorphone + "  type:" + type);
            SQLiteDatabase sqliteDatabase = new UserDatabaseHelper(mContext).getWritableDatabase();
            // Deletes every row that matches the username or phone; any type other than TYPE_USER
            // or TYPE_PHONE deletes nothing.
            switch (type) {
                case BnConstant.TYPE_USER:
                    sqliteDatabase.delete("user", "username=?", new String[]{usernameorphone});
                    break;
                case BnConstant.TYPE_PHONE:
                    sqliteDatabase.delete("user", "phone=?", new String[]{usernameorphone});
                    break;
            }
        } catch (Exception e) {
            BnLog.easyErrorLog("UserInfoService", "delete error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有用户名的用户
     *
     * @param username
     * @return
     */
    public static boolean isHaveUser(String username) {
        // An empty name gives false without a query, so rows with an empty username are never
        // reported.
        if (StringUtils.isEmpty(username)) {
            return false;
        }
        try {
            SQLiteDatabase sqliteDatabase = new UserDatabaseHelper(mContext).getWritableDatabase();
            Cursor cursor = sqliteDatabase.rawQuery("select * from user where username=?", new String[]{username});
            boolean isHave = false;
            // Finding any one matching row is enough; the number of matches is not checked.
            if (cursor != null && cursor.moveToFirst()) {
                isHave = true;
            }
            cursor.close();//关闭游标
            return isHave;
        } catch (Exception e) {
            BnLog.easyErrorLog("UserInfoService", "isHaveUser error: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否有手机的用户
     *
     * @param phone
     * @return
     */
    public static boolean isHavePhone(String phone) {
        // An empty phone gives false without a query, in the same way as isHaveUser.
        if (StringUtils.isEmpty(phone)) {
            return false;
        }
        try {
            SQLiteDatabase sqliteDatabase = new UserDatabaseHelper(mContext).getWritableDatabase();
            Cursor cursor = sqliteDatabase.rawQuery("select * from user where phone=?", new String[]{phone});
            boolean isHave = false;
            if (cursor != null && cursor.moveToFirst()) {
                //读取查询结果
                isHave = true;
            }
            cursor.close();//关闭游标
            return isHave;
        } catch (Exception e) {
            BnLog.easyErrorLog("UserInfoService", "isHavePhone error: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes duplicate rows for a phone number. When more than one row has the number, the rows
     * whose username is the empty string are deleted and rows with a username stay. Example: three
     * rows share a phone and one has username "", so only that one is removed.
     */
    public static void filterDataFromPhone(String phone) {
        try {
            SQLiteDatabase sqliteDatabase = new UserDatabaseHelper(mContext).getWritableDatabase();
            Cursor cursor = sqliteDatabase.rawQuery("select count(*) from user where phone=?", new String[]{phone});
            cursor.moveToFirst();
            int nums = 0;
            nums = cursor.getInt(0);
            BnLog.easyLog("UserInfoService", "the native phone size is:" + nums);
            // Zero or one matching row means there is nothing to remove.
            if (nums <= 1) {
                cursor.close();
                return;
            } else {
                BnLog.easyLog("UserInfoService", "the native phone >= 2");
                sqliteDatabase = new UserDatabaseHelper(mContext).getWritableDatabase();
                // The SQL test username='' does not match NULL usernames, so rows with a NULL
                // username stay. If every matching row has an empty username, all of them are
                // deleted.
                sqliteDatabase.delete("user", "phone=? and username=?", new String[]{phone, ""});
                cursor.close();
            }
        } catch (Exception e) {
            BnLog.easyErrorLog("UserInfoService", "filtePhone error: " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 根据用户名修改数据
     */
    public static void updateFromUsername(String username, String type) {
        Cursor cursor = null;
        try {
            SQLiteDatabase sqliteDatabase = new UserDatabaseHelper(mContext).getWritableDatabase();

            //这个属性操作最新记录的时间
            ContentValues values = new ContentValues();
            // The time is always refreshed; the type is changed only when a non-empty value is
            // given.
            values.put("time", System.currentTimeMillis());
            if (!StringUtils.isEmpty(type))
                values.put("type", type);
            // Updates every row with this username, then reads the first one back to rebuild a
            // single row.
            sqliteDatabase.update("user", values, "username=?", new String[]{username});
            cursor = sqliteDatabase.rawQuery("select * from user where username=?", new String[]{username});
            // The result of moveToNext is not checked. If no row matches, the getString call below
            // throws and the catch only logs; the update above changed nothing in that case.
            cursor.moveToNext();

            ContentValues values2 = new ContentValues();
            values2.put("username", cursor.getString(cursor.getColumnIndex("username")));
            values2.put("phone", cursor.getString(cursor.getColumnIndex("phone")));
            values2.put("password", cursor.getString(cursor.getColumnIndex("password")));
            values2.put("type", cursor.getString(cursor.getColumnIndex("type")));
            values2.put("token", cursor.getString(cursor.getColumnIndex("token")));
            values2.put("time", cursor.getString(cursor.getColumnIndex("time")));
            values2.put("md5password", cursor.getString(cursor.getColumnIndex("md5password")));

            // Deletes every row with this username and inserts one copy of the first row, so
            // duplicates collapse into one. Because the id column is not copied, the row is
            // written again as a new row.
            sqliteDatabase.delete("user", "username=?", new String[]{username});
            sqliteDatabase.insert("user", null, values2);

            cursor.close();//关闭游标
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            BnLog.easyErrorLog("UserInfoService", "updateFromUsername error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 根据用户名修改数据
     */
    public static void updateFromUsername(SqlDataEntity entity) {
        Cursor cursor = null;
        try {
            // A null entity or an empty username ends the call with nothing changed.
            if (entity == null || StringUtils.isEmpty(entity.username)) return;
            BnLog.easyLog("UserInfoService", "update from username:" + describe(entity));
            SQLiteDatabase sqliteDatabase = new UserDatabaseHelper(mContext).getWritableDatabase();
            cursor = sqliteDatabase.rawQuery("select * from user where username=?", new String[]{entity.username});
            cursor.moveToNext();

            ContentValues values = new ContentValues();
            // The username is read back from the stored row, so a missing row throws here before
            // anything is deleted.
            values.put("username", cursor.getString(cursor.getColumnIndex("username")));
            // The remaining columns come from the entity and the time is set to now. The password
            // column is not copied, so the new row carries no value for it.
            values.put("phone", entity.phone);
            values.put("type", entity.type);
            values.put("token", entity.token);
            values.put("time", System.currentTimeMillis());
            values.put("md5password", entity.md5password);

            // Deletes all rows with this username before the single insert, in the same
            // delete-then-insert pattern as the method above.
            sqliteDatabase.delete("user", "username=?", new String[]{entity.username});
            sqliteDatabase.insert("user", null, values);

            cursor.close();//关闭游标
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            BnLog.easyErrorLog("UserInfoService", "updateFromUsername error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 根据手机号修改数据
     */
    public static void updateFromPhone(SqlDataEntity entity) {
        Cursor cursor = null;
        try {
            if (entity == null || StringUtils.isEmpty(entity.phone)) return;
            BnLog.easyLog("UserInfoService", "update from phone:" + describe(entity));
            SQLiteDatabase sqliteDatabase = new UserDatabaseHelper(mContext).getWritableDatabase();
            // Matches by phone, but only the first matching row is replaced, because the delete
            // below targets that row's id; other rows with the same phone remain.
            cursor = sqliteDatabase.rawQuery("select * from user where phone=?", new String[]{entity.phone});
            cursor.moveToNext();

            ContentValues values = new ContentValues();
            // The phone is read from the stored row, so a missing match throws here before any
            // delete happens.
            values.put("phone", cursor.getString(cursor.getColumnIndex("phone")));
            values.put("username", entity.username);
            values.put("type", entity.type);
            values.put("token", entity.token);
            values.put("time", System.currentTimeMillis());
            values.put("md5password", entity.md5password);

            // Deleting by id removes exactly the row that was read, even when other rows share the
            // phone.
            sqliteDatabase.delete("user", "id=?", new String[]{cursor.getString(cursor.getColumnIndex("id"))});
            sqliteDatabase.insert("user", null, values);

            cursor.close();//关闭游标
        } catch (Exception e) {
            if (cursor != null) cursor.close();
            BnLog.easyErrorLog("UserInfoService", "updateFromPhone error: " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 根据用户名修改数据
     */
    public static void updateToken(String username, String token) {
        try {
            SQLiteDatabase sqliteDatabase = new UserDatabaseHelper(mContext).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("token", token);
            // Changes the token in every row with this username in place, without deleting and
            // inserting, so the row's time and position stay the same.
            sqliteDatabase.update("user", values, "username=?", new String[]{username});
        } catch (Exception e) {
            BnLog.easyErrorLog("UserInfoService", "updateToken error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 根据用户名修改数据
     */
    public static void updataPhone(String username, String phone) {
        try {
            SQLiteDatabase sqliteDatabase = new UserDatabaseHelper(mContext).getWritableDatabase();
            // A non-empty phone is set on every row with the username.
            if (!StringUtils.isEmpty(phone)) {
                ContentValues values = new ContentValues();
                values.put("phone", phone);
                sqliteDatabase.update("user", values, "username=?", new String[]{username});
            } else {
                // An empty phone clears the column and sets the type to "0", marking the row as a
                // username account.
                ContentValues values = new ContentValues();
                values.put("phone", "");
                values.put("type", "0");
                sqliteDatabase.update("user", values, "username=?", new String[]{username});
            }
        } catch (Exception e) {
            BnLog.easyErrorLog("UserInfoService", "updataPhone error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Moves rows from the legacy table into the current one. It reads the legacy columns name,
     * tel, normalPass, status, time and pass, converts type codes the same way as getUserList, and
     * writes each kept row through insertAll.
     */
    public static void updateDBdata() {
        BnLog.easyLog("init", "update data to new db");
        try {
            SQLiteDatabase sqliteDatabase = new LegacyUserDatabaseHelper(mContext).getWritableDatabase();
            Cursor cursor = sqliteDatabase.rawQuery("select * from user", null);
            while (cursor.moveToNext()) {
                SqlDataEntity entity = new SqlDataEntity();
                entity.username = cursor.getString(cursor.getColumnIndex("name"));
                entity.phone = cursor.getString(cursor.getColumnIndex("tel"));
                // The value from normalPass is read, but insertAll does not store the password
                // field.
                entity.password = cursor.getString(cursor.getColumnIndex("normalPass"));
                entity.type = cursor.getString(cursor.getColumnIndex("status"));
                BnLog.easyLog("UserInfoService", "move old db and type is " + entity.type);
                if ("0".equals(entity.type) || "1".equals(entity.type)) {
                    //啥都不做
                } else if ("18".equals(entity.type)) {
                    if (StringUtils.isEmpty(entity.username)) {
                        continue;
                    } else {
                        entity.type = "1";
                        entity.phone = entity.username;
                        entity.username = "";
                    }
                } else {
                    if (StringUtils.isEmpty(entity.username)) {
                        continue;
                    } else {
                        entity.type = "0";
                    }
                }
                // Time and pass are read only for rows that survive the type check; skipped rows
                // are not read further.
                entity.time = cursor.getString(cursor.getColumnIndex("time"));
                entity.md5password = cursor.getString(cursor.getColumnIndex("pass"));
                BnLog.easyLog("UserInfoService", "move data:" + describe(entity));
                // insertAll catches its own errors, so a row that fails to insert does not stop
                // the loop.
                insertAll(entity);
            }
            // The legacy table is cleared only after the loop finishes. If an exception ends the
            // loop early, the legacy rows all remain, and the rows already copied stay in the new
            // table.
            sqliteDatabase.execSQL("delete from user");
            cursor.close();
        } catch (Exception e) {
            BnLog.easyErrorLog("UserInfoService", "updateDBdata error: " + e.getMessage());
            e.printStackTrace();
        }
    }

}
