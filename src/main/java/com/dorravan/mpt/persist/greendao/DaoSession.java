/*
 * Holds one DAO per entity for a single greenDAO session, each built from a clone of the config
 * that DaoMaster registered, so entity caches are not shared between sessions. The constructor
 * sets the identity scope type on each clone and registers each DAO under its entity class; clear
 * empties those caches.
 */
package com.dorravan.mpt.persist.greendao;

import com.dorravan.mpt.scan.model.LocalMessage;
import com.dorravan.mpt.scan.model.SQLiteVersion;
import com.dorravan.mpt.scan.model.ScanRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig scanRecordDaoConfig;
    private final ScanRecordDao scanRecordDao;
    //Info: 添加版本dao
    private final DaoConfig sqliteVersionDaoConfig;
    private final SQLiteVersionDao sqliteVersionDao;
    private final DaoConfig localMessageDaoConfig;
    private final LocalMessageDao localMessageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
        daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity scope separate from other sessions;
        // initIdentityScope then applies the caller's scope type to the clone only.
        scanRecordDaoConfig = daoConfigMap.get(ScanRecordDao.class).clone();
        scanRecordDaoConfig.initIdentityScope(type);

        scanRecordDao = new ScanRecordDao(scanRecordDaoConfig, this);

        registerDao(ScanRecord.class, scanRecordDao);

        //Info 添加 版本类dao
        sqliteVersionDaoConfig = daoConfigMap.get(SQLiteVersionDao.class).clone();
        sqliteVersionDaoConfig.initIdentityScope(type);

        sqliteVersionDao = new SQLiteVersionDao(sqliteVersionDaoConfig, this);

        // Lets the session's generic entity methods route SQLiteVersion objects to this DAO.
        registerDao(SQLiteVersion.class, sqliteVersionDao);

        localMessageDaoConfig = daoConfigMap.get(LocalMessageDao.class).clone();
        localMessageDaoConfig.initIdentityScope(type);

        localMessageDao = new LocalMessageDao(localMessageDaoConfig, this);

        registerDao(LocalMessage.class, localMessageDao);

    }

    public void clear() {
        // Only cached entities are dropped; database rows are untouched.
        scanRecordDaoConfig.clearIdentityScope();
        sqliteVersionDaoConfig.clearIdentityScope();
        localMessageDaoConfig.clearIdentityScope();

    }

    public ScanRecordDao getScanRecordDao() {
        return scanRecordDao;
    }

    /**
     *Info: 获取版本dao
     */
    public SQLiteVersionDao getSqliteVersionDao() {
        return sqliteVersionDao;
    }

    public LocalMessageDao getLocalMessageDao() {
        return localMessageDao;
    }

}
