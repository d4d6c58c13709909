/*
 * Supplies type code 1 to the inherited project list through getType.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet;

//工地列表--新增--type=1
public class NewProjectFragment extends BaseProjectListFragment {
    @Override
    int getType() {
        return 1;
    }
}
