/*
 * Supplies type code 3 to the inherited project list through getType.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet;

//工地列表--已完成--type=3
public class FinishProjectFragment extends BaseProjectListFragment {
    @Override
    int getType() {
        return 3;
    }
}
