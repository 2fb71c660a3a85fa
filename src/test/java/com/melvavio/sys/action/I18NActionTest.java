/*
 * Tests the translation table in two ways. The first test adds an entry, finds it by part of its
 * Chinese text, edits its English text and deletes it, reading the database after each step. The
 * second logs in through the real login action with language=en and checks that the menu trees and
 * the module list come back in English.
 */
package com.melvavio.sys.action;

import com.melvavio.ActionTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.melvavio.sys.pojo.SysI18N;

/**
 * Translations: list and search, add and edit, delete; the English menu and modules after a login
 * with language=en.
 */
public class I18NActionTest extends ActionTestBase<I18NAction> {

    @Test
    public void translationIsAddedFoundEditedAndDeleted() throws Exception {
        login("admin", "admin");
        // Removes entries left by an earlier run, so the search below finds exactly one.
        jdbc.update("DELETE FROM SYS_I18N WHERE LOCALE_ENGLISH LIKE 'TestEntry5%'");
        call("/I18NAction!save.action", "localeChina", "试验词条五", "localeEnglish", "TestEntry5");
        // The list re-reads its GET parameters as ISO-8859-1 bytes of UTF-8 text, as the container hands them over.
        call("/I18NAction!list.action", "localeChina", new String("词条五".getBytes("UTF-8"), "ISO-8859-1"));
        assertEquals("/sys/i18n/list.jsp", response.getForwardedUrl());
        List<SysI18N> list = (List<SysI18N>) request.getAttribute("list");
        // The search matches part of the Chinese text, so the one entry saved above is found and
        // its id is taken from it.
        assertEquals(1, list.size());
        String id = list.get(0).getDbId();

        call("/I18NAction!edit.action", "dbId", id);
        assertEquals("/sys/i18n/edit.jsp", response.getForwardedUrl());
        assertEquals("TestEntry5", ((SysI18N) request.getAttribute("model")).getLocaleEnglish());
        // The edit page's buttons call save with the button label.
        assertTrue(request.getAttribute("buttons").toString().contains("onclick='save(\"保存\")'"));
        // Passing dbId makes save update the existing entry instead of adding a new one.
        call("/I18NAction!save.action", "dbId", id, "localeChina", "试验词条五", "localeEnglish", "TestEntry5b");
        assertEquals("TestEntry5b", jdbc.queryForObject("SELECT LOCALE_ENGLISH FROM SYS_I18N WHERE DB_ID=?", String.class, id));

        call("/I18NAction!delete.action", "dbId", id);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_I18N WHERE DB_ID=?", Integer.class, id));
    }

    @Test
    public void menusAndModulesAreInEnglishAfterAnEnglishLogin() throws Exception {
        // The login checks the posted code against the session's "code", so both are set to the
        // same value.
        request.getSession().setAttribute("code", "1234");
        assertEquals("success", call("/LoginAction!Login.action", "loginName", "admin", "userPwd", "admin", "code", "1234", "language", "en"));
        // The node is the system-settings module; its menu entries and the admin menu come back
        // with English text.
        String menus = call("/MenuAction!getMenuList.action", "node", "05000000000000000000000000000101");
        assertTrue(menus.contains("text: 'Translations',iconCls: 'icon12',formId: '05000000000000000000000000000205',leaf: true"));
        assertTrue(call("/MenuAction!getAdmMenuList.action", "node", "05000000000000000000000000000102").contains("text: 'Login Log'"));
        assertTrue(call("/ModuleAction!getAdmModuleList.action").contains("{id: '05000000000000000000000000000101',text: 'Settings',icon: 'icon06'}"));
    }
}
