/*
 * Writes the display name of the dictionary entry whose value equals the value attribute. When no
 * entry matches, or no list could be obtained, it writes the HTML-escaped raw value instead.
 * Lookups go through a value-to-entry map cached per page under "dmap_" plus the dictionary id.
 * That map is built from the per-request "dict_" list, which the dictionary service loads on a
 * miss. The keys are the same as DictMapTag's, so on one page either tag can reuse a map built by
 * the other.
 */
package com.melvavio.sys.tag;

import com.melvavio.sys.context.AppContextImpl;
import com.melvavio.sys.pojo.SysDict;
import com.melvavio.sys.service.SysDictService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 将内存中的字典id值转换为字典名称.
 */
public class DictValueConverterTag extends TagSupport {
    private static final long serialVersionUID = 1L;
    /**
     * 字典标识id
     */
    private String dictId;

    /**
     * 内存中数值
     */
    private String value;

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int doStartTag() throws JspException {
        try {
        	Map<String, SysDict> map =  getDictMap();
        	JspWriter out = pageContext.getOut();
        	if(map != null){
	        	// A null value is looked up as a null key, which HashMap permits.
	        	SysDict dict = map.get(value);
	        	if(dict != null){
	           		out.append(dict.getName());
	        	} else{
	        		// Only the fallback text is escaped; a matched name is written as stored. For
	        		// a null value, escapeHtml returns null, and Writer.append(null) writes the
	        		// four characters "null".
	        		out.append(escapeHtml(value));
	        	}
        	}else{
        		out.append(escapeHtml(value));
        	}
        } catch (Exception e) {
            throw new JspException(e);
        }
        return SKIP_BODY;
    }

    /**
     * 将文本中的HTML特殊字符转义
     */
    private static String escapeHtml(String text) {
        // A null input returns null rather than an empty string.
        if (text == null) {
            return null;
        }
        // The 16 extra characters of capacity leave room for a few entity expansions. For example,
        // "a<b" becomes "a&lt;b", and quotes become the numeric entities &#034; and &#039;.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&#034;"); break;
                case '\'': sb.append("&#039;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 数据字典列表
     * @return 数据字典
     */
    private List<SysDict> getDictList() {
        List<SysDict> dictList = (List<SysDict>) pageContext.getRequest().getAttribute("dict_" + dictId);
        if (dictList == null) {
            SysDictService dictSvc = AppContextImpl.getInstance().getBean(SysDictService.class);
            dictList = dictSvc.getDictsByfunId(dictId);
            pageContext.getRequest().setAttribute("dict_" + dictId, dictList);
        }
        return dictList;
    }

    /**
     * 获取数据字典MAP
     */
    private Map<String, SysDict> getDictMap() {
        // The same page attribute DictMapTag fills is checked first, so the map is built at most
        // once per page for each dictionary id.
        Map<String, SysDict> map = (Map<String, SysDict>) pageContext.getAttribute("dmap_" + dictId);
        if (map == null) {
            List<SysDict> dictList = getDictList();
            if (dictList == null) { return null; }
            map = new HashMap<String, SysDict>();
            for (SysDict dict : dictList) {
                // When entries share a value, the later one replaces the earlier, so lookups
                // return the last one.
                map.put(dict.getValue(), dict);
            }
            pageContext.setAttribute("dmap_" + dictId, map);
            return map;
        } else {
            return map;
        }
    }

}
