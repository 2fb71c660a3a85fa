/*
 * Drives the dictionary tags by hand on the shared pageContext, reading their entries from
 * dictionary nodes in the test database. The select, radio and converter tags each write in
 * doStartTag to the page's buffered writer, which is flushed once before the response text is
 * checked. The map tag writes nothing: in doEndTag it puts the node's entries, keyed by value,
 * into the request scope.
 */
package com.melvavio.sys.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.melvavio.ActionTestBase;
import com.melvavio.sys.action.DictAction;
import com.melvavio.sys.pojo.SysDict;

/**
 * The dictionary tags (WEB-INF/tld/dict.tld) write the entries of a dictionary node. The loop tag
 * needs the container's EL classes: the numbering list page uses it.
 */
public class DictTagsTest extends ActionTestBase<DictAction> {

    private static final String NUM_TYPES = "05000000000000000000000000001001";
    private static final String COUNT_MODES = "05000000000000000000000000001002";
    private static final String YES_NO = "05000000000000000000000000001003";

    @Test
    public void tagsWriteTheEntriesOfADictionaryNode() throws Exception {
        // This is set before any output, so that the Chinese labels come back intact from
        // getContentAsString.
        pageContext.getResponse().setCharacterEncoding("UTF-8");
        DictSelectTag select = new DictSelectTag();
        select.setPageContext(pageContext);
        select.setDictId(COUNT_MODES);
        select.setName("countMode");
        select.setValue("2");
        // Without a header option, the output begins at the first entry, which the startsWith
        // check needs.
        select.setShowHeader(false);
        select.doStartTag();
        DictInputBoxTag radios = new DictInputBoxTag();
        radios.setPageContext(pageContext);
        radios.setDictId(YES_NO);
        radios.setType("radio");
        radios.setName("isCycle");
        // The entry whose value matches "false" is checked, and its id is the field name plus a
        // suffix.
        radios.setValue("false");
        radios.doStartTag();
        DictValueConverterTag name = new DictValueConverterTag();
        name.setPageContext(pageContext);
        name.setDictId(NUM_TYPES);
        name.setValue("2");
        name.doStartTag();
        // The tags write through the page's writer, so the response holds nothing until this
        // flush.
        pageContext.getOut().flush();
        String out = ((MockHttpServletResponse) pageContext.getResponse()).getContentAsString();
        assertTrue(out.startsWith("<select  name=\"countMode\"><option value=\"0\">不重新计数</option><option value=\"1\">按年重新计数</option>"
                + "<option value=\"2\" selected=\"selected\" >按月重新计数</option>"));
        assertTrue(out.contains("<input type=\"radio\" id=\"isCycle_1\" name=\"isCycle\" value=\"false\" checked=\"checked\" /><label for=\"isCycle_1\" >否</label>"));
        // The converter tag runs last and writes only the name of the entry whose value is 2.
        assertTrue(out.endsWith("数据关联编号"));

        DictMapTag map = new DictMapTag();
        map.setPageContext(pageContext);
        map.setDictId(COUNT_MODES);
        map.setVar("modes");
        map.setScope("request");
        // The map tag does its work in doEndTag, not in doStartTag.
        map.doEndTag();
        assertEquals("按日重新计数", ((Map<String, SysDict>) request.getAttribute("modes")).get("3").getName());
    }
}
