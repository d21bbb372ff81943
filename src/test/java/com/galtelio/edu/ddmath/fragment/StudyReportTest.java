package com.galtelio.edu.ddmath.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.TestServer;
import com.galtelio.edu.ddmath.ZxApplication;
import com.galtelio.edu.ddmath.activity.MainActivity;
import com.galtelio.edu.ddmath.adapter.ReportsLvAdapter;
import com.galtelio.edu.ddmath.util.AccountUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/**
 * Runs the report fragment against the seeded server: paging, tabs with cached lists, red points
 * and row taps.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyReportTest {
    @Rule
    public final TestServer running = new TestServer();
    private MainActivity main;
    private StudyReportFragment report;
    private PullToRefreshListView ptr;

    @Before
    public void setUp() throws Exception {
        // Logs in before the activity starts, so MainActivity finds the stored account and class
        // data.
        TestServer.login("13800000001", "123456");
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        report = ((StudyConditionFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content)).getStudyReportFragment();
        ptr = main.findViewById(R.id.pulltorefresh_view);
    }

    private ReportsLvAdapter adapter() {
        // The list has a header view, so its adapter is wrapped. The counts here exclude the
        // header.
        return (ReportsLvAdapter) ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private void waitRows(int n) throws Exception {
        // Also requires the list to be visible, because the loading page hides it while a request
        // runs.
        TestServer.waitFor(() -> ptr.getVisibility() == View.VISIBLE && adapter().getCount() == n);
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Red points of 作业, 考试, 知识点, 综合 and 我的报告. */
    private String points() {
        String s = "";
        for (int id : new int[]{R.id.iv_homework_redpoint, R.id.iv_exam_redpoint, R.id.iv_knowledge_redpoint,
                R.id.iv_allround_redpoint, R.id.iv_myreport_redpoint}) {
            // One character per point in the order above: 1 when visible.
            s += shown(id) ? "1" : "0";
        }
        return s;
    }

    /** rootTabClicked runs again 100 ms later, once the view exists, and asks for the new-report flags. */
    private void loadStatus() throws Exception {
        // Advances the 100 ms delay, then waits until the flags request has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestServer.waitFor(() -> ZxApplication.globalVar.hasLoadReportStatus);
    }

    private void newReportBroadcast() {
        // With is_have_new_msg true, the page reloads the new-report flags.
        main.sendBroadcast(new Intent(StudyReportFragment.NEW_REPORT_BRD_ACTION).putExtra("is_have_new_msg", true));
    }

    @Test
    public void homeworkPagesUpToTheLastPageAndReloadsDown() throws Exception {
        start();
        // The first page holds 15 rows, newest first.
        waitRows(15);
        assertEquals("第20次课后作业", adapter().getItem(0).getTitle());
        assertEquals(Mode.BOTH, ptr.getMode());
        // After the last page only pull-down stays enabled.
        report.onPullUpToRefresh(ptr);
        waitRows(21);
        assertEquals("第1次课后作业", adapter().getItem(19).getTitle());
        assertEquals(Mode.PULL_FROM_START, ptr.getMode());
        // Pull-down reloads from page one, drops back to 15 rows and turns pull-up on again.
        report.onPullDownToRefresh(ptr);
        waitRows(15);
        assertEquals(Mode.BOTH, ptr.getMode());
    }

    @Test
    public void tabsLoadTheirTypeAndReloadACachedTabOnlyWhenFlagged() throws Exception {
        start();
        loadStatus();
        waitRows(15);
        main.findViewById(R.id.fr_examreport).performClick();
        // The exam tab requests its own type and gets 3 reports.
        waitRows(3);
        assertEquals("第3单元测试", adapter().getItem(0).getTitle());
        assertTrue(main.findViewById(R.id.fr_examreport).isSelected() && !main.findViewById(R.id.fr_homework_report).isSelected());

        main.findViewById(R.id.fr_homework_report).performClick();
        // 缓存直接显示，没有请求（请求时先显示加载页）
        assertEquals(View.VISIBLE, ptr.getVisibility());
        assertEquals("第20次课后作业", adapter().getItem(0).getTitle());

        newReportBroadcast();
        // The broadcast reloads the flags. The exam point shows because exam is not the selected
        // tab.
        TestServer.waitFor(() -> shown(R.id.iv_exam_redpoint));
        main.findViewById(R.id.fr_examreport).performClick();
        // A flagged tab drops its cache, so the list hides behind the loading page while it
        // reloads.
        assertEquals(View.GONE, ptr.getVisibility());
        waitRows(3);
    }

    @Test
    public void emptyTypeShowsEmptyViewAndRefusedRequestShowsFaultWithRetry() throws Exception {
        // Removing the token from the server's map makes the server refuse requests that use it.
        JsonObject tokens = running.server.data.getAsJsonObject("tokens");
        String token = AccountUtils.getLoginUser().getAccessToken();
        tokens.remove(token);
        start();
        TestServer.waitFor(() -> shown(R.id.fault_layout));
        assertEquals(View.GONE, ptr.getVisibility());

        // Restoring the entry lets the retry succeed.
        tokens.addProperty(token, "1001");
        main.findViewById(R.id.btn_retry).performClick();
        waitRows(15);
        assertEquals(View.GONE, main.findViewById(R.id.loadingPager).getVisibility());
        // 下拉失败也结束刷新，之后的下拉不被吞掉
        tokens.remove(token);
        // setRefreshing first, as a real pull would, so the check can see that the failure ends
        // it.
        ptr.setRefreshing();
        report.onPullDownToRefresh(ptr);
        TestServer.waitFor(() -> shown(R.id.fault_layout));
        assertFalse(ptr.isRefreshing());
        tokens.addProperty(token, "1001");

        // The seed has no knowledge reports, so the empty view shows instead of the list.
        main.findViewById(R.id.fr_knowledge_report).performClick();
        TestServer.waitFor(() -> shown(R.id.empty_layout));
        assertEquals(View.GONE, ptr.getVisibility());
    }

    @Test
    public void redPointsFollowTheServersFlagsButNotTheSelectedTab() throws Exception {
        start();
        loadStatus();
        // 作业有未读但已选中；考试有未读；综合已读
        assertEquals("01001", points());
        // 切换选项卡后报告页仍在，角标不丢；新的 MainActivity（重新登录）重新读取状态
        main.findViewById(R.id.tv_tab_usercenter).performClick();
        main.findViewById(R.id.tv_tab_report).performClick();
        // Idle so the tab switch callbacks run before the points are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01001", points());
        start();
        loadStatus();
        assertEquals("01001", points());
        // 报告页的视图重建后角标照旧
        report.getFragmentManager().beginTransaction().detach(report).commitNow();
        report.getFragmentManager().beginTransaction().attach(report).commitNow();

        // Sets readStatus 0 on type-0 reports and 1 on all others before the flags reload.
        for (JsonElement e : running.server.list("reports")) {
            JsonObject r = e.getAsJsonObject();
            r.addProperty("readStatus", r.get("type").getAsInt() == 0 ? 0 : 1);
        }
        newReportBroadcast();
        // Waits on the allround point, which only the reloaded flags turn on.
        TestServer.waitFor(() -> shown(R.id.iv_allround_redpoint));
        assertEquals("00011", points());

        main.findViewById(R.id.fr_allround_report).performClick();
        // Selecting the allround tab hides its own point and the 我的报告 point as well.
        assertEquals("00000", points());
    }

    /** 第一份报告的行：在表头之后，位置 1 */
    private static String row(ListView lv) {
        // Child indexes count from the first visible position; position 1 is the first report
        // after the header.
        View row = lv.getChildAt(1 - lv.getFirstVisiblePosition());
        return ((TextView) row.findViewById(R.id.tv_report_title)).getText() + " " + ((TextView) row.findViewById(R.id.tv_report_read)).getText();
    }

    @Test
    public void tappingARowMarksItReadAndOpensItsPage() throws Exception {
        start();
        waitRows(15);
        ListView lv = ptr.getRefreshableView();
        assertEquals("第20次课后作业 未读", row(lv));
        // Position 1 and id 1 point at the first report row.
        lv.performItemClick(lv.getChildAt(1 - lv.getFirstVisiblePosition()), 1, 1);
        // Runs 100 ms of main-looper time so the read state and the page launch are processed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("第20次课后作业 已读", row(lv));

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The URL carries the tapped report's examId, studentId and classId.
        assertEquals(StubServer.baseUrl() + "/report/homework?examId=e21&studentId=2001&classId=301", intent.getDataString());
        String page = TestServer.fetch(intent.getDataString());
        assertTrue(page.contains("第20次课后作业"));
        // The server records the report as read too, not only the row label.
        assertEquals(1, StubServer.find(running.server.list("reports"), "examId", "e21").get("readStatus").getAsInt());
    }
}
