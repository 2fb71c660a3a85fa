/*
 * The first test checks that a user without the dict grant is sent to the error page. As admin, it
 * then builds a root and one entry, checks value uniqueness under the root, and renames, reorders
 * and deletes them. The second checks that the signed-in session appears in two session listings.
 */
package com.melvavio.sys.action;

import com.melvavio.ActionTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The dictionary tree (only for users granted the form "dict"), and the online sessions page.
 */
public class DictActionTest extends ActionTestBase<DictAction> {

    @Test
    public void dictionaryNodesAndEntriesAreManagedByAGrantedUserOnly() throws Exception {
        // INSERT IGNORE leaves the seeded user in place on reruns.
        jdbc.update("INSERT IGNORE INTO SYS_USER (USER_ID, LOGIN_NAME, USER_PWD, NAME, IS_ACTIVE, IS_DELETE) VALUES"
                + " ('05ee0000000000000000000000000012', 'nodict5', 'e10adc3949ba59abbe56e057f20f883e', '无字典权限', 'Y', '0')");
        login("nodict5", "123456");
        call("/DictAction!dictTree.action");
        assertEquals("/error.jsp", response.getForwardedUrl()); // 权限不足

        login("admin", "admin");
        call("/DictAction!dictTree.action");
        assertEquals("/sys/dict/dictTree.jsp", response.getForwardedUrl());
        String root = id(call("/DictAction!updateOrSaveDict.action", "name", "试验字典五", "value", "t5dict", "seqNo", "90"));
        String entry = id(call("/DictAction!updateOrSaveDict.action", "funId", root, "name", "甲", "value", "a", "seqNo", "1"));
        // verifyvalue answers false for a value already used under the given parent and true for
        // an unused one.
        assertEquals("false", call("/DictAction!verifyvalue.action", "isNewDict", "true", "funId", root, "value", "a"));
        assertEquals("true", call("/DictAction!verifyvalue.action", "isNewDict", "true", "funId", root, "value", "b"));
        // Root nodes come back under node #; a root shows funId as the text null and is not a
        // leaf, while its entry is.
        assertTrue(call("/DictAction!getDictList.action", "node", "#").contains("{id:'" + root + "',text:'试验字典五',funId:'null',seqNo:90,leaf:false}"));
        assertEquals("[{id:'" + entry + "',text:'甲',funId:'" + root + "',seqNo:1,leaf:true}]", call("/DictAction!getDictList.action", "node", root));

        call("/DictAction!updateOrSaveDict.action", "dictId", entry, "name", "乙", "value", "b");
        call("/DictAction!updateDictOrder.action", "dictId", entry, "seqNo", "5");
        assertEquals("[{\"seqNo\":5,\"name\":\"乙\",\"dictId\":\"" + entry + "\",\"value\":\"b\",\"funId\":\"" + root + "\"}]",
                call("/DictAction!getChildDicts.action", "dictId", root));
        call("/DictAction!renameDict.action", "dictId", root, "name", "改名字典五");
        assertTrue(call("/DictAction!getDict.action", "dictId", root).contains("\"name\":\"改名字典五\""));

        call("/DictAction!deleteDict.action", "dictId", root);
        // Deleting the root also removes its entry, so no row has the root's id or names the root
        // as parent.
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM SYS_DICT WHERE DICT_ID=? OR FUN_ID=?", Integer.class, root, root));
    }

    @Test
    public void onlineSessionsShowTheLoggedInUser() throws Exception {
        login("admin", "admin");
        String sessionId = request.getSession().getId();
        // Each session line is the user id, a dash and the session id in brackets, followed by a
        // line break tag.
        assertTrue(call("/DictAction!getSessions.action").contains(ADMIN_ID + "-[" + sessionId + "]<br />"));
        String page = call("/LoginAction!test.action");
        assertTrue(page.contains("<li>user:" + ADMIN_ID + "<ol><li>SessionId:" + sessionId));
    }

    private static String id(String json) {
        return json.replaceAll(".*\"dictId\":\"(\\w+)\".*", "$1");
    }
}
