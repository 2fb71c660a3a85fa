package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.melvavio.base.DbAccessor;
import com.melvavio.sys.pojo.SysTaskList;
import com.melvavio.util.Todo;

/** To-do list: a task made through Todo is listed, opened at its own URL, edited, done and deleted. */
public class SysTaskListActionTest extends OfficeTestBase<SysTaskListAction> {

    private String texts() throws Exception {
        call("/SysTaskListAction!list.action");
        assertEquals("/sys/systasklist/list.jsp", response.getForwardedUrl());
        StringBuilder sb = new StringBuilder();
        for (SysTaskList t : (List<SysTaskList>) request.getAttribute("list")) {
            // The ';' after each text makes contains match whole texts, so "06-审核合同;" does not
            // match the edited "06-审核合同（加急）;".
            sb.append(t.getText()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void aTaskIsListedOpenedEditedDoneAndDeleted() throws Exception {
        // Clears rows left by an earlier run, so the list and the final emptiness check see only
        // this task.
        jdbc.update("DELETE FROM SYS_TASK_LIST WHERE ID_KEY='listTrial'");
        DbAccessor db = applicationContext.getBean(DbAccessor.class);
        SysTaskList task = new SysTaskList();
        // Both logins below expect to see this task.
        task.setUserId(LAWYER + "," + CLERK);
        task.setText("06-审核合同");
        task.setStatus("0");
        task.setTime("2026-12-12 09:00:00");
        task.setUrl("/NewAction!list.action");
        task.setIdKey("listTrial");
        task.setIdValue("1");
        Todo.saveTask(task, db);
        // Flushes so the saved task is in the table before the actions query it.
        db.flush();

        login("lawyer6", "123456");
        assertTrue(texts().contains("06-审核合同;"));
        call("/SysTaskListAction!edit.action", "taskId", task.getTaskId(), "url", "/NewAction!list.action");
        assertEquals("/NewAction!list.action", response.getForwardedUrl());
        // The forward still goes to the stored URL, not to the url parameter given here.
        call("/SysTaskListAction!edit.action", "taskId", task.getTaskId(), "url", "/WEB-INF/classes/jdbc.properties");
        assertEquals("/NewAction!list.action", response.getForwardedUrl());
        call("/SysTaskListAction!save.action", "taskId", task.getTaskId(), "text", "06-审核合同（加急）");
        // Saving new text leaves the stored URL unchanged.
        assertEquals("/NewAction!list.action", one("SELECT URL FROM SYS_TASK_LIST WHERE TASK_ID=?", task.getTaskId()));

        login("clerk6", "123456");
        assertTrue(texts().contains("06-审核合同（加急）;"));
        Todo.updateTaskListByIdKeyAndIdValue("listTrial", "1", db);
        assertFalse(texts().contains("06-"));
        call("/SysTaskListAction!delete.action", "taskId", task.getTaskId());
        assertTrue(jdbc.queryForList("SELECT 1 FROM SYS_TASK_LIST WHERE ID_KEY='listTrial'").isEmpty());
    }
}
