/*
 * Shows the addresses saved under the preference addrHistory, a JSON array of objects, as a list
 * of their addr values. The parsed array and the shown names share indexes, so a tapped row
 * returns the matching entry's addr, gps, map_city, province and direction with result 103. The
 * search text opens AddrSeachActivity with request 101 and passes its 103 result upward unchanged,
 * so the caller gets the same extras from either path.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史地址：AddrSeachActivity 选过的地址（偏好 addrHistory）。选中一条返回 103，带 addr、gps
 * （及 map_city、province、direction）；“搜索新地址”转到 AddrSeachActivity，其结果原样返回
 */
public class AddrHistoryActivity extends BaseActivity {

    private TextView addrHistoryTvSearch;
    private TextView addrHistoryTvEmpty;
    private ListView addrHistoryLv;
    /**
     * Parsed history; entry i is row i of the list, which the item click handler relies on.
     */
    private JSONArray history = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_history);
        tvTitle.setText("选择地址");
        ivBack.setVisibility(View.VISIBLE);
        addrHistoryTvSearch = findViewById(R.id.addr_history_tv_search);
        addrHistoryTvEmpty = findViewById(R.id.addr_history_tv_empty);
        addrHistoryLv = findViewById(R.id.addr_history_lv);

        List<String> names = new ArrayList<>();
        try {
            String saved = PreferenceUtil.readString(context, "addrHistory");
            // An empty saved string skips parsing and keeps the empty array, so the empty view
            // shows.
            if (!saved.isEmpty()) {
                history = new JSONArray(saved);
            }
            for (int i = 0; i < history.length(); i++) {
                names.add(history.getJSONObject(i).getString("addr"));
            }
        } catch (JSONException e) {
            // Any parse error, such as an entry without addr, drops the whole history so names and
            // history never differ in length or order.
            history = new JSONArray();
            names.clear();
        }
        addrHistoryLv.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        addrHistoryTvEmpty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);

        addrHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes history directly because names was built from it in the
                // same order.
                JSONObject item = history.optJSONObject(position);
                Intent data = new Intent();
                data.putExtra("addr", item.optString("addr"));
                data.putExtra("gps", item.optString("gps"));
                data.putExtra("map_city", item.optString("map_city"));
                data.putExtra("province", item.optString("province"));
                data.putExtra("direction", item.optString("direction"));
                // These five extras match the ones AddrSeachActivity.select sets, so callers
                // handle both sources alike.
                setResult(103, data);
                finish();
            }
        });
        addrHistoryTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, AddrSeachActivity.class), 101);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed search with result 103 is passed on; leaving the search another way
        // keeps this screen open.
        if (requestCode == 101 && resultCode == 103) {
            setResult(103, data);
            finish();
        }
    }
}
