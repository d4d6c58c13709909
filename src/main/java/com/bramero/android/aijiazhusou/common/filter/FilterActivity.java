/*
 * Hosts a filter screen built from pluggable IFilter implementations. A caller opens it with one
 * of the startActivity overloads, which pass a FilterConfig as JSON. Each registered filter adds
 * its views to the container from that config. Confirming runs every filter's getValue over the
 * config and returns it as JSON with RESULT_OK, while tapping the empty area closes without
 * setting a result. Filter classes must be registered before the activity is constructed, because
 * the constructor builds the filter instances.
 */
package com.bramero.android.aijiazhusou.common.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.android.annotations.Inject;
import com.bramero.android.base.activity.BaseActivity;
import com.bramero.android.base.activity.BaseFragment;
import com.bramero.android.base.activity.BaseV4Fragment;
import com.bramero.android.utils.DialogUtils;

import hy.appuikits.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用筛选页面
 */
public class FilterActivity extends BaseActivity {
    /**
     * Decoded from the intent extra in onCreate and replaced by each filter's getValue when the
     * user confirms.
     */
    FilterConfig config;
    LinearLayout mContainer;
    Button mResetBtn;
    Button mSureBtn;
    View root;

    /**
     * The config goes into the intent as a JSON string under "config", and the result comes back
     * under the same key. The caller's own exit animation is 0, so only the alpha_in enter
     * animation plays.
     */
    public static void startActivity(Activity ctx, FilterConfig config, int requestCode){
        Intent intent = new Intent(ctx, FilterActivity.class);
        intent.putExtra("config", new Gson().toJson(config));
        ctx.startActivityForResult(intent, requestCode);
        ctx.overridePendingTransition(R.anim.alpha_in, 0);
    }

    /**
     * Starts through the fragment rather than its activity, so the request is issued by the
     * fragment. The transition override needs the fragment to be attached to an activity.
     */
    public static void startActivity(BaseFragment fragment, FilterConfig config, int requestCode){
        Intent intent = new Intent(fragment.getContext(), FilterActivity.class);
        intent.putExtra("config", new Gson().toJson(config));
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.alpha_in, 0);
    }

    public static void startActivity(BaseV4Fragment fragment, FilterConfig config, int requestCode){
        Intent intent = new Intent(fragment.getContext(), FilterActivity.class);
        intent.putExtra("config", new Gson().toJson(config));
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.alpha_in, 0);
    }

    /**
     * Static and shared by every FilterActivity. Registration order sets the order in which
     * filters add views and in which getValue runs. A class registered twice yields two instances.
     */
    static List<Class<? extends IFilter>> filterClasses = new ArrayList<Class<? extends IFilter>>();

    IFilter[] filters;

    /**
     * Each registered class is instantiated through its no-arg constructor. A class that throws
     * InstantiationException or IllegalAccessException is logged and left out, so filters may be
     * shorter than filterClasses.
     */
    public FilterActivity() {
        List<IFilter> instances = new ArrayList<>();
        for(Class<? extends IFilter> filterClass: filterClasses){
            try {
                instances.add(filterClass.newInstance());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        filters = instances.toArray(new IFilter[0]);
    }

    public static void registerFilter(Class<? extends IFilter> filter){
        filterClasses.add(filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        mResetBtn = (Button) findViewById(R.id.reset_btn);
        mSureBtn = (Button) findViewById(R.id.sure_btn);
        mContainer = (LinearLayout) findViewById(R.id.container);
        root = findViewById(R.id.root);
        Inject.inject(this);

        // Without a config there is nothing to build, so the screen closes at once. The overridden
        // finish still calls onDestory on each constructed filter.
        if(!getIntent().hasExtra("config")){
            finish();
            return ;
        }else{
            findViewById(R.id.empty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            config = new Gson().fromJson(getIntent().getStringExtra("config"), FilterConfig.class);
            // Each filter receives the same config object and the shared container, appending its
            // views in registration order.
            for(IFilter fil: filters){
                fil.parse(config, mContainer);
            }

            mSureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chained: each filter gets the config returned by the one before. A filter
                    // that returns null passes null to the next; FilterTime then returns null too.
                    for(IFilter fil: filters){
                        config = fil.getValue(config);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("config",new Gson().toJson(config));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            mResetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.ShowDialog("","需要重置所填的选项么？", true, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Runs only after the user confirms the dialog, and passes the current
                            // config so each filter can choose its own default state.
                            for(IFilter fil: filters){
                                fil.reset(config);
                            }
                        }
                    }, view.getContext());
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish(), whether the screen closes by confirm, by the empty area or
        // for a missing config.
        for(IFilter fil: filters){
            fil.onDestory();
        }
    }
}
