/*
 * Drives the process-definition actions against a definition keyed test11flow. @Before saves it
 * and keeps the id that save returns; @After deletes it and checks that both the SYS_FLOW row and
 * its XML file are gone. One test covers the page, the grid and the stored XML. The other deploys
 * the definition, refuses a second deploy, starts instances by key and by key plus version,
 * refuses a start with neither, and then undeploys. newRequest gives a fresh request and response
 * wherever an earlier call's state must not carry over.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.melvavio.ActionTestBase;

/**
 * Process definitions: the page and grid, a definition's XML, save, deploy, start by key or id,
 * undeploy, delete. A definition with its own key (test11flow), so the leave process is untouched.
 */
public class FlowManageActionTest extends ActionTestBase<FlowManageAction> {

    /**
     * A start, a single task named 办理 whose candidate users come from the #{creator} expression,
     * and an end. The key is what startFlow is given, and it also prefixes the deployed definition
     * id.
     */
    static final String XML = "<process name=\"测试流程\" key=\"test11flow\">"
            + "<start name=\"开始\"><transition to=\"办理\"/></start>"
            + "<task name=\"办理\" candidate-users=\"#{creator}\"><transition name=\"完成\" to=\"结束\"/></task>"
            + "<end name=\"结束\"/></process>";

    private String flowId;

    @Before
    public void saveADefinition() throws Exception {
        login("admin", "admin");
        // The save call answers with the new flow id as its whole body.
        flowId = call("/FlowManageAction!saveOrUpdateFlow.action", "name", "测试流程11", "xml", XML);
        newRequest();
    }

    @After
    public void deleteTheDefinition() throws Exception {
        newRequest();
        // The path is read before the delete because the row goes away with it. XML_FILE_PATH is
        // relative to src/main/webapp.
        String file = jdbc.queryForObject("SELECT XML_FILE_PATH FROM SYS_FLOW WHERE FLOW_ID=?", String.class, flowId);
        call("/FlowManageAction!deleteFlow.action", "flowId", flowId);
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_FLOW WHERE FLOW_ID=?", Integer.class, flowId));
        assertFalse(new File("src/main/webapp/" + file).exists());
    }

    @Test
    public void pageGridAndTheDefinitionsXml() throws Exception {
        call("/FlowManageAction!toFlow.action");
        assertEquals("/sys/flowmanage/toFlow.jsp", response.getForwardedUrl());
        String grid = call("/FlowManageAction!getFlowList.action", "start", "0", "limit", "500");
        assertTrue(grid.startsWith("{rows:[") && grid.contains("\"flowId\":\"" + flowId + "\""));
        assertEquals(XML, call("/FlowManageAction!getFlow.action", "flowId", flowId));
    }

    @Test
    public void deployStartByKeyAndByIdUndeploy() throws Exception {
        call("/FlowManageAction!deploy.action", "flowId", flowId);
        newRequest();
        Map<String, Object> flow = jdbc.queryForMap("SELECT * FROM SYS_FLOW WHERE FLOW_ID=?", flowId);
        // After a deploy, FLOW_KEY holds the deployed definition id, which is the key followed by
        // "-" and a version. The next assertion checks it against the id recorded for the
        // deployment.
        String pdId = (String) flow.get("FLOW_KEY");
        assertTrue(pdId.startsWith("test11flow-"));
        assertEquals(pdId, jdbc.queryForObject("SELECT PDID_ FROM WF_DEPLOYMENT WHERE DBID_=?", String.class, flow.get("DEPLOYMENT_ID")));

        // Deploying twice is refused.
        call("/FlowManageAction!deploy.action", "flowId", flowId);
        assertEquals("/error.jsp", response.getForwardedUrl());

        call("/FlowManageAction!startFlow.action", "flowKey", "test11flow", "flowId", "", "flowVer", "");
        // "test11flow-" is 11 characters long, so substring(11) keeps only the version; for
        // example, "test11flow-1" gives "1".
        call("/FlowManageAction!startFlow.action", "flowKey", "test11flow", "flowVer", pdId.substring(11));
        // Each of the two starts leaves one 办理 task that is offered to admin, the creator, so the
        // count is 2.
        assertEquals(2, (int) jdbc.queryForObject("SELECT COUNT(*) FROM WF_TASK t JOIN WF_EXECUTION e ON t.EXECUTION_=e.DBID_"
                + " JOIN WF_PARTICIPATION p ON p.TASK_=t.DBID_ WHERE e.PDID_=? AND t.NAME_='办理' AND p.USERID_=?", Integer.class, pdId, ADMIN_ID));
        // Neither a key nor an id.
        call("/FlowManageAction!startFlow.action", "flowKey", "", "flowId", "");
        assertEquals("/error.jsp", response.getForwardedUrl());

        // A fresh request, so the error forward just checked does not affect the undeploy.
        newRequest();
        call("/FlowManageAction!delDeploy.action", "flowId", flowId);
        // Undeploying clears DEPLOYMENT_ID and removes the runtime executions and the history
        // instances of that definition id.
        assertNull(jdbc.queryForMap("SELECT * FROM SYS_FLOW WHERE FLOW_ID=?", flowId).get("DEPLOYMENT_ID"));
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM WF_EXECUTION WHERE PDID_=?", Integer.class, pdId));
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM WF_HIST_PROCINST WHERE PDID_=?", Integer.class, pdId));
    }
}
