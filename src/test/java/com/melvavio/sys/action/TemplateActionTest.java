/*
 * Exercises TemplateAction through the Struts action proxy. It covers the list and edit pages,
 * uploads that create and then overwrite a stored file, delete, and the JSON lists used by AJAX
 * calls. Every row it creates has a name starting with 模板7, which lets removeTemplates find the
 * rows and their files under src/main/webapp after each test. The save helper builds each request
 * by hand because an upload has to be set on the action itself before execute.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.melvavio.ActionTestBase;
import com.melvavio.sys.pojo.SysTemplate;
import com.opensymphony.xwork2.ActionProxy;

/** Document templates: the list, upload, replacing the file, delete, and the lists for AJAX. */
public class TemplateActionTest extends ActionTestBase<TemplateAction> {

    /**
     * Runs after each test. Files go first, because their paths are read from the rows deleted
     * next.
     */
    @After
    public void removeTemplates() {
        for (String url : jdbc.queryForList("SELECT TPL_URL FROM SYS_TEMPLATE WHERE NAME LIKE '模板7%' AND TPL_URL IS NOT NULL", String.class)) {
            new File("src/main/webapp" + url).delete();
        }
        jdbc.update("DELETE FROM SYS_TEMPLATE WHERE NAME LIKE '模板7%'");
        // The inner folder is tried before upload, since a directory that still holds entries is
        // not removed.
        new File("src/main/webapp/upload/template").delete(); // when empty
        new File("src/main/webapp/upload").delete();
    }

    /** Saves through the action, with the name and type URL-encoded as the page sends them. */
    private String save(String id, String name, String content) throws Exception {
        // Parameters and the response are reset so nothing from an earlier call leaks into this
        // save or its answer.
        request.removeAllParameters();
        if (id != null) {
            request.addParameter("templateId", id);
        }
        // The name is sent URL-encoded, and the row later holds the decoded text.
        request.addParameter("name", URLEncoder.encode(name, "UTF-8"));
        request.addParameter("type", "red");
        response = new MockHttpServletResponse();
        ActionProxy proxy = getActionProxy("/TemplateAction!save.action");
        if (content != null) {
            // The upload is a temporary file under target, given to the action as a one-element
            // array together with its client file name.
            File f = File.createTempFile("tpl7", ".tmp", new File("target"));
            Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
            ((TemplateAction) proxy.getAction()).setFile(new File[] { f });
            ((TemplateAction) proxy.getAction()).setFileFileName(new String[] { "公文.doc" });
        }
        proxy.execute();
        return response.getContentAsString();
    }

    @Test
    public void listUploadReplaceTheFileAndDelete() throws Exception {
        login("admin", "admin");
        // Without a file the save answers an empty body; with one it answers success.
        assertEquals("", save(null, "模板7无文件", null));
        assertEquals("success", save(null, "模板7红头", "第一版"));
        SysTemplate tpl = jdbc.queryForObject("SELECT TEMPLATE_ID, TPL_URL FROM SYS_TEMPLATE WHERE NAME='模板7红头'", (rs, i) -> {
            SysTemplate t = new SysTemplate();
            t.setTemplateId(rs.getString(1));
            t.setTplUrl(rs.getString(2));
            return t;
        });
        // The stored file's path is the webapp folder plus the relative TPL_URL kept in the row.
        File stored = new File("src/main/webapp" + tpl.getTplUrl());
        assertTrue(tpl.getTplUrl().startsWith("/upload/template/") && stored.isFile());

        call("/TemplateAction!list.action");
        assertEquals("/sys/template/list.jsp", response.getForwardedUrl());
        assertTrue(((List<SysTemplate>) request.getAttribute("list")).stream().anyMatch(t -> "模板7红头".equals(t.getName())));
        request.setParameter("templateId", tpl.getTemplateId());
        ActionProxy edit = getActionProxy("/TemplateAction!edit.action");
        assertEquals("edit", edit.execute());
        assertEquals("模板7红头", ((TemplateAction) edit.getAction()).getModel().getName());

        // Saving with the existing id and new content overwrites the same stored file, as the
        // content check on stored shows, and renames the row.
        assertEquals("success", save(tpl.getTemplateId(), "模板7红头二", "第二版"));
        assertEquals("第二版", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
        assertEquals("模板7红头二", jdbc.queryForObject("SELECT NAME FROM SYS_TEMPLATE WHERE TEMPLATE_ID=?", String.class, tpl.getTemplateId()));

        // Delete must remove both the stored file and the row.
        call("/TemplateAction!delete.action", "templateId", tpl.getTemplateId());
        assertFalse(stored.exists());
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_TEMPLATE WHERE TEMPLATE_ID=?", Integer.class, tpl.getTemplateId()));
    }

    @Test
    public void theAjaxListsAnswerWithTheirTemplates() throws Exception {
        // Two rows, one of type doc and one of type red, so each list can be checked for what it
        // includes and what it leaves out.
        jdbc.update("INSERT IGNORE INTO SYS_TEMPLATE (TEMPLATE_ID, NAME, TYPE, TPL_URL) VALUES"
                + " ('07000000000000000000000000000031', '模板7普通', 'doc', '/upload/template/7a.doc'),"
                + " ('07000000000000000000000000000032', '模板7红头', 'red', '/upload/template/7b.doc')");
        login("admin", "admin");
        // A paged query filtered by name answers {totalProperty:n,root:[...]}. Here the filter 模板7
        // matches the two inserted rows.
        String page = call("/TemplateAction!getTplList.action", "start", "0", "limit", "5", "name", "模板7");
        assertTrue(page.startsWith("{totalProperty:2,root:[") && page.contains("\"模板7普通\"") && page.contains("\"模板7红头\""));
        // getAllTplList leaves out the red-type template, getAllRedHeadList keeps only it, and
        // getAllList includes it.
        String general = call("/TemplateAction!getAllTplList.action");
        assertTrue(general.contains("\"模板7普通\"") && !general.contains("\"模板7红头\""));
        assertTrue(call("/TemplateAction!getAllList.action").contains("\"模板7红头\""));
        String red = call("/TemplateAction!getAllRedHeadList.action");
        assertTrue(red.contains("\"模板7红头\"") && !red.contains("\"模板7普通\""));
        // start -1 with limit 0 still answers in the paged shape, with the red template in its
        // root.
        assertTrue(call("/TemplateAction!getRedHeadList.action", "start", "-1", "limit", "0").matches("\\{totalProperty:\\d+,root:\\[.*\"模板7红头\".*]}"));
    }
}
