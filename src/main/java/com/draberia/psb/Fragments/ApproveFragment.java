/*
 * Shows the approval web page when the user belongs to a company and a notice otherwise, and lets
 * the page call back into the app. The WebView is set up once in onCreateView with JavaScript, DOM
 * storage and the H5Interface bridge. showPage runs again on every resume and whenever the tab
 * becomes visible, and it loads the page on the first run that finds a stored TID. The bridge
 * gives the page the stored h5Map text and passes its bottom-bar requests to the hosting activity.
 */
package com.draberia.psb.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.draberia.psb.Common.BaseFragment;
import com.draberia.psb.Listener.SendMessageCommunitor;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;

/**
 * 审批：流程审批页面（未加入企业时提示先加入）。页面通过 window.android.getUserInfo() 取偏好 h5Map，
 * 通过 window.android.tabBarHidden("true"/"false") 显示或隐藏主页的底部栏
 */
public class ApproveFragment extends BaseFragment {

    private TextView approveTvNoCompany;
    private WebView approveWv;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approve, container, false);
        approveTvNoCompany = view.findViewById(R.id.approve_tv_no_company);
        approveWv = view.findViewById(R.id.approve_wv);
        approveWv.getSettings().setJavaScriptEnabled(true);
        approveWv.getSettings().setDomStorageEnabled(true);
        approveWv.setWebViewClient(new WebViewClient());
        // Registered before any page loads, so the page's scripts find window.android from the
        // start.
        approveWv.addJavascriptInterface(new H5Interface(), "android");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showPage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the view exists. The null check skips showPage
        // until onCreateView has run, and onResume covers that first showing.
        if (isVisibleToUser && approveWv != null) {
            showPage();
        }
    }

    /**
     * 有企业（偏好 TID）时显示审批页面，否则提示先加入企业
     */
    private void showPage() {
        // Read fresh from the preferences instead of the tid field loaded in onCreate, so joining
        // a company while this fragment lives shows the page on the next resume or tab switch.
        if (PreferenceUtil.readString(context, "TID").isEmpty()) {
            approveTvNoCompany.setVisibility(View.VISIBLE);
            approveWv.setVisibility(View.GONE);
        } else {
            approveTvNoCompany.setVisibility(View.GONE);
            approveWv.setVisibility(View.VISIBLE);
            // getUrl stays null until a first load starts, so the page is requested once and then
            // kept, with its state, across later checks.
            if (approveWv.getUrl() == null) {
                approveWv.loadUrl("https://h5.example/exaa/index.html");
            }
        }
    }

    public class H5Interface {

        @JavascriptInterface
        public String getUserInfo() {
            return PreferenceUtil.readString(context, "h5Map");
        }

        @JavascriptInterface
        public void tabBarHidden(final String value) {
            final Activity activity = getActivity();
            if (activity instanceof SendMessageCommunitor) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((SendMessageCommunitor) activity).sendMessage(value);
                    }
                });
            }
        }
    }
}
