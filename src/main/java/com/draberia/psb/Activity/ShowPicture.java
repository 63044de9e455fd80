/*
 * Pages through the images in the paths extra, starting at the position extra, and shows a 1-based
 * "n/total" counter. Trailing empty entries are removed first. Each page loads with Picasso, from
 * a URL if the string starts with http or from a local file otherwise. Unless an aaa extra is
 * present, the retake text returns result 1022003 with the current page index in extra posi.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 查看图片：extra paths（图片的网址或文件路径）从 extra position 开始翻看。
 * 没有 extra aaa 时可“重新选择”当前这张：返回 1022003，extra posi 为它的位置
 */
public class ShowPicture extends BaseActivity {

    private ViewPager showPictureVp;
    private TextView showPictureTvIndex;
    private TextView showPictureTvRetake;
    private ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        tvTitle.setText("查看图片");
        ivBack.setVisibility(View.VISIBLE);
        showPictureVp = findViewById(R.id.show_picture_vp);
        showPictureTvIndex = findViewById(R.id.show_picture_tv_index);
        showPictureTvRetake = findViewById(R.id.show_picture_tv_retake);

        // The extra must be an ArrayList of strings; without it, paths stays the empty default.
        ArrayList<String> list = (ArrayList<String>) getIntent().getSerializableExtra("paths");
        if (list != null) {
            paths = list;
        }
        // 调用方传的是固定个数的位置（个人中心 9 个），末尾的空位不是图片
        while (!paths.isEmpty() && paths.get(paths.size() - 1).isEmpty()) {
            // Only trailing blanks are removed: ["a","","b","",""] becomes ["a","","b"], so the
            // inner blank keeps its slot and indexes still match the caller's.
            paths.remove(paths.size() - 1);
        }
        showPictureVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String path = paths.get(position);
                // An empty entry left in the middle gets a blank ImageView, so every page keeps
                // its index.
                if (path.startsWith("http")) {
                    Picasso.with(context).load(path).error(R.drawable.error).into(imageView);
                } else if (!path.isEmpty()) {
                    Picasso.with(context).load(new File(path)).error(R.drawable.error).into(imageView);
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are removed when the pager drops them, so only the pages near the current
                // one hold ImageViews.
                container.removeView((View) object);
            }
        });
        showPictureVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: index 2 of 5 pages reads 3/5.
                showPictureTvIndex.setText((position + 1) + "/" + paths.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        showPictureVp.setCurrentItem(position);
        // Set here as well, because starting at position 0 causes no page change and
        // onPageSelected may not fire.
        showPictureTvIndex.setText((position + 1) + "/" + paths.size());

        // Any non-null aaa, whatever its value, hides the retake text.
        if (getIntent().getStringExtra("aaa") != null) {
            showPictureTvRetake.setVisibility(View.GONE);
        }
        showPictureTvRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The index refers to the trimmed list, which matches the caller's order because
                // only trailing entries were removed.
                intent.putExtra("posi", showPictureVp.getCurrentItem());
                setResult(1022003, intent);
                finish();
            }
        });
    }
}
