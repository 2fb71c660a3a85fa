/*
 * Writes a complete select element with one option per dictionary entry, using the entry value as
 * the option value and its name as the text. Entries are read from the per-request "dict_" cache,
 * which the dictionary service fills on a miss. The parent's attributes plus size and multiple
 * come from appendHtmlAttributes. The option whose value exactly equals the tag's value is marked
 * selected, and the body is skipped.
 */
package com.melvavio.sys.tag;

import com.melvavio.sys.context.AppContextImpl;
import com.melvavio.sys.pojo.SysDict;
import com.melvavio.sys.service.SysDictService;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * 数据字典下拉框
 */
public class DictSelectTag extends HtmlTag {

	private static final long serialVersionUID = 1L;

	/**
	 * 字典标识id
	 */
	private String dictId;

	/**
	 * 标签size尺寸
	 */
	private String size;
	
	private String multiple;

	/**
	 * 是否显示头
	 */
	private Boolean showHeader;

	public void setDictId(String dictId) { this.dictId = dictId; }
	
	public void setSize(String size) { this.size = size; }
	
	public void setMultiple(String multiple) { this.multiple = multiple; }

	public void setShowHeader(Boolean showHeader) { this.showHeader = showHeader; }

	public DictSelectTag() { super("select"); }

	public int doStartTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			List<SysDict> list = getDictList();
			out.append('<').append(this.getHtmlTagName()).append(' ');
			appendHtmlAttributes(out);
			out.append(">");
			// A null showHeader counts as true, so only an explicit false leaves out the empty
			// placeholder option.
			if (!Boolean.FALSE.equals(showHeader)) {
				out.append("<option value=\"\">---请选择---</option>");
			}
			for (SysDict dict : list) {
				out.append("<option value=\"").append(dict.getValue()).append('"');
				// Only one exact string comparison is made. With multiple set, a value of "1,2"
				// therefore selects nothing rather than two options.
				if (value != null && value.equals(dict.getValue())) {
					out.append(" selected=\"selected\" ");
				}
				out.append('>').append(dict.getName()).append("</option>");
			}
			out.append("</").append(this.getHtmlTagName()).append('>');
		} catch (IOException e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	/**
	 * 获取数据字典列表，按请求缓存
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
	protected Appendable appendHtmlAttributes(Appendable sb) throws IOException {
		super.appendHtmlAttributes(sb);

		if (this.size != null) {
			sb.append(" size=\"").append(this.size).append('"');
		}
		
		if (this.multiple != null) {
			sb.append(" multiple=\"").append(this.multiple).append('"');
		}

		return sb;
	}

}
