/*
 * Admin sends one message with quotes in it to the test lawyer. After signing in as lawyer6, the
 * first poll returns it with the quotes escaped, and the second poll returns an empty list.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Chat: a message to the other party, who polls it once. */
public class ChatActionTest extends OfficeTestBase<ChatAction> {

    @Test
    public void aMessageIsPolledOnceByItsReceiver() throws Exception {
        // Earlier messages to this receiver are removed, so the unread list holds just this one.
        jdbc.update("DELETE FROM SYS_CHAT WHERE RECEVIE_ID=?", LAWYER);
        login("admin", "admin");
        assertEquals("{id:'" + ADMIN_ID + "',name:'管理员',sex:'null'}", call("/ChatAction!getSelfInfo.action"));
        call("/ChatAction!sendMsg.action", "recevieId", LAWYER, "content", "下午三点见\"客户\"", "time", "2026-12-12 10:00:00");

        login("lawyer6", "123456");
        assertTrue(call("/ChatAction!getSelfInfo.action").contains("name:'律师乙',sex:'男'"));
        assertEquals("[{sendId:'" + ADMIN_ID + "',sendDate:'2026-12-12 10:00:00',message:\"下午三点见\\\"客户\\\"\"}]",
                call("/ChatAction!getUnRecList.action"));
        assertEquals("[]", call("/ChatAction!getUnRecList.action"));
    }
}
