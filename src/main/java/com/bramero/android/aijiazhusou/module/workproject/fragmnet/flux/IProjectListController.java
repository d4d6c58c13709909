/*
 * Contract for loading and searching the paged project list. Each call returns a holder carrying
 * the request's Subscription, and the parsed response later arrives as a separate ProjectListItem
 * or SearchProjectListItem that ProjectListController posts through the Dispatcher.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanProjectListItem;
import com.soldalix.android.annotions.ActionData;

import rx.Subscription;

public interface IProjectListController {
    ProjectListItem getProjectList(int type, int page, String stageid, String isdelay, String starttimeorderby, String begindate, String enddate, String endtimeorderby);

    /**
     * Used two ways: the returned instance carries only the subscription, while the posted
     * instance carries data, type and page but no subscription.
     */
    class ProjectListItem {
        public ProjectListItem() {

        }

        public ProjectListItem(Subscription subscription) {

            this.subscription = subscription;
        }

        public Subscription subscription;
        public int type;
        public int page;
        public ActionData<BaseBean<BeanPage<BeanProjectListItem>>> data;
    }

    SearchProjectListItem searchProjectList(int type,int page,String keyword,String stageid, String isdelay, String starttimeorderby, String begindate, String enddate, String endtimeorderby);

    /**
     * Like ProjectListItem, but the posted instance carries the keyword instead of a page number.
     */
    class SearchProjectListItem {
        public SearchProjectListItem() {

        }

        public SearchProjectListItem(Subscription subscription) {

            this.subscription = subscription;
        }

        public int type;
        public String keyword;
        public ActionData<BaseBean<BeanPage<BeanProjectListItem>>> data;
        public Subscription subscription;
    }
}
