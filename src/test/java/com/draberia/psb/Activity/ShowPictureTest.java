/*
 * Tests ShowPicture as it is opened from two places. From the certificate form, retake hands back
 * the picture's position so the form can replace that photo. From the profile page, a tapped photo
 * opens on its own, without the retake option. Each test builds the caller first and then builds
 * ShowPicture from the intent the caller started, since Robolectric does not launch it. Results
 * are fed back into the caller by hand with receiveResult.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.draberia.psb.AppTest;
import com.draberia.psb.ProfileSteps;
import com.draberia.psb.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.draberia.psb.Fragments.MineFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShowPictureTest extends AppTest {

    private ShowPicture show(Intent intent) {
        return Robolectric.buildActivity(ShowPicture.class, intent).setup().get();
    }

    @Test
    public void retakeHandsThePositionBackToTheCertificateForm() throws Exception {
        ProfileSteps.enterWorkbench(srv, app, loginAs("1002"));
        // the form as 重新申请 opens it
        ElectronicActivity e = Robolectric.buildActivity(ElectronicActivity.class,
                new Intent().putExtra("tag", "1").putExtra("name", "李明").putExtra("code", "440106197805060015")).setup().get();
        File head = ProfileSteps.picture(app, "head.png");
        // Tapping the empty head slot opens the photo-source dialog; the gallery result then fills
        // the slot with head.png.
        click(e.findViewById(R.id.img_up_head));
        click(ProfileSteps.dialogWith(R.id.choosePhoto).findViewById(R.id.choosePhoto));
        ProfileSteps.fromGallery(e, head);

        // A second tap on the now-filled slot opens the viewer instead of the source dialog.
        click(e.findViewById(R.id.img_up_head));
        Intent open = shadowOf(e).getNextStartedActivity();
        assertEquals(ShowPicture.class.getName(), open.getComponent().getClassName());
        ShowPicture show = show(open);
        assertEquals("1/1", text(show.getWindow().getDecorView(), R.id.show_picture_tv_index));
        click(show.findViewById(R.id.show_picture_tv_retake));
        // Retake finishes with result code 1022003 and the position of the shown picture in
        // "posi", here 0 for the only photo.
        assertEquals(1022003, shadowOf(show).getResultCode());
        assertEquals(0, shadowOf(show).getResultIntent().getIntExtra("posi", -1));
        assertTrue(show.isFinishing());

        // The form receives the retake result and opens the photo-source dialog again for that
        // position.
        shadowOf(e).receiveResult(open, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        click(ProfileSteps.dialogWith(R.id.choosePhoto).findViewById(R.id.choosePhoto));
        File other = ProfileSteps.picture(app, "other.png");
        ProfileSteps.fromGallery(e, other);
        click(e.findViewById(R.id.img_up_head));
        ArrayList<?> paths = (ArrayList<?>) shadowOf(e).getNextStartedActivity().getSerializableExtra("paths");
        // The path list holds only the new file: the retake replaced the picture at position 0
        // instead of adding a second one.
        assertEquals("[" + other.getPath() + "]", paths.toString());
    }

    @Test
    public void theProfilePhotosShowOnlyTheirPicturesWithoutRetake() throws Exception {
        String token = loginAs("1003");
        ProfileSteps.enterWorkbench(srv, app, token);
        String seluser = new OkHttpClient().newCall(new Request.Builder().url(srv.url()
                + "/?s=User.Appuser.seluser&uid=1003&tid=2002&token=" + token).build()).execute().body().string();
        // The profile screen is fed the raw seluser response from the server, under the extra name
        // it reads.
        UserInfoInfoActivity ui = Robolectric.buildActivity(UserInfoInfoActivity.class,
                new Intent().putExtra("response11", seluser)).setup().get();
        ViewGroup grid = (ViewGroup) ui.findViewById(R.id.rv_img);
        click(grid.getChildAt(0).findViewById(R.id.img));
        Intent open = shadowOf(ui).getNextStartedActivity();
        // Nine paths are passed to the viewer, yet the asserts below require a single page, index
        // 1/1, and no retake control.
        assertEquals(9, ((ArrayList<?>) open.getSerializableExtra("paths")).size());

        ShowPicture show = show(open);
        assertEquals("1/1", text(show.getWindow().getDecorView(), R.id.show_picture_tv_index));
        assertEquals(1, ((ViewPager) show.findViewById(R.id.show_picture_vp)).getAdapter().getCount());
        assertEquals(View.GONE, show.findViewById(R.id.show_picture_tv_retake).getVisibility());
    }
}
