/*
 * Shows a month-by-month summary of class hours in a sectioned list, fetching one calendar month
 * of records per request. The requested month comes from the page counter, which counts months
 * back from the current one. onCreate and pull-to-refresh reset it to 0 and call initPost, which
 * builds a fresh adapter. Load-more increments it and calls initPost1, which appends one more
 * section to the adapter already on screen. Both requests sort the returned records newest first
 * with PriceComparator and pick one month's records through getContactsWithLetter, which filters
 * the shared json list.
 */
package com.draberia.psb.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draberia.psb.Adapter.ChanggAllClass;
import com.draberia.psb.Bean.AllClass;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class AllClassActivity extends BaseActivity {
    private SectionedRecyclerViewAdapter adapter;
    private ChanggAllClass adapterALLClass;
    @BindView(R.id.recyclerView_all_class)
    RecyclerView recyclerViewAllClass;
    /**
     * Bounds of the month being requested, as yyyy-MM-dd; initView seeds them for the current
     * month and both listeners recompute them after changing page.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Number of months before the current one to request: 0 is the current month, and each
     * load-more moves one month further back.
     */
    private int page = 0;
    /**
     * Holds only the records from the latest response, since each response clears it before
     * adding; getContactsWithLetter filters this list.
     */
    private List<AllClass.DataBean> json = new ArrayList<>();
    @BindView(R.id.swipe_ly)
    SmartRefreshLayout swipeLy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_class);
        ButterKnife.bind(this);
        initView();
        initRecyclerview();
        initPost();
        swipeLy.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Starts over at the current month; initRecyclerview swaps in an empty adapter so
                // earlier sections disappear before the new request fills its own adapter.
                page = 0;
                startTime = getMonthFirstDay();
                endTime = getMonthEndDay();
                initRecyclerview();
                initPost();
                // Ends the refresh indicator at once instead of waiting for the asynchronous
                // response; the progress dialog stays up until the callback runs.
                refreshlayout.finishRefresh();
            }
        });
        swipeLy.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Moves one month back; the dates below are derived from the new page value, so
                // this increment must come first.
                page++;
                startTime = getMonthFirstDay();
                endTime = getMonthEndDay();
                initPost1();
                refreshlayout.finishLoadmore();

            }
        });
    }

    /**
     * Same request as initPost, but a successful response is appended as a new section of the
     * adapter already attached to the list instead of replacing that adapter.
     */
    private void initPost1() {
        LogUtil.e("onResponse", "http://api.example/?s=Curriculum.hourese.findAlldata&startTime=" + startTime + "&endTime=" + endTime + "&oid=" + tid);
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils
                .post()
                .url("https://api.example/?s=Curriculum.hourese.findAlldata")
                .addParams("token", token)
                .addParams("startTime", startTime)
                .addParams("endTime", endTime);
        // A type of "1" sends the id under the key tid; any other value sends the same id as oid.
        if (type.equals("1")) {
            params.addParams("tid", tid);
        } else {
            params.addParams("oid", tid);
        }
        params.build()
                .connTimeOut(60000)
                .readTimeOut(60000)
                .writeTimeOut(60000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        AllClass classDay;
                        LogUtil.e("onResponse", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only a ret of "200" counts as success; any other value shows the
                            // server's msg as a toast.
                            if ("200".equals(object.getString("ret"))) {
                                Gson gson = new Gson();
                                classDay = gson.fromJson(response, new TypeToken<AllClass>() {
                                }.getType());
                                // Only this page's records are kept here; sections already on
                                // screen stay in the adapter.
                                json.clear();
                                json.addAll(classDay.getData());
                                if (json != null && json.size() != 0) {
                                    Collections.sort(json, new PriceComparator());
                                    List<AllClass.DataBean> contacts = new ArrayList<>();
                                    // Each pass overwrites contacts, so after the loop it holds
                                    // the records sharing the year-month of the last sorted
                                    // record; a 10-character yyyy-MM-dd time cut by 3 leaves its
                                    // 7-character yyyy-MM prefix.
                                    for (int i = 0; i < json.size(); i++) {
                                        contacts = getContactsWithLetter(json.get(i).getTime().substring(0, json.get(i).getTime().length() - 3));
                                    }
                                    if (contacts.size() > 0) {
                                        // The section header is the requested month's year-month,
                                        // cut from startTime the same way; an empty filter result
                                        // adds no section.
                                        adapter.addSection(new GridSection(context, startTime.substring(0, startTime.length() - 3), contacts));
                                    }
                                    // The adapter is already attached, so notifying it is enough
                                    // to show the appended section.
                                    adapter.notifyDataSetChanged();

                                }
                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }

    /**
     * Loads the month for the current page and, on success with data, attaches a newly created
     * adapter holding one section for it; on failure or an empty result the adapter from
     * initRecyclerview stays in place.
     */
    private void initPost() {
        LogUtil.e("onResponse", "http://api.example/?s=Curriculum.hourese.findAlldata&startTime=" + startTime + "&endTime=" + endTime + "&oid=" + tid);
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils
                .post()
                .url("https://api.example/?s=Curriculum.hourese.findAlldata")
                .addParams("token", token)
                .addParams("startTime", startTime)
                .addParams("endTime", endTime);
        if (type.equals("1")) {
            params.addParams("tid", tid);
        } else {
            params.addParams("oid", tid);
        }
        params.build()
                .connTimeOut(60000)
                .readTimeOut(60000)
                .writeTimeOut(60000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        AllClass classDay;
                        LogUtil.e("onResponse", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("200".equals(object.getString("ret"))) {
                                Gson gson = new Gson();
                                classDay = gson.fromJson(response, new TypeToken<AllClass>() {
                                }.getType());
                                json.clear();
                                json.addAll(classDay.getData());
                                if (json != null && json.size() != 0) {
                                    Collections.sort(json, new PriceComparator());
                                    List<AllClass.DataBean> contacts = new ArrayList<>();
                                    // A new adapter replaces the one from initRecyclerview, so the
                                    // list shows only this month.
                                    adapter = new SectionedRecyclerViewAdapter();
                                    for (int i = 0; i < json.size(); i++) {
                                        Log.e("getContactsWithLetter", "json.size==" + json.size());
                                        contacts = getContactsWithLetter(json.get(i).getTime().substring(0, json.get(i).getTime().length() - 3));
                                    }
                                    if (contacts.size() > 0) {
                                        adapter.addSection(new GridSection(context, startTime.substring(0, startTime.length() - 3), contacts));
                                    }
                                    recyclerViewAllClass.setLayoutManager(new LinearLayoutManager(context));
                                    recyclerViewAllClass.setAdapter(adapter);

                                }
                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                            // Parsing or data errors end the callback after logging, before the
                            // new adapter is attached, so the list keeps its previous adapter.
                            LogUtil.e("onResponse", e.getMessage());
                        }

                    }
                });
    }

    /**
     * Returns the records in json whose time string contains the given text, in json's current
     * order; with a yyyy-MM argument this picks one month's records, and an empty list results
     * when nothing matches.
     */
    private List<AllClass.DataBean> getContactsWithLetter(String time) {
        List<AllClass.DataBean> jsons = new ArrayList<>();
        for (AllClass.DataBean contact : json) {
            if (contact.getTime().contains(time)) {
                jsons.add(contact);
            }
        }
        return jsons;
    }

    /**
     * Attaches an empty adapter so the list has one before the first response; initPost1 relies on
     * the adapter field being set.
     */
    private void initRecyclerview() {
        adapter = new SectionedRecyclerViewAdapter();
        recyclerViewAllClass.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewAllClass.setAdapter(adapter);
    }

    private void initView() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("课时汇总");

        // Seeds the date range for the current month before the first request, since page is still
        // 0.
        startTime = getMonthFirstDay();
        endTime = getMonthEndDay();
    }

    /**
     * First day of the month that lies page months before now, as yyyy-MM-dd; for page 2 the
     * calendar moves two months back and then sets day 1.
     */
    private String getMonthFirstDay() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -page);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return format.format(c.getTime());
    }
    /**
     * Last day of the same month; getActualMaximum is read after the month shift, so a February
     * yields 28 or 29 and a 30-day month yields 30.
     */
    private String getMonthEndDay(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.MONTH, -page);
        ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format.format(ca.getTime());
    }

    /**
     * Orders records newest first by their yyyy-MM-dd time: compare returns dt2 against dt1, so a
     * record dated the 10th of a month comes before one dated the 2nd.
     */
    static class PriceComparator implements Comparator {
        private Date dt1;
        private Date dt2;

        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            AllClass.DataBean p1 = (AllClass.DataBean) object1; // 强制转换
            AllClass.DataBean p2 = (AllClass.DataBean) object2;
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            try {
                dt1 = df.parse(p1.getTime());
                dt2 = df.parse(p2.getTime());
                if (dt1.getTime() > dt2.getTime()) {
                    System.out.println("yes");
                } else {
                    System.out.println("no");
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // If either time fails to parse, this falls back to comparing the raw strings in
                // reverse, which for yyyy-MM-dd text also puts later dates first.
                return p2.getTime().compareTo(p1.getTime());
            }
            return (Long.valueOf(dt2.getTime())).compareTo(Long.valueOf(dt1.getTime()));
        }
    }

}
