/*
 * Drives the electronic-certificate screen end to end against the test server held in srv. Each
 * test logs a user in, opens the screen from the intent that the Mine tab's item starts, fills the
 * form through pickers, text fields and photo dialogs, and saves. It then checks the toasts and
 * the rows stored under "certificates". The intent captured from the Mine tab is reused to reopen
 * the screen, so each reopening shows the status the stored application has at that moment. Reads
 * and edits of srv.state() are made while holding that object's lock, because the tests also
 * change rows directly to move an application between pending, refused and issued.
 */
package com.draberia.psb.Activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draberia.psb.AppTest;
import com.draberia.psb.Fragments.MineFragmentTest;
import com.draberia.psb.ProfileSteps;
import com.draberia.psb.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.draberia.psb.Fragments.MineFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ElectronicActivityTest extends AppTest {

    /** 电子证书 on 我的 of this user, as the user taps it. */
    private Intent fromMine(String uid) throws Exception {
        ProfileSteps.enterWorkbench(srv, app, loginAs(uid));
        // MainActivity is built with tag 4 in its intent, which openMine uses to land on the Mine
        // tab for the user just logged in.
        MainActivity main = MineFragmentTest.openMine(new Intent().putExtra("tag", 4));
        View mine = MineFragmentTest.mine(main);
        click(ProfileSteps.item((ViewGroup) mine.findViewById(R.id.work_rv_work_img), "电子证书"));
        // Only the started intent is returned; callers build the activity from it with open, and
        // some build it more than once.
        return shadowOf(main).getNextStartedActivity();
    }

    private ElectronicActivity open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, so its first load is
        // triggered here; waiting on ProfileSteps::settled lets callers read the loaded fields
        // straight away.
        ElectronicActivity e = Robolectric.buildActivity(ElectronicActivity.class, intent).setup().get();
        waitFor(ProfileSteps::settled);
        return e;
    }

    /** The platform-certificate form: type, name (second of the list), pinyin, phone, head photo, certificate photo. */
    private void fill(ElectronicActivity e, String phone) throws Exception {
        // The type picker is answered at once, while the name picker is waited for with
        // pickerShown before its entry at index 1 is picked; the first test expects that entry to
        // be 舞蹈教师资格证.
        click(e.findViewById(R.id.tv_select_type));
        ProfileSteps.pick(0);
        click(e.findViewById(R.id.tv_select_name));
        waitFor(ProfileSteps::pickerShown);
        ProfileSteps.pick(1);
        ((EditText) e.findViewById(R.id.tv_select_pinyin)).setText("liming");
        ((EditText) e.findViewById(R.id.tv_select_phone)).setText(phone);
        // The head photo comes from the gallery and the certificate photo from the camera, so one
        // form uses both photo paths; the first test checks that identityUrl ends with head.png
        // and that oldCer holds a stored file path.
        click(e.findViewById(R.id.img_up_head));
        click(ProfileSteps.dialogWith(R.id.choosePhoto).findViewById(R.id.choosePhoto));
        ProfileSteps.fromGallery(e, ProfileSteps.picture(app, "head.png"));
        click(e.findViewById(R.id.img_up_user));
        click(ProfileSteps.dialogWith(R.id.takePhoto).findViewById(R.id.takePhoto));
        ProfileSteps.fromCamera(e);
    }

    private List<JsonObject> applications(String uid) {
        // The filter runs under the state's lock, the same lock the tests hold while editing rows;
        // the tests treat index 0 as the first application of the user and index 1 as the next.
        synchronized (srv.state()) {
            return srv.state().where("certificates", "uid", uid);
        }
    }

    @Test
    public void appliesForAPlatformCertificateAndThenShowsItsStatus() throws Exception {
        Intent intent = fromMine("1002");
        ElectronicActivity e = open(intent);
        View root = e.getWindow().getDecorView();
        assertEquals(View.VISIBLE, e.findViewById(R.id.ns).getVisibility());
        // The four header values are joined with spaces so that one assertion shows which of them
        // differs.
        assertEquals("李明 440106197805060015 Q001 校长", text(root, R.id.tv_select_user) + " " + text(root, R.id.tv_select_id_card)
                + " " + text(root, R.id.tv_select_work_number) + " " + text(root, R.id.tv_select_call));
        fill(e, "13800000002");
        assertEquals("平台证书 舞蹈教师资格证 一年", text(root, R.id.tv_select_type) + " " + text(root, R.id.tv_select_name)
                + " " + text(root, R.id.tv_select_time));
        // no licence number: its row is hidden for a platform certificate
        assertEquals(View.GONE, e.findViewById(R.id.rl_number).getVisibility());

        click(e.findViewById(R.id.save));
        // Waiting also for isFinishing checks that a successful submit closes the screen.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()) && e.isFinishing());
        JsonObject a = applications("1002").get(0);
        // cert_type 0 goes with the type picked at index 0, and pay_statu 0 is the pending state
        // that the reopened screen shows as 审核中... below.
        assertEquals("2002 0 舞蹈教师资格证 2 Q001 校长 liming 13800000002 李明 0", a.get("tid").getAsString() + " "
                + a.get("cert_type").getAsString() + " " + a.get("cert_name").getAsString() + " " + a.get("grade").getAsString()
                + " " + a.get("jobnumber").getAsString() + " " + a.get("stageName").getAsString() + " " + a.get("spell").getAsString()
                + " " + a.get("tell").getAsString() + " " + a.get("linkman").getAsString() + " " + a.get("pay_statu").getAsString());
        assertTrue(a.get("identityUrl").getAsString().endsWith("head.png"));
        assertTrue(a.get("oldCer").getAsString().contains("/files/f2-psb_"));

        // The same intent opened again shows the status panel instead of the form: ns is gone and
        // the three title fields describe the pending application.
        ElectronicActivity again = open(intent);
        View panel = again.getWindow().getDecorView();
        assertEquals(View.GONE, again.findViewById(R.id.ns).getVisibility());
        assertEquals("平台证书 舞蹈教师资格证 审核中...", text(panel, R.id.tv_type_title1) + " " + text(panel, R.id.tv_type_title2)
                + " " + text(panel, R.id.tv_type_title3));
    }

    @Test
    public void appliesForAnEnterpriseCertificateWithoutThePinyinItHides() throws Exception {
        ElectronicActivity e = open(fromMine("1002"));
        // the type picker offers 平台证书 alone; 企业证书 set as the picker sets it
        ((TextView) e.findViewById(R.id.tv_select_type)).setText("企业证书");
        // Setting the type text alone hides the pinyin row, so the screen reacts to the text of
        // tv_select_type rather than to the picker.
        assertEquals(View.GONE, e.findViewById(R.id.rl_pinyin).getVisibility());
        click(e.findViewById(R.id.tv_select_name));
        waitFor(ProfileSteps::pickerShown);
        ProfileSteps.pick(1);
        ((EditText) e.findViewById(R.id.tv_select_number)).setText("QM-0815");
        // The date dialog's positive button accepts its preset date, which fills the validity
        // field of an enterprise certificate.
        click(e.findViewById(R.id.tv_select_time));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) e.findViewById(R.id.tv_select_phone)).setText("13800000002");
        click(e.findViewById(R.id.img_up_user));
        click(ProfileSteps.dialogWith(R.id.takePhoto).findViewById(R.id.takePhoto));
        ProfileSteps.fromCamera(e);

        click(e.findViewById(R.id.save));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject a = applications("1002").get(0);
        // cert_type 1 goes with 企业证书, and the typed licence number is stored as licenceNum even
        // though no head photo was chosen in this test.
        assertEquals("1 启明舞蹈教师证 QM-0815", a.get("cert_type").getAsString() + " " + a.get("cert_name").getAsString()
                + " " + a.get("licenceNum").getAsString());
    }

    @Test
    public void requiresThePhoneRefusesASecondPendingApplicationAndShowsRefusedAndIssued() throws Exception {
        // The user's stored application is forced to pending (pay_statu 0) before opening, so the
        // screen starts on the status panel.
        synchronized (srv.state()) {
            srv.state().where("certificates", "uid", "1004").get(0).addProperty("pay_statu", "0");
        }
        Intent intent = fromMine("1004");
        ElectronicActivity pending = open(intent);
        assertEquals("审核中...", text(pending.getWindow().getDecorView(), R.id.tv_type_title3));
        // tv_sq starts the form again, passing tag 1 and the user's name but, as the next check
        // shows, not the work number.
        click(pending.findViewById(R.id.tv_sq));
        Intent reapply = shadowOf(pending).getNextStartedActivity();
        assertEquals("1 赵静", reapply.getStringExtra("tag") + " " + reapply.getStringExtra("name"));
        ElectronicActivity e = open(reapply);
        // 重新申请 does not pass the work number and stage name on
        assertEquals("", text(e.getWindow().getDecorView(), R.id.tv_select_work_number));
        ((EditText) e.findViewById(R.id.tv_select_work_number)).setText("Q003");
        ((EditText) e.findViewById(R.id.tv_select_call)).setText("舞蹈老师");
        // The empty-phone toast is read right after the click with no waitFor, unlike the replies
        // from the server.
        fill(e, "");
        click(e.findViewById(R.id.save));
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        ((EditText) e.findViewById(R.id.tv_select_phone)).setText("13800000004");
        click(e.findViewById(R.id.save));
        // A pending application already exists, so the server refuses the new one and the count
        // stays 1.
        waitFor(() -> "您的证书申请正在审核中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, applications("1004").size());

        // Marking the stored application refused (pay_statu -1) with a reason makes the next
        // opening show the refusal and its reason in a fourth row.
        synchronized (srv.state()) {
            JsonObject a = applications("1004").get(0);
            a.addProperty("pay_statu", "-1");
            a.addProperty("applicationRestult", "证书照片不清晰");
        }
        View refused = open(intent).getWindow().getDecorView();
        assertEquals("审核未通过 证书照片不清晰", text(refused, R.id.tv_type_title3) + " " + text(refused, R.id.tv_type_title4));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_type_4).getVisibility());
        // saved again on the first screen, now that nothing is pending: each picture goes out once
        click(e.findViewById(R.id.save));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject b = applications("1004").get(1);
        assertEquals(0, b.get("identityUrl").getAsString().lastIndexOf("http"));
        assertEquals(0, b.get("oldCer").getAsString().lastIndexOf("http"));

        // With the session switched to user 1003 and the same intent, the issued case shows the
        // certificate image, hides the third status row and labels the button 更新证书.
        loginAs("1003");
        ElectronicActivity issued = open(intent);
        assertEquals(View.VISIBLE, issued.findViewById(R.id.IMG_ZHENGSHU).getVisibility());
        assertEquals(View.GONE, issued.findViewById(R.id.ll_type_3).getVisibility());
        assertEquals("更新证书", text(issued.getWindow().getDecorView(), R.id.tv_sq));
    }
}
