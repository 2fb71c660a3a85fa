/*
 * Drives the certificate action through one full life cycle as the admin user: the empty edit
 * form, a save with an attached file, date-filtered listing, view, a partial edit and delete. Each
 * step checks the rows in LAW_CERT_MANAGE and SYS_FILE as well as the forwarded JSP. The steps
 * must run in order, since they share the id and file URL read right after the save. Rows are
 * tagged by ORG_NAME 'T10' so the cleanup can find them.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawCertManage;
import com.melvavio.sys.pojo.SysFile;

/** Certificates and licences, numbered by the "证照编号" rule, with their scanned files. */
public class CertManageActionTest extends OfficeTestBase<CertManageAction> {

    /**
     * Runs before the test so that a row left by an earlier failed run cannot make the single-row
     * queryForMap below find two rows and throw.
     */
    @Before
    public void clean() {
        jdbc.update("DELETE FROM LAW_CERT_MANAGE WHERE ORG_NAME = 'T10'");
    }

    @Test
    public void aCertificateIsAddedWithItsFileFoundViewedEditedAndDeleted() throws Exception {
        login("admin", "admin");
        call("/CertManageAction!edit.action");
        assertEquals("/lawtone/certmanage/edit.jsp", response.getForwardedUrl());
        assertTrue(request.getAttribute("fileHtml").toString().contains("uadd()"));

        saveWithFile("/CertManageAction!save.action", "执业许可证.pdf", "certManageId", "", "certName", "执业许可证",
                "certType", "资质证书", "certUnit", "司法局", "orgName", "T10", "lawyerName", "王律师", "dueDate", "2027-06-30");
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM LAW_CERT_MANAGE WHERE ORG_NAME = 'T10'");
        String id = (String) row.get("CERT_MANAGE_ID");
        // Only the ZZ prefix given by the numbering rule is fixed, so nothing after it is checked.
        assertTrue(((String) row.get("CERT_NUM")).startsWith("ZZ"));
        String url = jdbc.queryForObject("SELECT FILE_URL FROM SYS_FILE WHERE OWNER_ID = ?", String.class, id);
        assertTrue(url.startsWith("/upload/file/cert/") && stored(url).isFile());

        // The due date 2027-06-30 lies inside 2027-01-01 to 2027-12-31, so one row is listed. With
        // a start of 2028-01-01 and no end it lies outside, and the list is empty.
        call("/CertManageAction!list.action", "certName", query("许可"), "startTime", "2027-01-01", "endTime", "2027-12-31");
        assertEquals("/lawtone/certmanage/list.jsp", response.getForwardedUrl());
        List<LawCertManage> list = (List<LawCertManage>) request.getAttribute("list");
        assertEquals(1, list.size());
        call("/CertManageAction!list.action", "certName", query("许可"), "startTime", "2028-01-01");
        assertEquals(0, ((List<LawCertManage>) request.getAttribute("list")).size());

        assertEquals("王律师", valueAfter("model.lawyerName", "/CertManageAction!view.action", "certManageId", id));
        assertEquals("/lawtone/certmanage/view.jsp", response.getForwardedUrl());
        assertEquals("执业许可证.pdf", ((List<SysFile>) request.getAttribute("fileList")).get(0).getFileName());

        // Only the id and a new due date are sent. CERT_UNIT still reads 司法局 afterwards, so saving
        // an existing certificate keeps the fields it was not given.
        call("/CertManageAction!save.action", "certManageId", id, "dueDate", "2028-06-30");
        assertEquals("2028-06-30", jdbc.queryForObject("SELECT DUE_DATE FROM LAW_CERT_MANAGE WHERE CERT_MANAGE_ID = ?", String.class, id));
        assertEquals("司法局", jdbc.queryForObject("SELECT CERT_UNIT FROM LAW_CERT_MANAGE WHERE CERT_MANAGE_ID = ?", String.class, id));

        // Delete removes the row, its SYS_FILE rows and the stored file, which the url read
        // earlier is used to check.
        call("/CertManageAction!delete.action", "certManageId", id);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM LAW_CERT_MANAGE WHERE ORG_NAME = 'T10'", Integer.class).intValue());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FILE WHERE OWNER_ID = ?", Integer.class, id).intValue());
        assertFalse(stored(url).exists());
    }
}
