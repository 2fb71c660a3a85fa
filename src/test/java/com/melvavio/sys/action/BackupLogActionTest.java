/*
 * Tests the backup log actions and the backup timer. The servlet context is rooted at a folder
 * under `target`, so backups, restore files and the rewritten configuration land there instead of
 * in the source tree. Each test works on log rows whose folder lies under that root or whose ids
 * start with `0700`, and `@After` removes those rows and folders again. The tests cover backing up
 * with its once-a-minute limit, listing and searching the log, writing the restore scripts, saving
 * a schedule that starts a new timer task, and running the timer task directly.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimerTask;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

import com.melvavio.ActionTestBase;
import com.melvavio.sys.pojo.SysBackupLog;
import com.melvavio.sys.service.SysBackupLogService;
import com.melvavio.util.DataBackupTimerTask;
import com.melvavio.util.DateUtils;

/**
 * The database backup: backing up now (through the stand-ins of stubs/bin, on the PATH), the log,
 * restoring, the schedule and the timer. The webroot is a folder of target/ here, as on Jetty.
 */
public class BackupLogActionTest extends ActionTestBase<BackupLogAction> {

    /**
     * `ROOT` is relative to the working directory. Its absolute path is the prefix that marks this
     * test's backup folders in `BACKUP_URL`.
     */
    private static final File ROOT = new File("target/webapp7");

    @Autowired
    private DataBackupTimerTask springTask;
    @Autowired
    private SysBackupLogService backupSvc;

    /**
     * The servlet context gets `ROOT` as its base path and a file-system resource loader, so paths
     * the actions resolve inside the web root point under `target/webapp7`. The request is rebuilt
     * so it belongs to that new context.
     */
    @Override
    protected void initServletMockObjects() {
        super.initServletMockObjects();
        servletContext = new MockServletContext(ROOT.getPath(), new FileSystemResourceLoader());
        request = new MockHttpServletRequest(servletContext);
        try {
            FileUtils.copyFileToDirectory(new File("src/main/webapp/Address.Dat"), ROOT); // for the login log
        } catch (IOException e) {
            // The overriding method throws no checked exceptions, so a failed copy is rethrown
            // unchecked and stops the setup.
            throw new IllegalStateException(e);
        }
    }

    @After
    public void removeLogs() throws Exception {
        // This removes both the rows whose folder lies under `ROOT` and the rows inserted by hand
        // with ids starting `0700`, such as the one whose folder is just 'x'.
        jdbc.update("DELETE FROM SYS_BACKUP_LOG WHERE BACKUP_URL LIKE ? OR BACKUP_ID LIKE '0700%'", ROOT.getAbsolutePath() + "%");
        FileUtils.deleteDirectory(ROOT); // the webroot, with the backups under its WEB-INF
        // The restore test writes `r.bat` and `createUser.sql` under `d:`; this removes what it
        // wrote.
        FileUtils.deleteDirectory(new File("d:"));
    }

    /** The newest log entry: 0 id, 1 date, 2 folder, 3 user, 4 result. */
    private Map<String, Object> newest() {
        // With no log rows at all, `queryForMap` throws instead of answering null.
        return jdbc.queryForMap("SELECT * FROM SYS_BACKUP_LOG ORDER BY BACKUP_DATE DESC LIMIT 1");
    }

    @Test
    public void backupNowWritesADumpAndIsRefusedAgainInTheSameMinute() throws Exception {
        // Entries from the current minute would make the first backup count as too frequent, so
        // they are removed first.
        jdbc.update("DELETE FROM SYS_BACKUP_LOG WHERE BACKUP_DATE >= ?", DateUtils.getToday("yyyy-MM-dd HH:mm"));
        login("admin", "admin");
        // A successful backup answers an empty body; a refusal answers the message checked below.
        assertEquals("", call("/BackupLogAction!save.action"));
        Map<String, Object> log = newest();
        assertEquals("备份成功", log.get("DESCRIPTION"));
        assertEquals(ADMIN_ID, log.get("USER_ID"));
        // Under WEB-INF, which the container does not serve.
        assertTrue(((String) log.get("BACKUP_URL")).startsWith(new File(ROOT, "WEB-INF").getAbsolutePath()));
        File dump = new File((String) log.get("BACKUP_URL"), "lawtone_business.dmp");
        assertTrue(new String(Files.readAllBytes(dump.toPath()), StandardCharsets.UTF_8).contains("CREATE TABLE"));

        // The entry's date is moved to this moment. The next save then falls in the same minute
        // however long the backup took.
        jdbc.update("UPDATE SYS_BACKUP_LOG SET BACKUP_DATE=? WHERE BACKUP_ID=?", DateUtils.getNow(), log.get("BACKUP_ID"));
        assertEquals("备份太频繁，请休息下在备份", call("/BackupLogAction!save.action"));
        // The newest entry is still the first one, so the refused call wrote no log row.
        assertEquals(log.get("BACKUP_ID"), newest().get("BACKUP_ID"));
    }

    @Test
    public void listSearchViewAndDelete() throws Exception {
        File folder = new File(ROOT, "202001021030");
        folder.mkdirs();
        // Two entries: one with a real folder and the admin as operator, and one with the folder
        // 'x', no operator and a failed result.
        jdbc.update("INSERT IGNORE INTO SYS_BACKUP_LOG (BACKUP_ID, BACKUP_DATE, BACKUP_URL, USER_ID, DESCRIPTION) VALUES"
                + " ('07000000000000000000000000000051', '2020-01-02 10:30:00', ?, ?, '备份成功'),"
                + " ('07000000000000000000000000000052', '2020-01-03 02:00:00', 'x', NULL, '备份失败')", folder.getAbsolutePath(), ADMIN_ID);
        login("admin", "admin");
        // The end date 2020-01-03 still takes the 02:00 entry of that day, so both rows are
        // listed.
        call("/BackupLogAction!list.action", "startTime", "2020-01-01", "endTime", "2020-01-03");
        assertEquals("/sys/backuplog/list.jsp", response.getForwardedUrl());
        assertEquals(2, ((List<?>) request.getAttribute("list")).size());
        // The operator is searched by name; the page's GET parameters come as ISO-8859-1 text.
        call("/BackupLogAction!list.action", "startTime", "2020-01-01", "endTime", "2020-01-03",
                "userId", new String("管理".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
        List<Object[]> rows = (List<Object[]>) request.getAttribute("list");
        // The searched rows are arrays: index 1 holds the date and index 5 the operator's name.
        // Only the admin's entry matches part of the name 管理员.
        assertEquals("2020-01-02 10:30:00 管理员", rows.get(0)[1] + " " + rows.get(0)[5]);
        assertEquals(1, rows.size());

        call("/BackupLogAction!edit.action", "backupId", "07000000000000000000000000000051");
        assertEquals("/sys/backuplog/show.jsp", response.getForwardedUrl());
        // `edit` resolves the stored user id to the name it shows.
        assertEquals("管理员", request.getAttribute("userName"));
        assertEquals("备份成功", ((SysBackupLog) request.getAttribute("model")).getDescription());

        // Ids come as one comma-separated list. Deleting also removes the backup folder from disk,
        // and the row with folder 'x' goes without error.
        call("/BackupLogAction!delete.action", "backupId", "07000000000000000000000000000051,07000000000000000000000000000052");
        assertFalse(folder.exists());
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_BACKUP_LOG WHERE BACKUP_ID LIKE '0700%'", Integer.class));
    }

    @Test
    public void restoreWritesTheScriptsForTheNewestTimedBackup() throws Exception {
        // A date in 2999 makes this the newest successful entry, so the restore uses its folder.
        jdbc.update("INSERT IGNORE INTO SYS_BACKUP_LOG (BACKUP_ID, BACKUP_DATE, BACKUP_URL, DESCRIPTION) VALUES"
                + " ('07000000000000000000000000000053', '2999-01-01 02:00:00', ?, '备份成功')", new File(ROOT, "299901010200").getAbsolutePath());
        new File(ROOT, "299901010200").mkdirs();
        login("admin", "admin");
        assertEquals("生成d:/r.bat文件成功,请关闭tomcat执行,再启动tomcat", call("/BackupLogAction!resumeBackup.action"));
        String bat = new String(Files.readAllBytes(new File("d:/r.bat").toPath()), StandardCharsets.UTF_8);
        // The script imports the dump file from the chosen entry's folder.
        assertTrue(bat.contains("imp lawtone/lawtone@lawtone_business file='" + new File(ROOT, "299901010200").getAbsolutePath() + "/lawtone_business.dmp' full=Y;"));
        String users = new String(Files.readAllBytes(new File("d:/createUser.sql").toPath()), StandardCharsets.UTF_8);
        assertTrue(users.contains("DROP USER lawtone_business CASCADE;"));
        // The user comes back with imp's password from the backup setting, and no dba role.
        assertTrue(users.contains("create user lawtone_business identified by lawtone default tablespace lawtone_business;"));
        assertTrue(users.contains("GRANT connect,resource TO lawtone_business;"));
        // A script is also written into the backup folder itself.
        assertTrue(new File(ROOT, "299901010200/resume.vbs").isFile());
    }

    @Test
    public void theScheduleRewritesConfigAndStartsANewTimer() throws Exception {
        // The schedule is saved to `WEB-INF/classes/Config.properties`, so that folder has to
        // exist under the mocked root.
        new File(ROOT, "WEB-INF/classes").mkdirs();
        login("admin", "admin");
        call("/BackupLogAction!setBackup.action");
        assertEquals("/sys/backuplog/edit.jsp", response.getForwardedUrl());
        assertEquals("BackupLogAction", request.getAttribute("action"));

        // The period arrives as days, hours and minutes. Here 0 days, 12 hours and 0 minutes are
        // stored as `periodTime` 43200, that is 12 × 3600 seconds.
        call("/BackupLogAction!saveBackupSet.action", "startHour", "3", "startMinute", "30", "periodDay", "0", "periodHour", "12", "periodMiniute", "0");
        Properties config = new Properties();
        try (FileInputStream in = new FileInputStream(new File(ROOT, "WEB-INF/classes/Config.properties"))) {
            config.load(in);
        }
        assertEquals("3 30 43200 lawtone_business", config.getProperty("startHour") + " " + config.getProperty("startMinute")
                + " " + config.getProperty("periodTime") + " " + config.getProperty("fileName"));
        // Saving the schedule puts a new timer task into the servlet context under
        // `dateBackupTimerTask`.
        TimerTask task = (TimerTask) servletContext.getAttribute("dateBackupTimerTask");
        // A nonzero scheduled time shows the task has been handed to a timer.
        assertNotEquals(0, task.scheduledExecutionTime());
        // Cancelling stops that timer task from running a backup later in the test run.
        task.cancel();
    }

    @Test
    public void theTimerStartedWithTheProgramLogsItsBackups() throws Exception {
        // The task created with the program has been scheduled at startup.
        assertNotEquals(0, springTask.scheduledExecutionTime());
        // A second task gets the service and this test's servlet context, then runs at once
        // instead of waiting for its timer.
        DataBackupTimerTask task = new DataBackupTimerTask();
        task.setBackupSvc(backupSvc);
        task.setServletContext(servletContext);
        task.run();
        // Exactly one entry lies under `ROOT`, since `queryForMap` throws on none or several.
        Map<String, Object> log = jdbc.queryForMap("SELECT * FROM SYS_BACKUP_LOG WHERE BACKUP_URL LIKE ?", ROOT.getAbsolutePath() + "%");
        assertEquals("备份成功", log.get("DESCRIPTION"));
        // A timed backup records no operator.
        assertEquals(null, log.get("USER_ID"));
        assertTrue(new File((String) log.get("BACKUP_URL"), "lawtone_business.dmp").isFile());
    }
}
