/*
 * Hands each entry of a data dictionary to the tag body in turn, on top of the JSTL loop base
 * class. prepare loads the list from the per-request "dict_" cache, or from the dictionary service
 * on a miss, and resets the cursor si. hasNext and next then walk the list one position per call.
 * doEndTag and release drop the list reference, so a reused tag instance loads it again.
 */
package com.melvavio.sys.tag;

import com.melvavio.sys.context.AppContextImpl;
import com.melvavio.sys.pojo.SysDict;
import com.melvavio.sys.service.SysDictService;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.jstl.core.LoopTagSupport;

/**
 * 数据字典的循环标签
 */
public class DictIteratorTag extends LoopTagSupport {
	private static final long serialVersionUID = 1L;

	/**
	 * 字典标识
	 */
	private String dictId;

	/**
	 * Index of the entry the next call to next() returns; set to zero by prepare and release.
	 */
	private int si = 0;

	private List<SysDict> dictList;

	public void setDictId(String dictId) { this.dictId = dictId; }
	
	public void setBegin(int begin) { this.begin = begin; }

	public void setEnd(int end) { this.end = end; }

	public void setStep(int step) { this.step = step; }

	@Override
	protected boolean hasNext() throws JspTagException {
		// A null list gives no iterations at all. Otherwise the loop continues while si is still a
		// valid index.
		if (dictList != null && dictList.size() > si) {
			return true;
		}
		return false;
	}

	@Override
	protected Object next() throws JspTagException {
		Object obj = dictList.get(si);
		// The index advances by one; the base class calls next() again to apply step.
		si++;
		return obj;
	}

	@Override
	protected void prepare() throws JspTagException {
		try {
			dictList = getDictList();
			// Iteration starts at zero; the base class calls next() to skip items before begin.
			si = 0;
		} catch (Exception e) {
			new JspException(e);
		}
	}

	/**
	 * 获取数据字典
	 */
	private List<SysDict> getDictList() {
		// Uses the same request attribute key as the other dictionary tags, so a list loaded by
		// any of them is reused here.
		List<SysDict> dictList = (List<SysDict>) pageContext.getRequest().getAttribute("dict_" + dictId);
		if (dictList == null) {
			SysDictService dictSvc = AppContextImpl.getInstance().getBean(SysDictService.class);
			dictList = dictSvc.getDictsByfunId(dictId);
			pageContext.getRequest().setAttribute("dict_" + dictId, dictList);
		}
		return dictList;
	}

	@Override
	public int doEndTag() throws JspException {
		dictList = null;
		return super.doEndTag();
	}

	@Override
	public void release() {
		super.release();
		this.si = 0;
		this.dictList = null;
	}

}
