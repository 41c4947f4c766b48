/*
 * Manages the per-account database. It covers a string key/value store via SimpleDataUserDao,
 * paged lists of response beans in caller-named tables via XBPagesDataDao, and a message table via
 * MoreMessageDao. Like the normal manager, it is one lazily created instance on the application
 * context that builds a new DAO for each call. Page and message saves first delete any matching
 * earlier row through deleteAfterBean, then insert with the next order index. Login state is
 * rebuilt from two stored user records, and logOut clears session cookies, drops the whole account
 * database and passes null to PushUtil.setAliasAndTags.
 */
package com.wp.common.database.logics;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.wp.common.common.ToolOfCipher;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.AccountDbHelper;
import com.wp.common.database.beans.DbXBBannerBean;
import com.wp.common.database.beans.YXCouponBean;
import com.wp.common.database.beans.YXMessageBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.beans.YXWalletBean;
import com.wp.common.database.dao.MoreMessageDao;
import com.wp.common.database.dao.SimpleDataUserDao;
import com.wp.common.database.dao.XBPagesDataDao;
import com.wp.common.jpush.PushUtil;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.interfaces.UserInterface;
import com.norneto.sandeyiliao.InitApplication;

import java.util.ArrayList;

/**
 * 用户数据库
 */

public class UserDbManager {
	/**
	 * Stays null for as long as only null contexts have been passed to instance.
	 */
	private static UserDbManager userDbManager = null;

	private Context context;

	private UserDbManager(Context context) {
		this.context = context;
	}

	public static UserDbManager instance(Context context) {
		// A null context is tolerated: no instance is created, and the existing one, possibly
		// still null, is returned.
		if (userDbManager == null&&context!=null) {
			userDbManager = new UserDbManager(context.getApplicationContext());
		}

		return userDbManager;
	}

	/**
	 * 数据保存和更新
	 * 
	 * @param key
	 * @param data
	 */

	public void saveSimpleData(String key, String data) {
		SimpleDataUserDao dao = new SimpleDataUserDao(context);
		// Upsert keeps a single row per key: update when a value is found, insert otherwise.
		String existing = dao.query(key);
		if (existing != null) {
			dao.update(key, data);
		} else {
			dao.insert(key, data);
		}
	}

	/**
	 * 数据保存和更新
	 * 
	 * @param key
	 * @param bean
	 */

	public void saveSimpleData(String key, BaseResponseBean bean) {
		// Serializes the bean to JSON with beanToGson and stores it through the string upsert; a
		// null bean throws here.
		String data = bean.beanToGson();
		saveSimpleData(key, data);
	}

	/**
	 * 数据删除
	 * 
	 * @param key
	 */

	public void deleteSimpleData(String key) {
		SimpleDataUserDao dao = new SimpleDataUserDao(context);
		dao.delete(key);
	}

	/**
	 * 数据清空
	 */
	public void clearAllSimpleDatas() {
		SimpleDataUserDao dao = new SimpleDataUserDao(context);
		dao.delete(null, null);
	}

	/**
	 * 数据查询
	 * 
	 * @param key
	 */

	public String querySimpleData(String key) {
		SimpleDataUserDao dao = new SimpleDataUserDao(context);
		return dao.query(key);
	}

	/** 手势密码的键：设置手势时存入账号库，退出登录时随账号库清除 */
	public static final String KEY_GESTURE = UserInterface.getInterfaceKey(102, "gesture");

	/**
	 * Despite its name, reads only the gesture entry stored under KEY_GESTURE.
	 */
	public String queryLogin() {
		return querySimpleData(KEY_GESTURE);
	}

	/**
	 * Loads the login record stored under interface key 102; when nothing is stored, an empty bean
	 * is returned, never null.
	 */
	public YXUserBean queryLoginBean() {
		//加载账号
		String keyLogin = UserInterface.getInterfaceKey(102, null);
		String localDat = userDbManager.querySimpleData(keyLogin);
		YXUserBean bean = new YXUserBean();
		if (!TextUtils.isEmpty(localDat)) {
			bean = (YXUserBean) bean.gsonToBean(localDat);
		}
		// When ToolOfSafe.isLoginSUP accepts the login bean and an account record exists under key
		// 104, that account record is returned instead. It carries over the login's user ID,
		// access token and password, so the credentials still come from the login entry.
		if (ToolOfSafe.isLoginSUP(bean)) {
			String keyAccount = UserInterface.getInterfaceKey(104, null);
			localDat = userDbManager.querySimpleData(keyAccount);
			YXUserBean accountBean = new YXUserBean();
			if (!TextUtils.isEmpty(localDat)) {
				accountBean = (YXUserBean) accountBean.gsonToBean(localDat);
				//替换账号
				accountBean.setUserId(bean.getUserId());
				accountBean.setAccessToken(bean.getAccessToken());
				accountBean.setPassWord(bean.getPassWord());
				bean = accountBean;
			}
		} 
		return bean;
	}
	
	/**
	 * Unlike queryWalletSimple, returns null when nothing is stored under the key.
	 */
	public YXUserBean queryEnginerSimple(String key) {
		String localDat = userDbManager.querySimpleData(key);
		YXUserBean bean =null;
		if (!TextUtils.isEmpty(localDat)) {
			bean = new YXUserBean();
			bean = (YXUserBean) bean.gsonToBean(localDat);
		}
		return bean;
	}
	
	/**
	 * Returns an empty wallet bean when the key has no data.
	 */
	public YXWalletBean queryWalletSimple(String key) {
		String localDat = userDbManager.querySimpleData(key);
		YXWalletBean bean = new YXWalletBean();
		if (!TextUtils.isEmpty(localDat)) {
			bean = (YXWalletBean) bean.gsonToBean(localDat);
		}
		return bean;
	}

	/**
	 * 数据保存和更新
	 * 
	 * @param bean
	 * @param tableName
	 * @param type
	 */

	private void savePageData(BaseResponseBean bean, String tableName, String type) {
		// initPageBean runs first, so the key ID and type fields are set on the bean before it is
		// looked up and inserted.
		initPageBean(bean, type);
		XBPagesDataDao dao = new XBPagesDataDao(context, tableName);
		BaseResponseBean checkBean = dao.query(bean, bean.getClass());
		// On a match, deleteAfterBean removes the earlier record, passing the type when one is
		// given; the bean is then always inserted anew.
		if (checkBean != null) {// 删除之前的记录
			if (TextUtils.isEmpty(type)) {
				dao.deleteAfterBean(checkBean);
			} else {
				dao.deleteAfterBean(checkBean, type);
			}
		}
		// The next order index is one past the table's current maximum, e.g. 9 becomes 10, which
		// places a re-saved item after all existing rows.
		Integer maxOrderIndex = dao.queryMaxOrderIndex(tableName);
		maxOrderIndex++;
		bean.setOrderIndex(maxOrderIndex);
		dao.insert(bean);

	}

	/**
	 * 数据保存和更新列表
	 * 
	 * @param pagesData
	 * @param tableName
	 * @param type
	 */

	public void savePageDatas(ResponsePagesData pagesData, String tableName, String type) {
		if (pagesData != null) {
			ArrayList<BaseResponseBean> beans = pagesData.getDatas();
			if (beans != null) {
				// --保存更新数据
				for (int i = 0; i < beans.size(); i++) {
					BaseResponseBean bean = beans.get(i);
					// Each item stores the JSON of the whole page object it came from in data2.
					bean.setData2(pagesData.beanToJson());

					savePageData(bean, tableName, type);
				}
			}
		}
	}

	/**
	 * 数据删除
	 * 
	 * @param tableName
	 */

	public void deleteAllPageDatas(String tableName) {
		XBPagesDataDao dao = new XBPagesDataDao(context, tableName);
		dao.delete(null, null);
	}

	/**
	 * 数据删除
	 * 
	 * @param tableName
	 * @param type
	 */

	public void deleteAllPageDatas(String tableName, String type) {
		XBPagesDataDao dao = new XBPagesDataDao(context, tableName);
		// Passes the type to the DAO to delete by it, instead of clearing the table as the
		// overload above does.
		dao.delete(type);
	}

	private void initPageBean(BaseResponseBean bean, String type) {
		// A non-empty type is stored in data3 first; the message and banner branches below
		// overwrite it.
		if (!TextUtils.isEmpty(type)) {
			bean.setData3(type);
		}
		if (bean instanceof YXCouponBean) {// 优惠券
			YXCouponBean realBean = (YXCouponBean) bean;
			bean.setKeyId(realBean.getCouponsId());
		}else if (bean instanceof YXMessageBean) {// 消息
			YXMessageBean realBean = (YXMessageBean) bean;
			// Messages are keyed on their record ID and take data3 from their own message type,
			// replacing any caller type.
			bean.setKeyId(realBean.getRecordID());
			bean.setData3(realBean.getMessageType());
		} else if (bean instanceof DbXBBannerBean) {// banner
			DbXBBannerBean realBean = (DbXBBannerBean) bean;
			// Banners are keyed by the MD5 of their JSON, and data3 becomes the caller type
			// followed by the banner type; a null type concatenates as the text "null".
			bean.setKeyId(ToolOfCipher.eccryptMD5Str(realBean.beanToGson()));
			bean.setData3(type + realBean.getType());
		} else if (bean instanceof BaseResponseBean) {// 默认
			// Every other bean is keyed by the MD5 of its JSON, so beans with identical JSON get
			// the same key.
			bean.setKeyId(ToolOfCipher.eccryptMD5Str(bean.beanToGson()));
		} 
	}

	/**
	 * 数据查询
	 * 
	 * @param start
	 * @param lmt
	 * @param tableName
	 * @param cls
	 */

	public ArrayList<BaseResponseBean> queryPageDatas(int start, int lmt, String tableName, Class<?> cls) {
		XBPagesDataDao dao = new XBPagesDataDao(context, tableName);
		return dao.query(start, lmt, cls);
	}

	/**
	 * 数据查询
	 * 
	 * @param start
	 * @param lmt
	 * @param tableName
	 * @param cls
	 * @param type
	 * @param order
	 */

	public ArrayList<BaseResponseBean> queryPageDatas(int start, int lmt, String tableName, Class<?> cls, String type,
			String order) {
		XBPagesDataDao dao = new XBPagesDataDao(context, tableName);
		return dao.query(start, lmt, cls, type, order);
	}

	/**
	 * 数据查询
	 * 
	 * @param keyId
	 * @param tableName
	 * @param cls
	 */

	public BaseResponseBean queryPageData(String keyId, String tableName, Class<?> cls) {
		XBPagesDataDao dao = new XBPagesDataDao(context, tableName);
		return dao.query(keyId, cls);
	}

	/**
	 * 数据查询
	 * 
	 * @param tableName
	 * @param cls
	 * @param type
	 */

	public ArrayList<BaseResponseBean> queryPageDatas(String tableName, Class<?> cls, String type) {
		XBPagesDataDao dao = new XBPagesDataDao(context, tableName);
		return dao.query(cls, type);
	}

	/**
	 * 数据保存和更新
	 * 
	 * @param bean
	 */

	private void saveMessage(YXMessageBean bean) {
		MoreMessageDao dao = new MoreMessageDao(context);
		// A message already stored is deleted through deleteAfterBean, then reinserted below with
		// a fresh order index from more_message.
		YXMessageBean checkBean = dao.query(bean);
		if (checkBean != null) {
			dao.deleteAfterBean(checkBean);
		}
		Integer maxOrderIndex = dao.queryMaxOrderIndex("more_message");
		maxOrderIndex++;
		bean.setOrderIndex(maxOrderIndex);
		dao.insert(bean);
	}

	/**
	 * 数据保存和更新
	 * 
	 * @param bean
	 */

	public void updateMessage(YXMessageBean bean) {
		MoreMessageDao dao = new MoreMessageDao(context);
		// Updates the stored row directly, without the delete-and-reinsert step that saveMessage
		// uses.
		dao.update(bean);
	}

	/**
	 * 数据保存和更新列表
	 * 
	 * @param uid
	 * @param beans
	 */

	public void saveMessages(Integer uid, ArrayList<YXMessageBean> beans) {
		if (beans != null && beans.size() > 0) {
			for (int i = 0; i < beans.size(); i++) {
				YXMessageBean bean = beans.get(i);
				// Stamps each message with the given uid before saving, tying the stored row to
				// that uid.
				bean.setUid(uid);
				saveMessage(bean);
			}
		}
	}

	/**
	 * 数据删除
	 */

	public void deleteAllMessages() {
		MoreMessageDao dao = new MoreMessageDao(context);
		dao.delete(null, null);
	}

	/**
	 * 数据查询
	 * 
	 * @param fUid
	 * @param start
	 * @param lmt
	 */

	public ArrayList<YXMessageBean> queryMessages(int fUid, int start, int lmt) {
		MoreMessageDao dao = new MoreMessageDao(context);
		return dao.query(fUid, start, lmt);
	}

	/**
	 * 退出登录
	 * 
	 */

	public void logOut() {
		// CookieSyncManager must be created before getInstance is used, so it is set up first and
		// session cookies are removed afterwards.
		CookieSyncManager.createInstance(context.getApplicationContext());
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		
		// Deletes the account database as a whole rather than table by table.
		AccountDbHelper.instance(context).deleteDataBase();
		// Passes null alias and tags to PushUtil for the application instance.
		PushUtil.setAliasAndTags(InitApplication.instance, null);
	}
}
