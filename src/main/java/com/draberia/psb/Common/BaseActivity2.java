package com.draberia.psb.Common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;

/**
 * Base of the screens that bring their own title views (MainActivity, UserInfoActivity): the user's token, the back
 * arrow and the progress dialog.
 */
public class BaseActivity2 extends FragmentActivity {

    protected Context context;
    protected String token = "";

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        token = PreferenceUtil.readString(this, "TOKEN");
    }

    /**
     * Finishes the screen on a tap of the layout's back arrow (R.id.back), where it has one.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage("加载中...");
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
