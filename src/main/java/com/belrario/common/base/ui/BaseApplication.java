/*
 * Application subclass that publishes itself as a static singleton on creation, initialises the
 * router, statistics and shared location service, and opens the database session lazily on first
 * request.
 */
package com.belrario.common.base.ui;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrario.common.db.DBHelper;
import com.belrario.common.db.DaoMaster;
import com.belrario.common.db.DaoSession;
import com.belrario.common.utils.LocationService;
import com.belrario.mobile.datastatistics.DSManager;

/**
 * 应用基类：单例、数据库会话、定位服务、路由和统计的初始化
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    /**
     * 定位服务，首页等页面共用
     */
    public LocationService locationService;

    private DaoSession daoSession;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run, so any caller reaching it before
        // onCreate gets null.
        instance = this;
        ARouter.init(this);
        DSManager.getInstance().init(this, null);
        locationService = new LocationService(getApplicationContext());
    }

    /**
     * 数据库会话，第一次使用时打开数据库
     */
    public synchronized DaoSession getDaoSession() {
        // The method is synchronized, so concurrent first calls open the database and create the
        // session only once.
        if (daoSession == null) {
            DBHelper helper = new DBHelper(this, DBHelper.DBNAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
