/*
 * Tests the client action with one company client saved as admin and one person client saved as
 * wangls, both in a team row inserted before each test. Repeated parameter names such as ccId,
 * contentName and pcId each carry one contact, so one save can add several contacts. An empty
 * contact id adds a new contact, and a given id keeps an existing one. Client names carry
 * System.nanoTime, so a lookup by name finds a single row.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawClient;

/** Clients: company and person clients with their contacts, list and search, export, picker, delete. */
public class LawClientActionTest extends LawtoneTestBase<LawClientAction> {

    static final String TEAM = "08000000000000000000000000007001";

    /**
     * INSERT IGNORE lets this run before every test without failing once the team row exists.
     */
    @Before
    public void team() {
        jdbc.update("INSERT IGNORE INTO LAW_TEAM (TEAM_ID, NAME, PID, SEQ) VALUES (?, '八号客户组', '*', '9')", TEAM);
    }

    @Test
    public void companyClientWithContactsIsNumberedListedExportedAndDeleted() throws Exception {
        login("admin", "admin");
        call("/LawClientAction!tree.action");
        assertEquals("/lawtone/client/tree.jsp", response.getForwardedUrl());
        String name = "华东贸易" + System.nanoTime();
        // Two contacts go in as two ccId/contentName/contentTel groups. Empty companyId and ccId
        // make new rows.
        callSave("clientId", "", "teamId", TEAM, "name", name, "type", "企业客户", "isAllSee", "1", "phone", "021-1234",
                "companyId", "", "companyName", name + "有限公司", "fddbr", "赵总",
                "ccId", "", "contentName", "钱经理", "contentTel", "021-1", "ccId", "", "contentName", "孙秘书", "contentTel", "021-2");
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM LAW_CLIENT WHERE NAME=?", name);
        String id = (String) row.get("CLIENT_ID");
        // CODE is KH followed by nine digits, checked as a group of four and a group of five.
        assertTrue(((String) row.get("CODE")).matches("KH\\d{4}\\d{5}"));
        assertEquals(2, count("LAW_COMPANY_CONTENT", id));
        assertEquals("赵总", jdbc.queryForObject("SELECT FDDBR FROM LAW_COMPANY WHERE CLIENT_ID=?", String.class, id));

        call("/LawClientAction!list.action", "teamId", TEAM, "name", query(name));
        List<LawClient> list = (List<LawClient>) request.getAttribute("list");
        assertEquals(1, list.size());
        // pageHtml reports the total, 一共1条 for the single match.
        assertTrue(request.getAttribute("pageHtml").toString().contains("一共1条"));

        call("/LawClientAction!edit.action", "clientId", id);
        assertEquals(Boolean.TRUE, request.getAttribute("flag"));
        // The edit page builds the contact rows as HTML inputs filled with the saved values.
        assertTrue(request.getAttribute("companyHtml").toString().contains("value='钱经理'"));
        String gone = jdbc.queryForObject("SELECT CC_ID FROM LAW_COMPANY_CONTENT WHERE CLIENT_ID=? AND CONTENT_NAME='孙秘书'", String.class, id);
        // delCompany removes one contact by its ccId, leaving 1 of the 2.
        call("/LawClientAction!delCompany.action", "ccId", gone);
        assertEquals(1, count("LAW_COMPANY_CONTENT", id));

        String xls = name + "导出";
        // LINK_MAN is set by SQL to a known value, so the export's column index 6 can be checked
        // against it.
        jdbc.update("UPDATE LAW_CLIENT SET LINK_MAN=? WHERE CLIENT_ID=?", xls, id);
        call("/LawClientAction!exportExcel.action", "teamId", TEAM, "name", query(name));
        assertEquals("application/vnd.ms-excel", response.getContentType());
        // The export is an .xls workbook with the sheet 客户信息. Row 0 holds the headers and row 1
        // this client, with its team name in column index 3.
        HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet("客户信息");
        assertEquals("客户名称", sheet.getRow(0).getCell(1).getStringCellValue());
        assertEquals(name, sheet.getRow(1).getCell(1).getStringCellValue());
        assertEquals("八号客户组", sheet.getRow(1).getCell(3).getStringCellValue());
        assertEquals(xls, sheet.getRow(1).getCell(6).getStringCellValue());

        // The picker answer for the team node lists this client by name.
        assertTrue(call("/LawClientAction!clientSelect.action", "node", TEAM).contains("text:'" + name + "'"));
        call("/LawClientAction!delete.action", "clientId", id);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM LAW_CLIENT WHERE CLIENT_ID=?", Integer.class, id));
    }

    @Test
    public void personClientKeepsItsContactsOnEdit() throws Exception {
        login("wangls", "123456");
        String name = "周先生" + System.nanoTime();
        callSave("clientId", "", "teamId", TEAM, "name", name, "type", "个人客户", "isAllSee", "2", "personId", "", "cardId", "110101",
                "pcId", "", "contentName", "周太太", "qsgx", "配偶");
        String id = jdbc.queryForObject("SELECT CLIENT_ID FROM LAW_CLIENT WHERE NAME=?", String.class, name);
        assertEquals("110101", jdbc.queryForObject("SELECT CARD_ID FROM LAW_PERSON WHERE CLIENT_ID=?", String.class, id));
        String pc = jdbc.queryForObject("SELECT PC_ID FROM LAW_PERSON_CONTENT WHERE CLIENT_ID=?", String.class, id);
        String person = jdbc.queryForObject("SELECT PERSON_ID FROM LAW_PERSON WHERE CLIENT_ID=?", String.class, id);
        call("/LawClientAction!edit.action", "clientId", id);
        // The edit page of a person client shows no field with the text null.
        assertFalse(request.getAttribute("personHtml").toString().contains("value='null'"));

        // The existing contact is sent with its pcId and a new one with an empty pcId, so the
        // client ends with 2 contacts.
        callSave("clientId", id, "teamId", TEAM, "name", name, "type", "个人客户", "isAllSee", "2", "personId", person, "mobile", "139",
                "pcId", pc, "contentName", "周太太", "pcId", "", "contentName", "周小弟");
        assertEquals("139", jdbc.queryForObject("SELECT MOBILE FROM LAW_CLIENT WHERE CLIENT_ID=?", String.class, id));
        assertEquals(2, count("LAW_PERSON_CONTENT", id));
        call("/LawClientAction!delPerson.action", "pcId", pc);
        assertEquals(1, count("LAW_PERSON_CONTENT", id));
        // Deleting the client also deletes its LAW_PERSON row.
        call("/LawClientAction!delete.action", "clientId", id);
        assertEquals(0, count("LAW_PERSON", id));
    }

    /**
     * Saves, then checks that no JSP was forwarded to.
     */
    private void callSave(String... params) throws Exception {
        call("/LawClientAction!save.action", params);
        assertEquals(null, response.getForwardedUrl());
    }

    /**
     * Counts the rows of the given table that belong to the client.
     */
    private int count(String table, String clientId) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE CLIENT_ID=?", Integer.class, clientId);
    }
}
