/*
 * Builds the single stroke DAO for one database session from a shared config map, and registers it
 * so the session's generic entity methods can find it by entity class.
 */
package com.melmeno.cloudmagicpenlocalstrokeinfolibrary.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cloudLocalStrokeInfoDaoConfig;

    private final CloudLocalStrokeInfoDao cloudLocalStrokeInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that the identity scope set up next belongs to this session
        // alone and is not shared with other sessions built from the same map.
        cloudLocalStrokeInfoDaoConfig = daoConfigMap.get(CloudLocalStrokeInfoDao.class).clone();
        cloudLocalStrokeInfoDaoConfig.initIdentityScope(type);

        cloudLocalStrokeInfoDao = new CloudLocalStrokeInfoDao(cloudLocalStrokeInfoDaoConfig, this);

        registerDao(CloudLocalStrokeInfo.class, cloudLocalStrokeInfoDao);
    }
    
    public void clear() {
        // This empties only this session's cached entities and leaves the rows in the database
        // untouched.
        cloudLocalStrokeInfoDaoConfig.clearIdentityScope();
    }

    public CloudLocalStrokeInfoDao getCloudLocalStrokeInfoDao() {
        return cloudLocalStrokeInfoDao;
    }

}
