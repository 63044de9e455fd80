/*
 * Gives each tab the signed-in user's stored values and one loading dialog. onCreate reads token,
 * id, tid and type from the preferences once, so later changes to the preferences are not seen
 * until the fragment is created again. The two dialog methods share one field: show builds the
 * dialog on first use and reuses it, and cancel dismisses it and clears the field, so the next
 * show builds a fresh one.
 */
package com.draberia.psb.Common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.draberia.psb.Tools.PreferenceUtil;

/**
 * Base of the tabs: the user's data from the preferences and the progress dialog.
 */
public class BaseFragment extends Fragment {

    protected Context context;
    protected String token = "";
    protected String id = "";
    protected String tid = "";
    protected String type = "";

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        token = PreferenceUtil.readString(context, "TOKEN");
        id = PreferenceUtil.readString(context, "ID");
        tid = PreferenceUtil.readString(context, "TID");
        type = PreferenceUtil.readString(context, "TYPE");
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            // A tap outside the dialog does not close it.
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
