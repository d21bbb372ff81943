/*
 * Hosts the main screen, where two tabs switch the right-hand pane and a list of fragments acts as
 * a stack with only the last one shown. Fragments reach the stack through the IFragmentManage add
 * and remove methods. The study-condition fragment survives tab switches because it is hidden
 * instead of removed. A logout reported through LoginState sends the user to LoginActivity and
 * finishes this activity.
 */
package com.galtelio.edu.ddmath.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.ZxApplication;
import com.galtelio.edu.ddmath.bean.UserDetailinfo;
import com.galtelio.edu.ddmath.fragment.IFragmentManage;
import com.galtelio.edu.ddmath.fragment.StudyConditionFragment;
import com.galtelio.edu.ddmath.module.login.LoginState;
import com.galtelio.edu.ddmath.module.login.view.LoginActivity;
import com.galtelio.edu.ddmath.module.login.view.UsercenterFragment;
import com.galtelio.edu.ddmath.module.mycenter.SetHeadImage;
import com.galtelio.edu.ddmath.util.AccountUtils;
import com.galtelio.edu.ddmath.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboFragmentActivity;

/**
 * 主界面：左侧头像和 学情反馈、个人中心 两个选项卡，右侧显示 Fragment 栈顶
 */
public class MainActivity extends RoboFragmentActivity implements IFragmentManage, View.OnClickListener,
        LoginState.LoginStateListener {

    private CircleImageView mCivHead;
    private View mTabReport;
    private View mTabUsercenter;
    /**
     * Mirror of the fragments in fl_main_content, bottom to top; the last element is the visible
     * one.
     */
    private final List<Fragment> mFragmentStack = new ArrayList<>();
    //学情反馈的 Fragment 在切换选项卡时保留，不必重新读取报告状态
    private StudyConditionFragment mStudyConditionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without both a login user and detail info, the activity leaves before setContentView, so
        // no view field is set.
        if (!isLoginSuccess()) {
            goLogin();
            return;
        }
        //新的登录重新读取报告状态
        ZxApplication.globalVar.hasLoadReportStatus = false;
        setContentView(R.layout.activity_main);
        mCivHead = (CircleImageView) findViewById(R.id.civ_head);
        mTabReport = findViewById(R.id.tv_tab_report);
        mTabUsercenter = findViewById(R.id.tv_tab_usercenter);
        mTabReport.setOnClickListener(this);
        mTabUsercenter.setOnClickListener(this);
        LoginState.getInstance().addListener(this);
        setHead(AccountUtils.getUserdetailInfo());
        // Selects the report tab on start; that tab isn't selected yet, so onClick runs in full.
        onClick(mTabReport);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginState.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected does nothing, so the pane isn't rebuilt.
        if (v.isSelected()) return;
        mTabReport.setSelected(v == mTabReport);
        mTabUsercenter.setSelected(v == mTabUsercenter);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment on the stack goes away in one transaction. Only the study-condition one
        // is kept alive, hidden, so its loaded state stays.
        for (Fragment fragment : mFragmentStack) {
            if (fragment == mStudyConditionFragment) {
                transaction.hide(fragment);
            } else {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        mFragmentStack.clear();
        // 学情反馈、个人中心的 Fragment 在此加入
        if (v == mTabUsercenter) {
            add(new UsercenterFragment());
        }
        if (v == mTabReport) {
            if (mStudyConditionFragment == null) {
                mStudyConditionFragment = new StudyConditionFragment();
                add(mStudyConditionFragment);
            } else {
                // Later visits show the kept instance and push it back onto the stack without
                // adding it to the fragment manager again.
                getSupportFragmentManager().beginTransaction().show(mStudyConditionFragment).commitAllowingStateLoss();
                mFragmentStack.add(mStudyConditionFragment);
            }
            // Runs only while the global flag is still false. getStudyReportFragment works even
            // before the fragment's view exists, because the child instance is created together
            // with its parent.
            if (!ZxApplication.globalVar.hasLoadReportStatus) {
                mStudyConditionFragment.getStudyReportFragment().rootTabClicked();
            }
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        if (!isLogin) {
            goLogin();
        }
    }

    private void goLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    public boolean isLoginSuccess() {
        return AccountUtils.getLoginUser() != null && AccountUtils.getUserdetailInfo() != null;
    }

    public void setHead(UserDetailinfo userDetailinfo) {
        SetHeadImage.setHeadImage(this, mCivHead, userDetailinfo);
    }

    /**
     * Starts cls, attaching the bundle's extras only when a bundle is given.
     */
    public void goActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 在当前 Fragment 之上显示新的 Fragment
     */
    @Override
    public void add(Fragment fragment) {
        // Example: with stack [A, B], add(C) hides B and adds C, giving [A, B, C].
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!mFragmentStack.isEmpty()) {
            transaction.hide(mFragmentStack.get(mFragmentStack.size() - 1));
        }
        transaction.add(R.id.fl_main_content, fragment).commitAllowingStateLoss();
        mFragmentStack.add(fragment);
    }

    /**
     * 移除 Fragment，显示它下面的一个
     */
    @Override
    public void remove(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        // Example: with [A, B, C], remove(C) drops C and shows B; removing the last fragment
        // leaves the pane empty.
        mFragmentStack.remove(fragment);
        if (!mFragmentStack.isEmpty()) {
            transaction.show(mFragmentStack.get(mFragmentStack.size() - 1));
        }
        transaction.commitAllowingStateLoss();
    }
}
