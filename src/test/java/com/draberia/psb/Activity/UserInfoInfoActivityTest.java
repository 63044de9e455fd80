/*
 * Tests profile editing in `UserInfoInfoActivity`, reached the way a user reaches it: the
 * workbench, the 我的 tab (tag 4), then its edit button. The first test changes the avatar, name,
 * region and introduction and replaces the certificate photo. It then checks that the server got
 * the new values and uploads, that the screen saved once and returned to 我的, and that 我的 shows the
 * new name. The second test saves unchanged and expects no new uploads with the stored picture
 * URLs kept. It then checks that an empty name is refused without touching the server, and that a
 * corrected save on the same screen still keeps the certificate. `user` reads the server's copy
 * under the state lock.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.draberia.psb.AppTest;
import com.draberia.psb.Fragments.MineFragmentTest;
import com.draberia.psb.ProfileSteps;
import com.draberia.psb.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.draberia.psb.Fragments.MineFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoInfoActivityTest extends AppTest {

    /** 编辑 on 我的, as the user taps it. */
    private UserInfoInfoActivity edit(String uid) throws Exception {
        ProfileSteps.enterWorkbench(srv, app, loginAs(uid));
        // Opening the main screen with tag 4 lands on 我的, whose right-hand button starts the edit
        // screen.
        MainActivity main = MineFragmentTest.openMine(new Intent().putExtra("tag", 4));
        click(MineFragmentTest.mine(main).findViewById(R.id.tv_right_message));
        // The edit screen is built from the exact intent 我的 started, so it gets the same extras.
        return Robolectric.buildActivity(UserInfoInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The certificate cell (with its delete icon) or, when false, the "add" footer of the photo grid. */
    private static View cell(UserInfoInfoActivity ui, boolean picture) {
        // Idles the looper for 100 ms first so the grid has laid out its cells before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup grid = (ViewGroup) ui.findViewById(R.id.rv_img);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View delete = grid.getChildAt(i).findViewById(R.id.iv_delete_img);
            // A cell with a delete icon holds a certificate, and one without is the "add" footer;
            // the first cell of the wanted kind is used, and `null` comes back when there is none.
            if ((delete != null) == picture) {
                return picture ? delete : grid.getChildAt(i).findViewById(R.id.img);
            }
        }
        return null;
    }

    private JsonObject user(String id) {
        synchronized (srv.state()) {
            return srv.state().byId("users", id);
        }
    }

    @Test
    public void editsTheProfileAndMineShowsTheNewValues() throws Exception {
        // The checked values are the seeded profile of user 1003, read back from the form.
        UserInfoInfoActivity ui = edit("1003");
        assertEquals("王老师 王芳 女 1992-07-08", ((EditText) ui.findViewById(R.id.et_call)).getText() + " "
                + text(ui.getWindow().getDecorView(), R.id.tv_real_name_type) + " " + text(ui.getWindow().getDecorView(), R.id.tv_sex_type)
                + " " + text(ui.getWindow().getDecorView(), R.id.tv_birthday_time));

        // avatar from the gallery
        click(ui.findViewById(R.id.iv_img_user));
        click(ProfileSteps.dialogWith(R.id.choosePhoto).findViewById(R.id.choosePhoto));
        ProfileSteps.fromGallery(ui, ProfileSteps.picture(app, "avatar.png"));
        ((EditText) ui.findViewById(R.id.et_call)).setText("芳芳");
        // region from the two-level list
        click(ui.findViewById(R.id.tv_select_distict));
        waitFor(ProfileSteps::pickerShown);
        // Picks entry 2 of the first level and entry 1 of the second, which the next line expects
        // to read as one joined region.
        ProfileSteps.pick(2, 1);
        assertEquals("广东省深圳市", text(ui.getWindow().getDecorView(), R.id.tv_select_distict));
        ((EditText) ui.findViewById(R.id.et_info)).setText("儿童绘画十年");
        // The counter shows the introduction's length in characters: the six characters just typed
        // give "6".
        assertEquals("6", text(ui.getWindow().getDecorView(), R.id.tv_info_num));
        // the certificate photo replaced by one from the camera
        click(cell(ui, true));
        click(cell(ui, false));
        click(ProfileSteps.dialogWith(R.id.takePhoto).findViewById(R.id.takePhoto));
        ProfileSteps.fromCamera(ui);

        click(ui.findViewById(R.id.base_tv_right_msg2));
        // The wait ends only when the toast is shown and both uploads, the certificate named "f…"
        // and the avatar, are stored on the user.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && user("1003").get("person_zs").getAsString().contains("/files/f")
                && user("1003").get("header_img").getAsString().contains("avatar.png"));
        JsonObject u = user("1003");
        assertEquals("芳芳 广东省深圳市 儿童绘画十年", u.get("name").getAsString() + " " + u.get("person_region").getAsString()
                + " " + u.get("person_jj").getAsString());
        // One comma-separated entry means the deleted certificate was dropped and only the new one
        // was kept.
        assertEquals(1, u.get("person_zs").getAsString().split(",").length);
        // The avatar URL with the upload prefix removed must name a file the server holds.
        assertNotNull(srv.state().files.get(u.get("header_img").getAsString().replace("http://upload.example/files/", "")));

        Intent back = shadowOf(ui).getNextStartedActivity();
        assertEquals(4, back.getIntExtra("tag", 0));
        // saved once, after both uploads
        assertNull(shadowOf(ui).getNextStartedActivity());
        MainActivity main = MineFragmentTest.openMine(back);
        assertEquals("芳芳", text(MineFragmentTest.mine(main), R.id.name));

        // The preview button starts the profile card with the user's own ids and the "yulan"
        // marker.
        click(ui.findViewById(R.id.base_tv_right_msg));
        Intent preview = shadowOf(ui).getNextStartedActivity();
        assertEquals("1003 2002 yulan", preview.getStringExtra("uid") + " " + preview.getStringExtra("tid") + " " + preview.getStringExtra("yulan"));
    }

    @Test
    public void savingUnchangedKeepsAvatarAndCertificatesAndAnEmptyNameIsRefused() throws Exception {
        UserInfoInfoActivity ui = edit("1003");
        // Nothing is changed before this save, so the existing avatar and certificate URLs must go
        // back to the server as they are.
        click(ui.findViewById(R.id.base_tv_right_msg2));
        // saved once, with the avatar and the certificates
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, shadowOf(ui).getNextStartedActivity().getIntExtra("tag", 0));
        assertNull(shadowOf(ui).getNextStartedActivity());
        JsonObject u = user("1003");
        assertEquals("王老师 http://upload.example/files/head-1003.png http://upload.example/files/cert-1.png",
                u.get("name").getAsString() + " " + u.get("header_img").getAsString() + " " + u.get("person_zs").getAsString());
        // Uploaded files are named starting with "f", so none with that prefix means nothing was
        // uploaded again.
        assertTrue(srv.state().files.keySet().stream().noneMatch(f -> f.startsWith("f")));

        ui = edit("1003");
        ((EditText) ui.findViewById(R.id.et_call)).setText("");
        click(ui.findViewById(R.id.base_tv_right_msg2));
        // An empty name is refused on the device, and the check after the toast shows the server
        // kept the old name.
        waitFor(() -> "请输入姓名".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("王老师", user("1003").get("name").getAsString());
        // corrected and saved again on the same screen: the pictures go out once
        ((EditText) ui.findViewById(R.id.et_call)).setText("芳芳");
        click(ui.findViewById(R.id.base_tv_right_msg2));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The retry on the same screen still saves the seeded certificate, not an empty or doubled
        // list.
        assertEquals("芳芳 http://upload.example/files/cert-1.png", user("1003").get("name").getAsString() + " "
                + user("1003").get("person_zs").getAsString());
    }
}
