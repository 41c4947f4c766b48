/*
 * Wraps the app's normal (non-account) database behind one shared instance. It offers a string
 * key/value store through SimpleDataDao and a tree of address records through AddressDao. Each
 * method builds a fresh DAO on the stored application context, so the manager keeps no query state
 * of its own. Address trees are saved depth-first, and each new row takes the next order index
 * after the current maximum. Address lookups climb parent IDs upward until a parent ID of 100000,
 * and app info is read back from the key/value store as JSON.
 */
package com.wp.common.database.logics;

import android.content.Context;
import android.text.TextUtils;

import com.wp.common.common.LogActs;
import com.wp.common.database.NormalDbHelper;
import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.database.dao.AddressDao;
import com.wp.common.database.dao.SimpleDataDao;
import com.wp.common.net.beans.AppInfo;
import com.wp.common.net.interfaces.NormalInterface;

import java.util.ArrayList;

/**
 * 普通数据库操作
 */

public class NormalDbManager {
	/**
	 * Created lazily by the first instance call and reused by every later one.
	 */
	private static NormalDbManager projectDbManager = null;

	private Context context;

	private NormalDbManager(Context context) {
		this.context = context;
	}

	public static NormalDbManager instance(Context context) {
		if (projectDbManager == null) {
			// Keeps the application context rather than the caller's, so the shared instance does
			// not hold a short-lived context; contexts passed to later calls are ignored.
			projectDbManager = new NormalDbManager(context.getApplicationContext());
		}

		return projectDbManager;
	}

	/**
	 * 数据保存和更新
	 * 
	 * @param key
	 * @param data
	 */

	public void saveSimpleData(String key, String data) {
		SimpleDataDao dao = new SimpleDataDao(context);
		// A non-null result means the key already has a row, so it is updated instead of inserted
		// again, keeping one row per key.
		String existing = dao.query(key);
		if (existing != null) {
			dao.update(key, data);
		} else {
			dao.insert(key, data);
		}
	}

	/**
	 * 数据删除
	 * 
	 * @param key
	 */

	public void deleteSimpleData(String key) {
		SimpleDataDao dao = new SimpleDataDao(context);
		dao.delete(key);
	}

	/**
	 * 数据清空
	 */
	public void clearAllSimpleDatas() {
		SimpleDataDao dao = new SimpleDataDao(context);
		// A null where clause with null arguments targets every row of the table.
		dao.delete(null, null);
	}

	/**
	 * 数据查询
	 * 
	 * @param key
	 */

	public String querySimpleData(String key) {
		SimpleDataDao dao = new SimpleDataDao(context);
		return dao.query(key);
	}

	/**
	 * 数据保存和更新
	 * 
	 * @param bean
	 */

	private void saveAddress(DbXBAddressBean bean) {
		AddressDao dao = new AddressDao(context);
		// On a match the old order index is copied onto the incoming bean, so an update keeps the
		// record's position.
		DbXBAddressBean checkBean = dao.query(bean);
		if (checkBean != null) {
			bean.setOrderIndex(checkBean.getOrderIndex());
			dao.update(bean);
		} else {

			// New rows get one past the current maximum order index of table_address; e.g. a
			// maximum of 41 gives the new row 42.
			Integer maxOrderIndex = dao.queryMaxOrderIndex("table_address");
			maxOrderIndex++;
			bean.setOrderIndex(maxOrderIndex);
			dao.insert(bean);
		}

	}

	/**
	 * 数据保存和更新列表
	 * 
	 * @param beans
	 */

	public void saveAddresses(ArrayList<DbXBAddressBean> beans) {
		if (beans != null && beans.size() > 0) {
			for (int i = 0; i < beans.size(); i++) {
				DbXBAddressBean bean = beans.get(i);
				// The parent is saved before its children, then the recursion walks its sub-list;
				// a null or empty sub-list ends that branch through the guard above.
				saveAddress(bean);
				// 子结点保存
				ArrayList<DbXBAddressBean> subList = bean.getSubAddressList();
				// 递归
				saveAddresses(subList);
			}
		}
	}

	/**
	 * 数据查询
	 * 
	 * @param parentId
	 */

	public ArrayList<DbXBAddressBean> queryAddresses(int parentId) {
		AddressDao dao = new AddressDao(context);
		return dao.query(parentId);
	}
	
	/**
	 * 数据查询
	 * 
	 * @param address
	 */

	public ArrayList<DbXBAddressBean> queryAddressByname(String[] address) {
		ArrayList<DbXBAddressBean> result = new ArrayList<>();
		// Expects exactly three name parts; null or any other length yields an empty list.
		if (address==null||address.length!=3) {
			return result;
		}
		AddressDao dao = new AddressDao(context);
		// Picks the last non-empty part, trying index 2, then 1, then 0; e.g. {"A", "B", ""}
		// searches on "B".
		String mcityName = address[2];
		if (TextUtils.isEmpty(mcityName)) {
			mcityName=address[1];
		}
		if (TextUtils.isEmpty(mcityName)) {
			mcityName=address[0];
		}
		if (TextUtils.isEmpty(mcityName)) {
			return result;
		}
		// Drops the last character of the chosen name; the rest is wrapped in % wildcards for a
		// substring LIKE match.
		mcityName=mcityName.substring(0, mcityName.length()-1);
		String whereClause = "name like ? ";
		String[] whereArgs = { "%" +mcityName + "%" };
		ArrayList<DbXBAddressBean> beans = dao.query(whereClause, whereArgs);
		
		if (beans!=null&&beans.size()>0) {
			// Only the first match is used, and its ancestor chain from queryAddressAllId becomes
			// the result.
			DbXBAddressBean bean = beans.get(0);
			 result = queryAddressAllId(""+bean.getAddressID());
		}
		return  result;
	}

	/**
	 * 数据查询
	 * 
	 * @param selectIdlist
	 */

	public ArrayList<DbXBAddressBean> queryAddresses(ArrayList<String> selectIdlist) {
		AddressDao dao = new AddressDao(context);
		// Adds one ? placeholder per ID, so the IDs are bound as arguments rather than
		// concatenated; e.g. three IDs give "addressID in (  ?  , ?  , ?  ) ".
		String[] selectionArgs = new String[selectIdlist.size()];
		StringBuilder builder = new StringBuilder("addressID in ( ");
		for (int i = 0; i < selectIdlist.size(); i++) {
			selectionArgs[i] = selectIdlist.get(i);
			if (i == 0) {
				builder.append(" ? ");
			} else {
				builder.append(" , ? ");
			}
		}
		builder.append(" ) ");
		String selection = builder.toString();
		return dao.query(selection, selectionArgs);
	}

	/**
	 * 数据查询
	 * 
	 * @param addrId
	 */

	public DbXBAddressBean queryAddress(String addrId) {
		AddressDao dao = new AddressDao(context);
		return dao.queryById(addrId);
	}

	/**
	 * 数据查询
	 * 
	 * @param addrId
	 */

	public String queryAddressDetailStr(String addrId) {
		String name = "";
		DbXBAddressBean address = queryAddress(addrId);
		if (address != null) {
			name = address.getName();
			// Climbs parent by parent, prepending each ancestor's name and a comma, until a parent
			// ID of 100000 or a missing row; e.g. record C whose parent B has parent ID 100000
			// gives "B,C".
			while (address != null && address.getParentID()!=100000) {
				address = queryAddress(""+address.getParentID());
				if (address!=null) {
					name = address.getName()+","+name;
				}
			}
		}
		return name;
	}
	
	/**
	 * 数据查询
	 * 
	 * @param addrId
	 */

	public ArrayList<DbXBAddressBean> queryAddressAllId(String addrId) {
		ArrayList<DbXBAddressBean> addresses = new ArrayList<>();
		DbXBAddressBean address = queryAddress(addrId);
		if (address != null) {
			addresses.add(address);
			// Follows the same upward walk as queryAddressDetailStr but collects beans, so the
			// list runs from the given record up to its topmost ancestor.
			while (address != null && address.getParentID()!=100000) {
				address = queryAddress(""+address.getParentID());
				if (address!=null) {
					addresses.add(address);
				}
			}
		}
		return addresses;
	}

	/**
	 * 数据查询
	 * 
	 * @param addrId
	 */

	public String queryAddressUpStr(String addrId) {
		String name = "";
		DbXBAddressBean address = queryAddress(addrId);
		if (address != null) {
			name = address.getName();
			// Returns the parent's name instead of the record's own unless the record's parent ID
			// is 100000; if the parent row is missing, the record's own name stays.
			if (address.getParentID()!=100000) {
				address = queryAddress(""+address.getParentID());
				if (address!=null) {
					name = address.getName();
				}
			}
		}
		return name;
	}

	/**
	 * 数据查询
	 * 
	 * @param addrId
	 */

	public String queryAddressStr(String addrId) {
		String name = "";
		DbXBAddressBean address = queryAddress(addrId);
		if (address != null) {
			name = address.getName();
		}
		return name;
	}

	/**
	 * 查询app信息
	 */

	public AppInfo queryAppInfo() {
		AppInfo appInfo = new AppInfo();
		// The app info JSON lives under the key NormalInterface builds for interface 0; with no
		// stored data an empty AppInfo is returned rather than null.
		String key = NormalInterface.getInterfaceKey(0, null);
		String data = querySimpleData(key);
		LogActs.d("queryAppInfo-->" + data);
		if (!TextUtils.isEmpty(data)) {
			appInfo = (AppInfo) appInfo.gsonToBean(data);
		}
		return appInfo;
	}
	
	/**
	 * 清空数据
	 * 
	 */

	public void clearData(){
		// Deletes the whole normal database through the helper, not just the simple-data table.
		NormalDbHelper.instance(context).deleteDataBase();
	}

}
