/*
 * Base for DAOs that store values as text and read them back through typed opt helpers. Each
 * helper returns null for missing, empty or unparsable text instead of throwing. Subclasses must
 * set dbHelper and implement delete. The shared methods use those two to find the highest
 * order_index in a table and to delete rows from a bean's order index onward. The deleteAfterBean
 * variants differ only in the extra type filter they add to the where clause.
 */
package com.wp.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.math.BigDecimal;

import org.json.JSONObject;

public abstract class BaseDao {
    /**
     * Prefix for subclasses' CREATE statements, so running a create statement again on an existing
     * table does nothing.
     */
    protected static final String createStr = "create table if not exists ";             // 创建 字符串
    /**
     * Has to be assigned by the subclass before queryMaxOrderIndex runs, since that method opens
     * the database through it.
     */
    protected BaseDbHelper dbHelper = null;

    protected String encodeString(Object o) {
        // Both Java null and JSONObject.NULL become SQL null, not the text "null".
        return o == null || JSONObject.NULL == o ? null : o.toString();
    }

    protected String decodeString(String temp) {
        // Identity hook. Every typed reader goes through optString, so an override changes how all
        // columns are decoded.
        return temp;
    }

    protected String optString(String name, Cursor cursor) {
        // getColumnIndex gives -1 for an unknown name, and this code does not check for it, so
        // callers must ask for existing columns.
        int columnIndex = cursor.getColumnIndex(name);
        String temp = cursor.getString(columnIndex);
        return decodeString(temp);
    }

    /**
     * Example: "12" gives 12; null or "" gives null; "1.5" throws NumberFormatException, which is
     * caught and gives null.
     */
    protected Integer optInt(String name, Cursor cursor) {
        String temp = optString(name, cursor);
        Integer tempint = null;
        try {
            if (TextUtils.isEmpty(temp))
                tempint = null;
            else
                tempint = Integer.parseInt(temp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            tempint = null;
        }
        return tempint;
    }

    /**
     * Boolean.parseBoolean never throws. Only "true", in any case, gives true; any other non-empty
     * text such as "1" gives false.
     */
    protected Boolean optBoolean(String name, Cursor cursor) {
        String temp = optString(name, cursor);
        Boolean tempboolean = null;
        try {
            if (TextUtils.isEmpty(temp))
                tempboolean = null;
            else
                tempboolean = Boolean.parseBoolean(temp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return tempboolean;
    }

    /**
     * Values outside -128..127, for example "200", fail to parse and give null.
     */
    protected Byte optByte(String name, Cursor cursor) {
        String temp = optString(name, cursor);
        Byte tempbyte = null;
        try {
            if (!TextUtils.isEmpty(temp))
                tempbyte = Byte.parseByte(temp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return tempbyte;
    }

    /**
     * Example: "9000000000" gives that long, too big for optInt; empty or non-numeric text gives
     * null.
     */
    protected Long optLong(String name, Cursor cursor) {
        String temp = optString(name, cursor);
        Long templong = null;
        try {
            if (TextUtils.isEmpty(temp))
                templong = null;
            else
                templong = Long.parseLong(temp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            templong = null;
        }
        return templong;
    }

    /**
     * Float.parseFloat accepts forms like "1e3" and "NaN"; text it rejects leaves the result null.
     */
    protected Float optFloat(String name, Cursor cursor) {
        String temp = optString(name, cursor);
        Float tempfloat = null;
        try {
            if (TextUtils.isEmpty(temp))
                tempfloat = null;
            else
                tempfloat = Float.parseFloat(temp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return tempfloat;
    }

    protected Double optDouble(String name, Cursor cursor) {
        String temp = optString(name, cursor);
        Double value = null;
        try {
            if (TextUtils.isEmpty(temp))
                value = null;
            else
                value = Double.parseDouble(temp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Only null is checked, so "" reaches the constructor, throws NumberFormatException and ends
     * as null just like the other readers.
     */
    protected BigDecimal optBigDecimal(String name, Cursor cursor) {
        String temp = optString(name, cursor);
        BigDecimal value = null;
        try {
            if (temp == null)
                value = null;
            else
                value = new BigDecimal(temp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Each subclass applies the where clause to its own table; the deleteAfterBean overloads below
     * build it.
     */
    public abstract void delete(String whereClause, String[] whereArgs);

    public static final String ORDER_INDEX = "order_index";

    /**
     * Returns -1 when the table is empty, when the maximum is negative, or when the query fails.
     * With rows indexed 0 to 4 it returns 4, and on an empty table max() yields SQL null, which
     * optInt turns into null, leaving -1.
     */
    public Integer queryMaxOrderIndex(String tablName) {
        Integer order = -1;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            String ORDER_INDEX_TEMP = "resName";
            // The aggregate is given an alias so optInt can find the column by name.
            String columns[] = new String[]{" max(" + ORDER_INDEX + ") as " + ORDER_INDEX_TEMP};
            cursor = db.query(tablName, columns, null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Integer temp = optInt(ORDER_INDEX_TEMP, cursor);
                    if (temp != null && temp >= 0)
                        order = temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return order;
    }

    /**
     * 删除此BaseResponseBean 及之后的数据
     *
     * @param baseResponseBean
     */
    public void deleteAfterBean(BaseResponseBean baseResponseBean) {
        // Removes the bean's own row and every later one. For example, order index 5 deletes rows
        // 5, 6, 7 and so on.
        String whereClause = ORDER_INDEX + " >= ? " + " ";
        String[] args = new String[]{"" + baseResponseBean.getOrderIndex()};
        delete(whereClause, args);
    }

    /**
     * 删除此BaseResponseBean及之后的数据
     *
     * @param baseResponseBean
     * @param type
     */
    public void deleteAfterBean(BaseResponseBean baseResponseBean, String type) {
        // Same as above, limited to rows whose data3 column equals type.
        String whereClause = ORDER_INDEX + " >= ? " + " and data3 = ?";
        String[] args = new String[]{"" + baseResponseBean.getOrderIndex(), type};
        delete(whereClause, args);
    }

    public void deleteAfterBean(BaseResponseBean baseResponseBean, String typeColums, String type) {
        // typeColums is concatenated into the SQL rather than bound, so it must be a real column
        // name; only the values go through ? arguments.
        String whereClause = ORDER_INDEX + " >= ? and " + typeColums + " =? ";
        String[] args = new String[]{"" + baseResponseBean.getOrderIndex(), type};
        delete(whereClause, args);
    }

}
