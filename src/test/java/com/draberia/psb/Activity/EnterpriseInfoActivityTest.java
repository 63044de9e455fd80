/*
 * Tests the organisation profile screen and the intro-and-album screen it leads to. Saving the
 * profile through tv_save updates the "companies" row, tv_next opens the album screen, and saving
 * there stores the intro and a comma-separated list of photo URLs in company_xc; the MainActivity
 * started afterwards shows the new intro. Other tests check that save and next do nothing when the
 * profile failed to load, and that a retry after a network error stores each photo once.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.State;

import java.util.regex.Pattern;

import static com.draberia.psb.Activity.EnterpriseSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.State.str;

public class EnterpriseInfoActivityTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** EnterpriseSynopsisActivity's menu, item 企业信息: the screen it starts. */
    private Intent fromTheEnterprisePage() {
        // The screen is reached through the enterprise page's menu, so the test also uses the
        // intent that menu builds.
        EnterpriseSynopsisActivity page = Robolectric.buildActivity(EnterpriseSynopsisActivity.class).setup().get();
        click(page.findViewById(R.id.base_rl_imge));
        click(inDialog(R.id.info));
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void savesTheProfileThenTheIntroAndANewAlbumPhotoThatTheContactsTabShows() throws Exception {
        loginAs("1001");
        enter(app, "2001", "1", "阳光幼儿园", "master");
        EnterpriseInfoActivity info = Robolectric.buildActivity(EnterpriseInfoActivity.class, fromTheEnterprisePage())
                .setup().get();
        waitFor(() -> text(info, R.id.et_name).equals("阳光幼儿园"));
        assertEquals("幼儿园所", text(info, R.id.tv_type));
        assertEquals("13800000001", text(info, R.id.et_number));

        type(info.findViewById(R.id.et_user), "张园长");
        click(info.findViewById(R.id.tv_save));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The profile save starts the next screen with tag 0; the default 2 would show the extra
        // was missing.
        assertEquals(0, shadowOf(info).getNextStartedActivity().getIntExtra("tag", 2));
        JsonObject c = srv.state().byId("companies", "2001");
        assertEquals("张园长", str(c, "company_user"));
        assertEquals("天河区", str(c, "region"));

        click(info.findViewById(R.id.tv_next));
        EnterpriseImgActivity img = Robolectric.buildActivity(EnterpriseImgActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals(str(c, "company_jj"), text(img, R.id.et_info));
        type(img.findViewById(R.id.et_info), "阳光幼儿园，快乐成长。");
        // tv_info_num counts the typed characters: 阳光幼儿园，快乐成长。 is 5 + 1 + 4 + 1 = 11.
        assertEquals("11", text(img, R.id.tv_info_num));

        RecyclerView album = img.findViewById(R.id.rv_img);
        // The album holds one photo at first; deleting it drops the count to 0 and row 0 becomes
        // the slot that adds a photo.
        click(row(album, 0).findViewById(R.id.iv_delete_img));
        assertEquals("0", text(img, R.id.tv_img_num));
        click(row(album, 0).findViewById(R.id.img));
        click(inDialog(R.id.choosePhoto));
        ShadowActivity.IntentForResult gallery = shadowOf(img).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(img).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(picture(app, "garden.png")));
        assertEquals("1", text(img, R.id.tv_img_num));
        click(img.findViewById(R.id.save));

        // Saving leads to a started activity, so its appearance marks the end of the save before
        // the stored row is read.
        waitFor(() -> shadowOf(img).peekNextStartedActivity() != null);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("阳光幼儿园，快乐成长。", str(c, "company_jj"));
        String photo = str(c, "company_xc");
        // company_xc holds only the new photo, since the old one was deleted; the pattern allows
        // no comma.
        assertTrue(photo, photo.matches("http://upload\\.example/files/[^,]+garden\\.png"));
        State.StoredFile stored = srv.state().files.get(photo.substring(photo.lastIndexOf('/') + 1));
        // The bytes stored under the URL's file name equal PNG, so the picture went up unchanged.
        assertArrayEquals(PNG, stored.bytes);
        // The profile change from the first save is still in the row after the album save.
        assertEquals("张园长", str(c, "company_user"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(img).getNextStartedActivity())
                .setup().get();
        waitFor(() -> text(main, R.id.tv_jj).equals("阳光幼儿园，快乐成长。"));
    }

    @Test
    public void saveAndNextWaitForTheProfile() throws Exception {
        loginAs("1001");
        enter(app, "2001", "1", "阳光幼儿园", "master");
        // With the company row deleted, the load fails with the toast 企业不存在.
        srv.state().delete("companies", "id", "2001");
        EnterpriseInfoActivity info = Robolectric.buildActivity(EnterpriseInfoActivity.class).setup().get();
        waitFor(() -> "企业不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(info.findViewById(R.id.tv_save));
        click(info.findViewById(R.id.tv_next));
        // Neither click starts a screen while the profile is missing.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void theWholeAlbumIsSavedOnceAlsoWhenSavedAgainAfterANetworkError() throws Exception {
        loginAs("1001");
        enter(app, "2001", "1", "阳光幼儿园", "master");
        // Two stored URLs fill rows 0 and 1, so row 2 is the add slot used below.
        String two = "http://upload.example/files/yard-2001.png,http://upload.example/files/room-2002.png";
        srv.state().byId("companies", "2001").addProperty("company_xc", two);
        EnterpriseInfoActivity info = Robolectric.buildActivity(EnterpriseInfoActivity.class).setup().get();
        waitFor(() -> text(info, R.id.et_name).equals("阳光幼儿园"));
        click(info.findViewById(R.id.tv_next));
        EnterpriseImgActivity img = Robolectric.buildActivity(EnterpriseImgActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        click(row(img.findViewById(R.id.rv_img), 2).findViewById(R.id.img));
        click(inDialog(R.id.choosePhoto));
        shadowOf(img).receiveResult(shadowOf(img).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture(app, "hall.png")));
        assertEquals("3", text(img, R.id.tv_img_num));

        // The server address comes from the psb.server property, so port 1 makes the save fail
        // with 网络错误, and restoring srv.url() lets the retry go through.
        System.setProperty("psb.server", "http://127.0.0.1:1");
        click(img.findViewById(R.id.save));
        waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("psb.server", srv.url());
        click(img.findViewById(R.id.save));
        waitFor(() -> shadowOf(img).peekNextStartedActivity() != null);
        String album = str(srv.state().byId("companies", "2001"), "company_xc");
        // The stored album must be the two old URLs followed by a single hall.png URL; a second
        // hall.png entry from the failed attempt would break the match.
        assertTrue(album, album.matches(Pattern.quote(two) + ",http://upload\\.example/files/[^,]+hall\\.png"));
    }
}
