/*
 * Keeps one lazily created open-helper for the database file data2.db at schema version 2. On
 * first creation it runs the create statements from SimpleDataUserDao, from XBPagesDataDao once
 * per table name (table0, table1 and the yx_ tables), and from MoreMessageDao. An upgrade re-runs
 * those same statements. dropAllTable drops only part of that schema, and deleteDataBase closes
 * the helper and then removes the file.
 */
package com.wp.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.database.dao.MoreMessageDao;
import com.wp.common.database.dao.SimpleDataUserDao;
import com.wp.common.database.dao.XBPagesDataDao;

public class AccountDbHelper extends BaseDbHelper {
    private static AccountDbHelper dbHelper = null;
    private Context context;

    private AccountDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
        this.context = context;
    }

    private AccountDbHelper(Context context)
    {
        this(context, "data2.db", null, 2);
    }

    /**
     * Caches the application context rather than the caller's, so the static singleton does not
     * keep a short-lived context alive.
     */
    public static AccountDbHelper instance(Context context)
    {
        if (dbHelper == null)
            dbHelper = new AccountDbHelper(context.getApplicationContext());
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(SimpleDataUserDao.createSql());
        // The same DAO builds the schema for each table name passed in, so these tables share one
        // column layout.
        db.execSQL(XBPagesDataDao.createSql("table0"));
        db.execSQL(XBPagesDataDao.createSql("table1"));

        db.execSQL(XBPagesDataDao.createSql("yx_coupons"));
        db.execSQL(XBPagesDataDao.createSql("yx_order"));
        db.execSQL(XBPagesDataDao.createSql("yx_message"));
        db.execSQL(XBPagesDataDao.createSql("yx_collect"));
        db.execSQL(XBPagesDataDao.createSql("yx_search"));
        db.execSQL(XBPagesDataDao.createSql("yx_wallet"));
        db.execSQL(XBPagesDataDao.createSql("yx_wallet_money"));
        db.execSQL(XBPagesDataDao.createSql("yx_wallet_ticket"));
        db.execSQL(MoreMessageDao.createSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is dropped before this call, so an upgrade only succeeds if every create
        // statement tolerates a table that already exists.
        onCreate(db);
    }

    /**
     * Drops five named tables. Others made in onCreate, such as table0, table1, yx_message,
     * yx_collect, yx_search, yx_wallet_money and yx_wallet_ticket, are left in place.
     */
    public void dropAllTable(SQLiteDatabase db){
        dropTab(db, "simple_user_data");
        dropTab(db, "yx_order");
        dropTab(db, "yx_coupons");
        dropTab(db, "yx_wallet");
        dropTab(db, "more_message");

    }
    private void dropTab(SQLiteDatabase db, String tableName){
        String sql = " DROP TABLE IF EXISTS "+tableName;
        db.execSQL(sql);
    }

    public void deleteDataBase(){
        // Closes the open connection before removing data2.db. The cached singleton stays, so a
        // later open creates the file again through onCreate.
        close();
        context.deleteDatabase("data2.db");
    }

}
