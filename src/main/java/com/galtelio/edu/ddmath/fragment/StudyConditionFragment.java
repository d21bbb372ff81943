/*
 * Shows the report-list child fragment inside its own layout and lets callers show or hide the
 * red-dot badge.
 */
package com.galtelio.edu.ddmath.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtelio.edu.ddmath.R;

import roboguice.inject.InjectView;

/**
 * 学情反馈：左侧 我的报告（带角标），右侧为报告列表 StudyReportFragment
 */
public class StudyConditionFragment extends MyBaseFragment {

    //先于视图创建，MainActivity 可以立即调用它的 rootTabClicked
    private final StudyReportFragment mStudyReportFragment = new StudyReportFragment();
    /**
     * RoboGuice injects this during super.onViewCreated, so it is null before the view is created.
     */
    @InjectView(R.id.iv_myreport_redpoint)
    private View mIvMyreportRedp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study_condition, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager keeps the report list nested in fl_report_content; it is
        // added once the view exists.
        getChildFragmentManager().beginTransaction().add(R.id.fl_report_content, mStudyReportFragment).commitAllowingStateLoss();
    }

    public StudyReportFragment getStudyReportFragment() {
        return mStudyReportFragment;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE; call it only after the
     * view exists.
     */
    public void showMyreportRedp(int visibility) {
        mIvMyreportRedp.setVisibility(visibility);
    }
}
