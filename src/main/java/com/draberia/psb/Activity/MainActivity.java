/*
 * Runs the app's main screen: five tab fragments in a ViewPager, with a bottom bar of five menu
 * items, each an icon plus a label. Whether a page changes by swipe or by tap, the bar is
 * repainted so only the matching item shows its highlighted icon and blue text. On creation it
 * binds views, reads the starting tab from the "tag" extra, starts an update check, builds the
 * pager and asks for any runtime permissions not yet granted. Fragments can show or hide the
 * bottom bar through sendMessage. A tap on the second menu item only opens its page when a
 * non-empty "TID" preference is stored.
 */
package com.draberia.psb.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Adapter.MainAdatper;
import com.draberia.psb.Common.BaseActivity2;
import com.draberia.psb.Common.UpdateManager;
import com.draberia.psb.Fragments.AddressBookFragment;
import com.draberia.psb.Fragments.ApproveFragment;
import com.draberia.psb.Fragments.FindFragment;
import com.draberia.psb.Fragments.MineFragment;
import com.draberia.psb.Fragments.WorkbenchFragment;
import com.draberia.psb.Listener.SendMessageCommunitor;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;

public class MainActivity extends BaseActivity2 implements SendMessageCommunitor {

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.img5)
    ImageView img5;

    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.text5)
    TextView text5;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    @BindView(R.id.menu1)
    LinearLayout menu1;
    @BindView(R.id.menu2)
    LinearLayout menu2;
    @BindView(R.id.menu3)
    LinearLayout menu3;
    @BindView(R.id.menu4)
    LinearLayout menu4;
    @BindView(R.id.menu5)
    LinearLayout menu5;

    /**
     * 选中的图片
     */
    private int[] choiceImg = {R.drawable.navibar_mail_pre,
            R.drawable.navibar_approval_pre, R.drawable.navibar_workbench_pre,
            R.drawable.navibar_find_pre, R.drawable.navibar_center_pre};
    /**
     * 未被选中的图片
     */
    private int[] UnchoiceImg = {R.drawable.navibar_mail,
            R.drawable.navibar_approval, R.drawable.navibar_workbench,
            R.drawable.navibar_find, R.drawable.navibar_center};

    /**
     * 要加载的页卡
     */
    private int tag = 2;

    private UpdateManager mUpdateManager;
    private String permissionInfo;
    private static final int MAIN = 1002;
    private final int SDK_PERMISSION_REQUEST = 127;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Defaults to page 2 when the extra is absent. Only values 0 to 4 match a case in
        // initview's highlight switch; any other value leaves every menu item unhighlighted.
        tag = getIntent().getIntExtra("tag", 2);

        mUpdateManager = new UpdateManager(this);
        mUpdateManager.checkUpdate(false);

        // Must come after ButterKnife.bind, because initview writes to the bound pager, icons and
        // labels.
        initview(true);
        getPersimmions();
    }

    /**
     * Runtime permission checks exist only from API 23, so older devices skip this entirely. Each
     * of the five permissions is added only if it is not yet granted, and all missing ones are
     * asked for in one request with code SDK_PERMISSION_REQUEST (127). For example, if only CAMERA
     * and READ_PHONE_STATE are missing, the request holds just those two.
     */
    @TargetApi(23)
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 精确位置
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // 大致位置
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            // 相机
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            // 存储
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // 电话
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            // When everything is already granted the list is empty and no permission dialog is
            // shown.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }


    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                if (grantResults.length > 0) {
                    int grant = grantResults[0];
                }
                break;
            default:
                break;
        }
    }

    /**
     * List order fixes the page index: 0 address book, 1 approve, 2 workbench, 3 find, 4 mine.
     * This must stay in step with menu1 to menu5 and with index i of choiceImg and UnchoiceImg.
     * Each call creates fresh fragment instances.
     */
    private void initview(boolean isShow) {


        ArrayList<Fragment> list = new ArrayList<>();
        list.clear();
        AddressBookFragment bookFragment = new AddressBookFragment();
        ApproveFragment approveFragment = new ApproveFragment();
        WorkbenchFragment workbenchFragment = new WorkbenchFragment();
        FindFragment findFragment = new FindFragment();
        MineFragment mineFragment = new MineFragment();
        list.add(bookFragment);
        list.add(approveFragment);
        list.add(workbenchFragment);
        list.add(findFragment);
        list.add(mineFragment);

        Log.e("MainActivity", String.valueOf(tag));
        MainAdatper adapter = new MainAdatper(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // ViewPager only reports a selection when the current item actually changes. For example,
        // with tag 0 the pager already sits on page 0 and no callback fires, which is why the
        // switch below paints the starting highlight directly.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(tag);//默认为2

        // Resets all five items first so that only the one set by the switch stays highlighted.
        clearSelection();
        switch (tag) {
            case 0:
                img1.setImageResource(choiceImg[0]);
                text1.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 1:
                img2.setImageResource(choiceImg[1]);
                text2.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 2:
                img3.setImageResource(choiceImg[2]);
                text3.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 3:
                img4.setImageResource(choiceImg[3]);
                text4.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 4:
                img5.setImageResource(choiceImg[4]);
                text5.setTextColor(getResources().getColor(R.color.blue));
                break;
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
     * the first press always shows the hint instead of closing.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms close the screen. For example, a press at 10000 shows the
        // toast and stores 10000; a press at 11500 gives a gap of 1500 and calls finish. A press
        // at 12500 would instead show the toast again and restart the window. A gap of exactly
        // 2000 also finishes, because the test is strictly greater.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


    /**
     * Taps only move the pager; the highlight follows through
     * MyOnPageChangeListener.onPageSelected. Tapping the item that is already selected changes
     * nothing.
     */
    @OnClick({R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu5})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.menu2:
                // The preference is read afresh on every tap. Both a null value and an empty value
                // show the same toast, and the pager stays on its current page.
                if (!(PreferenceUtil.readString(context, "TID") == null)) {
                    if (!PreferenceUtil.readString(context, "TID").isEmpty()) {

                        Log.e("MainActivity", PreferenceUtil.readString(context, "TID"));
                        viewPager.setCurrentItem(1);

                    } else {
                        Toast.makeText(getApplicationContext(), "信息读取失败，您还未加入任何企业", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "信息读取失败，您还未加入任何企业", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.menu3:
                viewPager.setCurrentItem(2);
                break;
            case R.id.menu4:
                viewPager.setCurrentItem(3);
                break;
            case R.id.menu5:
                viewPager.setCurrentItem(4);

                break;
        }
    }

    /**
     * 初始化所有的图片
     */
    private void clearSelection() {

        // Puts every item back to its unselected icon and black text; callers then highlight
        // exactly one.
        img1.setImageResource(UnchoiceImg[0]);
        img2.setImageResource(UnchoiceImg[1]);
        img3.setImageResource(UnchoiceImg[2]);
        img4.setImageResource(UnchoiceImg[3]);
        img5.setImageResource(UnchoiceImg[4]);
        text1.setTextColor(getResources().getColor(R.color.black));
        text2.setTextColor(getResources().getColor(R.color.black));
        text3.setTextColor(getResources().getColor(R.color.black));
        text4.setTextColor(getResources().getColor(R.color.black));
        text5.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Registered on the pager in initview, so it sees every page change, whether from a swipe or
     * from setCurrentItem in onClick. Its highlight switch mirrors the one in initview, so both
     * must be edited together.
     */
    @SuppressLint("CommitTransaction")
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
            Log.e("MainActivity", String.valueOf(arg0));
            clearSelection();

            switch (arg0) {
                case 0:
                    img1.setImageResource(choiceImg[0]);
                    text1.setTextColor(getResources().getColor(R.color.blue));
                    break;
                case 1:
                    img2.setImageResource(choiceImg[1]);
                    text2.setTextColor(getResources().getColor(R.color.blue));
                    break;
                case 2:
                    img3.setImageResource(choiceImg[2]);
                    text3.setTextColor(getResources().getColor(R.color.blue));

                    break;
                case 3:
                    img4.setImageResource(choiceImg[3]);
                    text4.setTextColor(getResources().getColor(R.color.blue));

                    break;
                case 4:
                    img5.setImageResource(choiceImg[4]);
                    text5.setTextColor(getResources().getColor(R.color.blue));

                    break;
            }
        }

        /**
         * Both scroll callbacks only log. They fire many times during a single swipe.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            Log.e("MainActivity1", String.valueOf(arg0));
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            Log.e("MainActivity2", String.valueOf(arg0));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void sendMessage(String type) {

        Log.e("tabBarHidden", type);
        if (type.equals("true")) {
            linearlayout.post(new Runnable() {
                @Override
                public void run() {
                    linearlayout.setVisibility(View.VISIBLE);
                }
            });


        } else {
            linearlayout.post(new Runnable() {
                @Override
                public void run() {
                    linearlayout.setVisibility(View.GONE);
                }
            });

        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            switch (msg.what) {
                case 1:
                    linearlayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    linearlayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private class WorkThread extends Thread {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    private class WorkThread1 extends Thread {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }


}
