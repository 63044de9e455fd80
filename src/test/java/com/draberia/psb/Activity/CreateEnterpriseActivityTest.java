/*
 * Tests CreateEnterpriseActivity, opened with no extras, for logged-in user 1005. The first test
 * fakes a location and a geocoder answer so the address fills itself, then types the form,
 * submits, and checks the stored companies row. It also checks that the user's organisation list
 * then names the new company with utype master. The second test submits a name already in use and
 * checks that neither companies nor members changes.
 */
package com.draberia.psb.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.draberia.psb.Activity.EnterpriseSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.State.str;

public class CreateEnterpriseActivityTest extends AppTest {

    private CreateEnterpriseActivity open() {
        // WorkbenchFragment and AddressBookFragment start it for a user without an enterprise, with no extras
        return Robolectric.buildActivity(CreateEnterpriseActivity.class,
                new Intent(app, CreateEnterpriseActivity.class)).setup().get();
    }

    private void fill(CreateEnterpriseActivity a, String name) {
        type(a.findViewById(R.id.et_name), name);
        type(a.findViewById(R.id.et_call), "小 太阳");
        type(a.findViewById(R.id.et_people), "孙梅");
        type(a.findViewById(R.id.et_phone), "13700000000");
    }

    @Test
    public void createsAKindergartenAtTheLocatedAddressWithTheUserAsItsMaster() throws Exception {
        String token = loginAs("1005");
        locateAt(app, 22.94, 113.38);
        geocoderKnows(app, address("广东省广州市番禺区市桥街1号", "番禺区", 22.94, 113.38));
        CreateEnterpriseActivity a = open();
        TextView addr = a.findViewById(R.id.tv_addr);
        waitFor(() -> addr.getText().toString().equals("广东省广州市番禺区市桥街1号"));

        TextView up = a.findViewById(R.id.tv_up);
        type(a.findViewById(R.id.et_name), "小太阳幼儿园");
        type(a.findViewById(R.id.et_call), "小 太阳");
        type(a.findViewById(R.id.et_people), "孙梅");
        // tv_up stays unclickable while any of the four fields is empty, and becomes clickable
        // once the phone, typed last here, is filled.
        assertFalse(up.isClickable());
        type(a.findViewById(R.id.et_phone), "13700000000");
        assertTrue(up.isClickable());
        click(a.findViewById(R.id.work_rl_msg));
        click(up);

        // Success shows a ProgressDialog titled 创建成功！. The two-second idle runs the posted work
        // that starts MainActivity and finishes the screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && "创建成功！".equals(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getTitle()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());

        // The short name drops the space typed into et_call, so "小 太阳" is stored as "小太阳". region
        // comes from the geocoded 番禺区, and company_gps stores longitude as x and latitude as y.
        JsonObject c = srv.state().first("companies", "company_name", "小太阳幼儿园");
        assertEquals("1", str(c, "company_type"));
        assertEquals("小太阳", str(c, "company_jc"));
        assertEquals("番禺区", str(c, "region"));
        assertEquals("{\"x\":113.38,\"y\":22.94}", str(c, "company_gps"));
        String organisations = call(srv.url(), "User.Appuser.getcompanyschool&token=" + token);
        assertTrue(organisations, organisations.contains("\"tid\":\"" + str(c, "id") + "\"")
                && organisations.contains("\"name\":\"小太阳幼儿园\"") && organisations.contains("\"utype\":\"master\""));
    }

    @Test
    public void aNameInUseIsRefusedAndNothingIsCreated() throws Exception {
        loginAs("1005");
        CreateEnterpriseActivity a = open();
        // No location is faked here, so the address is typed into tv_addr directly.
        type(a.findViewById(R.id.tv_addr), "广东省广州市天河区体育西路1号");
        fill(a, "阳光幼儿园");
        int before = srv.state().table("companies").size();
        click(a.findViewById(R.id.tv_up));
        waitFor(() -> "该企业已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, srv.state().table("companies").size());
        assertEquals(0, srv.state().where("members", "uid", "1005").size());
    }
}
