/*
 * Contract for a Fragment stack addressed by position, with add, remove, show-top and a
 * current-index query.
 */
package com.galtelio.edu.ddmath.fragment;

import android.support.v4.app.Fragment;

public interface IFragmentStackManage {
    //添加Fragment 进栈
    void  addStack(Fragment fragment, int position);
    void  removeFromStack(int position);
    void showTopfragment(int position);
    int getCurrentStackIndex();
}
