/*
 * Keeps one lazily created open-helper for data1.db at schema version 1, holding tables from
 * SimpleDataDao and AppInfoDao. Upgrades re-run those two create statements without dropping
 * anything. dropAllTable drops simple_data and jsapp_info, and deleteDataBase closes the helper
 * before removing the file.
 */
package com.wp.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.database.dao.AppInfoDao;
import com.wp.common.database.dao.SimpleDataDao;

public class NormalDbHelper extends BaseDbHelper {
    private static NormalDbHelper dbHelper = null;
    private Context context;

    private NormalDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
        this.context = context;
    }

    private NormalDbHelper(Context context)
    {
        this(context, "data1.db", null, 1);
    }

    public static NormalDbHelper instance(Context context)
    {
        if (dbHelper == null)
            dbHelper = new NormalDbHelper(context.getApplicationContext());
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SimpleDataDao.createSql());
        db.execSQL(AppInfoDao.createSql());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because nothing is dropped first, both create statements must tolerate tables that
        // already exist.
        onCreate(db);
    }

    public void dropAllTable(SQLiteDatabase db){
        dropTab(db, "simple_data");
        dropTab(db, "jsapp_info");
    }

    private void dropTab(SQLiteDatabase db, String tableName){
        String sql = " DROP TABLE IF EXISTS "+tableName;
        db.execSQL(sql);
    }

    public void deleteDataBase(){
        // Closing first releases the open connection before data1.db is deleted. The helper stays
        // cached and recreates the file on its next open.
        close();
        context.deleteDatabase("data1.db");
    }

}
