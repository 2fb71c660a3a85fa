/*
 * Walks one menu through its whole life. A folder is saved under a module and a leaf tied to a
 * form is saved under the folder. The test checks the tree and single-menu JSON, renames the leaf,
 * saves it again, reorders it and deletes both rows. New ids are read back from the save responses
 * by id().
 */
package com.melvavio.sys.action;

import com.melvavio.ActionTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/**
 * Menu admin: the page, the tree, one menu, add and edit linked to a form and a module, rename,
 * reorder and delete.
 */
public class MenuActionTest extends ActionTestBase<MenuAction> {

    private static final String MODULE = "05000000000000000000000000000101";
    /**
     * A form whose menus resolve to I18NAction, as the tree output below shows.
     */
    private static final String I18N_FORM = "05000000000000000000000000000205";

    @Test
    public void menuIsAddedUnderAFolderEditedReorderedAndDeleted() throws Exception {
        login("admin", "admin");
        call("/MenuAction!toMenu.action");
        assertEquals("/sys/menu/menuJsp.jsp", response.getForwardedUrl());

        String folder = id(call("/MenuAction!updateOrSaveMenu.action", "name", "试验目录五", "pid", MODULE, "moduleId", MODULE, "seqNo", "90"));
        String menu = id(call("/MenuAction!updateOrSaveMenu.action", "name", "试验菜单五", "pid", folder, "moduleId", MODULE,
                "formId", I18N_FORM, "seqNo", "1"));
        // With no form and no icon, the folder has an empty action, null as icon class and leaf
        // false.
        assertTrue(call("/MenuAction!getAdmMenuList.action", "node", MODULE)
                .contains("{id: '" + folder + "',text: '试验目录五',iconCls: 'null',action: '',formId: '',leaf: false,seqNo:90}"));
        assertEquals("[{id: '" + menu + "',text: '试验菜单五',iconCls: 'null',action: 'I18NAction',formId: '" + I18N_FORM + "',leaf: true,seqNo:1}]",
                call("/MenuAction!getAdmMenuList.action", "node", folder));
        assertTrue(call("/MenuAction!getMenu.action", "menuId", menu).contains("\"target\":\"I18NAction!list.action\""));

        call("/MenuAction!renameMenu.action", "menuId", menu, "name", "改名菜单五");
        // This full save runs after the rename and sets the name again, so the stored name is this
        // one rather than the renamed one.
        call("/MenuAction!updateOrSaveMenu.action", "menuId", menu, "name", "再改菜单五", "icon", "icon30", "pid", folder,
                "moduleId", MODULE, "formId", "05000000000000000000000000000206");
        call("/MenuAction!updateMenuOrder.action", "menuId", menu, "seqNo", "7");
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM SYS_MENU WHERE MENU_ID=?", menu);
        assertEquals("再改菜单五", row.get("NAME"));
        assertEquals("05000000000000000000000000000206", row.get("FORM_ID"));
        assertEquals(7, row.get("SEQ_NO"));

        // The leaf is removed before the folder that holds it.
        call("/MenuAction!deleteMenu.action", "menuId", menu);
        call("/MenuAction!deleteMenu.action", "menuId", folder);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_MENU WHERE MENU_ID IN (?, ?)", Integer.class, menu, folder));
    }

    /**
     * Replaces the whole response with the captured word after "menuId":", so {"menuId":"abc"}
     * yields abc. The greedy prefix picks the last menuId. If nothing matches, for example across
     * a line break, the text comes back unchanged.
     */
    private static String id(String json) {
        return json.replaceAll(".*\"menuId\":\"(\\w+)\".*", "$1");
    }
}
