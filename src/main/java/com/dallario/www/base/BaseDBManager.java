/*
 * Holds one process-wide GreenDAO database named search-db and its session. setDatabase() must run
 * before getDaoSession() or getDb(); until then both return null. Each call opens a new helper and
 * session and replaces the stored ones.
 */
package com.dallario.www.base;

import android.database.sqlite.SQLiteDatabase;

import com.dallario.www.dao.DaoMaster;
import com.dallario.www.dao.DaoSession;
import com.dallario.www.http.HttpManager;

public class BaseDBManager {
    private static BaseDBManager dbManager;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoSession mDaoSession;
    private SQLiteDatabase writableDatabase;

    /**
     * Creates the single instance lazily, rechecking null inside the lock so two threads that both
     * pass the first check do not each construct one.
     */
    public static BaseDBManager getInstants() {
        if (dbManager == null) {
            synchronized (HttpManager.class) {
                if (dbManager == null) {
                    dbManager = new BaseDBManager();
                }
            }
        }
        return dbManager;
    }

    public void setDatabase() {
        //创建数据库 search-db
        mHelper = new DaoMaster.DevOpenHelper(BaseApp.getContext(), "search-db", null);
        writableDatabase = mHelper.getWritableDatabase();
        mDaoSession = new DaoMaster(writableDatabase).newSession();
    }

    // 获取数据库会话
    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public SQLiteDatabase getDb() {
        return writableDatabase;
    }
}
