/*
 * Exercises the form designer. A design is saved from HTML with two inputs, then listed, edited
 * and deleted. A field mapping for a design builds a real table in the design schema and marks the
 * design built; a design with a built table is only deleted after delTable drops it. The metadata
 * look-ups list schemas, tables and columns, and the data picker filters a table by one column.
 * The @After method drops both tables and removes the field, table and design rows the tests made.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.melvavio.ActionTestBase;
import com.melvavio.sys.pojo.SysFormDesign;
import com.melvavio.sys.pojo.SysFormTable;

/**
 * The form designer: designs, their table in database design (Oracle SQL, on MariaDB's Oracle mode
 * and the dictionary views of db/setup.sh), the metadata look-ups and the data picker.
 */
public class FormDesignActionTest extends ActionTestBase<FormDesignAction> {

    /**
     * Two inputs, XM and TS; the mapping test adds BH as a third, key column.
     */
    private static final String SOURCE = "<p>姓名 <input name=\"XM\"/> 天数 <input name=\"TS\"/></p>";

    @After
    public void removeDesigns() {
        // Field rows are deleted before their SYS_FORM_TABLE row, because the subquery finds them
        // through that row.
        jdbc.update("DROP TABLE IF EXISTS design.FD7_LEAVE");
        jdbc.update("DROP TABLE IF EXISTS design.FD7_PICK");
        jdbc.update("DELETE FROM SYS_FORM_FIELD WHERE FORM_TABLE_ID IN (SELECT FORM_TABLE_ID FROM SYS_FORM_TABLE WHERE FORM_TABLE_NAME='FD7_LEAVE')");
        jdbc.update("DELETE FROM SYS_FORM_TABLE WHERE FORM_TABLE_NAME='FD7_LEAVE'");
        jdbc.update("DELETE FROM SYS_FORM_DESIGN WHERE FORM_DESIGN_NAME LIKE '设计7%'");
    }

    /**
     * Logs in, then returns the body of save, which the tests use as the new design id.
     */
    private String saveDesign(String name) throws Exception {
        login("admin", "admin");
        return call("/FormDesignAction!save.action", "formDesignName", name, "formDesignSource", SOURCE);
    }

    @Test
    public void listDesignSaveAndDelete() throws Exception {
        String id = saveDesign("设计7请假");
        call("/FormDesignAction!list.action");
        assertEquals("/sys/formdesign/list.jsp", response.getForwardedUrl());
        assertTrue(((List<SysFormDesign>) request.getAttribute("list")).stream().anyMatch(d -> id.equals(d.getFormDesignId())));
        call("/FormDesignAction!edit.action", "formDesignId", id);
        assertEquals("/sys/formdesign/edit.jsp", response.getForwardedUrl());
        // The edit page model holds the source HTML-escaped, so the stored "<p>" appears as
        // "&lt;p&gt;".
        assertTrue(((SysFormDesign) request.getAttribute("model")).getFormDesignSource().startsWith("&lt;p&gt;姓名"));

        assertEquals(id, call("/FormDesignAction!save.action", "formDesignId", id, "formDesignName", "设计7请假单", "formDesignSource", SOURCE + "<br/>"));
        // With result=source, edit returns the raw, unescaped source, including the appended
        // "<br/>".
        assertEquals(SOURCE + "<br/>", call("/FormDesignAction!edit.action", "formDesignId", id, "result", "source"));
        call("/FormDesignAction!delete.action", "formDesignId", id);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FORM_DESIGN WHERE FORM_DESIGN_ID=?", Integer.class, id));
    }

    @Test
    public void theFieldMappingBuildsTheTableInDatabaseDesign() throws Exception {
        String id = saveDesign("设计7建表");
        call("/FormDesignAction!edit.action", "formDesignId", id, "result", "createTable");
        assertEquals("/sys/formdesign/createTable.jsp", response.getForwardedUrl());
        // The type names are joined with "','", so a page can wrap the whole string in quotes to
        // get a list.
        assertEquals("VARCHAR2','CHAR','NUMBER','FLOAT','CLOB", request.getAttribute("fieldType"));

        // The formField* parameters are parallel arrays of length tableLen (3): position 0 is BH,
        // the not-null primary key, VARCHAR2(32); position 1 is XM, indexed, VARCHAR2(20);
        // position 2 is TS, NUMBER(3) with default 1.
        call("/FormFieldAction!save.action", "formDesignId", id, "tableLen", "3", "formTableName", "FD7_LEAVE", "formFieldPrimarykey", "BH",
                "formFieldName", "BH", "formFieldName", "XM", "formFieldName", "TS",
                "formFieldLabel", "编号", "formFieldLabel", "姓名", "formFieldLabel", "天数",
                "formFieldType", "VARCHAR2", "formFieldType", "VARCHAR2", "formFieldType", "NUMBER",
                "formFieldLength", "32", "formFieldLength", "20", "formFieldLength", "3",
                "formFieldDefault", "", "formFieldDefault", "", "formFieldDefault", "1",
                "formFieldIndex", "", "formFieldIndex", "true", "formFieldIndex", "",
                "formFieldNull", "false", "formFieldNull", "true", "formFieldNull", "true",
                "formFieldMacro", "", "formFieldMacro", "", "formFieldMacro", "",
                "formFieldFormType", "text", "formFieldFormType", "text", "formFieldFormType", "text");
        // Under MariaDB the Oracle types show up in information_schema as varchar and decimal, in
        // the order the columns were given.
        assertEquals("BH varchar XM varchar TS decimal", String.join(" ", jdbc.queryForList("SELECT CONCAT(COLUMN_NAME, ' ', DATA_TYPE)"
                + " FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='design' AND TABLE_NAME='FD7_LEAVE' ORDER BY ORDINAL_POSITION", String.class)));
        // After the build, STATUS is 1, the version is the design name plus "-1", and the parent
        // table is FD7_LEAVE.
        assertEquals("1 设计7建表-1 FD7_LEAVE", jdbc.queryForObject("SELECT CONCAT(STATUS, ' ', FORM_DESIGN_VERSION, ' ', FORM_PARENT_TABLE)"
                + " FROM SYS_FORM_DESIGN WHERE FORM_DESIGN_ID=?", String.class, id));
        // Without the clear, the edit could return the cached table object instead of reloading
        // its three fields from the database.
        sessionFactory.getCurrentSession().clear(); // a request of its own, as in the program
        call("/FormDesignAction!edit.action", "formDesignId", id, "result", "createTable");
        assertEquals(3, ((List<SysFormTable>) request.getAttribute("list")).get(0).getSysFormField().size());

        // A design with a built table is not deleted; its table is dropped first.
        call("/FormDesignAction!delete.action", "formDesignId", id);
        assertEquals("/error.jsp", response.getForwardedUrl());
        call("/FormDesignAction!delTable.action", "formDesignId", id);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_SCHEMA='design' AND TABLE_NAME='FD7_LEAVE'", Integer.class));
        call("/FormDesignAction!delete.action", "formDesignId", id);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FORM_DESIGN WHERE FORM_DESIGN_ID=?", Integer.class, id));
    }

    @Test
    public void metadataLookupsAndTheDataPicker() throws Exception {
        jdbc.update("CREATE TABLE IF NOT EXISTS design.FD7_PICK (BH VARCHAR(10) NOT NULL PRIMARY KEY, XM VARCHAR(20))");
        jdbc.update("INSERT IGNORE INTO design.FD7_PICK VALUES ('A1', '张三'), ('A2', '李四')");
        login("admin", "admin");
        // The expected list holds exactly the schemas this database has set up.
        assertEquals("['design','lawtone_business']", call("/FormDesignAction!getTableSpace.action"));
        // The table look-up returns the name in lower case, while the column look-up below is
        // given the upper-case name.
        assertTrue(call("/FormDesignAction!getTableSpaceTable.action", "tablespace", "design").contains("'fd7_pick'"));
        assertEquals("['BH','XM']", call("/FormDesignAction!getTableField.action", "tablespace", "design", "table", "FD7_PICK"));

        // search names the filtered column, and the value for XM goes through the base class's
        // query helper. header and header_zh pair the columns with their labels.
        call("/FormDesignAction!dataSelect.action", "tp", "design", "ta", "FD7_PICK", "header", "BH,XM", "header_zh", "编号,姓名",
                "search", "XM", "XM", query("李"));
        assertEquals("/sys/formdesign/dataSelect.jsp", response.getForwardedUrl());
        List<Object[]> rows = (List<Object[]>) request.getAttribute("list");
        // Of the two rows, only 李四 contains 李. Each row is an Object[] in header order: BH first,
        // then XM.
        assertEquals("A2 李四", rows.get(0)[0] + " " + rows.get(0)[1]);
        assertEquals(1, rows.size());
        assertTrue(request.getAttribute("searchHtml").toString().contains("name='XM'"));
    }
}
