/*
 * Hosts the video learning page in a WebView and links it to the app. Unlike the approval tab, it
 * loads the page directly in onCreateView with no company check, so each new view starts the page
 * from the beginning. The bridge gives the page the stored h5Map text and passes its bottom-bar
 * requests to the activity.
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

import com.draberia.psb.Common.BaseFragment;
import com.draberia.psb.Listener.SendMessageCommunitor;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;

/**
 * 发现：视频学习页面。页面通过 window.android.getUserInfo() 取偏好 h5Map，
 * 通过 window.android.tabBarHidden("true"/"false") 显示或隐藏主页的底部栏
 */
public class FindFragment extends BaseFragment {

    private WebView findWv;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        findWv = view.findViewById(R.id.find_wv);
        findWv.getSettings().setJavaScriptEnabled(true);
        findWv.getSettings().setDomStorageEnabled(true);
        findWv.setWebViewClient(new WebViewClient());
        // Registered before loadUrl, so window.android exists when the page's scripts first run.
        findWv.addJavascriptInterface(new H5Interface(), "android");
        findWv.loadUrl("https://h5.example/video/index.html");
        return view;
    }

    public class H5Interface {

        @JavascriptInterface
        public String getUserInfo() {
            return PreferenceUtil.readString(context, "h5Map");
        }

        @JavascriptInterface
        public void tabBarHidden(final String value) {
            // Bridge calls come on a background thread, so the change is posted to the UI thread.
            // The call is dropped when the fragment is detached (null activity) or when the
            // activity does not implement SendMessageCommunitor.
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
