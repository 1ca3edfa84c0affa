/*
 * Keeps one process-wide greenDAO session over the stroke table, opened through
 * FileDatabaseContext, and offers synchronized save, delete, update and per-page queries.
 * getInstance must be called first, and its first call opens the database. Saving derives a
 * SHA-256 hash of tagtime plus strokeXY and a numeric timestamp parsed from tagtime. The unique
 * index on that hash turns a repeated save into a replacement, and the queries sort on the
 * timestamp.
 */
package com.melmeno.cloudmagicpenlocalstrokeinfolibrary.db;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.FileDatabaseContext;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.model.CloudLocalStrokeInfo;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.model.CloudLocalStrokeInfoDao;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.model.DaoMaster;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.model.DaoSession;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.utils.SHAUtils;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.utils.Time1Utils;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.utils.TimeUtils;

import java.io.File;
import java.util.List;

/**
 *
 * 存储笔迹信息数据库管理类
 */
public class CloudMagicPenLocalStrokeInfoDBManager {
	private static final String CLOUD_LOCAL_STROKE_DB_NAME = "CloudLocalStrokeDBName.db"; //存储笔迹数据库的名字
	/**
	 * The value is resolved once when the class loads, and FileDatabaseContext reads it to build
	 * the database file path.
	 */
	public static final String CLOUD_LOCAL_STROKE_DB_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "ydmb" + File.separator + "db";//本地存储笔迹数据库的路径
	/**
	 * volatile lets the double-checked lock in getInstance publish a fully built instance to other
	 * threads.
	 */
	private volatile static CloudMagicPenLocalStrokeInfoDBManager mCloudMagicPenLocalStrokeInfoDBManager; //数据库管理者对象
	private Context mContext;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private CloudLocalStrokeInfoDao cloudLocalStrokeInfoDao;
	private CloudLocalStrokeDBOpenHelper devOpenHelper;
	
	/**
	 * 单例模式构建数据库管理者对象
	 *
	 * @param context
	 */
	private CloudMagicPenLocalStrokeInfoDBManager(Context context) {
		mContext = context;
		initDao(context);
	}
	
	/**
	 * 获得单例类
	 *
	 * @param context
	 * @return
	 */
	public static CloudMagicPenLocalStrokeInfoDBManager getInstance(Context context) {
		if (mCloudMagicPenLocalStrokeInfoDBManager == null) {
			synchronized (CloudMagicPenLocalStrokeInfoDBManager.class) {
				if (mCloudMagicPenLocalStrokeInfoDBManager == null) {
					// Only the first caller's context is kept and later ones are ignored. The
					// database is opened inside this lock, so an open failure propagates to that
					// first caller.
					mCloudMagicPenLocalStrokeInfoDBManager = new CloudMagicPenLocalStrokeInfoDBManager(context);
				}
			}
		}
		return mCloudMagicPenLocalStrokeInfoDBManager;
	}
	
	/**
	 * 初始化de dao
	 *
	 * @param context
	 */
	public void initDao(Context context) {
		/** 设置数据库路径*/
		devOpenHelper = new CloudLocalStrokeDBOpenHelper(new FileDatabaseContext(context), CLOUD_LOCAL_STROKE_DB_NAME, null);
		// getWritableDatabase opens or creates the database file right away, on the calling
		// thread.
		daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
		daoSession = daoMaster.newSession();
		cloudLocalStrokeInfoDao = daoSession.getCloudLocalStrokeInfoDao();
	}
	
	/**
	 * 保存笔迹信息到数据库
	 *
	 * @param cloudLocalStrokeInfo
	 */
	public synchronized void saveCloudLocalStrokeInfo(CloudLocalStrokeInfo cloudLocalStrokeInfo) {
		if (cloudLocalStrokeInfo == null || cloudLocalStrokeInfoDao == null) {
			return;
		}
		try {
			// A row needs both tagtime and strokeXY, because the hash and the timestamp are
			// derived from them; when either is empty, nothing is stored.
			if (TextUtils.isEmpty(cloudLocalStrokeInfo.getTagtime()) || TextUtils.isEmpty(cloudLocalStrokeInfo.getStrokeXY())) {
				return;
			}
			// The same tagtime and strokeXY always give the same hash. Saving one stroke twice
			// therefore leaves a single row, because insertOrReplace meets the unique index and
			// replaces the earlier row.
			cloudLocalStrokeInfo.setStrokeXYTimeHashCode(SHAUtils.getSHA256(cloudLocalStrokeInfo.getTagtime() + cloudLocalStrokeInfo.getStrokeXY()));
			// tagtime must match this pattern, and the number produced here is the value both page
			// queries sort on.
			long timeStamp = TimeUtils.stringToLong(cloudLocalStrokeInfo.getTagtime(), "yyyy-MM-dd HH:mm:ss.SSS");
			cloudLocalStrokeInfo.setTimestamp(timeStamp);
			cloudLocalStrokeInfoDao.insertOrReplace(cloudLocalStrokeInfo);
		} catch (Exception e) {
			// Any failure, a parse or constraint error included, is only printed, so the caller
			// cannot tell that the stroke was not stored.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 删除笔迹信息到数据库
	 *
	 * @param cloudLocalStrokeInfo
	 */
	public synchronized void deleteCloudLocalStrokeInfo(CloudLocalStrokeInfo cloudLocalStrokeInfo) {
		if (cloudLocalStrokeInfo == null || cloudLocalStrokeInfoDao == null) {
			return;
		}
		// The hash is taken from the argument as it is and not recomputed, so the entity must
		// carry a hash set by a save or read back from the table.
		try {
			// 表无主键，按唯一键 strokeXYTimeHashCode 删除
			cloudLocalStrokeInfoDao.queryBuilder().where(CloudLocalStrokeInfoDao.Properties.StrokeXYTimeHashCode.eq(cloudLocalStrokeInfo.getStrokeXYTimeHashCode())).buildDelete().executeDeleteWithoutDetachingEntities();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新笔迹信息到数据库
	 *
	 * @param cloudLocalStrokeInfo
	 */
	public synchronized void updateCloudLocalStrokeInfo(CloudLocalStrokeInfo cloudLocalStrokeInfo) {
		if (cloudLocalStrokeInfo == null || cloudLocalStrokeInfoDao == null) {
			return;
		}
		try {
			// 表无主键，唯一键 strokeXYTimeHashCode 已存时替换该行
			if (cloudLocalStrokeInfoDao.queryBuilder().where(CloudLocalStrokeInfoDao.Properties.StrokeXYTimeHashCode.eq(cloudLocalStrokeInfo.getStrokeXYTimeHashCode())).count() > 0) {
				cloudLocalStrokeInfoDao.insertOrReplace(cloudLocalStrokeInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 查询当前页的笔迹
	 *
	 * @param userid
	 * @param formid
	 * @param recordid
	 * @param page
	 * @return
	 */
	public synchronized List<CloudLocalStrokeInfo> queryCloudLocalStrokeInfoListByPage(String userid, String formid, String recordid, String page) {
		if (cloudLocalStrokeInfoDao == null) {
			// null here means the DAO is missing, which is different from the empty list returned
			// when no stroke matches.
			return null;
		}
		// All four fields must match exactly as strings, and the rows come back oldest first by
		// timestamp.
		return cloudLocalStrokeInfoDao.queryBuilder().where(CloudLocalStrokeInfoDao.Properties.Formid.eq(formid), CloudLocalStrokeInfoDao.Properties.Page.eq(page), CloudLocalStrokeInfoDao.Properties.Recordid.eq(recordid), CloudLocalStrokeInfoDao.Properties.Userid.eq(userid)).orderAsc(CloudLocalStrokeInfoDao.Properties.Timestamp).list();
	}
	
	/**
	 * 某页最新笔迹的产生时间
	 *
	 * @param userid
	 * @param formid
	 * @param recordid
	 * @param page
	 * @return
	 */
	public synchronized String queryRecordLastTimeForPage(String userid, String formid, String recordid, String page) {
		if (cloudLocalStrokeInfoDao == null) {
			return null;
		}
		// Descending order with limit 1 selects the newest stroke, so unique() sees at most one
		// row.
		CloudLocalStrokeInfo queryStrokeInfo = cloudLocalStrokeInfoDao.queryBuilder().where(CloudLocalStrokeInfoDao.Properties.Formid.eq(formid), CloudLocalStrokeInfoDao.Properties.Page.eq(page), CloudLocalStrokeInfoDao.Properties.Recordid.eq(recordid), CloudLocalStrokeInfoDao.Properties.Userid.eq(userid)).orderDesc(CloudLocalStrokeInfoDao.Properties.Timestamp).limit(1).unique();
		if (queryStrokeInfo == null) {
			return null;
		}
		// The stored tagtime string, not the numeric timestamp, is what gets formatted.
		return Time1Utils.formatString(queryStrokeInfo.getTagtime());
	}
	
}
