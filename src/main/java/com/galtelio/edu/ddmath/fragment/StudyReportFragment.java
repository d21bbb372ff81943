/*
 * Shows a student's study reports in four tabs (homework, exam, knowledge, all-round) using a
 * pull-to-refresh list, and caches one QueryReportsInfo per tab in reportsMap. Pulling down, or
 * opening a tab without cached items, requests page 1; pulling up requests the page after the
 * cached one and appends its items to the cache. Each response is stored under the tab that asked
 * for it but is drawn only if that tab is still selected. rootTabClicked, public and also
 * triggered by the broadcast receiver, fetches which report types are new and drives red-dot
 * badges on the tabs and on the parent StudyConditionFragment.
 */
package com.galtelio.edu.ddmath.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galtelio.edu.ddmath.MVPModel.RequestListener;
import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.ZxApplication;
import com.galtelio.edu.ddmath.activity.MainActivity;
import com.galtelio.edu.ddmath.adapter.ReportsLvAdapter;
import com.galtelio.edu.ddmath.bean.QueryNewReportInfo;
import com.galtelio.edu.ddmath.bean.QueryReportsInfo;
import com.galtelio.edu.ddmath.bean.ReportInfo;
import com.galtelio.edu.ddmath.commons.http.HttpResponse;
import com.galtelio.edu.ddmath.module.message.MessageUtils;
import com.galtelio.edu.ddmath.module.studyfeedback.StudyfeedbackModel;
import com.galtelio.edu.ddmath.util.AccountUtils;
import com.galtelio.edu.ddmath.util.GlobalData;
import com.galtelio.edu.ddmath.view.LoadingPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class StudyReportFragment extends MyBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {


    /**
     * These indices are both the positions in tabviews and the keys of reportsMap; redpointViews
     * holds the same tabs in reverse order.
     */
    public static final int HOMEWORK_I  = 0;
    public static final int EXAM_I      = 1;
    public static final int KNOWLEDGE_I = 2;
    public static final int ALLROUND_I  = 3;

    private static final String TAG = "sky";
    /**
     * NewReportMsgReceive is registered for this action and acts only when the boolean extra
     * is_have_new_msg is true.
     */
    public static final String NEW_REPORT_BRD_ACTION = "new_report_brd";

    private Context mContext;
    private StudyConditionFragment parentFragment;
    @InjectView(R.id.pulltorefresh_view)
    private PullToRefreshListView lvPullToRefresh;
    @InjectView(R.id.fr_homework_report)
    private View frHomeworkReport;
    @InjectView(R.id.fr_examreport)
    private View frExamReport;
    @InjectView(R.id.fr_knowledge_report)
    private View frKnowledgeReport;
    @InjectView(R.id.fr_allround_report)
    private View frAllroundReport;

    @InjectView(R.id.iv_allround_redpoint)
    private View ivAllroundRedpoint;
    @InjectView(R.id.iv_knowledge_redpoint)
    private View ivKnowledgeRedp;
    @InjectView(R.id.iv_exam_redpoint)
    private View ivExamRedp;
    @InjectView(R.id.iv_homework_redpoint)
    private View ivHomeworkRedp;

    private List<View> tabviews = new ArrayList();
    //redpointViews 的index指定哪一个角标 意思不能乱了
    private List<View> redpointViews = new ArrayList();

    /**
     * Starts at the homework tab, which matches initView marking frHomeworkReport as selected.
     */
    private int currSelected = 0;
    //key为选型卡左边的数字 （0，1，2，3），含义也就是tabviews的index
    private Map<Integer, QueryReportsInfo> reportsMap = new HashMap<>();
    /**
     * Page sent with the next request: reset to 1 on pull-down, and set to the cached page plus
     * one on pull-up.
     */
    private int page = 1;

    //设置一个flag 表示onViewCreated 是否执行完，如果没有，则将对应的数据为ui赋值的执行，要放到
    //onViewCreated 执行完之后，否则ui数据被更新 找不到ui的id
    private boolean viewHasCreated = false;
    private ReportsLvAdapter reportsLvAdapter;
    private MainActivity mainactivity;
    private String accessToken;
    private String studentId;

    /**
     * Stays null until an isHaveNewReports call succeeds. refreshRedpoints clears the selected
     * tab's flag on this object in place, and tabClicked reads these flags to decide whether to
     * reload.
     */
    private QueryNewReportInfo queryNewReportInfo;
    /**
     * Looked up in onCreateView rather than injected. While visible, it hides the list and shows
     * the loading, fault or empty state.
     */
    private LoadingPager mLoadingPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both the pad and the mobile layout must contain every injected id as well as
        // loadingPager.
        View rootView = null;
        if (GlobalData.isPad()) {
            rootView = inflater.inflate(R.layout.fragment_my_report, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_my_report_mobile, container, false);
        }
        mLoadingPager = (LoadingPager) rootView.findViewById(R.id.loadingPager);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated: ");
        // initView must run first: it sets mainactivity, which initBrd needs to register, and
        // mContext, which initListview passes to the adapter. viewHasCreated becomes true only
        // after all three, so a waiting rootTabClicked never reaches a half-built view.
        initView();
        initListview();
        initBrd();
        viewHasCreated = true;
        setPrepared();
    }

    @Override
    protected void lazyLoad() {
        // The first load for the selected tab works like a pull-down, from page 1.
        onPullDownToRefresh(lvPullToRefresh);
    }

    private void initView() {
        mContext = getActivity();
        mainactivity = (MainActivity) getActivity();
        // Both casts require the fragment to sit inside StudyConditionFragment within
        // MainActivity; any other host throws ClassCastException here.
        parentFragment = (StudyConditionFragment) getParentFragment();
        // A re-created view brings new views; the lists hold only the current ones.
        tabviews.clear();
        tabviews.add(frHomeworkReport);
        tabviews.add(frExamReport);
        tabviews.add(frKnowledgeReport);
        tabviews.add(frAllroundReport);

        frHomeworkReport.setSelected(true);
        for (int i = 0; i < tabviews.size(); i++) {
            // The index is copied into a final local for the anonymous listener. Clicking the tab
            // that is already selected does nothing.
            final int finalI = i;
            tabviews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalI == currSelected) return;
                    currSelected = finalI;
                    tabClicked();
                }
            });
        }

        //redpointViews 的index指定哪一个角标 意思不能乱了
        redpointViews.clear();
        redpointViews.add(ivAllroundRedpoint);
        redpointViews.add(ivKnowledgeRedp);
        redpointViews.add(ivExamRedp);
        redpointViews.add(ivHomeworkRedp);

        // Only the all-round badge is hidden here; the other badges keep their layout visibility
        // until refreshRedpoints runs.
        ivAllroundRedpoint.setVisibility(View.INVISIBLE);

        // Without a successful login, accessToken and studentId stay null and are passed as null
        // to every request.
        if (mainactivity.isLoginSuccess()) {
            accessToken = AccountUtils.getLoginUser().getAccessToken();
            studentId = AccountUtils.getUserdetailInfo().getStudentId();
        }
    }


    private void initListview() {
        //设置加载数据时提示
        ILoadingLayout loadingLayout = lvPullToRefresh.getLoadingLayoutProxy(true, false);
        loadingLayout.setRefreshingLabel("刷新中...");
        loadingLayout.setLoadingDrawable(getResources().getDrawable(R.drawable.refresh_loading_anim));

        // BOTH allows pull-down and pull-up; refreshList narrows this to PULL_FROM_START when the
        // last page is reached.
        lvPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        lvPullToRefresh.setOnRefreshListener(this);
        lvPullToRefresh.setOnItemClickListener(this);

        // Tapping the loading pager, for example on the fault or empty view, retries from page 1.
        mLoadingPager.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPullDownToRefresh(lvPullToRefresh);
            }
        });

        reportsLvAdapter = new ReportsLvAdapter(mContext);

        lvPullToRefresh.setAdapter(reportsLvAdapter);
    }

    //注册一个广播用来接收 推送过来的消息
    private void initBrd() {
        newReportReceive = new NewReportMsgReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NEW_REPORT_BRD_ACTION);
        // Registered on the activity for each created view and paired with unregisterReceiver in
        // onDestroyView; with no activity nothing is registered.
        if (mainactivity != null) {
            mainactivity.registerReceiver(newReportReceive, intentFilter);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        ILoadingLayout startLabels = lvPullToRefresh.getLoadingLayoutProxy(true, false);
        startLabels.setReleaseLabel("释放刷新");
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("刷新中...");
        // A pull-down hides the list behind the loading pager until the response arrives.
        showLoadingview(true);
        mLoadingPager.showLoading();
        page = 1;
        getData(currSelected);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        ILoadingLayout endLabels = lvPullToRefresh.getLoadingLayoutProxy();
        endLabels.setReleaseLabel("释放加载更多");
        endLabels.setPullLabel("上拉加载更多");
        endLabels.setRefreshingLabel("正在加载更多...");
        // Pull-up keeps the list visible while the next page loads.
        showLoadingview(false);
        // Relies on a cached entry for the selected tab: with cached page 2, page becomes 3.
        page = reportsMap.get(currSelected).getPageNum();
        page++;
        getData(currSelected);
    }

    private void getData(final int index) {
        Log.d(TAG, "getData: index " + index + " page " + page);
        //tab下标对应的报告类型
        final int[] quertype = {3, 2, 1, 0};
        StudyfeedbackModel studyfeedbackModel = new StudyfeedbackModel();
        // index is captured, so the callback caches the result under the tab that asked, even if
        // the user has switched tabs meanwhile.
        studyfeedbackModel.queryReports(accessToken, studentId, "" + quertype[index], page + "", "15", new RequestListener<QueryReportsInfo>() {
            @Override
            public void onSuccess(QueryReportsInfo res) {
                // Ending the refresh indicator first means it stops whether or not the result is
                // drawn.
                lvPullToRefresh.onRefreshComplete();
                int pagenum = res.getPageNum();
                QueryReportsInfo reportsInfo = reportsMap.get(index);

                // A response with pageNum 1 replaces the cache; any other pageNum is appended. For
                // example, 15 cached items plus a page-2 response of 15 are stored as 30 items in
                // the page-2 object, whose pageNum becomes the base for the next pull-up. If
                // either item list is null, the cache is left unchanged.
                if (pagenum == 1) {
                    reportsMap.put(index, res);
                } else { //表示是下滑加载
                    List<ReportInfo> reportInfos = reportsInfo.getItems();
                    if (res.getItems() != null && reportInfos != null) {
                        reportInfos.addAll(res.getItems());
                        res.setItems(reportInfos);
                        reportsMap.put(index, res);
                    }
                }
                if (index != currSelected) return;
                //为了防止 如果在请求回来之前  currSelected已经变化了，只有没有变化的情况下，刷新
                refreshList(index);

            }

            @Override
            public void onFail(HttpResponse response, Exception ex) {
                lvPullToRefresh.onRefreshComplete();
                // A failure replaces any earlier cached pages for that tab with a placeholder
                // marked wrongUi, so refreshList shows the fault view.
                QueryReportsInfo res = new QueryReportsInfo();
                res.setWrongUi(true);
                reportsMap.put(index, res);
                if (index != currSelected) return;
                //为了防止 如果在请求回来之前  currSelected已经变化了，只有没有变化的情况下，刷新
                refreshList(index);
            }
        });
    }

    /**
     * Checks in order: fault first, then empty, and only then fills the adapter with the cached
     * items.
     */
    private void refreshList(int index) {
        QueryReportsInfo currpageData = reportsMap.get(index);
        if (currpageData.isWrongUi()) {
            showLoadingview(true);
            mLoadingPager.showFault();
            return;
        }
        if (currpageData.getItems() == null || currpageData.getItems().size() == 0) {
            showLoadingview(true);
            mLoadingPager.showEmpty();
            return;
        }
        showLoadingview(false);
        reportsLvAdapter.set(currpageData.getItems());

        // Pull-up is turned off once the cached pageNum equals totalCount. For example, pageNum 3
        // with totalCount 3 leaves only pull-from-start.
        if (currpageData.getPageNum() == currpageData.getTotalCount()) {
            lvPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            lvPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * Updates the selected state of every tab, then either loads fresh data or draws the cached
     * data, and finally refreshes the badges.
     */
    private void tabClicked() {
        for (int i = 0; i < tabviews.size(); i++) {
            if (currSelected == i) {
                tabviews.get(i).setSelected(true);
            } else {
                tabviews.get(i).setSelected(false);
            }
        }
        //如果当前tab是否有数据  有当前列有数据的情况下 查看是否有关当前类型的最新状态
        if (reportsMap.containsKey(currSelected)) {
            QueryReportsInfo temp = reportsMap.get(currSelected);
            if (temp.getItems() == null || temp.getItems().size() == 0) {
                onPullDownToRefresh(lvPullToRefresh);
            } else {
                boolean isneedLoadData = false;
                try {
                    switch (currSelected) {
                        case HOMEWORK_I:
                            if (queryNewReportInfo.getNewExerhomeReport())
                                isneedLoadData = true;
                            break;
                        case EXAM_I:
                            if (queryNewReportInfo.getNewExamReport())
                                isneedLoadData = true;
                            break;
                        case KNOWLEDGE_I:
                            if (queryNewReportInfo.getNewKnowledgeReport())
                                isneedLoadData = true;
                            break;
                        case ALLROUND_I:
                            if (queryNewReportInfo.getNewIntegratedReport())
                                isneedLoadData = true;
                            break;
                    }
                } catch (NullPointerException e) {
                    //当网络异常的时候，queryNewReportInfo 可能为空 所以捕获异常
                    Log.d(TAG, "tabClicked: " + e.getMessage());
                }

                if (isneedLoadData) {
                    onPullDownToRefresh(lvPullToRefresh);
                } else {
                    refreshList(currSelected);
                }
            }
        } else {
            onPullDownToRefresh(lvPullToRefresh);
        }
        // Runs after the decision above; it clears the selected tab's flag, so switching back to
        // that tab later draws from the cache.
        refreshRedpoints();
    }

    /**
     * The loading pager and the list are never visible together.
     */
    private void showLoadingview(boolean isshow) {
        if (isshow) {
            mLoadingPager.setVisibility(View.VISIBLE);
            lvPullToRefresh.setVisibility(View.GONE);
        } else {
            mLoadingPager.setVisibility(View.GONE);
            lvPullToRefresh.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Bound to the looper of the thread that constructs the fragment; used only for the
     * rootTabClicked retry.
     */
    private Handler handler = new Handler();

    //    看一下lifecycle，在onViewCreated 之前会先调用这个rootTabClicked，为了避免调用的时候取不到ui对象
    public void rootTabClicked() {
        Log.d(TAG, "rootTabClicked: view created " + viewHasCreated);
        if (!viewHasCreated) {
            // Retries every 100 ms, with no limit, until the view is built.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootTabClicked();
                }
            }, 100);
            return;
        }
        Log.d(TAG, "rootTabClicked: view created " + viewHasCreated);
        StudyfeedbackModel studyfeedbackModel = new StudyfeedbackModel();
        // On success, the result replaces queryNewReportInfo and the badges are redrawn. On
        // failure, the previous flags and badges stay as they were.
        studyfeedbackModel.isHaveNewReports(accessToken, studentId, new RequestListener<QueryNewReportInfo>() {
            @Override
            public void onSuccess(QueryNewReportInfo res) {
                //设置一个标识 表明已经读取过 报告的状态了，这样切换点击底部按钮的时候，没有必要再读取了
                ZxApplication.globalVar.hasLoadReportStatus = true;
                queryNewReportInfo = res;
                //由于服务器 返回 是否有新版的报告，是不管 当前是否 看的哪一个报告，但是
                //点击去看了这个报告，就要告诉服务器，已经看过了。这样，下次在返回的时候
                //这个角标就要被去掉了。

                refreshRedpoints();
            }

            @Override
            public void onFail(HttpResponse response, Exception ex) {
            }
        });
    }

    /**
     * 刷新选型卡角标，当前选中的选型卡角标清除，
     * 任一选型卡有角标时 parentFragment 也显示角标
     */
    private void refreshRedpoints() {
        // Without flags nothing changes. Because the selected tab's flag is cleared before status
        // is built, that tab's badge is always hidden. For example, with the exam tab selected and
        // only the integrated flag true, status is [true, false, false, false], so only the
        // all-round dot and the parent badge show.
        if (queryNewReportInfo != null) {
            switch (currSelected) {
                case HOMEWORK_I:
                    queryNewReportInfo.setNewExerhomeReport(false);
                    break;
                case EXAM_I:
                    queryNewReportInfo.setNewExamReport(false);
                    break;
                case KNOWLEDGE_I:
                    queryNewReportInfo.setNewKnowledgeReport(false);
                    break;
                case ALLROUND_I:
                    queryNewReportInfo.setNewIntegratedReport(false);
                    break;
            }
            // This order is allround, knowledge, exam, homework, as redpointViews runs.
            Boolean status[] = {queryNewReportInfo.getNewIntegratedReport(), queryNewReportInfo.getNewKnowledgeReport(),
                    queryNewReportInfo.getNewExamReport(), queryNewReportInfo.getNewExerhomeReport()};
            //关于 学情反馈界面 如果 4 个 选型里面的子界面 有一个角标被显示 则 左面的 学情反馈 也要显示角标
            boolean isParentRedp = false;
            // Index i addresses both status and redpointViews, so both must hold the same four
            // tabs in the same order.
            for (int i = 0; i < redpointViews.size(); i++) {
                if (status[i]) {
                    isParentRedp = true;
                    redpointViews.get(i).setVisibility(View.VISIBLE);
                } else {
                    redpointViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
            if (isParentRedp) {
                parentFragment.showMyreportRedp(View.VISIBLE);
            } else {
                parentFragment.showMyreportRedp(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //todo 把这里的更新状态, 改到跳转成功的回调里
        reportsLvAdapter.getItem(position - 1).setReadStatus(1);
        reportsLvAdapter.notifyDataSetChanged();

        ReportInfo reportInfo = reportsLvAdapter.getItem(position - 1);
        String classId = reportInfo.getClassId();
        String examId = reportInfo.getExamId();
        String lastExamId = reportInfo.getLastExamId();
        // This local studentId comes from the report and shadows the field of the same name.
        String studentId = reportInfo.getStudentId();
        // Knowledge reports take lastExamId in place of classId, and all-round reports need only
        // the reportId.
        switch (currSelected) {
            case HOMEWORK_I:
                MessageUtils.gotoHomeworkReport(mContext, examId, studentId, classId);
                break;
            case EXAM_I:
                MessageUtils.gotoExamReport(mContext, examId, studentId, classId);
                break;
            case KNOWLEDGE_I:
                MessageUtils.gotoKnowledgeReport(mContext, examId, studentId, lastExamId);
                break;
            case ALLROUND_I:
                MessageUtils.gotoAllroundReport(mContext, reportInfo.getReportId());
                break;
        }
    }

    private NewReportMsgReceive newReportReceive;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mainactivity != null) {
            // Pairs with the registration in initBrd and uses the same mainactivity check.
            mainactivity.unregisterReceiver(newReportReceive);
        }
    }

    class NewReportMsgReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to false, so the broadcast is ignored.
            boolean isHaveNew = intent.getBooleanExtra("is_have_new_msg", false);
            if (isHaveNew) {
                Log.d(TAG, "onReceive: new report msg and start run roottabClicked()");
                rootTabClicked();
            }
        }
    }

}
