/*
 * Keeps one lazily created open-helper for addr.db at schema version 2, whose only table comes
 * from AddressDao.createSql. Upgrades re-run that create statement. dropAllTable drops
 * table_address, and deleteDataBase closes the helper before deleting the file.
 */
package com.wp.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.database.dao.AddressDao;

public class AddressDbHelper extends BaseDbHelper {
    private static AddressDbHelper dbHelper = null;
    private Context context;

    private AddressDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
        this.context = context;
    }

    private AddressDbHelper(Context context)
    {
        this(context, "addr.db", null, 2);
    }

    public static AddressDbHelper instance(Context context)
    {
        if (dbHelper == null)
            dbHelper = new AddressDbHelper(context.getApplicationContext());
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AddressDao.createSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No drop happens first, so the AddressDao create statement must cope with an existing
        // table.
        onCreate(db);
    }

    public void dropAllTable(SQLiteDatabase db){
        dropTab(db, "table_address");
    }

    private void dropTab(SQLiteDatabase db, String tableName){
        String sql = " DROP TABLE IF EXISTS "+tableName;
        db.execSQL(sql);
    }

    public void deleteDataBase(){
        // Closes the connection before addr.db is deleted. The singleton stays cached and can
        // reopen and recreate the file.
        close();
        context.deleteDatabase("addr.db");
    }

}
