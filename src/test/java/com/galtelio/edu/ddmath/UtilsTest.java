/*
 * Robolectric tests for helper classes: license values read from offline file names, asset and
 * config loading, empty-string checks, and Downloader's handling of the system download service.
 * The downloader test drives a shadow DownloadManager and reads back the id Downloader saves
 * through PreferencesUtils. It follows one URL through a disabled provider, enqueueing,
 * replacement, a running state and a finished state.
 */
package com.galtelio.edu.ddmath;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.galtelio.edu.ddmath.module.ddwork.Downloader;
import com.galtelio.edu.ddmath.util.AssertUtils;
import com.galtelio.edu.ddmath.util.LicenseUtils;
import com.galtelio.edu.ddmath.util.PreferencesUtils;
import com.galtelio.edu.ddmath.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void licensesFromOfflineFiles() {
        // Five names, among them a null and one with only two parts, must give exactly "", "3.1"
        // and "4.2" once sorted.
        String[] l = LicenseUtils.getLicenseByOfflineFiles(
                new String[]{"a_b_3_1_x", null, "k_m_3_1_y", "a_b_4_2_z", "bad_name"});
        Arrays.sort(l);
        assertArrayEquals(new String[]{"", "3.1", "4.2"}, l);
        assertEquals(0, LicenseUtils.getLicenseByOfflineFiles(null).length);
        // equalsLicense compares the version carried in a file name, 3.1 here, with the given
        // string.
        assertTrue(LicenseUtils.equalsLicense("a_b_3_1_x", "3.1"));
        assertFalse(LicenseUtils.equalsLicense("a_b_3_1_x", "3.2"));
    }

    @Test
    public void assetsAndEmptyStrings() {
        Application app = RuntimeEnvironment.getApplication();
        // 缺失的图片返回 null，不崩溃
        assertNull(AssertUtils.getImageFromAssetsFile(app.getResources(), "none.png"));
        // The network config must point at the local server on port 18080, the same address the
        // download test's URL uses.
        assertEquals("http://127.0.0.1:18080", AssertUtils.getNetConfigProperties().getProperty("server_url"));

        assertTrue(StringUtil.isEmpty(""));
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(" null "));
        assertFalse(StringUtil.isEmpty("数学"));
    }

    @Test
    public void downloaderKeepsOneDownloadPerUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:18080/pdf/work1.pdf";
        // The preference key under which Downloader keeps the download id for this URL.
        String key = "pdfDownloadId9cb1db70934c76861c79e6a29e7a6d44";
        String provider = "com.android.providers.downloads";
        PackageInfo info = new PackageInfo();
        info.packageName = provider;
        shadowOf(app.getPackageManager()).installPackage(info);
        app.getPackageManager().setApplicationEnabledSetting(provider, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(DownloadManager.class));

        Downloader d = new Downloader(app, url);
        assertNull(d.queryDownloadProgress());
        d.execute();
        // 被禁用的下载服务：不下载，打开它的设置页由用户启用
        assertEquals("package:" + provider, shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(0, dm.getRequestCount());
        app.getPackageManager().setApplicationEnabledSetting(provider, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
        d.execute();
        // Only with the provider enabled does execute enqueue a request, and its id is read back
        // from preferences.
        long first = PreferencesUtils.getLong(app, key);
        File dest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ddmath/cache/pdfwork/work1.pdf");
        // The file goes to the public Downloads folder under ddmath/cache/pdfwork and takes the
        // URL's last path segment as its name.
        assertEquals(dest, new File(shadowOf(dm.getRequest(first)).getDestination().getPath()));

        // A second Downloader for the same URL replaces the stored id and removes the first
        // request, so at most one download per URL exists.
        new Downloader(app, url).execute();
        long second = PreferencesUtils.getLong(app, key);
        assertNotEquals(first, second);
        assertNull(dm.getRequest(first));
        assertEquals(1, dm.getRequestCount());

        ShadowDownloadManager.ShadowRequest r = shadowOf(dm.getRequest(second));
        r.setStatus(DownloadManager.STATUS_RUNNING);
        // The first Downloader reports the second request's state, so status follows the id shared
        // by both instances rather than anything held per instance.
        assertTrue(d.isDownloading());
        // 宿主的游标只经 getLong 给出字节数，这里只看到记录已存在
        assertEquals(2, d.queryDownloadProgress().length);

        r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertFalse(d.isDownloading());
        // A successful status alone is not enough; the destination file must exist as well.
        assertFalse(d.isDownloadComplete());
        assertTrue(dest.getParentFile().mkdirs() && dest.createNewFile());
        assertTrue(d.isDownloadComplete());
    }
}
