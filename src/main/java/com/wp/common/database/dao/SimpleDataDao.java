/*
 * Keeps simple string values under string keys in the simple_data table of the database reached
 * through NormalDbHelper.instance. insert and update write the key and data columns, each passed
 * through encodeString from BaseDao, and the queries read the data column back with optString.
 * Nothing makes keys unique, so repeated inserts add rows, and a read returns the data of the last
 * matching row the cursor yields. Writes run in their own transactions, and exceptions are printed
 * and swallowed.
 */
package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.wp.common.database.BaseDao;
import com.wp.common.database.NormalDbHelper;

/**
 * 一些简单的数据，存储在本地
 */
public class SimpleDataDao extends BaseDao {

    /**
     * 表结构
     */
    public static interface Table {
        /**
         * 表名
         */
        public static final String TABLE_NAME = "simple_data";

        /**
         * <p>
         * 表字段
         * </p>
         * <p>
         * data2 text,
         * </p>
         * <p>
         * data1 text,
         * </p>
         * <p>
         * data text,
         * </p>
         * <p>
         * key text
         * </p>
         */
        public static final String KEY = "key";
        public static final String DATA = "data";
        /**
         * DATA1 and DATA2 are created by createSql but never written or read by this class, so
         * they stay null on its rows.
         */
        public static final String DATA1 = "data1";
        public static final String DATA2 = "data2";
    }

    /**
     * 创建表 sql语句
     *
     * @return 返回创建表的sql
     */
    public static String createSql() {
        // Produces "create table if not exists simple_data(data2 text,data1 text,data text,key
        // text)", with no unique constraint on key.
        StringBuilder createSql = new StringBuilder();
        createSql.append("create table if not exists ").append(Table.TABLE_NAME )
                .append("(");
        createSql.append(Table.DATA2 ).append(" text,");
        createSql.append(Table.DATA1 ).append(" text,");
        createSql.append(Table.DATA ).append(" text,");
        createSql.append(Table.KEY ).append(" text");
        createSql.append(")");
        return createSql.toString();
    }


    public SimpleDataDao(Context context) {
        this.dbHelper = NormalDbHelper.instance(context);
    }

    /**
     * 添加
     */
    public void insert(String key,String data) {
        // A null key or null data skips the write entirely; empty strings are still stored.
        if( key != null && data != null ){
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues cv = new ContentValues();
                cv.put(Table.KEY,encodeString(key));
                cv.put(Table.DATA,encodeString(data));
                // No existing row is checked for. Calling insert twice with key "a" leaves two
                // rows, and query("a") then returns the data of whichever row comes last.
                db.insert(Table.TABLE_NAME, null, cv);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 删除
     */
    public void delete(String key) {
        // The trailing space inside the clause does not change the SQL.
        String whereClause = Table.KEY + " =? ";
        String[] whereArgs = {key};
        delete(whereClause, whereArgs);
    }

    @Override
    public void delete(String whereClause, String[] whereArgs) {
        // A null whereClause removes every row in simple_data.
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(Table.TABLE_NAME, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更新
     * 按照本地数据库存在的信息来更新
     */
    public void update(String key,String data) {
        // Rewrites key and data of every row whose key column equals key. When none match nothing
        // is stored, so a new key needs insert.
        String whereClause = Table.KEY + " =? ";
        String[] whereArgs = {key};
        update(key,data, whereClause, whereArgs);
    }

    /**
     * 更新
     */
    public void update(String key,String data, String whereClause, String[] whereArgs) {
        // A null key or data leaves the table untouched.
        if( key != null && data != null ){
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues cv = new ContentValues();
                cv.put(Table.KEY,encodeString(key));
                cv.put(Table.DATA,encodeString(data));
                db.update(Table.TABLE_NAME, cv, whereClause, whereArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 根据 key 查询
     */
    public String query( String key) {

        // TextUtils.isEmpty is true for both null and "", so such keys return null without opening
        // the database.
        if( TextUtils.isEmpty(key) ){
            return null;
        }

        String whereClause = Table.KEY + " =? ";
        String[] whereArgs = {key};
        return query(whereClause, whereArgs);
    }

    /**
     * 查询
     *
     * @param selection     刷选条件
     * @param selectionArgs 刷选条件参数
     * @return 最后一条符合条件的数据
     */
    public String query(String selection, String[] selectionArgs) {
        return query(selection, selectionArgs, null, null);
    }

    /**
     * 查询
     *
     * @param selection     刷选条件
     * @param selectionArgs 刷选条件参数
     * @param limit         分页条件
     * @return 最后一条符合条件的数据
     */
    public String query(String selection, String[] selectionArgs, String orderBy,
                                             String limit) {
        // Returns null when no row matches or the query fails.
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        String data = null ;
        Cursor cursor = null;
        try {
            cursor = db.query(Table.TABLE_NAME, null, selection, selectionArgs, null,
                    null, orderBy, limit);
            if (cursor != null) {
                // Each row overwrites data, so with two matching rows holding "x" then "y" the
                // method returns "y".
                while (cursor.moveToNext()) {
                    data = optString(Table.DATA,cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closing in finally frees the cursor on both success and failure.
                cursor.close();
            }
        }
        return data;
    }

}
