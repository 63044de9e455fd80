/*
 * Covers notices end to end. A master opens the notice list from the workbench and publishes a
 * notice through `TellActivity`. The test then checks the server's stored notice, the uploaded
 * attachment bytes and the messages sent to members. Result code 102 is passed back to the main
 * screen, which must then list the new notice first. The second test opens an existing notice by
 * id, where every field is read-only and the attachment becomes a preview link to
 * `WebViewActivity`.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.draberia.psb.H5Activity.WebViewActivity;
import com.draberia.psb.MemberTest;
import com.draberia.psb.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.State.str;

public class TellActivityTest extends MemberTest {

    /**
     * Reads a `TextView`'s current text as a plain `String`.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aMasterPublishesANoticeWithAnAttachmentTheMembersGetItAndTheListShowsIt() throws Exception {
        enter("1002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tag", 0)).setup().get();
        main.findViewById(R.id.work_rl_msg).performClick();
        RecyclerView notices = main.findViewById(R.id.rv_tell);
        // The add button is only checked once the list has loaded its one seeded notice, so both
        // must hold before it is tapped.
        waitFor(() -> notices.getChildCount() == 1 && main.findViewById(R.id.img_add_tell).isShown());
        main.findViewById(R.id.img_add_tell).performClick();
        Intent publish = shadowOf(main).getNextStartedActivity();
        // `TellActivity` is built from the intent the main screen actually started, so the later
        // result can be matched to that request.
        TellActivity tell = Robolectric.buildActivity(TellActivity.class, publish).setup().get();
        assertEquals("发布公告", text(tell, R.id.base_tv_title));
        ((TextView) tell.findViewById(R.id.et_tell_name_title)).setText("六一汇演通知");
        ((TextView) tell.findViewById(R.id.et_tell_name_info)).setText("六月一日上午九点在礼堂汇演。");
        tell.findViewById(R.id.save).performClick();
        // A title and body alone are not enough; saving without an attachment only shows the toast
        // and sends nothing.
        assertEquals("请上传附件", ShadowToast.getTextOfLatestToast());

        tell.findViewById(R.id.tv_files_Chooser).performClick();
        Intent chooser = shadowOf(tell).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        File file = new File(app.getFilesDir(), "program.pdf");
        Files.write(file.toPath(), "%PDF-1.4 program".getBytes());
        // Delivers the picker's result as if the user had chosen the file, using a `file:` URI
        // into the app's files folder.
        shadowOf(tell).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("program.pdf", text(tell, R.id.tv_files_Chooser));
        tell.findViewById(R.id.save).performClick();
        waitFor(tell::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // 102 is the result code the main screen reacts to by reloading the list.
        assertEquals(102, shadowOf(tell).getResultCode());

        JsonObject notice = srv.state().first("notices", "notice_theme", "六一汇演通知");
        assertEquals("2002 1002 六月一日上午九点在礼堂汇演。", str(notice, "notice_tid") + " " + str(notice, "notice_uid") + " " + str(notice, "notice_content"));
        String url = str(notice, "notice_fj");
        // The server stores uploads under the URL's last path segment, so ".../files/x.pdf" is
        // looked up as "x.pdf".
        assertArrayEquals(Files.readAllBytes(file.toPath()), srv.state().files.get(url.substring(url.lastIndexOf('/') + 1)).bytes);
        List<JsonObject> sent = srv.state().where("messages", "relation_id", str(notice, "id"));
        assertEquals(2, sent.size());
        // One message per other member of institution 2002, in the order 1003 then 1004, each of
        // type "notice".
        assertEquals("1003 1004 notice", str(sent.get(0), "uid") + " " + str(sent.get(1), "uid") + " " + str(sent.get(0), "types"));

        // Hands result 102 back for the same intent, which makes the list reload and now show two
        // entries.
        shadowOf(main).receiveResult(publish, 102, null);
        waitFor(() -> notices.getChildCount() == 2);
        assertEquals("六一汇演通知", ((TextView) notices.getChildAt(0).findViewById(R.id.tv_tell_theme)).getText().toString());
    }

    @Test
    public void aNoticeIsShownReadOnlyAndItsAttachmentPreviewed() throws Exception {
        // The attachment is added to the seeded notice before the screen loads it, so the preview
        // label appears.
        srv.state().byId("notices", "9001").addProperty("notice_fj", "http://upload.example/files/cert-1.png");
        enter("1003");
        TellActivity tell = Robolectric.buildActivity(TellActivity.class, new Intent(app, TellActivity.class).putExtra("id", "9001")).setup().get();
        // The chooser's label turns into the preview text only after the notice has loaded, so
        // this wait covers all the later field checks.
        waitFor(() -> "文件预览".equals(text(tell, R.id.tv_files_Chooser)));
        assertEquals("查看公告", text(tell, R.id.base_tv_title));
        assertEquals("本周教研会通知", text(tell, R.id.et_tell_name_title));
        assertEquals("周五下午三点在二楼会议室召开教研会，请各位老师准时参加。", text(tell, R.id.et_tell_name_info));
        assertFalse(tell.findViewById(R.id.et_tell_name_title).isEnabled());
        assertFalse(tell.findViewById(R.id.et_tell_name_info).isEnabled());
        assertFalse(tell.findViewById(R.id.save).isShown());
        tell.findViewById(R.id.tv_files_Chooser).performClick();
        Intent preview = shadowOf(tell).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("http://upload.example/files/cert-1.png", preview.getStringExtra("url"));
        assertEquals("文件预览", preview.getStringExtra("title"));
        // The preview URL's last segment names a file the server really holds.
        assertTrue(srv.state().files.containsKey("cert-1.png"));
    }
}
