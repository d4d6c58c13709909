/*
 * Profile tab that shows the user's phone number, avatar and a menu list, refreshing details from
 * the server each time it resumes. onStart registers with Dispatcher before onResume sends the
 * request, and onNetResponse takes the HYUserAPIgetUserInformation result to fill the adapter and
 * header and close the loading dialog; onStop unregisters. The user info read in onViewCreated
 * supplies the ids for every request.
 */
package com.bramero.android.aijiazhusou.module.user.persioncenter.fragmnet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.AijiaApplication;
import com.bramero.android.aijiazhusou.bean.BeanUserInfo;
import com.bramero.android.aijiazhusou.module.user.adapter.AdapterMineListView;
import com.bramero.android.base.DisplayImage;
import com.bramero.android.base.activity.BaseFragment;
import com.bramero.android.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import hy.appmiddleware.Dispatcher;

import org.greenrobot.eventbus.Subscribe;

public class MineFragmnet extends BaseFragment {
    ImageView headerImage;
    TextView userNmae;
    ListView mListView;
    AdapterMineListView mAdapter;
    private BeanUserInfo userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130903115, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerImage = (ImageView) view.findViewById(2131558652);
        userNmae = (TextView) view.findViewById(2131558653);
        mListView = (ListView) view.findViewById(2131558654);
        mAdapter = new AdapterMineListView(getActivity());
        mListView.setAdapter(mAdapter);
        // Read once per view creation; the field is not updated from responses, so requests keep
        // using these ids.
        userInfo = AijiaApplication.getInstance().getUserInfo();
        }

    @Override
    public void onStart() {
        super.onStart();
        Dispatcher.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Dispatcher.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserDetailedInfo();
        // Umeng page tracking; onPause ends the same page name.
        MobclickAgent.onPageStart("MineFragmnet"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineFragmnet");
    }

    private void getUserDetailedInfo() {
        // With no user or customer id, nothing is sent and no dialog appears.
        if (userInfo == null||TextUtils.isEmpty(userInfo.customerid)) {
            return;
        } else {
            String curstomerId = userInfo.customerid;
            String foremanId = userInfo.foremanid;
            if (TextUtils.isEmpty(foremanId)) {
                // An empty foreman id becomes null, so Retrofit leaves the foremanid query
                // parameter out.
                foremanId = null;
            }
            boolean needcache = false;
            // The returned holder is dropped, and the result arrives through onNetResponse.
            // needcache is always false here, so 0 is sent.
            UserAPI_Creator.getUserInformation(curstomerId, foremanId, needcache?1:0,null);
            showLoadingDialog();
        }
    }
    @Subscribe
    public void onNetResponse(HYUserAPIgetUserInformation response){
        dismissDialog();
        if(response.isSuccess){
            // response.data is the BaseBean and its data field is the user info; this local
            // shadows the userInfo field.
            BeanUserInfo userInfo = response.data.data;

            if(userInfo != null){
                mAdapter.setDatas(userInfo);
                // Telephone is preferred and phone is used when it is empty; the avatar stays
                // unchanged when no picture URL comes back.
                if(!TextUtils.isEmpty(userInfo.telephone)){
                    userNmae.setText(userInfo.telephone);
                }else{
                    userNmae.setText(userInfo.phone);
                }
                if(!TextUtils.isEmpty(userInfo.foremanpic)){
                    DisplayImage.displayImage(userInfo.foremanpic, headerImage);
                }
            }
        }else{
            ToastUtil.show(response.error);
        }

    }
}
