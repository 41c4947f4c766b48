/*
 * Abstract SQLiteOpenHelper that adds nothing of its own; subclasses supply onCreate and
 * onUpgrade, and the constructor passes name, factory and version straight through.
 */
package com.wp.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 各数据库帮助类的父类，BaseDao经由它读写
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper {

    public BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
