/*
 * Builds a map from each dictionary entry's value to the entry, and when the tag ends stores it
 * under the var name in the chosen scope. The entry list comes from the request-scope "dict_"
 * cache, filled by the dictionary service on a miss. The built map is cached as a page attribute
 * named "dmap_" plus the id, so later lookups on the same page reuse it. init resets the defaults
 * of page scope and no var or id, and runs both at construction and on release.
 */
package com.melvavio.sys.tag;

import com.melvavio.sys.context.AppContextImpl;
import com.melvavio.sys.pojo.SysDict;
import com.melvavio.sys.service.SysDictService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.taglibs.standard.tag.common.core.Util;

/**
 * <p> 功能描述：数据字典组件
 */
public class DictMapTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * 数据字典Id
	 */
	private String dictId;

	//变量存储标记
	private int scope;
	/**
	 * 用于外部存取的变量
	 */
	private String var;

	public void setDictId(String dictId) { this.dictId = dictId; }

	public void setVar(String var) { this.var = var; }

	/**
	 * Util.getScope turns a scope name such as "request" into the matching PageContext scope
	 * constant.
	 */
	public void setScope(String scope) { this.scope = Util.getScope(scope); }

	public DictMapTag() {
		super();
		init();
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			Map<String, SysDict> map = getDictMap();
			// Without a var the map is still built and cached for the page, but no other attribute
			// is set.
			if (var != null) {
				pageContext.setAttribute(var, map, scope);
			}
		} catch (Exception e) {
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}

	private void init() {
		var = null;
		dictId = null;
		scope = PageContext.PAGE_SCOPE;
	}

	/**
	 * 获取数据字典MAP
	 */
	private Map<String, SysDict> getDictMap() {
		// The map cache is page-scoped, while the list cache it draws from is request-scoped.
		Map<String, SysDict> map = (Map<String, SysDict>) pageContext.getAttribute("dmap_" + dictId);
		if (map == null) {
			List<SysDict> dictList = getDictList();
			// A null list gives a null map, and nothing is cached for it.
			if (dictList == null) {
				return null;
			} else {
				map = new HashMap<String, SysDict>();
				for (SysDict dict : dictList) {
					// Entries that share a value overwrite each other, so the last one in the list
					// wins.
					map.put(dict.getValue(), dict);
				}
				pageContext.setAttribute("dmap_" + dictId, map);
				return map;
			}
		} else {
			return map;
		}
	}

	/**
	 * 数据字典列表
	 * @return 数据字典列表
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

	@Override
	public void release() {
		super.release();
		init();
	}

}
