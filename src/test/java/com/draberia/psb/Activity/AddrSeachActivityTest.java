/*
 * Checks address picking while an enterprise is created. The address row starts the search screen
 * for a result, a geocoder stub supplies two matches, and the chosen match comes back and ends up
 * in the company the fake server stores. The test drives both screens itself: it hands the started
 * intent to the search screen and hands its result back to the creating screen.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static com.draberia.psb.Activity.EnterpriseSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.State.str;

public class AddrSeachActivityTest extends AppTest {

    @Test
    public void aFoundAddressGoesBackToTheAddressRowWithItsGpsCityProvinceAndDistrict() throws Exception {
        loginAs("1005");
        CreateEnterpriseActivity create = Robolectric.buildActivity(CreateEnterpriseActivity.class,
                new Intent(app, CreateEnterpriseActivity.class)).setup().get();
        click(create.findViewById(R.id.tv_addr));
        ShadowActivity.IntentForResult started = shadowOf(create).getNextStartedActivityForResult();
        // 101 is the request code the address row uses; the same intent is passed back with the
        // result further down.
        assertEquals(101, started.requestCode);

        geocoderKnows(app, address("广东省广州市海珠区新港西路135号", "海珠区", 23.0963, 113.2982),
                address("广东省广州市海珠区新港中路397号", "海珠区", 23.1020, 113.3251));
        AddrSeachActivity search = Robolectric.buildActivity(AddrSeachActivity.class, started.intent).setup().get();
        type(search.findViewById(R.id.addr_et_search), "新港");
        click(search.findViewById(R.id.addr_tv_search));
        ListView results = search.findViewById(R.id.addr_lv_result);
        waitFor(() -> results.getAdapter().getCount() == 2);
        // Picks position 1, the second match, so every expected value below belongs to 新港中路397号
        // and not to the first match.
        results.performItemClick(results.getAdapter().getView(1, null, results), 1, 1);

        assertTrue(search.isFinishing());
        assertEquals(103, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        // The gps extra is JSON with x as longitude and y as latitude; 23.1020 is written as
        // 23.102.
        assertEquals("{\"x\":113.3251,\"y\":23.102}", result.getStringExtra("gps"));
        shadowOf(create).receiveResult(started.intent, 103, result);
        assertEquals("广东省广州市海珠区新港中路397号", ((TextView) create.findViewById(R.id.tv_addr)).getText().toString());

        type(create.findViewById(R.id.et_name), "海珠艺术中心");
        type(create.findViewById(R.id.et_call), "海珠艺术");
        type(create.findViewById(R.id.et_people), "吴迪");
        type(create.findViewById(R.id.et_phone), "13700000001");
        click(create.findViewById(R.id.tv_up));
        waitFor(() -> srv.state().first("companies", "company_name", "海珠艺术中心") != null);
        JsonObject c = srv.state().first("companies", "company_name", "海珠艺术中心");
        assertEquals("0", str(c, "company_type"));
        // Province, city, region and gps are joined into one string, so a failure shows all four
        // stored values together.
        assertEquals("广东省|广州市|海珠区|{\"x\":113.3251,\"y\":23.102}",
                str(c, "pro") + "|" + str(c, "city") + "|" + str(c, "region") + "|" + str(c, "company_gps"));
    }
}
