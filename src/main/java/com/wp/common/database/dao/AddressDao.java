/*
 * Stores a tree of address entries in table_address of the AddressDbHelper database and maps them
 * to and from DbXBAddressBean. Each write runs as its own transaction on the inherited dbHelper.
 * Every read goes through the four-argument query, which turns each cursor row into a bean with
 * toBean, while toValues builds the columns for insert and update. Each row points to its parent
 * through parentID, so the tree is walked one level at a time with query(int). Child lists are
 * never stored: only their size is written, and reading back gives an empty list that marks that
 * children exist.
 */
package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.wp.common.database.AddressDbHelper;
import com.wp.common.database.BaseDao;
import com.wp.common.database.beans.DbXBAddressBean;

import java.util.ArrayList;

/**
 * 地址信息的数据库操作类
 * 
 */
public class AddressDao extends BaseDao {
	public interface Table {
		public final static String TABLE_NAME = "table_address";
		public final static String PARENTID = "parentID";
		public final static String STATUS = "status";
		public final static String NAME = "name";
		public final static String LEVEL = "level";
		public final static String DETAIL = "detail";
		public final static String ADDRESSID = "addressID";
		public final static String SUBADDRESSLIST = "subAddressList";
	}

	public static String createSql() {
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists " + Table.TABLE_NAME + "(");
		sql.append(Table.NAME + " text,");
		sql.append(Table.LEVEL + " text,");
		sql.append(Table.STATUS + " text,");
		sql.append(Table.PARENTID + " integer,");
		sql.append(Table.ADDRESSID + " text,");
		sql.append(Table.DETAIL + " integer,");
		sql.append("order_index" + " integer ,");
		sql.append(Table.SUBADDRESSLIST + " integer");
		sql.append(")");
		return sql.toString();
	}

	public AddressDao(Context context) {
		dbHelper = AddressDbHelper.instance(context);
	}

	/**
	 * A null bean is ignored. Any exception is printed and swallowed, and endTransaction in
	 * finally then rolls the insert back because setTransactionSuccessful was not reached. The
	 * caller gets no signal of success or failure.
	 */
	public void insert(DbXBAddressBean bean) {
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
	 * Updates every row whose addressID matches the bean's id and rewrites all mapped columns. The
	 * bean must be non-null, because its id is read here before the overload's null check.
	 */
	public void update(DbXBAddressBean bean) {
		String where = Table.ADDRESSID + " =? ";
		String[] whereArgs = new String[] { bean.getAddressID() + "" };
		update(bean, where, whereArgs);
	}

	public void update(DbXBAddressBean bean, String where, String[] whereArgs) {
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

	public DbXBAddressBean query(DbXBAddressBean bean) {
		return queryById(bean.getAddressID() + "");
	}

	/**
	 * Returns null for a null or empty id without touching the database, and also when no row
	 * matches. The schema does not make addressID unique, so if several rows share the id, the
	 * first row the cursor yields is returned, with no order guaranteed.
	 */
	public DbXBAddressBean queryById(String addressId) {
		DbXBAddressBean address = null;
		if (!TextUtils.isEmpty(addressId)) {
			String where = Table.ADDRESSID + " =? ";
			String[] whereArgs = new String[] { addressId };
			ArrayList<DbXBAddressBean> beans = query(where, whereArgs);
			if (beans != null && beans.size() > 0) {
				address = beans.get(0);
			}
		}

		return address;
	}

	/**
	 * Lists the direct children of one parent, sorted by order_index ascending. The parent id is
	 * bound as a string, so 5 becomes "5".
	 */
	public ArrayList<DbXBAddressBean> query(int parentId) {
		String where = Table.PARENTID + " =? ";
		String[] whereArgs = new String[] { parentId + "" };
		String orderBy = "order_index" + " asc ";
		return query(where, whereArgs, orderBy, null);
	}

	public ArrayList<DbXBAddressBean> query(String selection,
			String[] selectionArgs) {
		return query(selection, selectionArgs, null, null);
	}

	/**
	 * Never returns null. The list is empty when nothing matches, and after an exception it holds
	 * only the rows read before the failure. The cursor is closed in finally even when reading
	 * throws.
	 */
	public ArrayList<DbXBAddressBean> query(String selection,
			String[] selectionArgs, String orderBy, String limit) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<DbXBAddressBean> beans = new ArrayList<DbXBAddressBean>();
		Cursor cursor = null;
		try {
			cursor = db.query(Table.TABLE_NAME, null, selection, selectionArgs,
					null, null, orderBy, limit);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					DbXBAddressBean bean = toBean(cursor);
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

	private DbXBAddressBean toBean(Cursor cursor) {
		DbXBAddressBean address = new DbXBAddressBean();
		address.setAddressID(optInt(Table.ADDRESSID, cursor));
		address.setLevel(optInt(Table.LEVEL, cursor));
		address.setName(optString(Table.NAME, cursor));
		address.setParentID(optInt(Table.PARENTID, cursor));
		// This column holds the child count written by toValues. A value such as "3" restores an
		// empty, non-null list only to flag that children exist, while empty, zero or unparsable
		// text leaves the list unset. The children themselves must be fetched with
		// query(parentId).
		String sub = optString(Table.SUBADDRESSLIST, cursor);
		if (!TextUtils.isEmpty(sub)) {
			int num = 0;
			try {
				num = Integer.parseInt(sub);
			} catch (Exception e) {
			}
			if (num > 0) {
				address.setSubAddressList(new ArrayList<DbXBAddressBean>());
			}
		}
		address.setOrderIndex(optInt("order_index", cursor));
		return address;
	}
	protected ContentValues toValues(DbXBAddressBean bean) {
		ContentValues values = new ContentValues();
		values.put(Table.ADDRESSID, encodeString(bean.getAddressID()));
		values.put(Table.LEVEL, encodeString(Integer.valueOf(bean.getLevel())));
		values.put(Table.NAME, encodeString(bean.getName()));
		values.put(Table.PARENTID, encodeString(bean.getParentID()));
		// Only the list size is saved: three children become "3". A null or empty list becomes an
		// empty string, which toBean reads back as having no children.
		ArrayList<DbXBAddressBean> sub = bean.getSubAddressList();
		String subCo = "";
		if (sub != null && sub.size() > 0) {
			subCo += sub.size();
		}
		values.put(Table.SUBADDRESSLIST, encodeString(subCo));
		values.put("order_index", encodeString(bean.getOrderIndex()));
		return values;
	}
}
