/*
 * Hosts a three-tab home screen whose radio buttons swap fragments inside one container, starting
 * on the workbench tab, and starts a version check on creation. Each fragment is created on its
 * first selection and afterwards only hidden and shown, while curFragment tracks the visible one.
 * The mine tab wraps a framework fragment in a support host. A static helper reports device
 * identifiers as JSON.
 */
package com.bramero.android.aijiazhusou.common.activity;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.android.core.net.VersionUpdateRequest;
import com.bramero.android.widget.TitleView;
import com.bramero.aijiazhushou.R;
import com.bramero.android.aijiazhusou.base.activity.BaseFragmentActivity_BrameRo;
import com.bramero.android.aijiazhusou.common.staticfield.StaticStringField;
import com.bramero.android.aijiazhusou.module.user.persioncenter.fragmnet.MineFragmnet;
import com.bramero.android.aijiazhusou.module.workbench.fragment.WorkBenchFragment;
import com.bramero.android.aijiazhusou.module.workproject.fragmnet.WorkProjectFragment;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseFragmentActivity_BrameRo {

	/**
	 * Tab buttons and their fragments; each fragment field stays null until its tab is first
	 * chosen.
	 */
	RadioButton workProjectRadioButton,workBenchRadioButton,mineRadioButton;
	Fragment workProjectFragment,workBenchFragment,mineFragment;
	public Fragment curFragment;
	int[] ids_RadioButton={R.id.workproject
							,R.id.workbench
							,R.id.mine
	};
	public TitleView mTitleBar;
	
	
	/**
	 * One click handler serves all three tabs: it syncs the check marks, hides the current
	 * fragment, then adds or shows the chosen one in a single transaction.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			toggleRadioButton(v.getId());
			FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
			if (curFragment!=null) {
				ft.hide(curFragment);
			}
			switch (v.getId()) {
			case R.id.workproject:
				MobclickAgent.onEvent(MainActivity.this,"decoration_project_click");
				// The first visit adds the fragment to the container, and later visits only show
				// it, so its views and state survive tab switches.
				if (workProjectFragment==null) {
					workProjectFragment=new WorkProjectFragment();
					ft.add(R.id.container, workProjectFragment);
				}else {
					ft.show(workProjectFragment);
				}
				curFragment=workProjectFragment;
				break;
			case R.id.workbench:
				MobclickAgent.onEvent(MainActivity.this,"workbench_click");
				if (workBenchFragment==null) {
					workBenchFragment=new WorkBenchFragment();
					ft.add(R.id.container, workBenchFragment);
				}else {
					ft.show(workBenchFragment);
				}
				curFragment=workBenchFragment;
				break;
			case R.id.mine:
				if(mineFragment == null){
					mineFragment = new MineHostFragment();
					ft.add(R.id.container, mineFragment);
				}else {
					ft.show(mineFragment);
				}
				curFragment = mineFragment;
				break;
			default:
				break;
			}
			setTitleBarVisibility(View.GONE);
			// commitAllowingStateLoss lets the switch go through even after the activity has saved
			// its state, at the cost of that change being absent from the saved state.
			ft.commitAllowingStateLoss();
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are built afresh below, so fragments saved with the state are not restored
		// beside them.
		super.onCreate(null);
		setContentView(R.layout.activity_main_old);
		
		mTitleBar= (TitleView) findViewById(R.id.titleBar);
		workProjectRadioButton=(RadioButton) findViewById(R.id.workproject);
		workBenchRadioButton=(RadioButton) findViewById(R.id.workbench);
		mineRadioButton = (RadioButton) findViewById(R.id.mine);
		workProjectRadioButton.setOnClickListener(listener);
		workBenchRadioButton.setOnClickListener(listener);
		mineRadioButton.setOnClickListener(listener);
		// Runs after the listeners are set; since curFragment and workBenchFragment are still null
		// here, it adds a new workbench fragment.
		setDefaultSelect();
		// BASE_URL ends without a slash, so this path supplies the leading one.
		String url = StaticStringField.BASE_URL + "/app/comapi/v1.0/com.checkupgrade/android/zhushou/2.0";
		new VersionUpdateRequest(url,this);
	}
	/**
	 * Repeats the listener's workbench branch, minus the analytics event, to set the startup tab.
	 */
	private void setDefaultSelect() {
		workBenchRadioButton.setChecked(true);
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		if (curFragment!=null) {
			ft.hide(curFragment);
		}
		if (workBenchFragment==null) {
			workBenchFragment=new WorkBenchFragment();
			ft.add(R.id.container, workBenchFragment);
		}else {
			ft.show(workBenchFragment);
		}
		curFragment=workBenchFragment;
		setTitleBarVisibility(View.GONE);
		ft.commitAllowingStateLoss();
	}


	
	/**
	 * Holds the mine page, an android.app Fragment, among this screen's support fragments.
	 */
	public static class MineHostFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// A bare FrameLayout carrying R.id.mine_container gives the framework fragment a place
			// to attach.
			FrameLayout frame = new FrameLayout(inflater.getContext());
			frame.setId(R.id.mine_container);
			return frame;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Runs once the host view exists, so the container id can be found; it uses the
			// activity's android.app manager, and each run adds a fresh MineFragmnet.
			getActivity().getFragmentManager().beginTransaction().add(R.id.mine_container, new MineFragmnet()).commit();
		}
	}

	public void setTitleBarVisibility(int visibility) {
		mTitleBar.setVisibility(visibility);
	}



	/**
	 * Checks only the matching button and unchecks the rest, so an id missing from ids_RadioButton
	 * leaves all three unchecked.
	 */
	private void toggleRadioButton(int id){
		for (int i = 0; i < ids_RadioButton.length; i++) {
			if (id==ids_RadioButton[i]) {
				((RadioButton)findViewById(ids_RadioButton[i])).setChecked(true);
			}else {
				((RadioButton)findViewById(ids_RadioButton[i])).setChecked(false);
			}
		}
	}
	// Falls back to the MAC address, then ANDROID_ID, when no device id is available.
	public static String getDeviceInfo(Context context) {  
	    try{  
	      // The result is a JSON string with "mac" and "device_id" keys, and any exception, such
	      // as a missing permission, yields null.
	      org.json.JSONObject json = new org.json.JSONObject();  
	      android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)   
	          context.getSystemService(Context.TELEPHONY_SERVICE);  
	      String device_id = tm.getDeviceId();  
	      WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
	      String mac = wifi.getConnectionInfo().getMacAddress();  
	      json.put("mac", mac);  
	      if( TextUtils.isEmpty(device_id) ){  
	        device_id = mac;  
	      }  
	      if( TextUtils.isEmpty(device_id) ){  
	        device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),  
	                  android.provider.Settings.Secure.ANDROID_ID);  
	      }  
	      json.put("device_id", device_id);  
	      return json.toString();  
	    }catch(Exception e){  
	      e.printStackTrace();  
	    }  
	    return null;  
	  }  
}
