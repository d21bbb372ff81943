/*
 * Wraps the system DownloadManager for one URL, keeping the current download id in shared
 * preferences under a key built from PDF_DOWNLOAD_ID plus the URL's MD5. If the download provider
 * package is disabled, execute opens that package's settings page. Otherwise it removes any
 * earlier download stored for the same URL, enqueues a new one into the public Downloads directory
 * under DEST_DIR, and saves the new id. isDownloading, isDownloadComplete and
 * queryDownloadProgress read the stored id back and query the manager by it, so they report on the
 * latest execute call made by any instance built with the same URL.
 */
package com.galtelio.edu.ddmath.module.ddwork;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.MimeTypeMap;

import com.galtelio.edu.ddmath.util.PreferencesUtils;
import com.galtelio.edu.utils.MD5Util;

import java.io.File;

/**
 * 下载帮助类
 */

public class Downloader {

    private DownloadManager downloadManager;
    private Context context;
    private String url; // 下载的url
    public static final String PDF_DOWNLOAD_ID = "pdfDownloadId";
    /**
     * Relative to the public Downloads dir (Android 10+ allows no other), used both as the download target and in
     * getFilePath.
     */
    public static final String DEST_DIR = "/ddmath/cache/pdfwork";
    private String notificationTitle;    //下载时在notification中显示的title
    private String notificationDescription;
    /**
     * One key per URL, so Downloader instances for different URLs keep separate ids.
     */
    private String downloadIdField;  // 用于保存在preferences文件中， 记录下载id，
    /**
     * Taken from the URL text after the last slash; used as the download's file name and again by
     * getFilePath.
     */
    private String fileName = "";   // 文件名
    private static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";

    public Downloader(Context ctx, String url) {
        context = ctx;
        this.url = url;
        this.notificationTitle = "";
        this.notificationDescription = "";
        this.downloadIdField = Downloader.PDF_DOWNLOAD_ID + MD5Util.getMD5String(url);
        downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        // Example: a URL ending in files/week3.pdf gives week3.pdf, and one ending in work.pdf?v=2
        // keeps the query, giving work.pdf?v=2. A URL with no slash keeps the whole string, since
        // lastIndexOf returns -1.
        int index = url.lastIndexOf("/");
        fileName = url.substring(index + 1);
    }

    /**
     * DownloadProvider是否可用
     */
    private static boolean resolveEnable(Context context) {
        // getApplicationEnabledSetting throws IllegalArgumentException if the provider package is
        // not installed.
        int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE_NAME);
        // Above API 18, DISABLED_UNTIL_USED also counts as disabled; any other state, including
        // the default one, counts as usable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return (PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER != state
                    && PackageManager.COMPONENT_ENABLED_STATE_DISABLED != state
                    && PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED != state);
        }
        return (PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER != state
                && PackageManager.COMPONENT_ENABLED_STATE_DISABLED != state);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void execute() {
        if (!resolveEnable(context)) {
            // Only the user may enable another package: open the provider's settings page, as enqueue would fail.
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE_NAME)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }

        // 如果已经下载了一个版本， 需要将其删掉， 即下载请求队列中必须只能存在一个下载任务
        long downloadId = PreferencesUtils.getLong(context, downloadIdField);
        // -1 is taken to mean no id is stored. The old entry is removed from the manager and its
        // key cleared before the new request, so only one download per URL stays queued.
        if (downloadId != -1) {
            downloadManager.remove(downloadId);
            PreferencesUtils.removeSharedPreferenceByKey(context, downloadIdField);
        }

        // 开始下载
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(notificationTitle);
        request.setDescription(notificationDescription);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        }
        request.setVisibleInDownloadsUi(true);
        // The target is Downloads plus DEST_DIR plus fileName, the same place getFilePath rebuilds
        // for isDownloadComplete.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Downloader.DEST_DIR + File.separator + fileName);
        MimeTypeMap map = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's extension; for an unrecognized extension
        // getMimeTypeFromExtension returns null.
        String mimeString = map.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        downloadId = downloadManager.enqueue(request);
        // Saving the id after enqueue lets later calls, and later instances for the same URL, find
        // this download.
        PreferencesUtils.putLong(context, downloadIdField, downloadId);
    }


    /**
     * 查询是否正在下载
     */
    public boolean isDownloading() {
        long downloadId = PreferencesUtils.getLong(context, downloadIdField);

        // True only while the manager reports STATUS_RUNNING; pending, paused, failed or removed
        // downloads give false.
        if (downloadId != -1 && queryDownloadStatus(downloadManager, downloadId) == DownloadManager.STATUS_RUNNING) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否已经下载完成
     */
    public boolean isDownloadComplete() {
        long downloadId = PreferencesUtils.getLong(context, downloadIdField);

        // Needs both a successful status and the file at the rebuilt path, so a finished download
        // whose file was deleted counts as incomplete.
        if (downloadId != -1 && queryDownloadStatus(downloadManager, downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
            File file = new File(getFilePath());
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    private int queryDownloadStatus(DownloadManager downloadManager, long downloadId) {
        // Stays -1 when the manager has no row for the id, a value that matches none of the
        // STATUS_ constants.
        int result = -1;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                result = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * 查询下载进度
     * result[0] 为当前进度， result[1]为总量
     */
    public int[] queryDownloadProgress() {
        long downloadId = PreferencesUtils.getLong(context, downloadIdField);
        // Returns null when no id is stored; with an id but no matching row the result is {0, 0}.
        if (downloadId == -1) {
            return null;
        }
        int[] result = new int[2];
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                result[0] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                result[1] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * 获取下载文件的路径
     */
    private String getFilePath() {
        StringBuffer filePath = new StringBuffer(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        filePath.append(File.separator).append(Downloader.DEST_DIR).append(File.separator).append(fileName);

        return filePath.toString();

    }
}
