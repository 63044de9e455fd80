/*
 * Exercises the organisation approval screen against the test server. open() logs in, enters an
 * organisation with a type and the master role, stores relStatus, and fakes a location and a
 * geocoder answer before building the activity. Tests then pick licence photos through the photo
 * dialog and a gallery result, save, and read the "examines" row back. The cases are a first
 * submission, stored applications with empty permit paths, the read-only view while under review
 * and its withdrawal, a submission with no location set up, and the checks the server makes on a
 * direct User.Examine.add call.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static com.draberia.psb.Activity.EnterpriseSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.State.str;

public class EnterpriseApproveActivityTest extends AppTest {

    /** A master of the organisation, real name as MineFragment leaves it, located at the organisation. */
    private EnterpriseApproveActivity open(String uid, String tid, String type, String relStatus) {
        loginAs(uid);
        enter(app, tid, type, "", "master");
        // relStatus "1" lets save go ahead, while "0" makes save open the real-name dialog, as the
        // last test checks.
        PreferenceUtil.write(app, "relStatus", relStatus);
        // The fixed coordinates and the geocoder's address give the district 天河区 that the first
        // test finds in the stored region field.
        locateAt(app, 23.1367, 113.3245);
        geocoderKnows(app, address("广东省广州市天河区体育西路1号", "天河区", 23.1367, 113.3245));
        // started by AddressBookFragment (rl_approve), EnterpriseInfoActivity and CooperatorActivity, no extras
        return Robolectric.buildActivity(EnterpriseApproveActivity.class,
                new Intent(app, EnterpriseApproveActivity.class)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the image, chooses the gallery entry in the dialog, then answers the started request
     * with RESULT_OK and a picture URI, so the activity receives the picture as its result.
     */
    private void pick(EnterpriseApproveActivity a, int imageId, String file) throws Exception {
        click(a.findViewById(imageId));
        click(inDialog(R.id.choosePhoto));
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture(app, file)));
    }

    @Test
    public void aKindergartenSendsItsLicenceAndPermitForReview() throws Exception {
        EnterpriseApproveActivity a = open("1001", "2001", "1", "1");
        // Both the company name and a non-empty phone are waited for, because both fill in from
        // the load.
        waitFor(() -> text(a, R.id.et_company_name).equals("阳光幼儿园") && text(a, R.id.et_phone).length() > 0);
        assertEquals("幼儿园所", text(a, R.id.et_type));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_go_approve).getVisibility());
        assertTrue(a.findViewById(R.id.save).isClickable());

        pick(a, R.id.img_up_permission, "permit.png");
        pick(a, R.id.img_up_business, "licence.png");
        click(a.findViewById(R.id.save));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The next screen is started with tag 0; reading it with default 2 would expose a missing
        // extra.
        assertEquals(0, shadowOf(a).getNextStartedActivity().getIntExtra("tag", 2));

        JsonObject e = srv.state().first("examines", "tid", "2001");
        assertEquals("0", str(e, "user_statu"));
        assertEquals("阳光幼儿园|13800000001|天河区", str(e, "company_name") + "|" + str(e, "company_mall") + "|" + str(e, "region"));
        // Stored files are numbered in upload order, so f1 being the licence and f2 the permit
        // shows the licence goes up first even though the permit was picked first.
        assertEquals("{\"yyzz\":\"http://upload.example/files/f1-licence.png\",\"byxk\":\"http://upload.example/files/f2-permit.png\"}",
                str(e, "user_zl"));
    }

    @Test
    public void anApplicationWithAnEmptyOrNoPermitPathOpensLikeAnyOther() throws Exception {
        JsonObject e = new JsonObject();
        // A stored application whose user_zl has both paths empty; the screen still opens and
        // reaches the state where rl_wrong_type is shown.
        String[][] fields = {{"tid", "2001"}, {"user_statu", "0"}, {"user_zl", "{\"yyzz\":\"\",\"byxk\":\"\"}"},
                {"company_name", "阳光幼儿园"}, {"company_jc", "阳光幼儿园"}, {"adress", "广东省广州市天河区体育西路1号"},
                {"company_user", "张丽华"}, {"company_mall", "13800000001"}};
        for (String[] f : fields) {
            e.addProperty(f[0], f[1]);
        }
        srv.state().insert("examines", e);
        EnterpriseApproveActivity a = open("1001", "2001", "1", "1");
        waitFor(() -> a.findViewById(R.id.rl_wrong_type).getVisibility() == View.VISIBLE);

        // The same JsonObject that was inserted is edited, and the next activity sees user_statu
        // -1 and a user_zl with no byxk key.
        e.addProperty("user_statu", "-1");
        e.addProperty("user_zl", "{\"yyzz\":\"\"}");
        // Built without an intent, unlike open(); the session, relStatus and location from the
        // earlier open still hold.
        EnterpriseApproveActivity b = Robolectric.buildActivity(EnterpriseApproveActivity.class).setup().get();
        waitFor(() -> text(b, R.id.et_company_name).equals("阳光幼儿园"));
        pick(b, R.id.img_up_permission, "permit.png");
        click(b.findViewById(R.id.save));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anApplicationUnderReviewIsReadOnlyAndWithdrawnItCanBeSentAgain() throws Exception {
        // Organisation 2002 already has an application under review, so the screen is read-only:
        // save is invisible and the name field cannot take focus.
        EnterpriseApproveActivity a = open("1002", "2002", "0", "1");
        waitFor(() -> a.findViewById(R.id.rl_wrong_type).getVisibility() == View.VISIBLE);
        assertEquals("执教机构", text(a, R.id.et_type));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.save).getVisibility());
        assertFalse(a.findViewById(R.id.et_company_name).isFocusable());

        click(a.findViewById(R.id.tv_back));
        // Confirming the withdraw dialog sets the stored row's user_statu to -1 and starts the
        // next screen with tag 0.
        click(inDialog(R.id.sure));
        waitFor(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("-1", str(srv.state().byId("examines", "1"), "user_statu"));
        assertEquals(0, shadowOf(a).getNextStartedActivity().getIntExtra("tag", 2));

        EnterpriseApproveActivity again = Robolectric.buildActivity(EnterpriseApproveActivity.class,
                new Intent(app, EnterpriseApproveActivity.class)).setup().get();
        // Both the visible save button and the loaded name are waited for, since the editable form
        // and its data arrive separately.
        waitFor(() -> again.findViewById(R.id.save).getVisibility() == View.VISIBLE
                && text(again, R.id.et_company_name).equals("启明艺术培训中心"));
        assertEquals(View.GONE, again.findViewById(R.id.rl_wrong_type).getVisibility());
        click(again.findViewById(R.id.save));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject e = srv.state().first("examines", "tid", "2002");
        assertEquals("0", str(e, "user_statu"));
        // The resubmission carries the permit URL khxk already stored for 2002 without any new
        // upload.
        assertTrue(str(e, "user_zl"), str(e, "user_zl").contains("\"khxk\":\"http://upload.example/files/permit-2002.png\""));
    }

    @Test
    public void anApplicationIsSentAlsoWhereTheDeviceCannotBeLocated() throws Exception {
        // open() is not used, so no location or geocoder answer is set up, and save still
        // succeeds.
        loginAs("1002");
        enter(app, "2002", "0", "", "master");
        PreferenceUtil.write(app, "relStatus", "1");
        // The stored application is marked withdrawn first, so the screen opens editable.
        srv.state().byId("examines", "1").addProperty("user_statu", "-1");
        EnterpriseApproveActivity a = Robolectric.buildActivity(EnterpriseApproveActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.save).getVisibility() == View.VISIBLE);
        click(a.findViewById(R.id.save));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theRealNameThePermitAndOneReviewAtATimeAreRequired() throws Exception {
        EnterpriseApproveActivity a = open("1001", "2001", "1", "0");
        waitFor(() -> text(a, R.id.et_company_name).equals("阳光幼儿园"));
        click(a.findViewById(R.id.save));
        assertEquals("请先实名认证", ((TextView) inDialog(R.id.id_tv_msg_1)).getText().toString());
        click(inDialog(R.id.sure));
        assertEquals(RealNameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        PreferenceUtil.write(app, "relStatus", "1");
        EnterpriseApproveActivity b = Robolectric.buildActivity(EnterpriseApproveActivity.class).setup().get();
        waitFor(() -> text(b, R.id.et_company_name).equals("阳光幼儿园"));
        click(b.findViewById(R.id.save));
        // With the real name done but no photo picked, save stops at a toast and nothing reaches
        // the examines table.
        assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
        assertNull(srv.state().first("examines", "tid", "2001"));

        // Calls the server directly with a URL-encoded user_zl whose yyzz licence is empty, to
        // check the server's own answers: a pending application is refused, once it is withdrawn
        // the missing licence is refused, and for a user with rel_status 0 the real-name message
        // is returned.
        String zl = URLEncoder.encode("{\"yyzz\":\"\",\"khxk\":\"http://upload.example/files/permit-2002.png\"}", "UTF-8");
        String token = loginAs("1002");
        String twice = call(srv.url(), "User.Examine.add&user_tid=2002&company_name=a&company_jc=a&adress=a"
                + "&company_user=a&company_mall=1&user_zl=" + zl + "&token=" + token);
        assertTrue(twice, twice.contains("认证审核中，请勿重复提交"));
        srv.state().byId("examines", "1").addProperty("user_statu", "-1");
        String noLicence = call(srv.url(), "User.Examine.add&user_tid=2002&company_name=a&company_jc=a&adress=a"
                + "&company_user=a&company_mall=1&user_zl=" + zl + "&token=" + token);
        assertTrue(noLicence, noLicence.contains("请上传照片"));
        srv.state().byId("users", "1002").addProperty("rel_status", "0");
        // This call leaves out the company fields, yet the reply is the real-name message.
        String unverified = call(srv.url(), "User.Examine.add&user_tid=2002&user_zl=" + zl + "&token=" + token);
        assertTrue(unverified, unverified.contains("请先实名认证"));
    }
}
