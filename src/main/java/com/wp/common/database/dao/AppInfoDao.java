/*
 * Persists app version records (description, download URL, version name and version code) in table
 * jsapp_info of the NormalDbHelper database. toValues maps an AppInfo to a row and toBean maps a
 * row back. Each write runs in its own transaction and prints and swallows any exception. Reads go
 * through the four-argument query and return a list. There is no lookup by key, so for update,
 * delete and query the callers select rows with their own where clause.
 */
package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.database.BaseDao;
import com.wp.common.database.NormalDbHelper;
import com.wp.common.net.beans.AppInfo;

import java.util.ArrayList;

/**
 * 应用信息的数据库操作类
 * 
 */
public class AppInfoDao extends BaseDao {
	public interface Table {
		public final static String TABLE_NAME = "jsapp_info";
		public final static String DOWNURL = "downUrl";
		public final static String DESC = "desc";
		public final static String VERSION_NAME = "versionName";
		public final static String VERSION_CODE = "versionCode";
	}

	/**
	 * order_index is created here, but this class neither writes nor reads it, so rows inserted
	 * here leave it null.
	 */
	public static String createSql() {
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists " + Table.TABLE_NAME + "(");
		sql.append(Table.DESC + " text,");
		sql.append(Table.VERSION_CODE + " text,");
		sql.append(Table.VERSION_NAME + " text,");
		sql.append("order_index" + " integer ,");
		sql.append(Table.DOWNURL + " text");
		sql.append(")");
		return sql.toString();
	}

	public AppInfoDao(Context context) {
		dbHelper = NormalDbHelper.instance(context);
	}

	public void insert(AppInfo bean) {
		if (bean != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				ContentValues values = toValues(bean);
				db.insert(Table.TABLE_NAME, null, values);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * As with SQLiteDatabase.delete, a null whereClause removes every row. Failures are printed
	 * and rolled back, and the caller is not told.
	 */
	@Override
	public void delete(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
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
	 * Writes all four mapped fields to every row that matches where. A null where updates the
	 * whole table, as SQLiteDatabase.update does.
	 */
	public void update(AppInfo bean, String where, String[] whereArgs) {
		if (bean != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				ContentValues values = toValues(bean);
				db.update(Table.TABLE_NAME, values, where, whereArgs);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	public ArrayList<AppInfo> query(String selection, String[] selectionArgs) {
		return query(selection, selectionArgs, null, null);
	}

	/**
	 * Always returns a list, which is empty when nothing matches or the query throws. The cursor
	 * is closed in finally.
	 */
	public ArrayList<AppInfo> query(String selection, String[] selectionArgs,
			String orderBy, String limit) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<AppInfo> beans = new ArrayList<AppInfo>();
		Cursor cursor = null;
		try {
			cursor = db.query(Table.TABLE_NAME, null, selection, selectionArgs,
					null, null, orderBy, limit);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					AppInfo bean = toBean(cursor);
					beans.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return beans;
	}

	private AppInfo toBean(Cursor cursor) {
		AppInfo appInfo = new AppInfo();
		appInfo.setDesc(optString(Table.DESC, cursor));
		appInfo.setDownUrl(optString(Table.DOWNURL, cursor));
		// versionCode is created as a text column but read back as an int through optInt, so what
		// a non-numeric value becomes depends on that inherited helper.
		appInfo.setVersionCode(optInt(Table.VERSION_CODE, cursor));
		appInfo.setVersionName(optString(Table.VERSION_NAME, cursor));
		return appInfo;
	}

	protected ContentValues toValues(AppInfo bean) {
		ContentValues values = new ContentValues();
		values.put(Table.DESC, encodeString(bean.getDesc()));
		values.put(Table.DOWNURL, encodeString(bean.getDownUrl()));
		values.put(Table.VERSION_CODE, encodeString(bean.getVersionCode()));
		values.put(Table.VERSION_NAME, encodeString(bean.getVersionName()));
		return values;
	}
}
