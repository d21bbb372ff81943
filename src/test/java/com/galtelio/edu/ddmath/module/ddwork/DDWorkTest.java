/*
 * Robolectric tests for the homework screens, run against the local server that the TestServer
 * rule starts for each test. They open DDWorkListActivity with its id and title extras, check the
 * parameter and login guards, and read the loaded header, page list and question list. They also
 * check the two-way link between picking a page and scrolling the questions, an unmarked work,
 * recovery after a rejected token, and DDWorkPreviewActivity's file checks and share intent.
 */
package com.galtelio.edu.ddmath.module.ddwork;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.TestServer;
import com.galtelio.edu.ddmath.module.ddwork.bean.LocalQuestionInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


@RunWith(RobolectricTestRunner.class)
public class DDWorkTest {
    @Rule
    public final TestServer running = new TestServer();

    private static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras are read as key and value pairs, so the count must be even.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static DDWorkListActivity open(String id, String title) {
        return start(DDWorkListActivity.class, DDWorkListActivity.PARAM_DDWORKID, id, DDWorkListActivity.PARAM_TITLE, title);
    }

    /** 等到加载页隐去 */
    private static DDWorkListActivity loaded(DDWorkListActivity a) throws Exception {
        TestServer.waitFor(() -> a.findViewById(R.id.loadingPager).getVisibility() == View.GONE);
        return a;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // getChildAt takes an index among the visible rows, so the adapter position is shifted by
        // the first visible position; a row that is off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void markedWorkShowsPagesQuestionsResultAndReport() throws Exception {
        // An empty work id is rejected with a toast and the activity finishes; a null title is
        // rejected as well.
        assertTrue(open("", "作业").isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(open("3001", null).isFinishing());
        // Valid extras keep the activity open, but without a login it shows the login prompt.
        assertFalse(open("3001", "作业").isFinishing());
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());

        // Logs in the seeded account and saves its details, which the list screen needs before it
        // can load.
        TestServer.login("13800000001", "123456");
        DDWorkListActivity a = loaded(open("3001", "第一次作业"));
        View v = a.getWindow().getDecorView();
        assertEquals("第一次作业", text(v, R.id.tv_bar_title));
        assertEquals("作业报告", text(v, R.id.tv_bar_right));
        assertEquals("已批阅", text(v, R.id.ddwork_list_teachercorrect));
        assertEquals("正确3题,  错误1题", text(v, R.id.ddwork_list_correctedResult));

        ListView pages = a.findViewById(R.id.ddwork_list_worklist);
        ListView questions = a.findViewById(R.id.ddwork_list_qustionlist);
        // 有第 2、4、5 页：第 1、3 页缺失，补上空页，习题的页码与页面列表一致
        assertEquals(5, pages.getCount());
        assertEquals("第3页", text(row(pages, 2), R.id.tv_ddwork_page));
        String[] labels = {"第2页  1. 解答题", "第4页  2. 填空题", "第5页  3. 选择题", "第5页  4. 解答题"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], text(row(questions, i), R.id.tv_ddwork_question));
        }
        assertEquals(running.server.baseUrl() + "/ddwork/material/q3001_4.png", ((LocalQuestionInfo) questions.getItemAtPosition(1)).getMaterial());

        // 只露出一道题，点页面跳到该页第一题
        questions.getLayoutParams().height = 10;
        questions.requestLayout();
        // Clicking page 5, at position 4, must scroll to position 2, the first of its two
        // questions, and mark that page row as activated.
        pages.performItemClick(row(pages, 4), 4, 4);
        TestServer.waitFor(() -> questions.getFirstVisiblePosition() == 2);
        assertTrue(row(pages, 4).isActivated());
        // 滚动习题，选中最上面一题所在的页
        questions.setSelection(1);
        TestServer.waitFor(() -> row(pages, 3).isActivated());
        assertFalse(row(pages, 4).isActivated());

        a.findViewById(R.id.tv_bar_right).performClick();
        String url = shadowOf(a).getNextStartedActivity().getDataString();
        // The report link carries the work id as examId along with the student and class ids, and
        // the page it serves must contain the expected heading.
        assertEquals(running.server.baseUrl() + "/report/homework?examId=3001&studentId=2001&classId=301", url);
        assertTrue(TestServer.fetch(url).contains("<h1>寒假作业</h1>"));
    }

    @Test
    public void unmarkedWorkAndRefusedRequestWithRetry() throws Exception {
        TestServer.login("13800000001", "123456");
        DDWorkListActivity a = loaded(open("3002", "第二次作业"));
        View v = a.getWindow().getDecorView();
        // Work 3002 is not yet marked, so the status label and background change and the report
        // button is hidden.
        assertEquals("待批阅", text(v, R.id.ddwork_list_workstatus));
        assertEquals(0xFFFFB555, ((ColorDrawable) a.findViewById(R.id.ddwork_list_workstatuslayout).getBackground()).getColor());
        assertEquals(View.GONE, a.findViewById(R.id.tv_bar_right).getVisibility());

        // 登录失效：显示加载失败，重新登录后重试即可载入
        running.server.data.getAsJsonObject("tokens").entrySet().clear();
        DDWorkListActivity b = open("3001", "第一次作业");
        TestServer.waitFor(() -> b.findViewById(R.id.fault_layout).getVisibility() == View.VISIBLE);
        TestServer.login("13800000001", "123456");
        // Retry reloads with the fresh login, and the marked header appears.
        b.findViewById(R.id.btn_retry).performClick();
        assertEquals("已批阅", text(loaded(b).getWindow().getDecorView(), R.id.ddwork_list_teachercorrect));
    }

    private static DDWorkPreviewActivity preview(String path, String url) {
        return start(DDWorkPreviewActivity.class, DDWorkPreviewActivity.PARAM_PDFPATH, path, DDWorkPreviewActivity.PARAM_SHAREURL, url);
    }

    @Test
    public void previewChecksItsFileAndSharesTheLink() throws Exception {
        String url = "http://127.0.0.1/s";
        // A null pdf path is rejected with the same parameter-error toast.
        assertTrue(preview(null, url).isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(preview("/nowhere/work.pdf", url).isFinishing());
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());

        // An empty temporary file is enough to pass the existence check.
        File pdf = File.createTempFile("work", ".pdf");
        DDWorkPreviewActivity a = preview(pdf.getPath(), url);
        assertFalse(a.isFinishing());
        // findViewById on a view also matches the view itself, so this reads the right button's
        // own text.
        assertEquals("分享并打印", text(a.findViewById(R.id.tv_bar_right), R.id.tv_bar_right));
        a.findViewById(R.id.tv_bar_right).performClick();
        // The share button starts a chooser that wraps a plain-text send intent carrying the share
        // URL.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享到", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
