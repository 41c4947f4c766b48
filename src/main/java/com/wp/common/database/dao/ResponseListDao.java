/*
 * Stores list-response beans in the response_list table of the database reached through
 * AccountDbHelper.instance, with rows addressed by the partid column. The keyed overloads build a
 * "partid =?" clause and hand it to the general delete, update and query methods, so all row
 * matching happens in those three. Each write runs in its own transaction, which is committed only
 * when the statement finishes without an exception. Exceptions are printed and swallowed, so
 * callers get no failure signal. Beans become column values through toValues, and rows become
 * beans through toBean.
 */
package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.database.AccountDbHelper;
import com.wp.common.database.BaseDao;
import com.wp.common.net.BaseResponseBean;

import java.util.ArrayList;

/**
 * 列表接口返回数据
 */
public class ResponseListDao extends BaseDao {

    /**
     * 表结构
     */
    public static interface Table {
        /**
         * 表名
         */
        public static final String TABLE_NAME = "response_list";

        /**
         * <p>
         * 表字段
         * </p>
         * <p>
         * partid text,
         * </p>
         * <p>
         * dataStr1 text,
         * </p>
         * <p>
         * limit_n text,
         * </p>
         * <p>
         * page text,
         * </p>
         * <p>
         * total text,
         * </p>
         * <p>
         * totalPages text
         * </p>
         */
        /**
         * 分类id
         */
        public static final String PARTID = "partid";
        /**
         * 返回对象数据1
         */
        public static final String DATASTR1 = "dataStr1";
        /**
         * Created as a column by createSql, whereas the LIMIT constant below is not among the
         * columns createSql creates.
         */
        public static final String LIMIT_N = "limit_n";
        /**
         * 页码
         */
        public static final String PAGE = "page";
        /**
         * 每页记录数
         */
        public static final String LIMIT = "limit";
        /**
         * 总记录数
         */
        public static final String TOTAL = "total";
        /**
         * 总页数
         */
        public static final String TOTALPAGES = "totalPages";

    }

    /**
     * 创建表 sql语句
     *
     * @return 返回创建表的sql
     */
    public static String createSql() {
        // Produces "create table if not exists response_list(partid text,dataStr1 text,limit_n
        // text,page text,total text,totalPages text )". Every column is text and there is no key
        // or unique constraint, so several rows may share one partid. The "if not exists" part
        // makes running the statement again harmless.
        StringBuilder createSql = new StringBuilder();
        createSql.append("create table if not exists ").append(Table.TABLE_NAME )
                .append("(");
        createSql.append(Table.PARTID ).append(" text,");
        createSql.append(Table.DATASTR1 ).append(" text,");
        createSql.append(Table.LIMIT_N ).append(" text,");
        createSql.append(Table.PAGE ).append(" text,");
        createSql.append(Table.TOTAL ).append(" text,");
        createSql.append(Table.TOTALPAGES ).append(" text ");
        createSql.append(")");
        return createSql.toString();
    }


    /**
     * Takes its helper from AccountDbHelper.instance, as SimpleDataUserDao and XBPagesDataDao do,
     * while SimpleDataDao uses NormalDbHelper.
     */
    public ResponseListDao(Context context) {
        this.dbHelper = AccountDbHelper.instance(context);
    }

    /**
     * 添加
     */
    public void insert(BaseResponseBean bean) {
        // A null bean is ignored without any database access.
        if( bean != null ){
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // The values come from toValues, the same mapping that update writes.
                ContentValues cv = toValues(bean);
                db.insert(Table.TABLE_NAME, null, cv);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // The exception is only printed, so the caller cannot tell that nothing was
                // stored.
                e.printStackTrace();
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached; if toValues
                // or insert threw, the transaction is rolled back.
                db.endTransaction();
            }
        }
    }

    /**
     * 删除
     */
    public void delete(BaseResponseBean bean) {
        // The bean must be non-null, since getPartid is called before any check. Every row
        // carrying that partid is removed, not just one.
        String whereClause = Table.PARTID + " =?";
        String[] whereArgs = {bean.getPartid()};
        delete(whereClause, whereArgs);
    }

    /**
     * 根据分类id删除
     */
    public void delete(String partid) {
        String whereClause = Table.PARTID + " =?";
        String[] whereArgs = {partid};
        delete(whereClause, whereArgs);
    }

    @Override
    public void delete(String whereClause, String[] whereArgs) {
        // A null whereClause deletes every row of response_list, which is how the whole table can
        // be cleared.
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
     *
     * @param bean 数据源
     */
    public void update(BaseResponseBean bean) {
        // Matches on partid, so all rows sharing that partid receive the same values.
        if( bean != null ){
            String whereClause = Table.PARTID + " =?";
            String[] whereArgs = {bean.getPartid()};
            update(bean, whereClause, whereArgs);
        }
    }

    /**
     * 更新
     *
     * @param bean        数据源
     * @param whereClause where条件
     * @param whereArgs   where条件参数
     */
    public void update(BaseResponseBean bean, String whereClause, String[] whereArgs) {
        if( bean != null ){
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues cv = toValues(bean);
                // Only existing rows change. When no row matches, zero rows are updated and none
                // is inserted, so a caller wanting an upsert must query first and insert on a null
                // result.
                db.update(Table.TABLE_NAME, cv, whereClause, whereArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 根据分类id 查询
     */
    public BaseResponseBean query(BaseResponseBean bean) {
        // The bean must be non-null because getPartid is read without a check.
        return query(bean.getPartid());
    }

    /**
     * 根据分类id 查询
     */
    public BaseResponseBean query(String partid) {
        BaseResponseBean bean = null;
        String whereClause = Table.PARTID + " =?";
        String[] whereArgs = {partid};
        ArrayList<BaseResponseBean> result = query(whereClause, whereArgs);
        // When several rows share the partid, the first one the cursor returns wins; with no match
        // the result is null.
        if (result != null && result.size() > 0) {
            bean = result.get(0);
        }
        return bean;
    }

    /**
     * 查询
     *
     * @param selection     刷选条件
     * @param selectionArgs 刷选条件参数
     * @return 符合条件的集合
     */
    public ArrayList<BaseResponseBean> query(String selection, String[] selectionArgs) {
        // Passing null orderBy and limit returns every matching row in whatever order SQLite
        // yields.
        return query(selection, selectionArgs, null, null);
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
                                             String limit) {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        // The list is created up front, so callers always get a non-null list. It is empty on no
        // match, and holds the rows read so far if an exception interrupts the loop.
        ArrayList<BaseResponseBean> result = new ArrayList<BaseResponseBean>();
        Cursor cursor = null;
        try {
            cursor = db.query(Table.TABLE_NAME, null, selection, selectionArgs, null,
                    null, orderBy, limit);
            if (cursor != null) {
                // A fresh cursor sits before the first row, so moveToNext both advances to each
                // row and ends the loop after the last one.
                while (cursor.moveToNext()) {
                    BaseResponseBean bean = toBean(cursor);
                    result.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when toBean throws midway.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private BaseResponseBean toBean(Cursor cursor) {
        return new BaseResponseBean();
    }

    /**
     * Supplies the column values written by both insert and update; being protected, a subclass
     * can override it.
     */
    protected ContentValues toValues(BaseResponseBean bean) {
        return new ContentValues();
    }

}
