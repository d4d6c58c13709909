/*
 * Application subclass that sets up app-wide services at start-up and offers small shared helpers.
 * onCreate runs StructRegister first, then the base class start-up, then stores itself as the
 * static instance and starts JPush, with debug mode off, and Stetho. Other code reaches the app
 * through getInstance() to convert dp to pixels and to read the signed-in user profile kept as
 * JSON in shared preferences.
 */
package com.bramero.android.aijiazhusou;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;

import cn.jpush.android.api.JPushInterface;

import com.android.CoreApplication;
import com.facebook.stetho.Stetho;
import com.google.gson.Gson;
import com.bramero.android.aijiazhusou.bean.BeanUserInfo;
import com.bramero.android.utils.SharedPreferencesUtils;

import java.util.UUID;

public class AijiaApplication extends CoreApplication {

    private static AijiaApplication mInstance;

    @Override
    public void onCreate() {
        // Runs before super.onCreate(), so the registrations in StructRegister are already in
        // place when CoreApplication's own start-up code runs.
        StructRegister.register(this);
        super.onCreate();
        // Assigned only after super.onCreate() returns, so getInstance() yields null to anything
        // that calls it earlier.
        AijiaApplication.mInstance = this;
        JPushInterface.init(this);
        JPushInterface.setDebugMode(false);
        Stetho.initializeWithDefaults(this);
    }

    public static AijiaApplication getInstance() {
        return mInstance;
    }

    private String getDeviceUuid() {
        final TelephonyManager tm = (TelephonyManager) getBaseContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * dp 转 px
     *
     * @param dip dp值
     * @return px值
     */
    public int dipToPixels(int dip) {
        // applyDimension multiplies dip by the display density, and the cast truncates toward
        // zero: 10dp at density 2.0 gives 20, and 7dp at density 1.5 gives 10.5, which becomes 10.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
        return (int) px;
    }

    public BeanUserInfo getUserInfo() {
        // Reads the JSON stored under the key "userInfo"; when nothing is stored the method
        // returns null, and otherwise it parses the JSON with a new Gson on every call.
        String jsonUserInfo = SharedPreferencesUtils.getJsonString(getApplicationContext(), "userInfo");
        if (jsonUserInfo == null) {
            return null;
        }
        return new Gson().fromJson(jsonUserInfo, BeanUserInfo.class);
    }

    public void deleteUserSpInfo() {
        SharedPreferencesUtils.clearSp(getApplicationContext());
    }
}
