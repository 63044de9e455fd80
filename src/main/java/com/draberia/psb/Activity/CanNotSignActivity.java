/*
 * Runs a sign-in screen. It shows a live clock, the user's name, a located or hand-picked address
 * and up to three photo slots, then submits a sign record. onCreate picks one of two modes from
 * the "ScheduleId" extra: without it, today's schedules are fetched and the one due now fills the
 * morning, afternoon or all-day row; with it, a class row is shown from the intent extras. Saving
 * is a chain of callbacks: isClick checks the first photo, initGetImg uploads it, initSave sends
 * the sign with the returned image links, and in class mode a second request then marks the class
 * done. Location arrives through the GetLocation callback and reaches the address field through
 * mHandler.
 */
package com.draberia.psb.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.draberia.psb.Adapter.ImgAdapter;
import com.draberia.psb.Bean.ImgBean;
import com.draberia.psb.Bean.Schedulese_find;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.Common.User;
import com.draberia.psb.Listener.GetLocation;
import com.draberia.psb.Listener.MyLocationListener;
import com.draberia.psb.R;
import com.draberia.psb.Tools.DateUtil;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.PhotoUtil;
import com.draberia.psb.Tools.ToastUtil;
import com.draberia.psb.Tools.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as its own GetLocation receiver: the location listener is built with this activity and
 * reports back through getLocation(String, ...), which feeds lng, lat, province, city and district
 * used later by initSave.
 */
public class CanNotSignActivity extends BaseActivity implements GetLocation {
    /**
     * The what codes sent by the location callback to mHandler: success when a non-empty address
     * came back, failure otherwise.
     */
    public static final int MSG_SUCCESS = 0;
    public static final int MSG_FAILURE = 1;
    @BindView(R.id.tv_title_ac)
    TextView tvTitleAc;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_title_ac2)
    TextView tvTitleAc2;
    @BindView(R.id.tv_info2)
    TextView tvInfo2;
    @BindView(R.id.tv_title_ac3)
    TextView tvTitleAc3;
    @BindView(R.id.tv_info3)
    TextView tvInfo3;
    @BindView(R.id.tv_ri_time)
    TextView tvRiTime;
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    @BindView(R.id.tv_time3)
    TextView tvTime3;
    @BindView(R.id.ll_am)
    LinearLayout llAm;
    @BindView(R.id.ll_pm)
    LinearLayout llPm;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.rl_sign_time)
    RelativeLayout rlSignTime;
    @BindView(R.id.tv_sign_time)
    TextView tvSignTime;
    @BindView(R.id.rl_sign_name)
    RelativeLayout rlSignName;
    @BindView(R.id.tv_sign_name)
    TextView tvSignName;
    @BindView(R.id.rl_sign_addr)
    RelativeLayout rlSignAddr;
    @BindView(R.id.tv_sign_addr)
    TextView tvSignAddr;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.rl_richeng)
    RelativeLayout rlRicheng;
    @BindView(R.id.rl_kecheng)
    LinearLayout rlKecheng;
    @BindView(R.id.tv_ke_time)
    TextView tvKeTime;
    @BindView(R.id.tv_ke_name)
    TextView tvKeName;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_class_title_is_sign_addr1)
    TextView tvClassTitleIsSignAddr1;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.save)
    TextView save;
    /**
     * Three photo slots, each holding a file path or "" for a free slot; initpath fills it and
     * delete keeps its size at three by appending "" after each removal.
     */
    private ArrayList<String> pathImg = new ArrayList<>();
    private String zsPath;

    /**
     * Request codes for startActivityForResult: SHOW_PIC_CODE for the picture viewer and PHOTO for
     * the camera; onActivityResult only acts on PHOTO and on 101.
     */
    private final int SHOW_PIC_CODE = 1001;
    private int PHOTO = 10001;
    private ArrayList<Bitmap> imgList = new ArrayList<>();
    /**
     * Files to upload; initpath seeds it with a single null entry that isClick replaces with the
     * first slot's file, so exactly one file is sent.
     */
    private List<File> image1 = new ArrayList<>();

    private List<String> imgData = new ArrayList<>();
    /**
     * Server image links from the upload reply, concatenated with no separator, sent as signImg.
     */
    private String imgDataString = "";

    /**
     * Defaults sent by initSave unless a schedule overrides them: initschedulese sets the type and
     * id from a matching entry, and class mode sets type "3" and the id from the intent.
     */
    private String scheduleType = "2";
    private String work_statu = "1";
    private String score = "0";
    private String scheduleId = "0";

    /**
     * Slot index the camera result is written into; set by the adapter's add click just before
     * openCamera.
     */
    private int position;
    /**
     * Non-empty paths from pathImg, in slot order, handed to the adapter for display.
     */
    private ArrayList<String> links = new ArrayList<>();
    private ImgAdapter adapter;
    /**
     * Coordinates chosen on the address search screen; when empty, initSave builds the gps value
     * from lng and lat instead.
     */
    private String gps = "";
    private String province;
    private String city;
    private String district;

    /**
     * Today's schedule entries from the find request; cleared before each refill so entries never
     * accumulate.
     */
    private List<Schedulese_find.DataBean> dataFind = new ArrayList<>();
    /**
     * Ticks the sign-time clock once a second; started in initview and interrupted in onDestroy.
     */
    private TimeThread timeThread;

    /**
     * Location starts before the views are set up, so its result may arrive later on mHandler and
     * only fills the address when the field is still empty.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_not_sign);
        ButterKnife.bind(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        getLocation();

        initpath();
        initview();
        initRecyclerview();
        // A missing or empty "ScheduleId" selects the schedule mode and fetches today's entries;
        // any other value selects class mode with the row text taken from the "Time" and
        // "KindName" extras.
        if (getIntent().getStringExtra("ScheduleId") == null || getIntent().getStringExtra("ScheduleId").isEmpty()) {
            rlRicheng.setVisibility(View.VISIBLE);
            rlKecheng.setVisibility(View.GONE);
            initschedulese_find();
        } else {
            scheduleId = getIntent().getStringExtra("ScheduleId");
            scheduleType = "3"; // 上课
            rlRicheng.setVisibility(View.GONE);
            rlKecheng.setVisibility(View.VISIBLE);
            tvKeTime.setText(getIntent().getStringExtra("Time"));
            tvKeName.setText(getIntent().getStringExtra("KindName") + "    上课");
        }
    }

    /**
     * Posts the user's token, uid, tid and today's date; on a "ret" of "200" the reply is parsed
     * into Schedulese_find and its data list replaces dataFind before initschedulese draws the
     * rows; any other ret shows the server's msg.
     */
    private void initschedulese_find() {
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils
                .post()
                .url("https://api.example/?s=Schedule.schedulese.find")
                .addParams("token", token)
                .addParams("uid", id)
                .addParams("tid", tid)
                .addParams("day", DateUtil.today())
        ;
        params
                .build().connTimeOut(60 * 1000)
                .readTimeOut(60 * 1000)
                .writeTimeOut(60 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CanNotSignActivity.this.cancelProgressDialog();
                        ToastUtil.toast(CanNotSignActivity.this.context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CanNotSignActivity.this.cancelProgressDialog();
                        LogUtil.e("initschedulese_find", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // This endpoint reports status in "ret", while the photo upload in
                            // initGetImg reports it in "code".
                            if ("200".equals(object.getString("ret"))) {
                                Gson gson = new Gson();
                                Schedulese_find schedulese_find = gson.fromJson(response, new TypeToken<Schedulese_find>() {
                                }.getType());

                                dataFind.clear();
                                dataFind.addAll(schedulese_find.getData());
                                initschedulese();
                            } else {
                                ToastUtil.toast(CanNotSignActivity.this.context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Does nothing on an empty list, leaving the rows as laid out. Otherwise all three rows are
     * hidden first, so only rows for entries due now and unsigned reappear.
     */
    private void initschedulese() {
        if (dataFind != null && dataFind.size() != 0) {
            llAm.setVisibility(View.GONE);
            llPm.setVisibility(View.GONE);
            llAll.setVisibility(View.GONE);
            for (int i = 0; i < dataFind.size(); i++) {
                // Tools.getNowCha gets the entry's day and time joined by a space and returns a
                // numeric string compared against now.
                String time = Tools.getNowCha(dataFind.get(i).getDay() + " " + dataFind.get(i).getTime());
                Log.e("initschedulese", time);
                // An entry counts only when that difference is within -1 to 1 inclusive and its
                // sign_statu is "0"; for example a value of 2 or a sign_statu of "1" skips it.
                if (Integer.valueOf(time) <= 1 && Integer.valueOf(time) >= -1 && dataFind.get(i).getSign_statu().equals("0")) {
                    // When several entries match, each one overwrites these, so the last matching
                    // entry in list order decides what initSave submits.
                    scheduleId = dataFind.get(i).getId();
                    scheduleType = dataFind.get(i).getType();
                    // The time quantum picks the row: the first label fills llAm and the first set
                    // of views, the second llPm and the "2" views, the third llAll and the "3"
                    // views; an entry with another quantum shows no row but still sets scheduleId
                    // and scheduleType.
                    if (dataFind.get(i).getTimeQuantum().equals("上午")) {
                        llAm.setVisibility(View.VISIBLE);
                        tvRiTime.setText(dataFind.get(i).getTime());
                        // Type codes "0" to "6" each map to a fixed title; any other code leaves
                        // the title text as it was.
                        switch (dataFind.get(i).getType()) {
                            case "0":
                                tvTitleAc.setText("考勤");
                                break;
                            case "1":
                                tvTitleAc.setText("休假");
                                break;
                            case "2":
                                tvTitleAc.setText("坐班");
                                break;
                            case "3":
                                tvTitleAc.setText("上课");
                                break;
                            case "4":
                                tvTitleAc.setText("活动");
                                break;
                            case "5":
                                tvTitleAc.setText("外勤");
                                break;
                            case "6":
                                tvTitleAc.setText("请假");
                                break;
                        }

                        tvInfo.setText(dataFind.get(i).getName());

                    }

                    if (dataFind.get(i).getTimeQuantum().equals("下午")) {
                        llPm.setVisibility(View.VISIBLE);
                        tvTime2.setText(dataFind.get(i).getTime());
                        switch (dataFind.get(i).getType()) {
                            case "0":
                                tvTitleAc2.setText("考勤");
                                break;
                            case "1":
                                tvTitleAc2.setText("休假");
                                break;
                            case "2":
                                tvTitleAc2.setText("坐班");
                                break;
                            case "3":
                                tvTitleAc2.setText("上课");
                                break;
                            case "4":
                                tvTitleAc2.setText("活动");
                                break;
                            case "5":
                                tvTitleAc2.setText("外勤");
                                break;
                            case "6":
                                tvTitleAc2.setText("请假");
                                break;
                        }
                        tvInfo2.setText(dataFind.get(i).getName());
                    }

                    if (dataFind.get(i).getTimeQuantum().equals("全天")) {
                        llAll.setVisibility(View.VISIBLE);
                        tvTime3.setText(dataFind.get(i).getTime());
                        switch (dataFind.get(i).getType()) {
                            case "0":
                                tvTitleAc3.setText("考勤");
                                break;
                            case "1":
                                tvTitleAc3.setText("休假");
                                break;
                            case "2":
                                tvTitleAc3.setText("坐班");
                                break;
                            case "3":
                                tvTitleAc3.setText("上课");
                                break;
                            case "4":
                                tvTitleAc3.setText("活动");
                                break;
                            case "5":
                                tvTitleAc3.setText("外勤");
                                break;
                            case "6":
                                tvTitleAc3.setText("请假");
                                break;
                            default:
                                break;
                        }
                        tvInfo3.setText(dataFind.get(i).getName());
                    }
                }
            }
        }
    }

    /**
     * Resets both lists to their starting shape: one null upload entry and three empty photo
     * slots. Must run before initRecyclerview, which reads pathImg.
     */
    private void initpath() {
        image1.clear();
        image1.add(null);
        pathImg.clear();
        for (int i = 0; i < 3; i++) {
            pathImg.add("");
        }
    }

    /**
     * 初始化图片显示
     */
    private void initRecyclerview() {
        // Builds links from non-empty slots (none at start), then wires the adapter's three
        // callbacks: add opens the camera for an empty slot, open shows the picture viewer, delete
        // frees a slot.
        for (int i = 0; i < pathImg.size(); i++) {
            if (!pathImg.get(i).isEmpty()) {
                links.add(pathImg.get(i));
            }
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rvImg.setLayoutManager(gridLayoutManager);
        adapter = new ImgAdapter(context, links, 1);
        // front is a slot index; a click on a filled slot is ignored here, so only free slots
        // start the camera.
        adapter.onGetData(new ImgAdapter.AdapterToActivity() {

            @Override
            public void onClick(RecyclerView parent, int front) {
                if (pathImg.get(front).isEmpty()) {
                    position = front;
                    openCamera();
                }
            }
        });
        // Opens the viewer with the tapped index and all three slot paths.
        adapter.onOpenData(new ImgAdapter.AdapterToActivityOpen() {
            @Override
            public void onClick(RecyclerView parent, ArrayList<String> imgList, int position) {
                Log.e("BottomViewHolder22", String.valueOf(position));
                takePhoto(position);
            }
        });
        // The adapter passes back its updated list, which replaces links so later showImg calls
        // work on the same object.
        adapter.onDeleteData(new ImgAdapter.AdapterToActivityDelete() {
            @Override
            public void onClick(RecyclerView parent, ArrayList<String> List, int position) {
                links = List;
                // Removing and appending keeps three slots and shifts later photos down; with
                // slots a, b, "" and position 0, the result is b, "", "".
                pathImg.remove(position);
                pathImg.add("");
                Log.e("BottomViewHolder22", String.valueOf(position));
                adapter.deleteIMG(links);
                adapter.notifyDataSetChanged();

            }
        });
        rvImg.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the slot paths, including empty ones, plus the position; the viewer's result under
     * SHOW_PIC_CODE is not handled in onActivityResult.
     */
    private void takePhoto(int position) {
        Intent intent = new Intent(this, ShowPicture.class);
        intent.putExtra("position", position);
        intent.putExtra("aaa", "aaa");
        intent.putExtra("position", position);
        intent.putExtra("paths", pathImg);
        startActivityForResult(intent, SHOW_PIC_CODE);
    }

    /**
     * 照相&拍照上传图片
     */
    private void openCamera() {
        // Creates the parent folder when the target file does not exist yet, then hands a file Uri
        // to the camera as EXTRA_OUTPUT so the photo lands at zsPath; any exception is only logged
        // and no camera opens.
        try {
            // zsPath is kept in a field because the camera result carries no path;
            // onActivityResult copies it into the slot chosen by position.
            zsPath = Tools.getImgPath("psbqiandao");
            File vFile = new File(zsPath);
            if (!vFile.exists()) {
                File vDirPath = vFile.getParentFile();
                vDirPath.mkdirs();
            }
            Uri uri = Uri.fromFile(vFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, PHOTO);
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }
    }


    /**
     * The remark box appears only when a "canSign" extra is present, whatever its value; an "addr"
     * extra pre-fills the address, which then keeps mHandler from replacing it.
     */
    private void initview() {
        if (getIntent().getStringExtra("canSign") != null) {
            llRemark.setVisibility(View.VISIBLE);
        } else {
            llRemark.setVisibility(View.GONE);
        }
        tvSignName.setText(NAME);
        if (getIntent().getStringExtra("addr") != null) {
            tvSignAddr.setText(getIntent().getStringExtra("addr"));
        }
        // ivBack and tvTitle come from BaseActivity; bind must already have run, as onCreate does
        // before initview.
        timeThread = new TimeThread(); //启动新的线程，onDestroy 时停止
        timeThread.start();

        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("签到");
    }

    /**
     * Created on the main thread during construction, so it runs on the main looper and may touch
     * views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler1 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 555 from TimeThread refreshes the clock; other messages are ignored.
            if (msg.what == 555) {
                tvSignTime.setText(getTime());
            }
        }
    };

    /**
     * Background loop posting what 555 every second; it never touches views itself, leaving that
     * to mHandler1 on the main thread.
     */
    public class TimeThread extends Thread {
        @Override
        public void run() {
            // The loop has no exit condition; interrupting the thread makes sleep throw, and the
            // return ends it.
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 555;
                    mHandler1.sendMessage(msg);
                } catch (InterruptedException e) {
                    return;
                }
            } while (true);
        }
    }

    /**
     * Stops the clock thread and the location client so neither keeps posting to this activity
     * after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeThread.interrupt();
        mlocation.stop();
    }

    /**
     * Reads the clock in GMT+8 whatever the device zone is. Minutes and seconds are padded to two
     * digits but hours are not, so 9:05:07 shows as "9:05:07" and 14:30:00 as "14:30:00".
     */
    private String getTime() {
        Calendar c = Calendar.getInstance();//获取东八区时间
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mHour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));//时
        String mMinute = String.valueOf(c.get(Calendar.MINUTE));//分
        String mSecond = String.valueOf(c.get(Calendar.SECOND));//秒
        if (mMinute.length() == 1)
            mMinute = "0" + mMinute;
        if (mSecond.length() == 1)
            mSecond = "0" + mSecond;
        return mHour + ":" + mMinute + ":" + mSecond;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled camera leaves the slot unchanged.
        if (resultCode == -1 && requestCode == PHOTO) {
            pathImg.set(position, zsPath);
            File file = new File(pathImg.get(position));
            // The bitmap is re-encoded with a limit of 1024 and passed to drawDate2Bitmap; the
            // slot keeps zsPath, which is what gets displayed and uploaded.
            Bitmap bm = PhotoUtil.imageEncode(file, true, 1024);
            PhotoUtil.drawDate2Bitmap(bm);
            showImg();
        }

        // Result from the address search screen opened with 101; result code 103 carries the
        // chosen address and coordinates, which replace the located values used by initSave.
        if (requestCode == 101 && resultCode == 103) {
            tvSignAddr.setText(data.getStringExtra("addr"));
            gps = data.getStringExtra("gps");
            city = data.getStringExtra("map_city");
            province = data.getStringExtra("province");
            district = data.getStringExtra("direction");
        }
    }

    /**
     * Rebuilds links from the non-empty slots in order and refreshes the adapter; with slots a,
     * "", "" it shows just a.
     */
    private void showImg() {
        links.clear();
        for (int i = 0; i < pathImg.size(); i++) {
            if (!pathImg.get(i).isEmpty()) {
                links.add(pathImg.get(i));
            }
        }
        adapter.addIMG(links);
        Log.e("BottomViewHolder11", String.valueOf(links.size()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Only one save request chain starts per click that passes isClick.
     */
    @OnClick({R.id.tv_sign_addr, R.id.save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sign_addr:
                Intent intent = new Intent(context, AddrSeachActivity.class);
                intent.putExtra("signMap", "true");
                startActivityForResult(intent, 101);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            case R.id.save:
                if (isClick()) {
                    initGetImg();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the first slot is required and only it is uploaded; photos in slots two and three are
     * shown but not sent.
     */
    private boolean isClick() {
        if (!pathImg.get(0).isEmpty()) {
            File file = new File(pathImg.get(0));
            // Replacing index 0 each time keeps image1 at one entry across repeated saves.
            image1.set(0, file);
        } else {
            ToastUtil.toast(context, "请上传照片");
            return false;
        }
        return true;
    }

    /**
     * 提交照片，拿连接
     */
    private void initGetImg() {
        // Uploads every file in image1 as a "filename[]" part to User.photoUrl; a "code" of "200"
        // yields a list of links that are joined into imgDataString before initSave runs.
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils
                .post()
                .url(User.photoUrl)
        ;
        for (int i = 0; i < image1.size(); i++) {
            params.addFile("filename[]", image1.get(i).getName(), image1.get(i));
        }
        params
                .build().connTimeOut(60 * 1000)
                .readTimeOut(60 * 1000)
                .writeTimeOut(60 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CanNotSignActivity.this.cancelProgressDialog();
                        ToastUtil.toast(CanNotSignActivity.this.context, "网络错误");
                        Log.e("baseResp", e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CanNotSignActivity.this.cancelProgressDialog();
                        Log.e("baseResp11", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("200".equals(object.getString("code"))) {
                                Gson gson = new Gson();
                                ImgBean imgBean = gson.fromJson(response, new TypeToken<ImgBean>() {
                                }.getType());
                                imgData = imgBean.getData();
                                imgDataString = "";
                                // Links are appended back to back; with links x and y the value
                                // becomes "xy". Reset to "" first so a second save does not append
                                // to the first one's links.
                                for (int i = 0; i < imgData.size(); i++) {
                                    imgDataString = imgDataString + imgData.get(i);
                                }
                                initSave();
                            } else {
                                ToastUtil.toast(CanNotSignActivity.this.context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }


    /**
     * Sends the sign as a GET with the token, tid, address fields, image links and schedule
     * values. Province, city and district come from the last location callback or address pick,
     * whichever arrived later.
     */
    private void initSave() {
        LogUtil.e("onResponse111", "http://api.example/?s=Schedule.schedulese.addSign" + "&token=***" + "&tid=" + tid +
                "&province=" + province + "&city=" + city + "&district=" + district + "&signAdd=" + tvSignAddr.getText().toString() + "&signImg=" + imgDataString + "&gps={\"x\":" + lng + ",\"y\":" + lat + "}" + "&scheduleType="
                + scheduleType + "&scheduleId=" + scheduleId + "&work_statu=" + work_statu + "&score=" + score);
        showProgressDialog();
        GetBuilder params = OkHttpUtils
                .get()
                .url("https://api.example/?s=Schedule.schedulese.addSign")
                .addParams("token", token)
                .addParams("tid", tid)
                .addParams("province", province)
                .addParams("city", city)
                .addParams("district", district)
                .addParams("signAdd", tvSignAddr.getText().toString())
                .addParams("signImg", imgDataString)
                .addParams("scheduleType", scheduleType)
                .addParams("scheduleId", scheduleId)
                .addParams("work_statu", work_statu)
                .addParams("score", score);
        // A gps from the address search wins; otherwise a JSON object is built with lng as x and
        // lat as y, which reads as "null" if no location has arrived yet.
        if (!gps.isEmpty()) {
            params.addParams("gps", gps);
        } else {
            params.addParams("gps", "{\"x\":" + lng + ",\"y\":" + lat + "}");
        }
        params
                .build().connTimeOut(60 * 1000)
                .readTimeOut(60 * 1000)
                .writeTimeOut(60 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CanNotSignActivity.this.cancelProgressDialog();
                        ToastUtil.toast(CanNotSignActivity.this.context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CanNotSignActivity.this.cancelProgressDialog();
                        LogUtil.e("baseResp", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // On success the flow splits on the original intent extra, not on
                            // scheduleId, so schedule mode always takes the plain finish path.
                            if ("200".equals(object.getString("ret"))) {
                                // Class mode: a ScheduleId that is non-null, non-empty and not "0"
                                // also marks the class record with pay_statu "1" for the same
                                // scheduleId.
                                if (getIntent().getStringExtra("ScheduleId") != null && !getIntent().getStringExtra("ScheduleId").equals("0") && !getIntent().getStringExtra("ScheduleId").isEmpty()) {
                                    Log.e("ScheduleId", getIntent().getStringExtra("ScheduleId") + "==");
                                    showProgressDialog();
                                    GetBuilder params = OkHttpUtils
                                            .get()
                                            .url("https://api.example/?s=Curriculum.hourese.accomplishRow")
                                            .addParams("token", token)
                                            .addParams("scheduleId", scheduleId)
                                            .addParams("pay_statu", "1")
                                    ;
                                    params
                                            .build().connTimeOut(60 * 1000)
                                            .readTimeOut(60 * 1000)
                                            .writeTimeOut(60 * 1000)
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    CanNotSignActivity.this.cancelProgressDialog();
                                                    ToastUtil.toast(CanNotSignActivity.this.context, "网络错误");
                                                }

                                                @Override
                                                public void onResponse(String response, int id) {
                                                    CanNotSignActivity.this.cancelProgressDialog();
                                                    LogUtil.e("baseResp", response);
                                                    try {
                                                        JSONObject object = new JSONObject(response);
                                                        if ("200".equals(object.getString("ret"))) {
                                                            // The BaseActivity overload is given
                                                            // SchedulingActivity, 2000 and true along with the
                                                            // texts.
                                                            showProgressDialog("签到成功！", "即将跳转到课表页", "......", 2000, SchedulingActivity.class, true);
                                                        } else {
                                                            ToastUtil.toast(CanNotSignActivity.this.context, object.getString("msg"));
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });
                                } else {
                                    // Plain path: result code 103 is returned to the caller before
                                    // the activity closes.
                                    ToastUtil.toast(CanNotSignActivity.this.context, "提交成功");
                                    setResult(103);
                                    finish();
                                }
                            } else {
                                ToastUtil.toast(CanNotSignActivity.this.context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    // 定位
    private LocationClient mlocation = null;

    /**
     * The listener gets this activity as its GetLocation receiver; mlocation must be set before
     * InitLocation, which configures and starts it.
     */
    private void getLocation() {
        mlocation = new LocationClient(context);
        mlocation.registerLocationListener(new MyLocationListener(this));
        InitLocation();
    }

    /**
     * Requests high-accuracy bd09ll coordinates with an address and a three-minute timeout, then
     * starts the client; mHandler stops it once the first result is handled.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型：百度经纬度坐标
        option.setScanSpan(0);//设置发起定位请求的间隔，单位ms
        option.setTimeOut(3 * 60 * 1000);//设置超时时间，单位ms
        option.setIsNeedAddress(true);//需要地址信息
        option.setIgnoreKillProcess(false);
        mlocation.setLocOption(option);
        mlocation.start();
    }

    private String addr;
    private String algorithm;
    private String lat;
    private String lng;

    /**
     * jd is stored as longitude and wd as latitude; province, city and district overwrite the
     * fields that an earlier address pick may have set. Runs on the listener's thread, so view
     * work goes through mHandler.
     */
    @Override
    public void getLocation(String add, String jd, String wd, String type, String province, String city, String district) {
        addr = add;
        lng = jd;
        lat = wd;
        this.city = city;
        this.province = province;
        this.district = district;
        // An empty or null address counts as failure even when coordinates were supplied.
        mHandler.sendEmptyMessage(add != null && !add.isEmpty() ? MSG_SUCCESS : MSG_FAILURE);
    }

    /**
     * Main-thread handler for the location outcome; the client is stopped first, and any error
     * while stopping is ignored so the address update still runs.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                mlocation.stop();
            } catch (Exception e) {
            }
            switch (msg.what) {
                case MSG_SUCCESS:
                    // An address already in the field, from the "addr" extra or the search screen,
                    // is kept; the located one fills only an empty field.
                    if (tvSignAddr.getText().toString().isEmpty()) {
                        tvSignAddr.setText(addr);
                    }
                    break;
                case MSG_FAILURE:
                    // Only the hint changes on failure, so any existing text stays and initSave
                    // still sends what the field holds.
                    tvSignAddr.setHint("未知");
                    break;
                default:
                    break;
            }

        }
    };
}
