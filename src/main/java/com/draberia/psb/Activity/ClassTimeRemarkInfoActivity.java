/*
 * Shows the activity_class_time_remark_info layout after BaseActivity's onCreate and adds no other
 * behaviour.
 */
package com.draberia.psb.Activity;

import android.os.Bundle;

import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;

public class ClassTimeRemarkInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_time_remark_info);
    }
}
