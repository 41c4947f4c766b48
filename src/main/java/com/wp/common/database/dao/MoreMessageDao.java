/*
 * Keeps messages in table more_message of the AccountDbHelper database, one row per YXMessageBean.
 * A row is identified by the pair uid and fId: the bean-based delete, update and query all build
 * the same two-placeholder where clause from the bean and pass it to the general overloads. Writes
 * run in single-operation transactions whose exceptions are printed and swallowed. Reads go
 * through the four-argument query, which maps rows with toBean, while toValues supplies the column
 * values for insert and update. Paged listing per uid sorts by order_index, which toValues copies
 * from the bean.
 */
package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.database.AccountDbHelper;
import com.wp.common.database.BaseDao;
import com.wp.common.database.beans.YXMessageBean;

import java.util.ArrayList;

/**
 * 消息的数据库操作类
 * 
 */
public class MoreMessageDao extends BaseDao {
	public interface Table {
		public final static String TABLE_NAME = "more_message";
		public final static String UID = "uid";
		public final static String FID = "fId";
		public final static String FCONTENT = "fContent";
		public final static String FSTATUS = "fStatus";
		public final static String FCREATETIME = "fCreateTime";
	}

	public static String createSql() {
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists " + Table.TABLE_NAME + "(");
		sql.append(Table.FCONTENT + " text,");
		sql.append(Table.FCREATETIME + " text,");
		sql.append(Table.FID + " text,");
		sql.append(Table.FSTATUS + " integer,");
		sql.append("order_index" + " integer ,");
		sql.append(Table.UID + " integer");
		sql.append(")");
		return sql.toString();
	}

	public MoreMessageDao(Context context) {
		dbHelper = AccountDbHelper.instance(context);
	}

	public void insert(YXMessageBean bean) {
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
	 * Removes every row with this uid and fId, both turned into strings with + "". A null bean
	 * throws before the database is reached.
	 */
	public void delete(YXMessageBean bean) {
		String where = Table.UID + " =? and  " + Table.FID + " =? ";
		String[] whereArgs = new String[] { bean.getUid() + "",
				bean.getfId() + "" };
		delete(where, whereArgs);
	}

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

	public void update(YXMessageBean bean) {
		String where = Table.UID + " =? and  " + Table.FID + " =? ";
		String[] whereArgs = new String[] { bean.getUid() + "",
				bean.getfId() + "" };
		update(bean, where, whereArgs);
	}

	public void update(YXMessageBean bean, String where, String[] whereArgs) {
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

	/**
	 * Returns the first row for the bean's uid and fId, or null when none matches. Nothing keeps
	 * that pair unique, so when rows are duplicated, the cursor's first row is the one returned.
	 */
	public YXMessageBean query(YXMessageBean bean) {

		String where = Table.UID + " =? and  " + Table.FID + " =? ";
		String[] whereArgs = new String[] { bean.getUid() + "",
				bean.getfId() + "" };
		ArrayList<YXMessageBean> beans = query(where, whereArgs);
		YXMessageBean message = null;
		if (beans != null && beans.size() > 0) {
			message = beans.get(0);
		}
		return message;
	}

	/**
	 * SQLite reads "start,lmt" as an offset followed by a count. So start 20 and lmt 10 return the
	 * 21st to 30th messages of that uid, in ascending order_index.
	 */
	public ArrayList<YXMessageBean> query(int id, int start, int lmt) {
		String where = Table.UID + " =? ";
		String[] whereArgs = new String[] { id + "" };
		String orderBy = "order_index" + " asc ";
		String limit = " " + start + "," + lmt + " ";
		return query(where, whereArgs, orderBy, limit);
	}

	public ArrayList<YXMessageBean> query(String selection,
			String[] selectionArgs) {
		return query(selection, selectionArgs, null, null);
	}

	/**
	 * Never returns null. After a failed query or read, the list is empty or holds only the rows
	 * read so far, and the cursor is always closed in finally.
	 */
	public ArrayList<YXMessageBean> query(String selection,
			String[] selectionArgs, String orderBy, String limit) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<YXMessageBean> beans = new ArrayList<YXMessageBean>();
		Cursor cursor = null;
		try {
			cursor = db.query(Table.TABLE_NAME, null, selection, selectionArgs,
					null, null, orderBy, limit);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					YXMessageBean bean = toBean(cursor);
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

	private YXMessageBean toBean(Cursor cursor) {
		YXMessageBean message = new YXMessageBean();
		message.setfContent(optString(Table.FCONTENT, cursor));
		message.setfCreateTime(optString(Table.FCREATETIME, cursor));
		message.setfId(optInt(Table.FID, cursor));
		message.setfStatus(optInt(Table.FSTATUS, cursor));
		message.setOrderIndex(optInt("order_index", cursor));
		message.setUid(optInt(Table.UID, cursor));
		return message;
	}

	/**
	 * Every column is written, uid and order_index included. An update through update(bean)
	 * therefore rewrites the key columns with the same values and replaces the stored order with
	 * the bean's.
	 */
	protected ContentValues toValues(YXMessageBean bean) {
		ContentValues values = new ContentValues();
		values.put(Table.FCONTENT, encodeString(bean.getfContent()));
		values.put(Table.FCREATETIME, encodeString(bean.getfCreateTime()));
		values.put(Table.FID, encodeString(bean.getfId()));
		values.put(Table.FSTATUS, encodeString(bean.getfStatus()));
		values.put("order_index", encodeString(bean.getOrderIndex()));
		values.put(Table.UID, encodeString(bean.getUid()));
		return values;
	}
}
