/*
 * Tests the export action through the base class's call helper: first the column-chooser page,
 * then an Excel workbook built from the posted columns, labels and widths and filtered by
 * searchParams. Two template rows are inserted with a shared name prefix, and the @After method
 * removes them by that prefix. The sheet helper reads whatever the last call returned, so each
 * call is made before its output is checked.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Test;

import com.melvavio.ActionTestBase;

import jxl.Sheet;
import jxl.Workbook;

/** The column chooser, and the Excel file of the chosen columns of the chosen entity. */
public class ExportActionTest extends ActionTestBase<ExportAction> {

    @After
    public void removeRows() {
        // The LIKE on the shared prefix removes both inserted rows, and it does so whether the
        // test passed or failed.
        jdbc.update("DELETE FROM SYS_TEMPLATE WHERE NAME LIKE '导出7%'");
    }

    private Sheet sheet() throws Exception {
        // Parses the body of the most recent response and returns the first sheet, so it must run
        // after the call it checks.
        return Workbook.getWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet(0);
    }

    @Test
    public void theChosenColumnsOfTheTypedRows() throws Exception {
        // INSERT IGNORE stops a rerun from failing on a row that a failed run left behind with the
        // same id.
        jdbc.update("INSERT IGNORE INTO SYS_TEMPLATE (TEMPLATE_ID, NAME, TYPE) VALUES"
                + " ('07000000000000000000000000000041', '导出7甲', 'red'), ('07000000000000000000000000000042', '导出7乙', 'doc')");
        login("admin", "admin");
        call("/ExportAction!export.action", "className", "SysTemplate", "all", "true");
        assertEquals("/sys/export/export.jsp", response.getForwardedUrl());

        // Each searchParams entry is written here as field,value,operator and ends with "|". The
        // repeated column, label and width parameters pair up by position: name goes with 名称 and
        // 20, and type goes with 类型 and 10.
        call("/ExportAction!exportExcel.action", "className", "SysTemplate", "pageNo", "0", "order", "name",
                "searchParams", "name,导出7,like|", "column", "name", "column", "type", "label", "名称", "label", "类型",
                "width", "20", "width", "10");
        assertEquals("application/msexcel", response.getContentType());
        Sheet sheet = sheet();
        // The sheet has the label row first, then one row for each of the two matching templates,
        // in the order the assertion lists them.
        assertEquals(3, sheet.getRows());
        assertEquals("名称|类型|导出7乙|doc|导出7甲|red", sheet.getCell(0, 0).getContents() + "|" + sheet.getCell(1, 0).getContents()
                + "|" + sheet.getCell(0, 1).getContents() + "|" + sheet.getCell(1, 1).getContents()
                + "|" + sheet.getCell(0, 2).getContents() + "|" + sheet.getCell(1, 2).getContents());

        // One column alone comes back as plain values, one a row.
        call("/ExportAction!exportExcel.action", "className", "SysTemplate", "pageNo", "0", "column", "name", "label", "名称",
                "width", "20", "searchParams", "name,导出7,like|type,red,=");
        // The added type filter leaves only the row typed red, which sits in row 1 under the
        // label.
        assertEquals("导出7甲", sheet().getCell(0, 1).getContents());
    }
}
