/*
 * Looks up a typed place name with Geocoder and lists up to 10 matches that have coordinates.
 * showResult fills addresses and names together, and names backs the list adapter, so row i is
 * addresses.get(i). Tapping a row calls select, which builds the addr, gps, map_city, province and
 * direction extras, saves them to the addrHistory preference newest first, and returns result 103.
 * The search runs from the search text or the keyboard's search action.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.SystemGeocoder;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.draberia.psb.Tools.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地址：选中一条返回 103，带 addr、gps（{"x":经度,"y":纬度}）、map_city、province、direction（区县），
 * 并记入地址历史（偏好 addrHistory，AddrHistoryActivity 读取）
 */
public class AddrSeachActivity extends BaseActivity {

    private EditText addrEtSearch;
    private TextView addrTvSearch;
    private TextView addrTvEmpty;
    private ListView addrLvResult;
    /**
     * Parallel to names: both are cleared and filled together in showResult.
     */
    private List<Address> addresses = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    /**
     * Wraps names by reference, so refilling names and calling notifyDataSetChanged updates the
     * list.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_seach);
        tvTitle.setText("搜索地址");
        ivBack.setVisibility(View.VISIBLE);
        addrEtSearch = findViewById(R.id.addr_et_search);
        addrTvSearch = findViewById(R.id.addr_tv_search);
        addrTvEmpty = findViewById(R.id.addr_tv_empty);
        addrLvResult = findViewById(R.id.addr_lv_result);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        addrLvResult.setAdapter(adapter);
        addrTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        addrEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a lookup; returning false for other
                // actions leaves their default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        addrLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(addresses.get(position));
            }
        });
    }

    private void search() {
        String name = addrEtSearch.getText().toString().trim();
        // Input of only spaces trims to empty and stops here with no lookup.
        if (name.isEmpty()) {
            ToastUtil.toast(context, "请输入地址");
            return;
        }
        Geocoder geocoder = SystemGeocoder.get(context);
        // From API 33 the listener form of getFromLocationName is used; both callbacks are posted
        // to the UI thread before they touch views or show toasts.
        if (Build.VERSION.SDK_INT >= 33) {
            // 10 is the largest number of results asked for.
            geocoder.getFromLocationName(name, 10, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(final List<Address> found) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showResult(found);
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.toast(context, "网络错误");
                        }
                    });
                }
            });
        } else {
            // Below API 33 the direct form returns the list, and failures arrive as IOException.
            try {
                showResult(geocoder.getFromLocationName(name, 10));
            } catch (IOException e) {
                ToastUtil.toast(context, "网络错误");
            }
        }
    }

    private void showResult(List<Address> found) {
        addresses.clear();
        names.clear();
        // A null result still clears the old rows and shows the empty view.
        if (found != null) {
            for (Address address : found) {
                // Entries without both latitude and longitude are skipped because select builds
                // gps from them; both lists gain an element in the same step, so they stay
                // aligned.
                if (address.hasLatitude() && address.hasLongitude()) {
                    addresses.add(address);
                    names.add(addrOf(address));
                }
            }
        }
        adapter.notifyDataSetChanged();
        addrTvEmpty.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private String addrOf(Address address) {
        if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        return notNull(address.getFeatureName());
    }

    private String notNull(String s) {
        return s == null ? "" : s;
    }

    private void select(Address address) {
        Intent data = new Intent();
        data.putExtra("addr", addrOf(address));
        // Longitude goes in x and latitude in y; for example longitude 116.4 and latitude 39.9
        // give {"x":116.4,"y":39.9}.
        data.putExtra("gps", "{\"x\":" + address.getLongitude() + ",\"y\":" + address.getLatitude() + "}");
        data.putExtra("map_city", notNull(address.getLocality()));
        data.putExtra("province", notNull(address.getAdminArea()));
        data.putExtra("direction", notNull(address.getSubLocality()));
        // Saved before finishing, so AddrHistoryActivity lists this choice next time.
        saveHistory(data);
        setResult(103, data);
        finish();
    }

    /**
     * 把选中的地址放到地址历史的最前面（同一地址只留一条）
     */
    private void saveHistory(Intent data) {
        try {
            String saved = PreferenceUtil.readString(context, "addrHistory");
            // An empty saved string starts from an empty array.
            JSONArray old = saved.isEmpty() ? new JSONArray() : new JSONArray(saved);
            JSONArray history = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("addr", data.getStringExtra("addr"));
            item.put("gps", data.getStringExtra("gps"));
            item.put("map_city", data.getStringExtra("map_city"));
            item.put("province", data.getStringExtra("province"));
            item.put("direction", data.getStringExtra("direction"));
            // The new entry goes first and old entries follow in their order, minus any with the
            // same addr; for example stored [B, A, C] plus a new A becomes [A, B, C].
            history.put(item);
            for (int i = 0; i < old.length(); i++) {
                if (!data.getStringExtra("addr").equals(old.getJSONObject(i).optString("addr"))) {
                    history.put(old.getJSONObject(i));
                }
            }
            // The rebuilt array replaces the whole preference; if an exception is thrown earlier,
            // including one from malformed stored JSON, nothing is written.
            PreferenceUtil.write(context, "addrHistory", history.toString());
        } catch (Exception e) {

        }
    }
}
