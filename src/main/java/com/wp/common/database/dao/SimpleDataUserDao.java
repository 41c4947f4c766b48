/*
 * Keeps string values under string keys in the simple_user_data table, reached through
 * AccountDbHelper.instance rather than NormalDbHelper, as ResponseListDao and XBPagesDataDao are.
 * insert and update store key and data through encodeString, and the queries read data back with
 * optString, returning the last matching row. Keys are not unique, so repeated inserts add rows.
 * Every write runs in its own transaction, and exceptions are printed and swallowed.
 */
package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.database.AccountDbHelper;
import com.wp.common.database.BaseDao;

/**
 * 一些简单的数据，存储在本地
 *
 */
public class SimpleDataUserDao extends BaseDao {

    /**
     *  表结构
     *
     */
    public static interface Table {
        /**
         * 表名
         */
        public static final String TABLE_NAME = "simple_user_data";

        /**
         * <p>
         * 表字段
         * </p>
         * <p>
         * data text,
         * </p>
         * <p>
         * data1 text,
         * </p>
         * <p>
         * data2 text,
         * </p>
         * <p>
         * key text
         * </p>
         */
        public static final String DATA = "data";
        /**
         * createSql creates DATA1 and DATA2, but this class never writes or reads them.
         */
        public static final String DATA1 = "data1";
        public static final String DATA2 = "data2";
        public static final String KEY = "key";
    }

    /**
     * 创建表 sql语句
     *
     * @return 返回创建表的sql
     */
    public static String createSql() {
        // Produces "create table if not exists simple_user_data(data text,data1 text,data2
        // text,key text)", without a unique constraint on key.
        StringBuilder createSql = new StringBuilder();
        createSql.append("create table if not exists ").append(Table.TABLE_NAME )
                .append("(");
        createSql.append(Table.DATA ).append(" text,");
        createSql.append(Table.DATA1 ).append(" text,");
        createSql.append(Table.DATA2 ).append(" text,");
        createSql.append(Table.KEY ).append(" text");
        createSql.append(")");
        return createSql.toString();
    }


    public SimpleDataUserDao(Context context) {
        this.dbHelper = AccountDbHelper.instance(context);
    }

    /**
     * 添加
     */
    public void insert(String key,String data) {
        // A null key or data skips the write; empty strings are stored.
        if( key != null && data != null ){
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues cv = new ContentValues();
                cv.put(Table.KEY,encodeString(key));
                cv.put(Table.DATA,encodeString(data));
                // Inserting does not replace an existing row with the same key. The duplicate is
                // added, and later reads return the last one.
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
        String whereClause = Table.KEY + " =? ";
        String[] whereArgs = {key};
        delete(whereClause, whereArgs);
    }

    @Override
    public void delete(String whereClause, String[] whereArgs) {
        // A null whereClause clears the whole simple_user_data table.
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
        // Only rows already holding the key are changed; a key that was never inserted stays
        // absent after update.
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
                // The transaction is marked successful only after update returns, so a thrown
                // exception rolls it back in the finally block.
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
        // Unlike SimpleDataDao.query(String), null or empty keys are not screened out before the
        // database query.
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
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        // Stays null when no row matches or the query throws.
        String data = null ;
        Cursor cursor = null;
        try {
            cursor = db.query(Table.TABLE_NAME, null, selection, selectionArgs, null,
                    null, orderBy, limit);
            if (cursor != null) {
                // The loop keeps overwriting data, so the last matching row decides the result.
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
