/*
 * Checks AddressBookFragment, the 通讯录 tab of MainActivity, for a kindergarten user, institution
 * users and a user without an enterprise, against the in-process server. Each test picks the user
 * with enter, may change rows in srv.state() first, then opens MainActivity on page 0 through
 * open. It waits for the server's answers before it reads views and started intents. The tests
 * cover the header and grade list, the notice list and its deletion, department rows that expand
 * to their members, the refusals for plain members, and the image observer that exists only while
 * the tab is shown.
 */
package com.draberia.psb.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draberia.psb.Activity.CompanyFrameworkActivity;
import com.draberia.psb.Activity.CreateEnterpriseActivity;
import com.draberia.psb.Activity.MainActivity;
import com.draberia.psb.Activity.UserInfoActivity;
import com.draberia.psb.Bean.TeamTree;
import com.draberia.psb.MemberTest;
import com.draberia.psb.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressBookFragmentTest extends MemberTest {

    /**
     * Set by open, so later steps can read the intents this activity starts.
     */
    private MainActivity main;

    /** MainActivity on page 0 (通讯录), as the tab bar opens it; returns the tab's view. */
    private View open() {
        // The tag extra selects page 0; setup runs the activity up to resumed, so the tab's view
        // exists on return.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tag", 0)).setup().get();
        // The tab is found through the fragment manager, and the test fails if no
        // AddressBookFragment was created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddressBookFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no 通讯录 tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void kindergartenShowsItsHeaderDeputyGradesAndNoticesNewestFirst() throws Exception {
        enter("1001");
        // Member row 2 becomes damaster before the screen opens, which shows rl_damaster and is
        // passed on as the damaster extra.
        srv.state().byId("members", "2").addProperty("utype", "damaster");
        // A second notice dated today at 08:00 gives the list two entries; being the newest, it
        // must come first.
        JsonObject newer = new JsonObject();
        newer.addProperty("notice_tid", "2001");
        newer.addProperty("notice_uid", "1001");
        newer.addProperty("notice_theme", "新学期报名");
        newer.addProperty("notice_content", "报名时间为下周一至周五。");
        newer.addProperty("notice_fj", "");
        newer.addProperty("notice_tjtime", server.State.today(0, "yyyy-MM-dd") + " 08:00:00");
        srv.state().insert("notices", newer);
        View root = open();
        RecyclerView grades = root.findViewById(R.id.rv_class);
        // Waits for both grade rows and the deputy block; waitFor also waits until no request is
        // pending.
        waitFor(() -> grades.getChildCount() == 2 && root.findViewById(R.id.rl_damaster).isShown());
        assertEquals("阳光幼儿园", text(root, R.id.title));
        assertEquals("园所架构", text(root, R.id.tv_company_title));
        assertTrue(root.findViewById(R.id.rl_approve_yes).isShown());
        assertEquals("阳光幼儿园创办于2005年，设大班、中班共三个班级。", text(root, R.id.tv_jj));
        // The banner's first child is a ViewPager whose adapter holds one page.
        assertEquals(1, ((ViewPager) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals("陈晓", text(root, R.id.tv_name));
        // Each grade row shows a name and a class count, here 大班 with 2 classes and 中班 with 1.
        assertEquals("大班 2个班", text(grades.getChildAt(0), R.id.tv_grade_name) + " " + text(grades.getChildAt(0), R.id.tv_grade_num));
        assertEquals("中班 1个班", text(grades.getChildAt(1), R.id.tv_grade_name) + " " + text(grades.getChildAt(1), R.id.tv_grade_num));

        // A grade row opens CompanyFrameworkActivity with type 1, the damaster flag and the tapped
        // grade as a serialized TeamTree child.
        grades.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CompanyFrameworkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        assertEquals("damaster", next.getStringExtra("damaster"));
        assertEquals("大班", ((TeamTree.DataBean.ChildrenBean) next.getSerializableExtra("data")).getName());

        // work_rl_msg switches to the notice list, which is loaded from the server.
        root.findViewById(R.id.work_rl_msg).performClick();
        RecyclerView notices = root.findViewById(R.id.rv_tell);
        waitFor(() -> notices.getChildCount() == 2);
        assertEquals("新学期报名", text(notices.getChildAt(0), R.id.tv_tell_theme));
        assertEquals("家长开放日安排", text(notices.getChildAt(1), R.id.tv_tell_theme));
        // This user gets the add-notice button; the plain member in a later test does not.
        assertTrue(root.findViewById(R.id.img_add_tell).isShown());
    }

    @Test
    public void departmentRowOpensToItsMembersAMemberToTheProfileCardAndAMemberMayNotAddDepartments() throws Exception {
        enter("1003");
        View root = open();
        RecyclerView departments = root.findViewById(R.id.rv_teach_title);
        waitFor(() -> departments.getChildCount() == 1);
        assertEquals("启明艺术", text(root, R.id.title));
        assertEquals("公司架构(3)", text(root, R.id.tv_company_title));
        View row = departments.getChildAt(0);
        assertEquals("美术组", text(row, R.id.tv_teach_title));
        // Tapping ll_teach expands the row and loads its members into the nested rv_teach.
        row.findViewById(R.id.ll_teach).performClick();
        RecyclerView members = row.findViewById(R.id.rv_teach);
        waitFor(() -> members.getChildCount() == 1);
        assertEquals("王芳", text(members.getChildAt(0), R.id.tv_member_name));
        members.getChildAt(0).performClick();
        // A member opens UserInfoActivity with its uid and tid as extras.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("uid"));
        assertEquals("2002", next.getStringExtra("tid"));

        // A plain member's new department is refused with 暂无权限, and no department row is created.
        root.findViewById(R.id.img_add).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.id_et_name)).setText("素描组");
        d.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "暂无权限".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(srv.state().first("departments", "name", "素描组"));
    }

    @Test
    public void twoDepartmentsOpenOneAfterTheOtherEachWithItsOwnMembers() throws Exception {
        // A second membership for user 1003, in department 3102, gives two department rows.
        JsonObject dance = new JsonObject();
        dance.addProperty("uid", "1003");
        dance.addProperty("tid", "2002");
        dance.addProperty("bid", "3102");
        dance.addProperty("utype", "user");
        srv.state().insert("members", dance);
        enter("1003");
        View root = open();
        RecyclerView departments = root.findViewById(R.id.rv_teach_title);
        waitFor(() -> departments.getChildCount() == 2);
        // Both rows are expanded before either answer arrives, so each answer must land in its own
        // row's list.
        departments.getChildAt(0).findViewById(R.id.ll_teach).performClick();
        departments.getChildAt(1).findViewById(R.id.ll_teach).performClick();
        RecyclerView art = departments.getChildAt(0).findViewById(R.id.rv_teach);
        RecyclerView danceMembers = departments.getChildAt(1).findViewById(R.id.rv_teach);
        waitFor(() -> danceMembers.getChildCount() == 2);
        // A fresh layout pass redraws the first list, which must still hold its single member
        // rather than those of the later answer.
        art.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, art.getChildCount());
        assertEquals("王芳", text(art.getChildAt(0), R.id.tv_member_name));
    }

    @Test
    public void aMasterDeletesTheLastNoticeAndAMemberMayNot() throws Exception {
        enter("1003");
        View root = open();
        root.findViewById(R.id.work_rl_msg).performClick();
        RecyclerView notices = root.findViewById(R.id.rv_tell);
        waitFor(() -> notices.getChildCount() == 1);
        // A plain member gets no add button, and deleting is refused with a toast.
        assertFalse(root.findViewById(R.id.img_add_tell).isShown());
        notices.getChildAt(0).findViewById(R.id.tv_tell_delete).performClick();
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());

        // User 1002 may delete; confirming the dialog sends the deletion.
        enter("1002");
        View root2 = open();
        root2.findViewById(R.id.work_rl_msg).performClick();
        RecyclerView notices2 = root2.findViewById(R.id.rv_tell);
        waitFor(() -> notices2.getChildCount() == 1);
        assertEquals("本周教研会通知", text(notices2.getChildAt(0), R.id.tv_tell_theme));
        notices2.getChildAt(0).findViewById(R.id.tv_tell_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // After 删除成功 the list is empty, the empty image shows, and notice 9001 is gone from the
        // state.
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && notices2.getChildCount() == 0);
        assertTrue(root2.findViewById(R.id.iv_tell_null).isShown());
        assertNull(srv.state().byId("notices", "9001"));
    }

    @Test
    public void aUserWithoutAnEnterpriseGetsTheCreateButton() throws Exception {
        enter("1005");
        View root = open();
        View create = root.findViewById(R.id.iv_img_null);
        // waitFor with a constant true only runs the looper until every request is answered.
        waitFor(() -> true);
        // A user without an enterprise gets no toast; instead the create button shows and the
        // image block is hidden.
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(create.isShown());
        assertFalse(root.findViewById(R.id.rl_img).isShown());
        create.performClick();
        assertEquals(CreateEnterpriseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theScreenshotWatchStopsWithTheTabsView() throws Exception {
        enter("1003");
        open();
        ViewPager pages = main.findViewById(R.id.viewpager);
        // Page 4 leaves no observer on external images; returning to page 0 registers exactly one
        // again, so observers do not pile up.
        pages.setCurrentItem(4, false);
        waitFor(() -> true);
        assertEquals(0, shadowOf(app.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
        pages.setCurrentItem(0, false);
        waitFor(() -> true);
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
    }
}
