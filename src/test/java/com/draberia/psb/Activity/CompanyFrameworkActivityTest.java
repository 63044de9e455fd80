/*
 * Tests the contacts screen CompanyFrameworkActivity against the test server state in srv. For an
 * institution the screen shows a department tree, and for a kindergarten it shows a grade's
 * classes. Each test calls enter with a user id, builds MainActivity on tab 0 and taps either the
 * company row or the first grade. It then builds the activity from the intent MainActivity
 * started, so the extras are the app's own. Actions go through dialogs found with ShadowDialog,
 * and results are checked through toasts and by reading rows from srv.state(). Lists and toasts
 * change only after a server reply, so the tests poll them with waitFor.
 */
package com.draberia.psb.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draberia.psb.MemberTest;
import com.draberia.psb.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.State.str;

public class CompanyFrameworkActivityTest extends MemberTest {

    /** The 通讯录 tab opens the tree (公司架构) or, for a kindergarten, the first grade. */
    private CompanyFrameworkActivity fromContacts(boolean grade) throws Exception {
        // setup() runs the activity through create, start and resume, so its first request goes
        // out before the test inspects anything.
        return Robolectric.buildActivity(CompanyFrameworkActivity.class, contactsIntent(grade)).setup().get();
    }

    /**
     * Returns the intent MainActivity starts from the contacts tab (tag 0). For a grade, the code
     * waits until rv_class has a child, because the grades arrive from the server, and then clicks
     * the first one. Otherwise it clicks ll_company.
     */
    private Intent contactsIntent(boolean grade) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tag", 0)).setup().get();
        if (grade) {
            RecyclerView grades = main.findViewById(R.id.rv_class);
            waitFor(() -> grades.getChildCount() > 0);
            grades.getChildAt(0).performClick();
        } else {
            main.findViewById(R.id.ll_company).performClick();
        }
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Appends each breadcrumb's tv_name followed by '>'. The root and then 美术组 therefore give
     * "通讯录>美术组>".
     */
    private static String crumbs(CompanyFrameworkActivity a) {
        ViewGroup bar = a.findViewById(R.id.rv_title);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            sb.append(text(bar.getChildAt(i), R.id.tv_name)).append('>');
        }
        return sb.toString();
    }

    /**
     * Polls until the latest dialog is no longer the given one. This is how a picker opened from
     * inside another dialog is detected before pick is called.
     */
    private static Dialog dialogAfter(Dialog before) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Passes as soon as the latest toast equals msg. A toast with the same text left over from an
     * earlier step would satisfy it at once.
     */
    private static void toastIs(String msg) throws Exception {
        waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void treeShowsMembersAndSubDepartmentsPerLevelAndAddsADepartmentThere() throws Exception {
        enter("1002");
        CompanyFrameworkActivity a = fromContacts(false);
        RecyclerView members = a.findViewById(R.id.rv_parent);
        RecyclerView departments = a.findViewById(R.id.rv_child);
        // At the root, user 1002 sees one member and two sub-departments. Both lists fill
        // asynchronously, so the counts are polled together.
        waitFor(() -> members.getChildCount() == 1 && departments.getChildCount() == 2);
        assertEquals("李明", text(members.getChildAt(0), R.id.tv_member_name));
        assertEquals("美术组", text(departments.getChildAt(0), R.id.tv_department_title));
        assertEquals("舞蹈组", text(departments.getChildAt(1), R.id.tv_department_title));

        // Opening 美术组 reloads both lists: it has no sub-departments, and its member is 王芳.
        departments.getChildAt(0).performClick();
        waitFor(() -> departments.getChildCount() == 0 && "王芳".equals(text(members.getChildAt(0), R.id.tv_member_name)));
        assertEquals("通讯录>美术组>", crumbs(a));

        // img_add opens a dialog prefilled with the open department. The new 素描组 is expected with
        // that department's id 3101 as pid and the institution 2002 as tid.
        a.findViewById(R.id.img_add).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("美术组", ((TextView) d.findViewById(R.id.id_tv_name)).getText().toString());
        ((TextView) d.findViewById(R.id.id_et_name)).setText("素描组");
        d.findViewById(R.id.tv_save).performClick();
        toastIs("提交成功");
        // A successful add starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        JsonObject added = srv.state().first("departments", "name", "素描组");
        assertEquals("3101", str(added, "pid"));
        assertEquals("2002", str(added, "tid"));
    }

    @Test
    public void invitesAMemberByPhoneWithAPostAndASuperiorWhoGetsAJoinRequest() throws Exception {
        enter("1002");
        CompanyFrameworkActivity a = fromContacts(false);
        RecyclerView departments = a.findViewById(R.id.rv_child);
        waitFor(() -> departments.getChildCount() == 2);
        departments.getChildAt(0).performClick();

        // Each pair holds a phone number and the toast it must produce: an unregistered number, a
        // current member, then user 1005, who is invited. Only the last writes an invitation,
        // which the table size of 1 confirms.
        String[][] tries = {{"13900000000", "该手机号未注册"}, {"13800000004", "该用户已是本单位成员"}, {"13800000005", "邀请成功"}};
        for (String[] t : tries) {
            a.findViewById(R.id.ll_invited).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("美术组", ((TextView) d.findViewById(R.id.tv_company_name)).getText().toString());
            ((TextView) d.findViewById(R.id.et_phone)).setText(t[0]);
            ((TextView) d.findViewById(R.id.et_type)).setText("助教");
            // tv_up_name opens a second dialog. dialogAfter waits for it, and pick(1) chooses 王芳,
            // whom the invitation stores as puid 1003.
            d.findViewById(R.id.tv_up_name).performClick();
            dialogAfter(d);
            pick(1);
            assertEquals("王芳", ((TextView) d.findViewById(R.id.tv_up_name)).getText().toString());
            d.findViewById(R.id.tv_save).performClick();
            toastIs(t[1]);
        }
        JsonObject invitation = srv.state().first("invitations", "uid", "1005");
        assertEquals("3101", str(invitation, "bid"));
        assertEquals("助教", str(invitation, "station"));
        assertEquals("1003", str(invitation, "puid"));
        // The invitee also receives a message with types user, whose relation_id is the
        // invitation's id.
        JsonObject request = srv.state().first("messages", "uid", "1005");
        assertEquals("user", str(request, "types"));
        assertEquals(str(invitation, "id"), str(request, "relation_id"));
        assertEquals(1, srv.state().table("invitations").size());

        // the next invitation keeps 无上级: no superior picked in the earlier dialog goes with it
        a.findViewById(R.id.ll_invited).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_phone)).setText("13800000006");
        ((TextView) d.findViewById(R.id.et_type)).setText("助教");
        // The loop's last toast was also 邀请成功, so the reset makes toastIs wait for this request's
        // own answer.
        ShadowToast.reset();
        d.findViewById(R.id.tv_save).performClick();
        toastIs("邀请成功");
        // With no superior chosen, puid is stored as "0".
        assertEquals("0", str(srv.state().first("invitations", "uid", "1006"), "puid"));
    }

    @Test
    public void manageModeRenamesDepartmentsAndDeletesOnlyEmptyOnes() throws Exception {
        // Adds a member-less department, 临时组, whose pid equals the tid 2002, so it appears at the
        // root. The root then lists three departments and one of them can be deleted.
        JsonObject empty = new JsonObject();
        empty.addProperty("pid", "2002");
        empty.addProperty("tid", "2002");
        empty.addProperty("name", "临时组");
        srv.state().insert("departments", empty);
        enter("1002");
        CompanyFrameworkActivity a = fromContacts(false);
        RecyclerView departments = a.findViewById(R.id.rv_child);
        waitFor(() -> departments.getChildCount() == 3);
        // base_tv_right_msg switches to manage mode, which shows the edit and delete icons on each
        // department row.
        a.findViewById(R.id.base_tv_right_msg).performClick();
        waitFor(() -> departments.getChildAt(0).findViewById(R.id.iv_department_delete).isShown());

        // Renaming row 1 to 美术组, the name of row 0, is refused with 该名称已存在. The same open dialog
        // then saves 舞蹈一组 into department 3102.
        departments.getChildAt(1).findViewById(R.id.iv_department_editor).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.id_et_name)).setText("美术组");
        d.findViewById(R.id.tv_save).performClick();
        toastIs("该名称已存在");
        ((TextView) d.findViewById(R.id.id_et_name)).setText("舞蹈一组");
        d.findViewById(R.id.tv_save).performClick();
        toastIs("修改成功");
        assertEquals("舞蹈一组", str(srv.state().byId("departments", "3102"), "name"));

        // Row 0 (美术组, which has a member) is refused, and row 2 (the empty 临时组) is deleted. Each
        // delete is confirmed through the sure button of a confirmation dialog.
        String[][] deletes = {{"0", "请先移除该部门的成员"}, {"2", "删除成功"}};
        for (String[] t : deletes) {
            departments.getChildAt(Integer.parseInt(t[0])).findViewById(R.id.iv_department_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
            toastIs(t[1]);
        }
        assertNotNull(srv.state().byId("departments", "3101"));
        assertNull(srv.state().first("departments", "name", "临时组"));
    }

    @Test
    public void withoutTheTreeExtraAnInstitutionStillShowsAndManagesItsDepartments() throws Exception {
        enter("1002");
        // Removing the tree extra from the real intent checks that the institution still loads its
        // two departments and can enter manage mode without it.
        Intent intent = contactsIntent(false);
        intent.removeExtra("tree");
        CompanyFrameworkActivity a = Robolectric.buildActivity(CompanyFrameworkActivity.class, intent).setup().get();
        RecyclerView departments = a.findViewById(R.id.rv_child);
        waitFor(() -> departments.getChildCount() == 2);
        a.findViewById(R.id.base_tv_right_msg).performClick();
        waitFor(() -> departments.getChildAt(0).findViewById(R.id.iv_department_delete).isShown());
    }

    @Test
    public void gradeListsItsClassesWithBoysAndGirlsAndAddsAClass() throws Exception {
        // User 1001 reaches the grade 大班, whose classes fill rv_child_class.
        enter("1001");
        CompanyFrameworkActivity a = fromContacts(true);
        RecyclerView classes = a.findViewById(R.id.rv_child_class);
        waitFor(() -> classes.getChildCount() == 2);
        assertEquals("通讯录>大班>", crumbs(a));
        View first = classes.getChildAt(0);
        // The four texts of a class row are joined with spaces: the name with its bracket "大一班(",
        // the head count 25, and 12人 and 13人 for tv_nan and tv_nv.
        assertEquals("大一班( 25 12人 13人", text(first, R.id.tv_department_name) + " " + text(first, R.id.tv_department_name_num)
                + " " + text(first, R.id.tv_nan) + " " + text(first, R.id.tv_nv));
        // rl_class expands that class's own member list, rv_teach.
        first.findViewById(R.id.rl_class).performClick();
        RecyclerView members = first.findViewById(R.id.rv_teach);
        waitFor(() -> members.getChildCount() == 1);
        assertEquals("陈晓", text(members.getChildAt(0), R.id.tv_member_name));
        // the second class opens as well (it has no members), and the first keeps its own
        classes.getChildAt(1).findViewById(R.id.rl_class).performClick();
        toastIs("无下属");
        assertTrue(classes.getChildAt(1).findViewById(R.id.rv_teach).isShown());
        // The relayout and the 100 ms idle let any rebinding take effect before the first class's
        // list is counted again.
        members.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, members.getChildCount());
        assertEquals("陈晓", text(members.getChildAt(0), R.id.tv_member_name));

        // ll_invited_class opens the add-class dialog for the grade. In it, et_phone holds the
        // class name and tv_nan_num the boys' count. With no girls' count entered, the new 大三班 is
        // stored with pid 3001, nannum 10 and nvnum 0.
        a.findViewById(R.id.ll_invited_class).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("大班", ((TextView) d.findViewById(R.id.tv_company_name)).getText().toString());
        ((TextView) d.findViewById(R.id.et_phone)).setText("大一班");
        ((TextView) d.findViewById(R.id.tv_nan_num)).setText("10");
        d.findViewById(R.id.tv_save).performClick();
        toastIs("该名称已存在");
        ((TextView) d.findViewById(R.id.et_phone)).setText("大三班");
        d.findViewById(R.id.tv_save).performClick();
        toastIs("添加成功");
        JsonObject added = srv.state().first("departments", "name", "大三班");
        assertEquals("3001 10 0", str(added, "pid") + " " + str(added, "nannum") + " " + str(added, "nvnum"));
    }

    @Test
    public void classesAreEditedDeletedWithConfirmationAndATeacherIsInvitedWithARole() throws Exception {
        enter("1001");
        CompanyFrameworkActivity a = fromContacts(true);
        RecyclerView classes = a.findViewById(R.id.rv_child_class);
        waitFor(() -> classes.getChildCount() == 2);
        // Manage mode must show the edit icon on the second class before it is tapped.
        a.findViewById(R.id.base_tv_right_msg).performClick();
        waitFor(() -> classes.getChildAt(1).findViewById(R.id.iv_editor).isShown());

        // The edit dialog opens prefilled with 大二班. Changing only the boys' count to 12 updates
        // department 3012.
        classes.getChildAt(1).findViewById(R.id.iv_editor).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("大二班", ((TextView) d.findViewById(R.id.et_phone)).getText().toString());
        ((TextView) d.findViewById(R.id.tv_nan_num)).setText("12");
        d.findViewById(R.id.tv_save).performClick();
        toastIs("修改成功");
        assertEquals("12", str(srv.state().byId("departments", "3012"), "nannum"));

        // Row 0 (大一班, which has the member 陈晓) is refused, and row 1 (大二班, 3012) is deleted after
        // confirmation.
        String[][] deletes = {{"0", "请先移除该部门的成员"}, {"1", "删除成功"}};
        for (String[] t : deletes) {
            classes.getChildAt(Integer.parseInt(t[0])).findViewById(R.id.iv_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
            toastIs(t[1]);
        }
        assertNull(srv.state().byId("departments", "3012"));

        // In the teacher invite, tv_company_name opens a class picker (pick(0) gives 大一班) and
        // tv_up_name opens a role picker (pick(1) gives 配班老师). The invitation for 1003 stores tid
        // 2001, the class as bid 3011, and the role as station.
        a.findViewById(R.id.ll_invited).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        ((TextView) invite.findViewById(R.id.et_phone)).setText("13800000003");
        invite.findViewById(R.id.tv_company_name).performClick();
        dialogAfter(invite);
        pick(0);
        invite.findViewById(R.id.tv_up_name).performClick();
        pick(1);
        assertEquals("大一班 配班老师", ((TextView) invite.findViewById(R.id.tv_company_name)).getText() + " "
                + ((TextView) invite.findViewById(R.id.tv_up_name)).getText());
        invite.findViewById(R.id.tv_save).performClick();
        toastIs("邀请成功");
        JsonObject invitation = srv.state().first("invitations", "uid", "1003");
        assertEquals("2001 3011 配班老师", str(invitation, "tid") + " " + str(invitation, "bid") + " " + str(invitation, "station"));
        // User 1003 may have other messages, so the one with types user is chosen before its
        // relation_id is compared.
        JsonObject request = srv.state().where("messages", "uid", "1003").stream()
                .filter(m -> str(m, "types").equals("user")).findFirst().orElse(null);
        assertEquals(str(invitation, "id"), str(request, "relation_id"));
    }
}
