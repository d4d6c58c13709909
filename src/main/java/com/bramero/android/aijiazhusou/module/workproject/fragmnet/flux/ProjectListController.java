/*
 * Loads or searches the current foreman's project list, 20 items per page. Each method starts the
 * request and returns a holder with only its Subscription. When the response is parsed, a second
 * item is built from postData with the data, the request's type and the page or keyword, and is
 * posted on the Dispatcher for listeners.
 */
package com.bramero.android.aijiazhusou.module.workproject.fragmnet.flux;

import com.bramero.android.aijiazhusou.bean.BaseBean;
import com.bramero.android.aijiazhusou.bean.BeanPage;
import com.bramero.android.aijiazhusou.bean.BeanProjectListItem;
import com.bramero.android.rebuild.data.UserInfoCompat;
import com.bramero.android.utils.NumberUtils;
import com.soldalix.android.annotions.ActionData;
import com.soldalix.android.annotions.IActionDataParse;

import hy.appmiddleware.Dispatcher;

public class ProjectListController implements IProjectListController {

    @Override
    public ProjectListItem getProjectList(int type,int page,String stageid, String isdelay, String starttimeorderby, String begindate, String enddate, String endtimeorderby){
        // Keyword is null here, so Retrofit drops the keyword query and the list is not filtered
        // by text.
        return new ProjectListItem(ProjectListApi_Creator.getProjectList(UserInfoCompat.getInstance().getUser().foremanid, type, page, null, 20,stageid ,isdelay ,starttimeorderby ,begindate ,enddate ,endtimeorderby,new IActionDataParse<BaseBean<BeanPage<BeanProjectListItem>>>() {
            @Override
            public ActionData<BaseBean<BeanPage<BeanProjectListItem>>> parse(ActionData<BaseBean<BeanPage<BeanProjectListItem>>> data) {
                ProjectListItem item = new ProjectListItem();
                item.data = data;
                // postData[2] is pageindex; for a call with page 3, String.valueOf gives "3" and
                // convertToInt gives 3.
                item.page = NumberUtils.convertToInt(String.valueOf(data.postData[2]));
                item.type = NumberUtils.convertToInt(String.valueOf(data.postData[1]));
                // Posting happens inside the parser, so listeners receive the item before parse
                // returns the unchanged data.
                Dispatcher.getInstance().post(item);
                return data;
            }
        }).subscription);
    }

    @Override
    public SearchProjectListItem searchProjectList(int type,int page,String keyword,String stageid, String isdelay, String starttimeorderby, String begindate, String enddate, String endtimeorderby){
        return new SearchProjectListItem(ProjectListApi_Creator.getProjectList(UserInfoCompat.getInstance().getUser().foremanid, type, page, keyword, 20,stageid ,isdelay ,starttimeorderby ,begindate ,enddate ,endtimeorderby,new IActionDataParse<BaseBean<BeanPage<BeanProjectListItem>>>() {
            @Override
            public ActionData<BaseBean<BeanPage<BeanProjectListItem>>> parse(ActionData<BaseBean<BeanPage<BeanProjectListItem>>> data) {
                SearchProjectListItem item = new SearchProjectListItem();
                item.data = data;
                // postData[3] is the keyword; a null keyword becomes the text "null" through
                // String.valueOf.
                item.keyword = String.valueOf(data.postData[3]);
                item.type = NumberUtils.convertToInt(String.valueOf(data.postData[1]));
                Dispatcher.getInstance().post(item);
                return data;
            }
        }).subscription);
    }
}
