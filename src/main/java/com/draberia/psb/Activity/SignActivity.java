/*
 * Runs the sign-in screen: a ticking clock, the located address on a map, today's sign count, and
 * either a course passed in by the caller or today's schedule items fetched from the server.
 * onCreate binds the views and then runs initview, initData and initMap in that order. initview
 * starts the clock thread and picks the course or schedule panel, initData loads the count, and
 * initMap starts a one-shot location fix. The location listener centres the map on the first fix
 * and adds a marker that follows the map centre; reverse geocoding of that centre fills the
 * address text that the sign button forwards to CanNotSignActivity. When that screen returns
 * result 103 for request 101, the count is reloaded.
 */
package com.draberia.psb.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.draberia.psb.Bean.Schedulese_find;
import com.draberia.psb.Bean.SginBean;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.H5Activity.WebViewActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.DateUtil;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.ToastUtil;
import com.draberia.psb.Tools.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 签到页面：定位当前位置，显示当前日程，并进入签到提交页。
 */
public class SignActivity extends BaseActivity {
    @BindView(R.id.iv_comeOn)
    ImageView ivComeOn;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.iv_img_big)
    ImageView ivImgBig;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_jg)
    TextView tvJg;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_jc)
    TextView tvJc;
    @BindView(R.id.tv_can_not)
    TextView tvCanNot;
    @BindView(R.id.rl_richeng)
    RelativeLayout rlRicheng;
    @BindView(R.id.rl_kecheng)
    LinearLayout rlKecheng;
    @BindView(R.id.tv_ke_time)
    TextView tvKeTime;
    @BindView(R.id.tv_ke_name)
    TextView tvKeName;
    @BindView(R.id.tv_title_ac)
    TextView tvTitleAc;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.ll_am)
    LinearLayout llAm;
    @BindView(R.id.tv_ri_time)
    TextView tvRiTime;
    @BindView(R.id.tv_title_ac2)
    TextView tvTitleAc2;
    @BindView(R.id.tv_info2)
    TextView tvInfo2;
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    @BindView(R.id.ll_pm)
    LinearLayout llPm;
    @BindView(R.id.tv_time3)
    TextView tvTime3;
    @BindView(R.id.tv_title_ac3)
    TextView tvTitleAc3;
    @BindView(R.id.tv_info3)
    TextView tvInfo3;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.rl_sign)
    RelativeLayout rlSign;
    @BindView(R.id.rl_addr)
    RelativeLayout rlAddr;
    /**
     * Map controller taken from the MapView in initMap; it is set before the location client
     * starts, so the listener can use it on the first fix.
     */
    private BaiduMap baiduMap;
    /**
     * 定位客户端
     */
    private LocationClient mlocation = null;
    /**
     * 首次定位，即将地图的中心设在定位点
     */
    private boolean isFirstLoc = true;
    public  static final int    MSG_SUCCESS = 0;
    public static final int MSG_FAILURE = 1;// 信息给handler
    /**
     * Inside this class this name hides the framework's Activity.RESULT_OK, whose value is -1;
     * onActivityResult here tests for 103 instead.
     */
    public static final int RESULT_OK = 1;
    /**
     * Overwritten with the coordinates of every location fix.
     */
    private LatLng latLng;
    /**
     * Point of the first fix; the marker starts here, and reverse-geocoded addresses more than 200
     * away from it (as Tools.getDistance measures) are not shown.
     */
    private LatLng ll_first;
    /**
     * Map centre after the latest pan, set in onMapStatusChangeFinish and compared against
     * ll_first.
     */
    private LatLng ll_end;
    /**
     * Registered with the location client in getLocation and unregistered in onDestroy.
     */
    public BDLocationListener myListener = new MyLocationListener();
    private String lat;
    private String lng;
    private String addr;//地址中文名
    private String district;
    private String city;//城市得到
    private String province;//省份
    private String algorithm;//定位的类型：这个是gps 还是网络定位
    /**
     * Today's sign records from initData; only its size is shown, in tvNum.
     */
    private List<SginBean.DataBean> data = new ArrayList<>();
    /**
     * Stays empty unless the caller passes a "ScheduleId" extra; forwarded to CanNotSignActivity
     * by both buttons either way.
     */
    private String ScheduleId = "";
    /**
     * Clock thread started in initview and interrupted in onDestroy.
     */
    private TimeThread timeThread;
    /**
     * 日程数据
     */
    private List<Schedulese_find.DataBean> dataFind = new ArrayList<>();

    /**
     * The views must be bound before initview, initData and initMap, because all three write to
     * bound views or to the map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);
        initview();
        initData();
        initMap();
    }

    /**
     * 获取日程信息
     */
    private void initschedulese_find() {
        // Both callbacks dismiss this dialog, so it closes on success and on failure alike.
        showProgressDialog();
        String url = "https://api.example/?s=Schedule.schedulese.find";
        // The form posts the token and the user id and tid, plus DateUtil.today() as the day whose
        // schedule is requested.
        PostFormBuilder params = OkHttpUtils.post().url(url)
                .addParams("token", token)
                .addParams("uid", id)
                .addParams("tid", tid)
                .addParams("day", DateUtil.today());
        //connTimeOut (60*1000)：表示设置连接超时，参数为毫秒。
        //readTimeOut (60*1000)：表示设置读取超时，参数为毫秒。
        //writeTimeOut(60*1000)：表示设置写入超时，参数为毫秒。
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).
                execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        LogUtil.e("initschedulese_find", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only a "200" ret is parsed as a schedule; any other value shows the
                            // server's msg as a toast and leaves the panels untouched.
                            if ("200".equals(object.getString("ret"))) {
                                Gson gson = new Gson();
                                Schedulese_find schedulese_find = gson.fromJson(response, new TypeToken<Schedulese_find>() {
                                }.getType());
                                // The list is cleared before the refill so that a repeated call
                                // does not append to the old items; initschedulese then renders
                                // the new list.
                                dataFind.clear();
                                dataFind.addAll(schedulese_find.getData());
                                initschedulese();

                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }

                        } catch (Exception e) {
                            // Parse failures, and any exception thrown from initschedulese while
                            // it renders, end here and are only logged.
                            LogUtil.e("initschedulese_find", e.getMessage());
                        }

                    }


                });

    }

    /**
     * 0:考勤
     * 1:休假
     * 2:坐班
     * 3:上课
     * 4:活动
     * 5:外勤
     * 6:请假
     */
    private void initschedulese() {
        // With no items, the three panels keep whatever visibility the layout gives them.
        if (dataFind == null || dataFind.size() == 0) {
            return;
        }
        // All three panels are hidden first, so only the time slots that have a matching item
        // become visible again.
        llAm.setVisibility(View.GONE);
        llPm.setVisibility(View.GONE);
        llAll.setVisibility(View.GONE);
        // Each item is checked in list order; when two qualifying items share a slot, the later
        // one overwrites the earlier one's texts.
        for (int i = 0; i < dataFind.size(); i++) {
            String time = Tools.getNowCha(dataFind.get(i).getDay() + " " + dataFind.get(i).getTime());
            Log.e("initschedulese", time);
            // An item is shown only if the value from Tools.getNowCha for its day and time parses
            // to a number from -1 to 1 inclusive and its sign_statu is "0". For example, "0.5"
            // qualifies and "1.2" does not. A non-numeric value throws NumberFormatException,
            // which the catch in onResponse absorbs.
            if (Float.valueOf(time) <= 1 && Float.valueOf(time) >= -1 && dataFind.get(i).getSign_statu().equals("0")) {
                Log.e("initschedulese_find", dataFind.get(i).getTimeQuantum());
                // The slot is picked by exact text match on the time quantum: "上午" fills the first
                // panel, "下午" the second and "全天" the third.
                if (dataFind.get(i).getTimeQuantum().equals("上午")) {
                    llAm.setVisibility(View.VISIBLE);
                    Log.e("initschedulese_find", dataFind.get(i).getTime());

                    tvRiTime.setText(dataFind.get(i).getTime());
                    // The type codes follow the list above this method; any other code leaves the
                    // title as it was before.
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
                // This check is separate from the one above, so an item whose quantum matches none
                // of the three strings is not shown anywhere.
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
                    }
                    tvInfo3.setText(dataFind.get(i).getName());
                }

            }
        }

    }

    /**
     * Loads today's sign records with a GET, using the device date formatted as yyyy-MM-dd. It
     * runs from onCreate and again when CanNotSignActivity returns result 103.
     */
    private void initData() {
        String url = "https://api.example/?s=Schedule.schedulese.findSign";
        LogUtil.e("onResponse111", "http://api.example/?s=Schedule.schedulese.findSign" + "&tid=" + tid + "&uid=" + id + "&day=" + Tools.getNowDate("yyyy-MM-dd"));
        GetBuilder params = OkHttpUtils.get().url(url)
                .addParams("token", token)
                .addParams("tid", tid)
                .addParams("uid", id).addParams("day", Tools.getNowDate("yyyy-MM-dd"));
        //connTimeOut (60*1000)：表示设置连接超时，参数为毫秒。
        //readTimeOut (60*1000)：表示设置读取超时，参数为毫秒。
        //writeTimeOut(60*1000)：表示设置写入超时，参数为毫秒。
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        LogUtil.e("onResponse111", response);

                        try {
                            JSONObject object = new JSONObject(response);
                            // On "200", the list is replaced and the count text becomes its size;
                            // otherwise the server's msg is shown as a toast.
                            if ("200".equals(object.getString("ret"))) {
                                Gson gson = new Gson();
                                SginBean dataBean = gson.fromJson(response, new TypeToken<SginBean>() {
                                }.getType());
                                data.clear();
                                data.addAll(dataBean.getData());
                                tvNum.setText(data.size() + "");

                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }

                        } catch (Exception e) {
                            Log.e("childrenlIST", e.getMessage());
                        }

                    }

                });

    }

    /**
     * Turns on the traffic layer and the my-location layer before any fix arrives, so the first
     * setMyLocationData call has a layer to draw on.
     */
    private void initMap() {
        baiduMap = map.getMap();
        baiduMap.setTrafficEnabled(true);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//一般地图
        // getLocation assigns a new client to mlocation, so the client started below is the one
        // getLocation registered and configured.
        mlocation = new LocationClient(getApplicationContext()); // 实例化LocationClient类
        getLocation();
        // The client has to be started before requestLocation; with a scan span of 0 this asks for
        // a single fix.
        mlocation.start();
        mlocation.requestLocation();
    }

    /**
     * Fills the header texts, starts the clock, then picks the panel: a "ScheduleId" extra shows
     * the course passed in by the caller, and its absence shows the schedule panel and fetches it
     * from the server.
     */
    private void initview() {
        tvJc.setText(JC);
        tvJg.setText(NAME);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("签到");
        timeThread = new TimeThread();
        timeThread.start();


        // The course panel is filled only from the extras "Time" and "KindName", and no network
        // call is made on this path.
        if (getIntent().getStringExtra("ScheduleId") != null) {
            ScheduleId = getIntent().getStringExtra("ScheduleId");
            rlRicheng.setVisibility(View.GONE);
            rlKecheng.setVisibility(View.VISIBLE);
            tvKeTime.setText(getIntent().getStringExtra("Time"));
            tvKeName.setText(getIntent().getStringExtra("KindName") + "    上课");
        } else {
            rlRicheng.setVisibility(View.VISIBLE);
            rlKecheng.setVisibility(View.GONE);
            initschedulese_find();
        }

    }

    /**
     * Sleeps before each send, so the clock text first changes about one second after start. The
     * loop ends only when the sleep is interrupted, which onDestroy does.
     */
    public class TimeThread extends Thread {
        @Override
        public void run() {
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 555;  //消息(一个整型值)
                    mHandler.sendMessage(msg);// 每隔1秒发送一个msg给mHandler
                } catch (InterruptedException e) {
                    return; // 页面销毁（onDestroy）
                }
            } while (true);
        }
    }

    /**
     * 时间更新
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The handler is created while the activity is constructed on the main thread, so this
        // runs on the main thread and can write to tvTime.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 555:
                    tvTime.setText(getTime());
                    break;
            }
        }
    };
    /**
     * The time is read in the fixed zone GMT+8, whatever the device zone. Minutes and seconds are
     * padded to two digits but the hour is not: 9h5m7s gives "9:05:07", and 14h30m0s gives
     * "14:30:00".
     */
    private String getTime() {
        String mHour;
        String mMinute;
        String mSecond;
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mHour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        mMinute = String.valueOf(c.get(Calendar.MINUTE));
        mSecond = String.valueOf(c.get(Calendar.SECOND));
        if (mMinute.length() == 1) {
            mMinute = "0" + mMinute;
        }
        if (mSecond.length() == 1) {
            mSecond = "0" + mSecond;
        }
        return mHour + ":" + mMinute + ":" + mSecond;
    }


    /**
     * The listener is registered and the options are set here, before initMap calls start.
     */
    private void getLocation() {
        mlocation = new LocationClient(context); // 实例化LocationClient类
        // 设置定位监听，这个监听器，是百度定位sdk使用的监听器
        mlocation.registerLocationListener(myListener);
        InitLocation();
    }

    /**
     * 定位。最高精度
     */

    private void InitLocation() {
        // The options ask for high accuracy, bd09ll coordinates to match the map, a single fix
        // (scan span 0), and address, description and POI results. getAddrStr is filled only
        // because address results are requested.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式 高精度
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02 gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wg验坐标
        option.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果
        //可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setOpenGps(true);//可选，默认false，设置是否开启Gps定位
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        mlocation.setLocOption(option);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The MapView has to follow the activity lifecycle, so the pause is forwarded to it.
        map.onPause();// 在activity执行onPause时执行mMapView.onPause(),实现地图生命周期管理
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the MapView to match the activity.
        map.onResume();// 在activity执行onResume时执行mMapView.onResume(),实现地图生命周期管理
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting the clock thread wakes its sleep with InterruptedException, which ends its
        // loop.
        timeThread.interrupt();
        // The listener is unregistered before the client stops, and the map is destroyed last.
        mlocation.unRegisterLocationListener(myListener);
        mlocation.stop();
        map.onDestroy();
    }

    /**
     * Every fix updates latLng, the address text and the my-location dot. Only the first fix,
     * guarded by isFirstLoc, also adds the marker, the zoom, the return button and the pan
     * listener.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Shows the SDK's address for the fix; after the first fix, pans replace this text
            // through reverse geocoding.
            tvAddr.setText(location.getAddrStr());
            baiduMap.setMyLocationData(locData);// BDLocation为i百度GPSTools中的内置类，囊括了百度POI，GPS，地址等信息
            // The flag is cleared at once, so the marker and the map listener are added only once
            // even if more fixes arrive.
            if (isFirstLoc) { //这个否是第一次初始化地图时为真,使用如下代码将地图的中心点设在定位点
                isFirstLoc = false;
                ll_first = new LatLng(location.getLatitude(), location.getLongitude()); //这一段是获取地图的中心点，及中心的经纬度等地理坐标信息
                // The same bitmap serves as the marker icon and as the my-location icon.
                final BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.tm);
                OverlayOptions options = new MarkerOptions()
                        .position(ll_first).icon(bitmap)
                        .zIndex(9)
                        .draggable(true);
                // The marker is kept so that the pan listener can move it to each new map centre.
                final Marker marker = (Marker) (baiduMap.addOverlay(options));
                // Zooms to level 18 on the first fix; the same update object is reused by ivComeOn
                // to fly back to that point.
                MapStatusUpdate mapStatusUpdateFactory = MapStatusUpdateFactory.newLatLngZoom(ll_first, 18.0f);
                baiduMap.animateMapStatus(mapStatusUpdateFactory);//动画移动定位第一次坐标位置
                MyLocationConfiguration configuration
                        = new MyLocationConfiguration
                        (MyLocationConfiguration.LocationMode.NORMAL, true, bitmap, 0, 0);
                baiduMap.setMyLocationConfiguration(configuration);//这是设置跟随状态不动的，就是跟百度一样
                ivComeOn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baiduMap.animateMapStatus(mapStatusUpdateFactory);//动画移动定位第一次坐标位置
                    }
                });
                // The child view at index 1 is hidden only if it is an ImageView or a
                // ZoomControls.
                View child = map.getChildAt(1);
                if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
                    child.setVisibility(View.INVISIBLE);
                }
                //隐藏缩放控件
                map.showScaleControl(false); // 隐藏比例尺
                map.showZoomControls(false);//不显示地图上的放大缩小按钮,google样式
                // Only the finish callback acts, so geocoding runs once per pan rather than on
                // every frame of the move.
                baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus) {

                    }

                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

                    }

                    @Override
                    public void onMapStatusChange(MapStatus mapStatus) {

                    }

                    @Override
                    public void onMapStatusChangeFinish(MapStatus mapStatus) {
                        // The marker follows the map centre, and ll_end records that centre for
                        // the distance check.
                        marker.setPosition(mapStatus.target);
                        ll_end = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
                        Log.e("location===", String.valueOf(Tools.getDistance(ll_first, ll_end)));
                        //逆向地理编码
                        GeoCoder geocoder = GeoCoder.newInstance();
                        geocoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                            @Override
                            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                            }

                            //地图上某个位置的经纬度反查地址信息。
                            @Override
                            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                                // An empty or null address only sets a hint and leaves the current
                                // address text as it is.
                                if (reverseGeoCodeResult.getAddress() == null || reverseGeoCodeResult.getAddress().equals("")) {
                                    tvAddr.setHint("定位失败!");
                                } else {
                                    // A centre more than 200 from the first fix, as measured by
                                    // Tools.getDistance, shows "超出范围" and keeps the last in-range
                                    // address. For example, at 250 the text stays unchanged, so
                                    // the sign button forwards the old address.
                                    if (Tools.getDistance(ll_first, ll_end) > 200) {
                                        ToastUtil.toast(context,"超出范围");
                                        return;
                                    }
                                    tvAddr.setText(reverseGeoCodeResult.getAddress());
                                }

                            }

                        });
                        geocoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
                    }
                });
            }
        }
    }

    /**
     * Both rl_sign and tv_can_not open CanNotSignActivity with request code 101. rl_sign also
     * sends the current address, while tv_can_not sends canSign "false" and no address. tv_history
     * opens the track page in a WebView.
     */
    @OnClick({R.id.rl_sign, R.id.tv_can_not,R.id.tv_history})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sign:
                Intent intent1 = new Intent(context, CanNotSignActivity.class);
                // The caller's "jg" extra is forwarded under the key "qy" only when it is present.
                if (getIntent().getStringExtra("jg") != null) {
                    intent1.putExtra("qy", getIntent().getStringExtra("jg"));
                }
                intent1.putExtra("addr", tvAddr.getText().toString());
                intent1.putExtra("ScheduleId", ScheduleId);
                intent1.putExtra("Time", getIntent().getStringExtra("Time"));
                intent1.putExtra("KindName", getIntent().getStringExtra("KindName"));
                startActivityForResult(intent1,  101);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            case R.id.tv_history:
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url",   "https://h5.example/sign/tracks.html");
                intent.putExtra("title", "足迹记录");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            case R.id.tv_can_not:
                Intent intent2 = new Intent(context, CanNotSignActivity.class);
                if (getIntent().getStringExtra("jg") != null) {
                    intent2.putExtra("qy", getIntent().getStringExtra("jg"));
                }
                intent2.putExtra("ScheduleId", ScheduleId);
                intent2.putExtra("Time", getIntent().getStringExtra("Time"));
                intent2.putExtra("KindName", getIntent().getStringExtra("KindName"));
                intent2.putExtra("canSign", "false");
                startActivityForResult(intent2,  101);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //resultcode是区别标记。
        if (requestCode ==  101 && resultCode ==   103) {
            initData();
        }
    }
}
