/*
 * Walks a form through its whole life with the admin login: the page and module tree, adding and
 * editing the form, then adding, editing and listing one operation through FunAction and one
 * search field through SearchAction. Both are then deleted. Finally the form is deleted while it
 * still has both, and the test checks that the form's SYS_FORM row and any SYS_ACTION and
 * SYS_SEARCH rows keyed by the form are gone. The form, operation and search ids are read from
 * responses or from the tables, because each later call needs the id of the row made before it.
 */
package com.melvavio.sys.action;

import com.melvavio.ActionTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Forms, their operations (FunAction) and search fields (SearchAction): view, add and edit, delete.
 */
public class FormActionTest extends ActionTestBase<FormAction> {

    /**
     * The module must already exist before the test runs; the tree shows it as 系统设置. The role id
     * is only used for the direct grant row.
     */
    private static final String MODULE = "05000000000000000000000000000101";
    private static final String ROLE = "402881a72dc188d4012dc198489b0101";

    @Test
    public void formWithOperationsAndSearchFieldsIsAddedEditedAndDeleted() throws Exception {
        login("admin", "admin");
        call("/FormAction!toForm.action");
        assertEquals("/sys/form/toForm.jsp", response.getForwardedUrl());
        assertTrue(call("/FormAction!getFormList.action", "node", "#").contains("{id: '" + MODULE + "',text: '系统设置',iconCls: 'icon06'}"));

        // addOrUpdata answers with JSON that holds "formId"; the regex reduces the whole answer to
        // that id.
        String form = call("/FormAction!addOrUpdata.action", "name", "试验表单五", "target", "I18NAction!list.action", "moduleId", MODULE)
                .replaceAll(".*\"formId\":\"(\\w+)\".*", "$1");
        assertTrue(call("/FormAction!getFormList.action", "node", MODULE).contains("{id:'" + form + "',leaf: true,text:'试验表单五'}"));
        // The grant is written straight to the join table, so that the edit below can be checked
        // for keeping it.
        jdbc.update("INSERT INTO SYS_FORM_SYS_ROLE (FORM_ID, ROLE_ID) VALUES (?, ?)", form, ROLE);
        call("/FormAction!addOrUpdata.action", "formId", form, "name", "改名表单五", "target", "I18NAction!list.action", "description", "说明",
                "moduleId", MODULE);
        assertEquals("{formId:'" + form + "',name:'改名表单五',target:'I18NAction!list.action',moduleName:'系统设置',moduleId:'" + MODULE
                + "',description:'说明'}", call("/FormAction!getForm.action", "formId", form));
        // The role's grant of the form outlives the edit.
        assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FORM_SYS_ROLE WHERE FORM_ID=?", Integer.class, form));

        call("/FunAction!addOrUpdata.action", "formId", form, "name", "新增", "key", "add", "icon", "icon01", "type", "toolbar",
                "isAuthorized", "Y", "seqNo", "1");
        // The new operation's id is read from the table, because the addOrUpdata answer is not
        // used.
        String action = jdbc.queryForObject("SELECT ACTION_ID FROM SYS_ACTION WHERE FORM_ID=?", String.class, form);
        call("/FunAction!addOrUpdata.action", "formId", form, "actionId", action, "name", "新建", "key", "add", "icon", "icon01",
                "type", "all", "isAuthorized", "N", "seqNo", "1");
        // totalProperty 1 shows that the edit changed the one row in place: name, type and
        // isAuthorized are the new values, and callback and description stay null.
        assertEquals("{totalProperty:1,root:[{actionId:'" + action + "',name:'新建',formName:'改名表单五',callback:null,description:null,"
                + "icon:'icon01',key:'add',isAuthorized:'N',type:'all',seqNo:1}]}",
                call("/FunAction!getActionList.action", "formId", form, "start", "0", "limit", "10"));

        call("/SearchAction!addOrUpdata.action", "formId", form, "name", "localeChina", "label", "中文", "type", "text", "level", "1", "seqNo", "1");
        String search = jdbc.queryForObject("SELECT SEARCH_ID FROM SYS_SEARCH WHERE FORM_ID=?", String.class, form);
        call("/SearchAction!addOrUpdata.action", "formId", form, "searchId", search, "name", "localeEnglish", "label", "英文", "type", "text",
                "level", "2", "seqNo", "2");
        // In this JSON, level is a quoted string while seqNo is a bare number; the expected text
        // keeps that difference.
        assertEquals("{totalProperty:1,root:[{searchId:'" + search + "',name:'localeEnglish',formName:'改名表单五',params:null,level:\"2\","
                + "label:'英文',type:'text',seqNo:2}]}", call("/SearchAction!getSearchList.action", "formId", form, "start", "0", "limit", "10"));

        call("/FunAction!delAction.action", "actionId", action);
        call("/SearchAction!delSearch.action", "searchId", search);
        // The two counts are added, so the sum is 0 only when both tables are empty for the form.
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_ACTION WHERE FORM_ID=?", Integer.class, form)
                + jdbc.queryForObject("SELECT COUNT(*) FROM SYS_SEARCH WHERE FORM_ID=?", Integer.class, form));

        // A form that still has an operation and a search field goes with them, once its grant is withdrawn.
        call("/FunAction!addOrUpdata.action", "formId", form, "name", "删除", "key", "del", "icon", "icon01", "type", "toolbar", "seqNo", "2");
        call("/SearchAction!addOrUpdata.action", "formId", form, "name", "localeChina", "label", "中文", "type", "text", "level", "1", "seqNo", "1");
        // The grant row is removed directly before the form is deleted.
        jdbc.update("DELETE FROM SYS_FORM_SYS_ROLE WHERE FORM_ID=?", form);
        call("/FormAction!delForm.action", "formId", form);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FORM WHERE FORM_ID=?", Integer.class, form));
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_ACTION WHERE FORM_ID=?", Integer.class, form)
                + jdbc.queryForObject("SELECT COUNT(*) FROM SYS_SEARCH WHERE FORM_ID=?", Integer.class, form));
    }
}
