/*
 * Drives UserAction, and one UploadAction path, with the fixture user tester4 and department ORG,
 * checking forwards, request attributes and the rows behind them. The tests cover listing, editing
 * with roles, positions and the lawyer record, toggling and soft deletion, the login-name checks
 * before adding, self-service profile and password checks, photo upload and delete, and the user
 * trees. Text answers such as 请填登陆名！ or the codes 1, 2 and 3 are compared exactly, so they are the
 * contract with the pages.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.melvavio.lawtone.pojo.LawLawyer;
import com.melvavio.sys.pojo.SysUser;

/**
 * Users: the lists, editing with roles, positions and lawyer details, enabling, deleting, the
 * licence that guards adding, my profile and password, photos, and the user pickers.
 */
public class UserActionTest extends PeopleTestBase<UserAction> {

    @Test
    public void listsTheUsersOfADepartmentOrOfAll() throws Exception {
        login("admin", "admin");
        // A department id lists only its members. The literal All lists every user, here with a
        // page size large enough to hold more than one, and also fills pageHtml.
        call("/UserAction!list.action", "orgId", ORG);
        assertEquals("/sys/user/list.jsp", response.getForwardedUrl());
        List<SysUser> list = (List<SysUser>) request.getAttribute("list");
        assertEquals(1, list.size());
        assertEquals("tester4", list.get(0).getLoginName());
        call("/UserAction!list.action", "orgId", "All", "pageSize", "500");
        list = (List<SysUser>) request.getAttribute("list");
        assertTrue(list.size() > 1);
        assertTrue(request.getAttribute("pageHtml") != null);
    }

    @Test
    public void editsAUserWithRolesPositionsAndLawyerDetails() throws Exception {
        login("admin", "admin");
        call("/UserAction!edit.action", "userId", USER);
        assertEquals("/sys/user/edit.jsp", response.getForwardedUrl());
        assertEquals("测试员", ((LawLawyer) request.getAttribute("lawyer")).getName());

        // Saving an existing user answers an empty body and writes the lawyer fields to LAW_LAWYER
        // under the same user id.
        assertEquals("", call("/UserAction!save.action", "userId", USER, "loginName", "tester4", "name", "测试员乙",
                "orgId", ORG, "officeIds", OFFICE, "roleIds", ROLE, "lawyerNumber", "11101201010101", "education", "硕士"));
        call("/UserAction!edit.action", "userId", USER);
        assertEquals(OFFICE, request.getAttribute("officeIds"));
        assertEquals("测试角色四", request.getAttribute("roleNames"));
        assertEquals("测试员乙", ((SysUser) request.getAttribute("model")).getName());
        Map<String, Object> lawyer = jdbc.queryForMap("SELECT NAME, LAWYER_NUMBER, EDUCATION FROM LAW_LAWYER WHERE USER_ID=?", USER);
        assertEquals("测试员乙", lawyer.get("NAME"));
        assertEquals("11101201010101", lawyer.get("LAWYER_NUMBER"));
        // No userPwd was sent, so the stored password must still equal the fixture's PWD.
        assertEquals(PWD, jdbc.queryForObject("SELECT USER_PWD FROM SYS_USER WHERE USER_ID=?", String.class, USER));
    }

    @Test
    public void enablesDisablesAndDeletesAUser() throws Exception {
        login("admin", "admin");
        // isActive is the current state, which the call flips: Y turns the user off (N) and N
        // turns it back on.
        call("/UserAction!ableUsers.action", "userId", USER, "isActive", "Y");
        assertEquals("N", jdbc.queryForObject("SELECT IS_ACTIVE FROM SYS_USER WHERE USER_ID=?", String.class, USER));
        call("/UserAction!ableUsers.action", "userId", USER, "isActive", "N");
        assertEquals("Y", jdbc.queryForObject("SELECT IS_ACTIVE FROM SYS_USER WHERE USER_ID=?", String.class, USER));
        // Delete is a soft delete: the row stays, with IS_DELETE set to 1.
        call("/UserAction!delete.action", "userId", USER);
        assertEquals("1", jdbc.queryForObject("SELECT IS_DELETE FROM SYS_USER WHERE USER_ID=?", String.class, USER));
    }

    /** Adding is guarded by the login-name checks and then by the licence, which no key passes. */
    @Test
    public void addingAUserNeedsAFreeLoginNameAndALicence() throws Exception {
        login("admin", "admin");
        // The checks run in order: empty name, length outside 2 to 30 characters (one letter
        // fails), then a taken name. Only a free name reaches the licence check.
        assertEquals("请填登陆名！", call("/UserAction!save.action", "loginName", "", "name", "新人"));
        assertEquals("2-30个字符！", call("/UserAction!save.action", "loginName", "x", "name", "新人"));
        assertEquals("登陆名重复！", call("/UserAction!save.action", "loginName", "tester4", "name", "新人"));
        assertEquals("未授权不能添加用户！", call("/UserAction!save.action", "loginName", "newcomer4", "userPwd", "1", "name", "新人", "orgId", ORG));
        // A refused add must leave no row behind.
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_USER WHERE LOGIN_NAME='newcomer4'", Integer.class));
        assertEquals("登录名重复！", call("/UserAction!verifyLoginName.action", "loginName", "tester4"));
        assertTrue(call("/UserAction!verifyLoginName.action", "loginName", "newcomer4").contains("登录名可用！"));
    }

    @Test
    public void myProfileAndPassword() throws Exception {
        login("tester4", "123456");
        call("/UserAction!userManage.action");
        assertEquals("/sys/user/person.jsp", response.getForwardedUrl());
        assertEquals("tester4", ((SysUser) request.getAttribute("model")).getLoginName());
        // verifyPassword answers 1 for an empty entry, 3 for a wrong one and 2 for the current
        // one. After editPassword the new password gives 2.
        assertEquals("1", call("/UserAction!verifyPassword.action", "userPwd", ""));
        assertEquals("3", call("/UserAction!verifyPassword.action", "userPwd", "wrong"));
        assertEquals("2", call("/UserAction!verifyPassword.action", "userPwd", "123456"));
        call("/UserAction!editPassword.action", "userPwd", "654321");
        assertEquals("2", call("/UserAction!verifyPassword.action", "userPwd", "654321"));
    }

    @Test
    public void photosAreUploadedKeptAndDeleted() throws Exception {
        login("tester4", "123456");
        // The upload answers the stored file name, which is then found in the user photo folder.
        String name = upload("/UserAction!uploadPhoto.action", "face.png", "fileName", "face.png");
        File saved = new File("src/main/webapp/upload/user/userPhoto/" + name);
        assertTrue(saved.exists());
        // A file name that climbs out of the photo folder must leave web.xml in place.
        call("/UserAction!deletePhoto.action", "fileName", "../../../WEB-INF/web.xml");
        assertTrue(new File("src/main/webapp/WEB-INF/web.xml").exists());
        assertEquals("", call("/UserAction!save.action", "userId", USER, "name", "测试员", "photo", "upload/user/userPhoto/" + name));
        assertEquals("upload/user/userPhoto/" + name, jdbc.queryForObject("SELECT PHOTO FROM SYS_USER WHERE USER_ID=?", String.class, USER));
        call("/UserAction!deletePhoto.action", "fileName", name);
        assertFalse(saved.exists());
        // An empty photo parameter is stored as NULL, not as an empty string.
        call("/UserAction!save.action", "userId", USER, "name", "测试员", "photo", "");
        assertEquals(null, jdbc.queryForObject("SELECT PHOTO FROM SYS_USER WHERE USER_ID=?", String.class, USER));

        // UploadAction has its own photo path: non-image names are refused, and on success the
        // JSON carries the stored URL in fileName, which the regex below pulls out.
        assertTrue(upload("/UploadAction!uploadPhoto.action", "notes.txt").contains("图片格式不正确！"));
        String answer = upload("/UploadAction!uploadPhoto.action", "face.png");
        String url = answer.replaceAll(".*fileName:'([^']*)'.*", "$1");
        assertTrue(answer, answer.startsWith("{status:'success'") && new File("src/main/webapp" + url).exists());
        call("/UploadAction!deletePhoto.action", "photo", url);
        assertFalse(new File("src/main/webapp" + url).exists());
    }

    @Test
    public void userPickersAndPresence() throws Exception {
        login("tester4", "123456");
        assertTrue(call("/UserAction!getOnlines.action").contains("'" + USER + "'"));
        // A top-level node answers a JSON-like array holding both the fixture user and the
        // administrator.
        String all = call("/UserAction!getAllUsers.action", "node", "402881852b9e2de1012b9e2e217b0001");
        assertTrue(all.startsWith("[{") && all.contains("'" + USER + "'") && all.contains(ADMIN_ID));
        // A department node answers its members exactly, with icon and isOnline flag included.
        assertEquals("[{id: '" + USER + "',text: '测试员',iconCls: 'icon09',leaf: true,isOnline:false}]",
                call("/UserAction!getAllUsers.action", "node", ORG));
    }
}
