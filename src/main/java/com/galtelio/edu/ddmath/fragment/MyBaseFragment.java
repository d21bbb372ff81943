/*
 * Tracks two flags so lazyLoad fires at most once per instance. It fires from whichever of
 * setPrepared, setUserVisibleHint or onHiddenChanged first finds all conditions true.
 */
package com.galtelio.edu.ddmath.fragment;

import android.support.v4.app.Fragment;

import roboguice.fragment.RoboFragment;

/**
 * Fragment 基类：goFragment 和 finish 交给所在 Activity 的 IFragmentManage；
 * 视图准备好且可见时执行一次 lazyLoad
 */
public abstract class MyBaseFragment extends RoboFragment {
    private boolean isPrepared;
    private boolean isLoaded;

    /**
     * Subclasses call this once their views are ready; without it, lazyLoad never runs.
     */
    protected void setPrepared() {
        isPrepared = true;
        tryLazyLoad();
    }

    protected void lazyLoad() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (isPrepared && !isLoaded && getUserVisibleHint() && !isHidden()) {
            isLoaded = true;
            lazyLoad();
        }
    }

    /**
     * getActivity must implement IFragmentManage, as MainActivity does, or the cast throws.
     */
    public void goFragment(Fragment fragment) {
        ((IFragmentManage) getActivity()).add(fragment);
    }

    public void finish() {
        ((IFragmentManage) getActivity()).remove(this);
    }
}
