/*
 * Shows one assignment as two linked lists, a page list and a question list, both filled from a
 * single detail request. onCreate reads the id and title from the intent and builds both adapters
 * in initView. loadData then fetches the detail, runs the pages through DDWorkUtil, fills the page
 * adapter and shows the marked or pending status. Tapping a page selects the first question tagged
 * with that page, and scrolling the question list calls pageChange, which highlights the matching
 * page. bQuit is set in onDestroy so that late request callbacks return without touching views.
 */
package com.galtelio.edu.ddmath.module.ddwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtelio.edu.ddmath.MVPModel.MyStudyModel;
import com.galtelio.edu.ddmath.MVPModel.RequestListener;
import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.activity.RoboForToolBarActivity;
import com.galtelio.edu.ddmath.bean.LoginInfo;
import com.galtelio.edu.ddmath.bean.MyTutorClassInfo;
import com.galtelio.edu.ddmath.bean.UserDetailinfo;
import com.galtelio.edu.ddmath.commons.http.HttpResponse;
import com.galtelio.edu.ddmath.module.ddwork.adapter.DDWorkPageAdapter;
import com.galtelio.edu.ddmath.module.ddwork.adapter.DDWorkQuestionAdapter;
import com.galtelio.edu.ddmath.module.ddwork.bean.DDWorkDetail;
import com.galtelio.edu.ddmath.module.ddwork.bean.LocalPageInfo;
import com.galtelio.edu.ddmath.module.ddwork.bean.LocalQuestionInfo;
import com.galtelio.edu.ddmath.module.ddwork.view.QuestionListView;
import com.galtelio.edu.ddmath.module.message.MessageUtils;
import com.galtelio.edu.ddmath.util.AccountUtils;
import com.galtelio.edu.ddmath.util.GlobalData;
import com.galtelio.edu.ddmath.util.ToastUtils;
import com.galtelio.edu.ddmath.view.LoadingPager;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 叮当作业列表页面
 */
public class DDWorkListActivity extends RoboForToolBarActivity implements PageChangeListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra keys; parseIntent rejects the launch when either value is missing or empty.
     */
    public static final String PARAM_TITLE      = "title";
    public static final String PARAM_DDWORKID   = "ddworkid";

    @ViewInject(R.id.loadingPager)
    private LoadingPager                mLoadingPager;

    @ViewInject(R.id.ddwork_list_worklist)
    private ListView                    pageListView;

    @ViewInject(R.id.ddwork_list_cameralayout)
    private RelativeLayout              cameraLayout;

    @ViewInject(R.id.ddwork_list_correctlayout)
    private RelativeLayout              correctedLayout;

    @ViewInject(R.id.ddwork_list_correctedResult)
    private TextView                    resultView;

    @ViewInject(R.id.ddwork_list_teachercorrect)
    private TextView                    teacherView;

    @ViewInject(R.id.ddwork_list_workstatus)
    private TextView                    workStatusView;

    @ViewInject(R.id.ddwork_list_workstatuslayout)
    private RelativeLayout              workStatusLayout;

    @ViewInject(R.id.ddwork_list_qustionlist)
    private QuestionListView questionListView;

    private Context                     mContext;
    private MyStudyModel                myStudyModel;
    private DDWorkPageAdapter           mPageAdapter;
    private DDWorkQuestionAdapter       mQuestionAdapter;
    private String                      ddworkId;
    private String                      title;

    //判断是否关闭了activity
    private boolean bQuit = false;

    @Override
    protected int getContentViewId() {
        return GlobalData.isPad() ? R.layout.activity_ddwork_list : R.layout.activity_ddwork_list_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftTitle("返回", R.color.white);
        setBarTextcolor(R.color.white);
        setUserBarBackgroud(true);
        // Views are injected after super.onCreate and before initView, which uses them.
        x.view().inject(this);
        mContext = this;
        // On a missing id or title the activity closes at once; returning here keeps initView and
        // loadData from running.
        if (!parseIntent()) {
            ToastUtils.show(mContext, "参数错误", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        initView();
        loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the activity as gone, so a queryDDWorkDetail callback that arrives later returns
        // early instead of updating destroyed views.
        bQuit = true;
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        // Opens the report for this work, student and current class; if either account object is
        // null the click does nothing.
        MyTutorClassInfo tutorClassInfo = AccountUtils.getCurrentClassInfo();
        UserDetailinfo userDetailinfo   = AccountUtils.getUserdetailInfo();
        if (tutorClassInfo != null && userDetailinfo != null) {
            MessageUtils.gotoHomeworkReport(mContext,ddworkId,userDetailinfo.getStudentId(),tutorClassInfo.getClassId());
        }
    }

    @Override
    public void pageUp() {

    }

    @Override
    public void pageDown() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocalPageInfo info = mPageAdapter.getItem(position);
        if (info != null) {
            showPageFisrtQuestion(position);
            int itemFirstVisisble = pageListView.getFirstVisiblePosition();
            int itemLastVisisble  = pageListView.getLastVisiblePosition();
            // Scrolls ahead when the tapped page sits below the middle of the visible range,
            // unless the last page is already shown. Example: visible rows 0..6 give a center of
            // 3; with 10 pages (last index 9), tapping 5 scrolls by two items and tapping 2 does
            // not.
            int itemCenter        = (itemFirstVisisble + itemLastVisisble)/2;
            if (position > itemCenter && position <= itemLastVisisble && itemLastVisisble != mPageAdapter.getCount() - 1) {
                pageListView.smoothScrollByOffset(2);
            }
        }
    }

    @Override
    public void pageChange(int firstVisibleItem) {
        // firstVisibleItem is the index of the top question; its page number becomes the
        // highlighted and selected row of the page list, keeping the two lists in step. A null
        // item leaves the page list as it is.
        LocalQuestionInfo info = mQuestionAdapter.getItem(firstVisibleItem);
        if (info != null) {
            mPageAdapter.selectItem(info.getPageNum());
            pageListView.setSelection(info.getPageNum());
        }
    }

    private void showPageFisrtQuestion(int position) {
        mPageAdapter.selectItem(position);
        questionListView.reset();
        // Searches the first page's question list for the first entry whose page number equals
        // position, and selects it. Example: page numbers [0,0,1,1,2] with position 2 select index
        // 4; with no match only the reset takes effect.
        ArrayList<LocalQuestionInfo> questionList = mPageAdapter.getItem(0).getQuestions();
        for (int i = 0; i<questionList.size();i++) {
            if (position == questionList.get(i).getPageNum()) {
                questionListView.setSelection(i);
                break;
            }
        }
    }

    /**
     * 获取页面的习题
     */
    private void loadQuestions(int position) {
        mPageAdapter.selectItem(position);
        mQuestionAdapter.clear();
        // Replaces the adapter's contents with the chosen page's questions; the second argument is
        // position+1, so page 0 passes 1.
        mQuestionAdapter.addQuestionList(mPageAdapter.getItem(position).getQuestions(), position+1);
        mQuestionAdapter.notifyDataSetChanged();
    }

    private boolean parseIntent() {
        Intent intent = getIntent();
        ddworkId = intent.getStringExtra(PARAM_DDWORKID);
        title    = intent.getStringExtra(PARAM_TITLE);
        // Both extras must be present and non-empty; TextUtils.isEmpty treats null and "" alike.
        return  !TextUtils.isEmpty(ddworkId) && !TextUtils.isEmpty(title);
    }

    private void initView() {
        setTitle(title, R.color.white);

        //页面列表
        mPageAdapter = new DDWorkPageAdapter(mContext, 4);
        pageListView.setAdapter(mPageAdapter);
        pageListView.setOnItemClickListener(this);

        //习题列表
        mQuestionAdapter = new DDWorkQuestionAdapter(mContext, 4);
        questionListView.setAdapter(mQuestionAdapter);
        questionListView.setPageChangeListener(this);
        questionListView.setPageSelectEnable(true);

        // The status bar stays hidden until a successful load makes it visible; nothing in this
        // class shows the camera layout again.
        workStatusLayout.setVisibility(View.INVISIBLE);
        cameraLayout.setVisibility(View.GONE);

        mLoadingPager.setWhite();
        // The loading pager's retry click reruns the same request.
        mLoadingPager.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // Must exist before loadData, which onCreate calls right after initView.
        myStudyModel = new MyStudyModel();
    }

    private void loadData() {
        LoginInfo loginInfo = AccountUtils.getLoginUser();
        UserDetailinfo userDetailinfo = AccountUtils.getUserdetailInfo();
        // Without a logged-in user and student detail there is nothing to request, so a toast is
        // shown and the loading pager is left unchanged.
        if (loginInfo == null || userDetailinfo == null) {
            ToastUtils.show(mContext,"请登录", Toast.LENGTH_SHORT);
            return;
        }
        String tk        = loginInfo.getAccessToken();
        String studentId = userDetailinfo.getStudentId();
        mLoadingPager.showLoading();

        myStudyModel.queryDDWorkDetail(tk, studentId, ddworkId, new RequestListener() {
            @Override
            public void onSuccess(Object res) {
                if (bQuit) {
                    return;
                }

                DDWorkDetail ddWorkDetail = (DDWorkDetail) res;
                ArrayList<LocalPageInfo> pageInfoList = ddWorkDetail.getPageInfo();

                // A null or empty page list shows the empty state and leaves both lists and the
                // status bar untouched.
                if (pageInfoList == null || pageInfoList.size() == 0) {
                    mLoadingPager.showEmpty();
                    return;
                }
                mLoadingPager.hideall();

                // Sets the work id on the detail before setData hands it to the question adapter.
                ddWorkDetail.setWorkId(ddworkId);

                //处理pdf图片地址，与问题相关
                DDWorkUtil.dealMaterailName(pageInfoList);

                //排序和补漏，与问题相关
                DDWorkUtil.dealQuestionPageInfo(pageInfoList,true);

                //处理缺失的习题类型，与问题相关
                DDWorkUtil.dealQuestionType(pageInfoList);

                //页面列表
                mPageAdapter.clear();
                // Pages are added only after the three DDWorkUtil passes, so the adapter holds the
                // processed list.
                mPageAdapter.addAll(pageInfoList);
                mPageAdapter.notifyDataSetChanged();


                workStatusLayout.setVisibility(View.VISIBLE);
                //判断状态
                if (ddWorkDetail.getExerStatus() == 4) {
                    // Exercise status 4 is treated as marked: the report button appears and the
                    // counts replace the pending label. Example: 8 right and 2 wrong give 正确8题,
                    // 错误2题.
                    setRightTitleAndLeftDrawable("作业报告", R.drawable.ic_workreport);
                    workStatusView.setVisibility(View.GONE);
                    correctedLayout.setVisibility(View.VISIBLE);

                    //加载批改状态
                    teacherView.setText("已批阅");
                    resultView.setText("正确" + ddWorkDetail.getRightQuestionCount() + "题, " + " 错误" + ddWorkDetail.getWrongQuestionCount() + "题");
                } else {
                    // Any other status shows the 待批阅 label on a colored bar and hides the result
                    // counts.
                    workStatusView.setVisibility(View.VISIBLE);
                    correctedLayout.setVisibility(View.GONE);
                    workStatusView.setText("待批阅");
                    workStatusLayout.setBackgroundColor(getResources().getColor(R.color.color_FFB555));
                }

                //加载题目
                mQuestionAdapter.setData(ddWorkDetail, title);
                loadQuestions(0);
            }

            @Override
            public void onFail(HttpResponse resp, Exception err) {
                if (bQuit) {
                    return;
                }
                // Shows the fault view, whose retry click calls loadData again.
                mLoadingPager.showFault(err);
            }
        });
    }
}
