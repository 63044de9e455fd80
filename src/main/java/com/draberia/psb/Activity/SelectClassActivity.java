/*
 * Loads the class tree under the "tid" intent extra, using the inherited token, and shows it as a
 * two-column sectioned grid with one header per group name. onCreate() calls initInfo() once; its
 * callback refills json and classX and builds a new adapter, using getContactsWithLetter() to
 * gather each section's classes. The confirm action set up in initView() returns classX, every
 * class collected from the last successful reply, with result code 103, then closes the screen.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draberia.psb.Bean.GetClass;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SelectClassActivity extends BaseActivity {

    @BindView(R.id.recyclerView_all_class)
    RecyclerView recyclerViewAllClass;
    @BindView(R.id.swipe_ly)
    SmartRefreshLayout swipeLy;
    private SectionedRecyclerViewAdapter adapter;
    /**
     * Groups from the last successful reply; cleared and refilled each time.
     */
    private List<GetClass.DataBean> json = new ArrayList<>();
    /**
     * Every group's classes flattened in reply order; the confirm action returns this whole list.
     */
    private List<GetClass.DataBean.ClassBean> classX = new ArrayList<>();
    private List<String> nameTec = new ArrayList<>();
    private List<String> idTec = new ArrayList<>();
    private String className = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class);
        ButterKnife.bind(this);
        initView();
        initInfo();
    }

    private void initInfo() {
        Log.e("PostFormBuilder", "http://api.example/?s=Team.tree.getclass&pid=" + getIntent().getStringExtra("tid"));
        PostFormBuilder params = OkHttpUtils.post()
                .url("https://api.example/?s=Team.tree.getclass")
                .addParams("token", token)
                .addParams("pid", getIntent().getStringExtra("tid"));
        params.build()
                .connTimeOut(60000L)
                .readTimeOut(60000L)
                .writeTimeOut(60000L)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("ThreePickerView", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("200".equals(jsonObject.getString("ret"))) {
                                Gson gson = new Gson();
                                GetClass getClass = gson.fromJson(response, new TypeToken<GetClass>() {
                                }.getType());
                                // Both lists are cleared before refilling so a repeated reply does
                                // not duplicate entries. If getData() returns null, addAll throws
                                // and the catch below only logs the error.
                                classX.clear();
                                json.clear();
                                json.addAll(getClass.getData());
                                // With no groups no adapter is set, and the grid keeps whatever it
                                // showed before.
                                if (json != null && json.size() != 0) {
                                    adapter = new SectionedRecyclerViewAdapter();
                                    for (int i = 0; i < json.size(); i++) {
                                        if (json.get(i).getClassX() != null)
                                            classX.addAll(json.get(i).getClassX());
                                        List<GetClass.DataBean.ClassBean> contacts = getContactsWithLetter(json.get(i).getName(), i);
                                        // A group with no classes gets no section, so its header
                                        // is not shown.
                                        if (contacts.size() > 0) {
                                            adapter.addSection(new classSection(context, json.get(i).getName(), contacts));
                                        }
                                    }
                                    final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                                    recyclerViewAllClass.setLayoutManager(gridLayoutManager);
                                    // 分组标题占满两列，其余条目各占一列
                                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                        @Override
                                        public int getSpanSize(int position) {
                                            switch (adapter.getSectionItemViewType(position)) {
                                                case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
                                                    return 2;
                                                default:
                                                    return 1;
                                            }
                                        }
                                    });
                                    recyclerViewAllClass.setAdapter(adapter);
                                }
                            } else {
                                ToastUtil.toast(context, jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            LogUtil.e("ThreePickerView", e.getMessage());
                        }
                    }
                });
    }

    /**
     * Collects the classes of every group whose name equals the given one and skips null class
     * lists. Groups that share a name therefore each get a section with the combined classes: for
     * groups A[x] and A[y], both A sections hold x and y.
     */
    private List<GetClass.DataBean.ClassBean> getContactsWithLetter(String letter, int i) {
        List<GetClass.DataBean.ClassBean> jsons = new ArrayList<>();
        for (GetClass.DataBean contact : json) {
            if (contact.getName().equals(letter)) {
                if (contact.getClassX() != null) jsons.addAll(contact.getClassX());
            }
        }
        return jsons;
    }

    private void initView() {
        tvTitle.setText("重选班级老师");
        ivBack.setVisibility(View.VISIBLE);
        tvRightMsg.setVisibility(View.VISIBLE);
        tvRightMsg.setText("确定");
        tvRightMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Works only while classX is an ArrayList and its items can be serialized into the
                // extra. If the user taps before a reply arrives, the list is empty.
                intent.putExtra("classX", (Serializable) classX);
                // The caller tells this result apart by the code 103 in its onActivityResult.
                setResult(103, intent);
                finish();
            }
        });
    }
}
