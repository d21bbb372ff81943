/*
 * Application entry point that keeps a static reference to itself, resets the shared GlobalVar and
 * sets up RoboGuice and xUtils once per process.
 */
package com.galtelio.edu.ddmath;

import android.app.Application;

import org.xutils.x;

import roboguice.RoboGuice;

public class ZxApplication extends Application {

    /**
     * 全局状态
     */
    public static class GlobalVar {
        //是否已经读取过报告的新状态
        public boolean hasLoadReportStatus = false;
    }

    /**
     * Replaced in onCreate; MainActivity also clears hasLoadReportStatus on each login.
     */
    public static GlobalVar globalVar = new GlobalVar();

    private static ZxApplication instance;

    public static ZxApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        globalVar = new GlobalVar();
        RoboGuice.setUseAnnotationDatabases(false);
        x.Ext.init(this);
    }
}
