/*
 * Project list fragment for the under-construction list, using list type 2.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet;

/**
 * 施工中
 */
public class WorkingProjectFragment extends BaseProjectListFragment {
    @Override
    int getType() {
        return 2;
    }
}
