/*
 * Both tests sign in as admin and drive the application and module actions. They confirm the
 * effects in SYS_APP and SYS_MODULE with direct queries and by matching fragments of the JSON or
 * tree answers. The first binds a seeded module to a new application and checks that deleting the
 * application clears the module's APP_ID. The second creates, renames, edits, lists and deletes a
 * module and checks the icon list.
 */
package com.melvavio.sys.action;

import com.melvavio.ActionTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;


/**
 * Applications and modules: the admin pages, trees, one item, add, edit, rename, delete, icons and
 * the module picker.
 */
public class AppActionTest extends ActionTestBase<AppAction> {

    /**
     * A fixed module id, inserted with INSERT IGNORE so that a rerun keeps just the one row.
     */
    private static final String MODULE = "05ee0000000000000000000000000201";

    @Test
    public void appIsAddedWithAModuleEditedAndDeleted() throws Exception {
        jdbc.update("INSERT IGNORE INTO SYS_MODULE (MODULE_ID, NAME, IS_ACTIVE, SEQ_NO) VALUES (?, '试验模块五', 'Y', 95)", MODULE);
        login("admin", "admin");
        call("/AppAction!list.action");
        assertEquals("/sys/app/list.jsp", response.getForwardedUrl());

        String saved = call("/AppAction!save.action", "name", "试验应用五", "icon", "icon09", "isActive", "true", "seqNo", "95", "moduleId", MODULE);
        // The greedy .* on both sides of the group leaves only the appId value; if the answer has
        // no appId, the whole answer comes back unchanged.
        String appId = saved.replaceAll(".*\"appId\":\"(\\w+)\".*", "$1");
        assertEquals(appId, jdbc.queryForObject("SELECT APP_ID FROM SYS_MODULE WHERE MODULE_ID=?", String.class, MODULE));
        assertTrue(call("/AppAction!getAppTree.action").contains("{id:'" + appId + "',iconCls:'icon09',text:'试验应用五'"));
        assertTrue(call("/AppAction!getAppJson.action", "appId", appId).contains("\"name\":\"试验模块五\""));

        call("/AppAction!save.action", "appId", appId, "name", "改名应用五", "moduleId", MODULE);
        // The edit sent no isActive, yet the stored flag still reads true.
        assertTrue(call("/AppAction!edit.action", "appId", appId).contains("\"name\":\"改名应用五\",\"isActive\":true"));
        assertTrue(call("/AppAction!getApp.action", "appId", appId).contains("\"moduleId\":\"" + MODULE + "\""));

        call("/AppAction!delete.action", "appId", appId);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_APP WHERE APP_ID=?", Integer.class, appId));
        // Deleting the application keeps the module row but sets its APP_ID to null.
        assertEquals(null, jdbc.queryForObject("SELECT APP_ID FROM SYS_MODULE WHERE MODULE_ID=?", String.class, MODULE));
    }

    @Test
    public void moduleIsAddedRenamedEditedAndDeleted() throws Exception {
        login("admin", "admin");
        String saved = call("/ModuleAction!updateOrSaveModule.action", "name", "试验模块甲", "isActive", "Y", "icon", "icon10", "seqNo", "96",
                "appId", "402881a72dc188d4012dc198489b0201");
        String id = saved.replaceAll(".*\"moduleId\":\"(\\w+)\".*", "$1");
        assertTrue(call("/ModuleAction!getAdmModuleList.action").contains("{id: '" + id + "',text: '试验模块甲',icon: 'icon10'}"));
        assertTrue(call("/ModuleAction!getModuleTree.action").contains("{id: '" + id + "',text: '试验模块甲',leaf: true,iconCls: 'icon10'}"));

        call("/ModuleAction!renameModule.action", "moduleId", id, "name", "试验模块乙");
        // This save sends no appId, yet the row keeps the application set at creation, and its
        // name replaces the one the rename gave.
        call("/ModuleAction!updateOrSaveModule.action", "moduleId", id, "name", "试验模块丙", "isActive", "N", "icon", "icon11", "seqNo", "97");
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM SYS_MODULE WHERE MODULE_ID=?", id);
        assertEquals("试验模块丙", row.get("NAME"));
        assertEquals("N", row.get("IS_ACTIVE"));
        assertEquals("402881a72dc188d4012dc198489b0201", row.get("APP_ID"));
        assertTrue(call("/ModuleAction!getModule.action", "moduleId", id).contains("\"icon\":\"icon11\""));

        call("/ModuleAction!moduleSelect.action");
        assertEquals("/sys/module/select.jsp", response.getForwardedUrl());
        // selMap maps each module id to its name.
        assertEquals("试验模块丙", ((Map<?, ?>) request.getAttribute("selMap")).get(id));

        call("/ModuleAction!deleteModule.action", "moduleId", id);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_MODULE WHERE MODULE_ID=?", Integer.class, id));

        // The icon list runs in sequence from icon01 to icon309, with two-digit numbers below ten
        // padded.
        String icons = call("/ModuleAction!getIcons.action");
        assertTrue(icons.startsWith("[\"icon01\","));
        assertTrue(icons.contains("\"icon09\",\"icon10\",\"icon11\""));
        assertTrue(icons.endsWith("\"icon309\"]"));
    }
}
