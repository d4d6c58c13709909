package com.bramero.android.aijiazhusou.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import hy.appmiddleware.Dispatcher;

/**
 * 定位服务
 * <p>
 * Started with the extra "flags" = "LBS", it locates the device and posts every position as
 * LbsOutInfo.BDLocationData through the Dispatcher until the service is stopped. Another start
 * while running locates afresh.
 */
public class LBSService extends Service {

    private LocationClient mLocationClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "LBS".equals(intent.getStringExtra("flags"))) {
            if (mLocationClient == null) {
                mLocationClient = new LocationClient(getApplicationContext());
                mLocationClient.registerLocationListener(new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        Dispatcher.getInstance().post(new LbsOutInfo.BDLocationData(bdLocation));
                    }
                });
            }
            mLocationClient.start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
