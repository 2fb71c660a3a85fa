/*
 * The first test creates a portlet through the action and grants it to a role by SQL. It edits two
 * fields, adds one column, withdraws the grant and deletes the portlet along with its column. The
 * second works on a fixed portlet inserted by SQL and checks a column's add, partial edit and
 * delete through the property actions. Ids come back from the JSON answers or from direct queries.
 */
package com.melvavio.sys.action;

import com.melvavio.ActionTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/**
 * Desktop portlets: the admin page and tree, one portlet, add and edit, delete; the columns of a
 * portlet: grid, add and edit, delete.
 */
public class DesktopItemActionTest extends ActionTestBase<DesktopItemAction> {

    /**
     * Role id used only for the grant row that the first test inserts.
     */
    private static final String ROLE = "402881a72dc188d4012dc198489b0101";

    @Test
    public void portletIsAddedEditedAndDeleted() throws Exception {
        login("admin", "admin");
        call("/DesktopItemAction!toDesk.action");
        assertEquals("/sys/desktopitem/toDesk.jsp", response.getForwardedUrl());

        String desk = id(call("/DesktopItemAction!addOrUpdata.action", "title", "试验栏目五", "dataUrl", "SysLog", "tablekey", "logId",
                "hqlCondition", "where a.userId=?", "sortColumn", "loginDate desc", "showLength", "3", "isActive", "Y", "seqNo", "95"));
        // A new portlet appears in the tree as a leaf, with its id and title in double quotes.
        assertTrue(call("/DesktopItemAction!getDesktopItemList.action").contains(",id:\"" + desk + "\",text:\"试验栏目五\",leaf:true}"));
        jdbc.update("INSERT INTO SYS_DESK_TOP_ITEM_SYS_ROLE (DESK_TOP_ITEM_ID, ROLE_ID) VALUES (?, ?)", desk, ROLE);

        // Only title and showLength are sent; the later checks show that dataUrl keeps its stored
        // value.
        call("/DesktopItemAction!addOrUpdata.action", "deskTopItemId", desk, "title", "改名栏目五", "showLength", "4");
        String one = call("/DesktopItemAction!getDesk.action", "deskTopItemId", desk);
        assertTrue(one.contains("\"showLength\":4"));
        assertTrue(one.contains("\"title\":\"改名栏目五\""));
        assertTrue(one.contains("\"dataUrl\":\"SysLog\""));
        // The role's grant of the portlet outlives the edit.
        assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_DESK_TOP_ITEM_SYS_ROLE WHERE DESK_TOP_ITEM_ID=?", Integer.class, desk));

        // A portlet with a column goes with it, once its grant is withdrawn.
        call("/DeskItemPropertyAction!addOrUpdata.action", "deskTopItemId", desk, "header", "登录时间", "dataIndex", "loginDate", "isShow", "Y", "seqNo", "1");
        jdbc.update("DELETE FROM SYS_DESK_TOP_ITEM_SYS_ROLE WHERE DESK_TOP_ITEM_ID=?", desk);
        // SYS_DESK_ITEM_PROPERTY is checked too, so the delete must take the portlet's columns
        // along.
        call("/DesktopItemAction!delDesk.action", "deskTopItemId", desk);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_DESK_TOP_ITEM WHERE DESK_TOP_ITEM_ID=?", Integer.class, desk));
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_DESK_ITEM_PROPERTY WHERE DESK_TOP_ITEM_ID=?", Integer.class, desk));
    }

    @Test
    public void portletColumnIsAddedEditedAndDeleted() throws Exception {
        String desk = "05ee0000000000000000000000000901";
        // INSERT IGNORE keeps a single row across runs, and the column delete that follows clears
        // leftovers, so the grid below holds exactly one entry and reports totalProperty 1.
        jdbc.update("INSERT IGNORE INTO SYS_DESK_TOP_ITEM (DESK_TOP_ITEM_ID, TITLE, IS_ACTIVE, DATA_URL, TABLEKEY, SEQ_NO) VALUES (?, '试验列栏目', 'N', 'SysLog', 'logId', 96)", desk);
        jdbc.update("DELETE FROM SYS_DESK_ITEM_PROPERTY WHERE DESK_TOP_ITEM_ID=?", desk);
        login("admin", "admin");
        call("/DeskItemPropertyAction!addOrUpdata.action", "deskTopItemId", desk, "header", "登录时间", "dataIndex", "loginDate", "isShow", "Y", "seqNo", "1");
        String column = jdbc.queryForObject("SELECT DESK_ITEM_PROPERTY_ID FROM SYS_DESK_ITEM_PROPERTY WHERE DESK_TOP_ITEM_ID=?", String.class, desk);
        String grid = call("/DeskItemPropertyAction!getPropertyList.action", "deskTopItemId", desk, "start", "0", "limit", "10");
        assertTrue(grid.startsWith("{totalProperty:1,root:[{"));
        assertTrue(grid.contains("\"header\":\"登录时间\""));

        // The edit sends no isShow, and the row still reads Y afterwards.
        call("/DeskItemPropertyAction!addOrUpdata.action", "deskTopItemId", desk, "deskItemPropertyId", column, "header", "登录地址", "dataIndex", "loginIp");
        assertTrue(call("/DeskItemPropertyAction!getProperty.action", "deskItemPropertyId", column).contains("\"dataIndex\":\"loginIp\""));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM SYS_DESK_ITEM_PROPERTY WHERE DESK_ITEM_PROPERTY_ID=?", column);
        assertEquals("登录地址", row.get("HEADER"));
        assertEquals("Y", row.get("IS_SHOW"));

        call("/DeskItemPropertyAction!delProperty.action", "deskItemPropertyId", column);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_DESK_ITEM_PROPERTY WHERE DESK_TOP_ITEM_ID=?", Integer.class, desk));
    }

    /**
     * Pulls the deskTopItemId value out of a JSON answer; the greedy pattern leaves the whole
     * answer if the key is absent.
     */
    private static String id(String json) {
        return json.replaceAll(".*\"deskTopItemId\":\"(\\w+)\".*", "$1");
    }
}
