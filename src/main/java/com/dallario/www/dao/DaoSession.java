/*
 * Sets up a greenDAO session over one database with a single DAO for SearchDetailBean entities.
 * The constructor builds that DAO from its own copy of the shared config and registers it under
 * the entity class. clear() empties only that copy's identity scope.
 */
package com.dallario.www.dao;

import com.dallario.www.enitry.SearchDetailBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchDetailBeanDaoConfig;

    private final SearchDetailBeanDao searchDetailBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the shared config in the map. If
        // the map has no entry for SearchDetailBeanDao, get returns null and the clone call
        // throws.
        searchDetailBeanDaoConfig = daoConfigMap.get(SearchDetailBeanDao.class).clone();
        searchDetailBeanDaoConfig.initIdentityScope(type);

        searchDetailBeanDao = new SearchDetailBeanDao(searchDetailBeanDaoConfig, this);

        registerDao(SearchDetailBean.class, searchDetailBeanDao);
    }
    
    public void clear() {
        searchDetailBeanDaoConfig.clearIdentityScope();
    }

    public SearchDetailBeanDao getSearchDetailBeanDao() {
        return searchDetailBeanDao;
    }

}
