/*
 * Stores JSON-serialized response beans in any table built from one shared column layout, with the
 * table name fixed per instance by the constructor. toValues writes the bean's beanToGson text
 * into data1 beside keyId, data2, data3 and order_index. toBean parses data1 back into the
 * caller's class and then restores those columns onto the result. A row is identified by keyId
 * when the bean has a non-empty one, otherwise by its full JSON text in data1. Paged reads sort on
 * order_index and filter on data3 as a type, and writes run in their own transactions with
 * exceptions printed and swallowed.
 */
package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.wp.common.database.AccountDbHelper;
import com.wp.common.database.BaseDao;
import com.wp.common.net.BaseResponseBean;

import java.util.ArrayList;

/**
 * 分页数据库
 */
public class XBPagesDataDao extends BaseDao {

    /**
     * 表结构
     */
    public static interface Table {
        /**
         * <p>
         * 表字段
         * </p>
         * <p>
         * keyId text,
         * </p>
         * <p>
         * data2 text,
         * </p>
         * <p>
         * createTime text,
         * </p>
         * <p>
         * data1 text,
         * </p>
         * <p>
         * data3 integer,
         * </p>
         * <p>
         * order_index integer,
         * </p>
         * <p>
         * uid integer
         * </p>
         */
        public static final String KEYID = "keyId";
        /**
         * createTime and uid are created by createSql, but toValues never fills them, so rows
         * written here leave them null.
         */
        public static final String CREATE_TIME = "createTime";
        public static final String DATA1 = "data1";
        /**
         * 预留
         */
        public static final String DATA2 = "data2";
        /**
         * 类型控制
         */
        public static final String DATA3 = "data3";
        //用户id，用户分布
        public static final String UID = "uid";
    }

    /**
     * Table names meant for createSql(String) and the constructor; each such table gets the column
     * layout of Table.
     */
    public static final String TABLE_YX_MESSAGE = "yx_message";
    //收藏
    public static final String TABLE_YX_COLLECT = "yx_collect";
    //优惠券
    public static final String TABLE_YX_COUPONS = "yx_coupons";
    //搜索记录
    public static final String TABLE_YX_SEARCH = "yx_search";
    //我的钱包合集表
    public static final String TABLE_YX_WALLET = "yx_wallet";
    //我的钱包现金
    public static final String TABLE_YX_WALLET_CASH = "yx_wallet_money";
    //我的钱包票券
    public static final String TABLE_YX_WALLET_TICKET = "yx_wallet_ticket";

    //订单，类型控制
    public static final String TABLE_YX_ORDER = "yx_order";
    public static final String TABLE0 = "table0";
    public static final String TABLE1 = "table1";

    /*************************************表结束***************************************************************************************************/

    /**
     * 创建表 sql语句
     *
     * @return 返回创建表的sql
     */
    public static String createSql(String tname) {
        // For TABLE_YX_SEARCH this yields "create table if not exists yx_search(keyId text,data2
        // text,createTime text,data1 text,data3 integer,order_index integer ,uid integer)".
        // order_index is spelled out as a literal here and in toBean, toValues and the paged
        // queries rather than through Table, so renaming it means changing every one.
        StringBuilder createSql = new StringBuilder();
        createSql.append("create table if not exists ").append(tname)
                .append("(");
        createSql.append(Table.KEYID).append(" text,");
        createSql.append(Table.DATA2).append(" text,");
        createSql.append(Table.CREATE_TIME).append(" text,");
        createSql.append(Table.DATA1).append(" text,");
        createSql.append(Table.DATA3).append(" integer,");
        //order_index 排序
        createSql.append("order_index").append(" integer ,");
        createSql.append(Table.UID).append(" integer");
        createSql.append(")");
        return createSql.toString();
    }
    /*************************************创建表语句************************************************************************************************************/

    private String tableName;

    /**
     * tableName is used unchanged by every read and write of this instance, so it must name a
     * table created with createSql.
     */
    public XBPagesDataDao(Context context, String tb) {
        this.tableName = tb;
        this.dbHelper = AccountDbHelper.instance(context);
    }

    /**
     * 添加
     */
    public void insert(BaseResponseBean bean) {
        // A null bean is ignored.
        if (bean != null) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues cv = toValues(bean);
                db.insert(tableName, null, cv);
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
    public void delete(BaseResponseBean bean) {

        // The default match compares the whole JSON text, so it only finds a row whose stored
        // data1 equals the bean's current beanToGson output. The bean must be non-null.
        String whereClause = Table.DATA1 + " =? ";
        String[] whereArgs = {bean.beanToGson()};

        // A non-empty keyId takes precedence: keyId "42" gives "keyId =? " with argument "42",
        // whatever the JSON holds.
        if (!TextUtils.isEmpty(bean.getKeyId())) {
            whereClause = Table.KEYID + " =? ";
            whereArgs = new String[]{bean.getKeyId()};
        }

        delete(whereClause, whereArgs);
    }

    /**
     * 删除 根据类型删除，类型为空时删除全部
     */
    public void delete(String type) {

        // With a null or empty type both stay null, and the general delete then removes every row
        // in the table; type "2" removes only rows whose data3 matches "2".
        String whereClause = null;
        String[] whereArgs = null;

        if (!TextUtils.isEmpty(type)) {
            whereClause = Table.DATA3 + " =? ";
            whereArgs = new String[]{type};
        }

        delete(whereClause, whereArgs);
    }

    @Override
    public void delete(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Android's delete treats a null whereClause as matching all rows.
            db.delete(tableName, whereClause, whereArgs);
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
     *
     * @param bean 数据源
     */
    public void update(BaseResponseBean bean) {
        // The bean must be non-null. Without a keyId, a bean whose fields changed since insert no
        // longer matches its stored JSON, and nothing is updated.
        String whereClause = Table.DATA1 + " =? ";
        String[] whereArgs = {bean.beanToGson()};

        if (!TextUtils.isEmpty(bean.getKeyId())) {
            whereClause = Table.KEYID + " =? ";
            whereArgs = new String[]{bean.getKeyId()};
        }

        update(bean, whereClause, whereArgs);
    }

    /**
     * 更新
     *
     * @param bean        数据源
     * @param whereClause where条件
     * @param whereArgs   where条件参数
     */
    public void update(BaseResponseBean bean, String whereClause, String[] whereArgs) {
        if (bean != null) {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues cv = toValues(bean);
                // Rewrites keyId, data1, data2, data3 and order_index of each matching row; no row
                // is inserted when none match.
                db.update(tableName, cv, whereClause, whereArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }


    /**
     * 根据 keyid 查询
     */
    public BaseResponseBean query(String keyId, Class<?> cls) {
        BaseResponseBean bean = null;
        String whereClause = Table.KEYID + " =? ";
        String[] whereArgs = {keyId};

        ArrayList<BaseResponseBean> result = query(whereClause, whereArgs, cls);
        // Returns the first matching row, or null if there is none.
        if (result != null && result.size() > 0) {
            bean = result.get(0);
        }
        return bean;
    }

    public BaseResponseBean query(BaseResponseBean rb, Class<?> cls) {
        BaseResponseBean bean = null;
        String whereClause = Table.DATA1 + " =? ";
        // rb must be non-null; the same keyId-or-JSON choice as in delete and update decides the
        // match.
        String[] whereArgs = {rb.beanToGson()};

        if (!TextUtils.isEmpty(rb.getKeyId())) {
            whereClause = Table.KEYID + " =? ";
            whereArgs = new String[]{rb.getKeyId()};
        }

        ArrayList<BaseResponseBean> result = query(whereClause, whereArgs, cls);
        if (result != null && result.size() > 0) {
            bean = result.get(0);
        }
        return bean;
    }

    /**
     * 分页查询
     *
     * @param page  起始位置
     * @param limit 条数
     */
    public ArrayList<BaseResponseBean> query(int page, int limit, Class<?> cls) {
        String whereClause = null;
        String[] whereArgs = null;
        // The limit string uses SQLite's "offset,count" form, so page is a row offset, not a page
        // number. page 20 and limit 10 give " 20,10 ", which returns rows 21 to 30 in ascending
        // order_index; for page number p, pass p*limit.
        String orderBy = "order_index asc ";
        String limit_ = " " + page + "," + limit + " ";
        return query(whereClause, whereArgs, orderBy, limit_, cls);
    }

    /**
     * 按类型分页查询
     *
     * @param page  起始位置
     * @param limit 条数
     */
    public ArrayList<BaseResponseBean> query(int page, int limit, Class<?> cls, String type, String order) {

        // A null order falls back to ascending; any other value, such as "desc", is placed as is
        // after "order_index ".
        if (order == null) {
            order = "asc";
        }
        String whereClause = Table.DATA3 + " =? ";
        String[] whereArgs = {type};
        String orderBy = "order_index " + order + " ";
        String limit_ = " " + page + "," + limit + " ";

        return query(whereClause, whereArgs, orderBy, limit_, cls);
    }

    /**
     * 查询
     *
     * @param type 查询类型
     * @return 符合条件的集合
     */
    public ArrayList<BaseResponseBean> query(Class<?> cls, String type) {
        // Returns every row of the type in ascending order_index, with no paging.
        String whereClause = Table.DATA3 + " =? ";
        String[] whereArgs = {type};
        String orderBy = "order_index asc ";
        String limit = null;
        return query(whereClause, whereArgs, orderBy, limit, cls);
    }

    /**
     * 查询
     *
     * @param selection     刷选条件
     * @param selectionArgs 刷选条件参数
     * @return 符合条件的集合
     */
    public ArrayList<BaseResponseBean> query(String selection, String[] selectionArgs, Class<?> cls) {
        // No ordering or limit is applied, so rows come back in whatever order SQLite yields.
        return query(selection, selectionArgs, null, null, cls);
    }

    /**
     * 查询
     *
     * @param selection     刷选条件
     * @param selectionArgs 刷选条件参数
     * @param limit         分页条件
     * @return 符合条件的集合
     */
    public ArrayList<BaseResponseBean> query(String selection, String[] selectionArgs, String orderBy,
                                             String limit, Class<?> cls) {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        // The list is always non-null; on an exception it holds the rows converted before the
        // failure.
        ArrayList<BaseResponseBean> result = new ArrayList<BaseResponseBean>();
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, null, selection, selectionArgs, null,
                    null, orderBy, limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // cls is passed through to toBean and picks the type the data1 JSON is parsed
                    // into.
                    BaseResponseBean bean = toBean(cursor, cls);
                    result.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private BaseResponseBean toBean(Cursor cursor, Class<?> cls) {
        String json = optString(Table.DATA1, cursor);
        // cls must be BaseResponseBean or a subclass, or the cast throws and query stops with the
        // rows read so far.
        BaseResponseBean bean = (BaseResponseBean) BaseResponseBean.gsonToBean(json, cls);
        // Column values are set after parsing, so they override any keyId, data2, data3 or order
        // index carried inside the JSON.
        bean.setKeyId(optString(Table.KEYID, cursor));
        bean.setData2(optString(Table.DATA2, cursor));
        bean.setData3(optString(Table.DATA3, cursor));
        bean.setOrderIndex(optInt("order_index", cursor));
        return bean;
    }

    protected ContentValues toValues(BaseResponseBean bean) {
        // Each value passes through encodeString before being put, the order index included.
        String json = bean.beanToGson();

        ContentValues cv = new ContentValues();
        cv.put(Table.KEYID, encodeString(bean.getKeyId()));
        cv.put(Table.DATA1, encodeString(json));
        cv.put(Table.DATA2, encodeString(bean.getData2()));
        cv.put(Table.DATA3, encodeString(bean.getData3()));
        cv.put("order_index", encodeString(bean.getOrderIndex()));

        return cv;
    }

}
