/*
 * An activity that only inflates the inspection record detail layout, without keeping state or
 * setting up listeners.
 */
package com.bramero.android.aijiazhusou.module.inspectrecord.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import hy.comproducer.R;

public class InspectRecordDetailActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_record_detail);
    }
}
