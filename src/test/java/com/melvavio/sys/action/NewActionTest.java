/*
 * Runs one news item through save, edit, a second save, the list and delete. The @Before step
 * removes items whose name starts with 06-, so each run starts without leftovers.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.sys.pojo.SysNew;

/** News: list, add, edit, delete. */
public class NewActionTest extends OfficeTestBase<NewAction> {

    @Before
    public void clean() {
        jdbc.update("DELETE FROM SYS_NEW WHERE NEWNAME LIKE '06-%'");
    }

    @Test
    public void addEditListAndDelete() throws Exception {
        login("admin", "admin");
        call("/NewAction!edit.action");
        assertEquals("/sys/new/edit.jsp", response.getForwardedUrl());
        call("/NewAction!save.action", "newname", "06-本所乔迁", "newwriter", "行政部", "newtype", "本所动态");
        String id = one("SELECT NEW_ID FROM SYS_NEW WHERE NEWNAME='06-本所乔迁'");
        // A new item is stored with IS_DELETE 0.
        assertEquals("0", one("SELECT IS_DELETE FROM SYS_NEW WHERE NEW_ID=?", id));

        call("/NewAction!edit.action", "newId", id);
        assertEquals("行政部", ((SysNew) request.getAttribute("model")).getNewwriter());
        // This save sends only the name, and the check after it shows the writer already stored is
        // kept.
        call("/NewAction!save.action", "newId", id, "newname", "06-本所乔迁新址");
        assertEquals("行政部", one("SELECT NEWWRITER FROM SYS_NEW WHERE NEW_ID=?", id));

        call("/NewAction!list.action", "newname", "06-");
        List<SysNew> list = (List<SysNew>) request.getAttribute("list");
        assertEquals("06-本所乔迁新址", list.get(0).getNewname());
        // The list page's paging markup is built even for a single match.
        assertTrue(request.getAttribute("pageHtml").toString().contains("page_step"));

        call("/NewAction!delete.action", "newId", id);
        // Delete removes the row itself rather than marking it deleted.
        assertTrue(jdbc.queryForList("SELECT 1 FROM SYS_NEW WHERE NEW_ID=?", id).isEmpty());
    }
}
