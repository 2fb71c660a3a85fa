/*
 * Renders a radio button or checkbox, each followed by its label, for every entry of a data
 * dictionary, then skips the tag body. The entries come from a per-request cache under "dict_"
 * plus the dictionary id, and the dictionary service loads them on a miss. The comma-separated
 * value attribute is split and sorted once, so each entry can be tested with a binary search to
 * mark it checked. Input and label attributes are built once before the loop and reused on every
 * element, but validation attributes are written on the first input only.
 */
package com.melvavio.sys.tag;

import com.melvavio.sys.context.AppContextImpl;
import com.melvavio.sys.pojo.SysDict;
import com.melvavio.sys.service.SysDictService;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * 数据字典复选框标签
 **/
public class DictInputBoxTag extends HtmlTag {
    private static final long serialVersionUID = 1L;
    /**
     * 字典标识id
     */
    private String dictId;
    /**
     * radio/checkbox.
     */
    private String type;
    /**
     * 标签style样式
     */
    private String labelStyle;
    /**
     * 标签class样式类.
     */
    private String labelClass;

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLabelStyle(String labelStyle) {
        this.labelStyle = labelStyle;
    }

    public void setLabelClass(String labelClass) {
        this.labelClass = labelClass;
    }

    public DictInputBoxTag() {
        super("input");
    }

    public int doStartTag() throws JspException {
        try {
            JspWriter out = pageContext.getOut();
            List<SysDict> list = getDictList();

            // Any type other than exactly "radio" falls back to checkbox, including null or a
            // differently cased "Radio".
            if (!("radio".equals(this.type))) {
                this.type = "checkbox";
            }

            // Sorting is required because checked() uses Arrays.binarySearch, which only gives
            // reliable results on a sorted array. For example, a value of "3,1" becomes ["1","3"].
            // Parts are compared exactly as split, so " 1" with a leading space does not match
            // "1".
            String[] dValues = null;
            if (value != null) {
                dValues = value.split(",");
                Arrays.sort(dValues);
            }

            // Ids are the prefix plus the entry index, so a name of "sex" gives sex_0, sex_1 and
            // so on. Without a name, nextInt(900)+100 picks a prefix from id100_ to id999_, so
            // each label can still point at its input.
            String idpre;
            if (name != null && !name.isEmpty()) {
                idpre = name + "_";
            } else {
                idpre = "id" + (new Random().nextInt(900) + 100) + "_";
            }

            String labelAttr = getLabelAttributes();
            String inpAttr = getInputAttributes();

            for (int i = 0; i < list.size(); i++) {
                SysDict dict = list.get(i);
                String si = String.valueOf(i);
                out.append("<").append(this.getHtmlTagName()).append(" type=\"")
                        .append(this.type).append("\" ")
                        .append("id=\"").append(idpre).append(si).append("\"")
                        .append(inpAttr);
                // Validation attributes are written once for the whole group, on index 0 only.
                if (i == 0) {
                    out.append(getFirstAttr());
                }

                out.append(" value=\"").append(dict.getValue()).append("\"");
                if (checked(dict, dValues)) {
                    out.append(" checked=\"checked\"");
                }
                out.append(" />");

                // The label's for attribute repeats the input id built above, which ties the entry
                // name to its own input.
                out.append("<label for=\"").append(idpre).append(si).append("\"")
                        .append(labelAttr).append(" >").append(dict.getName()).append("</label>");
            }
        } catch (IOException e) {
            throw new JspException(e);
        }
        // All output is written here, so any body content between the tags is ignored.
        return SKIP_BODY;
    }

    /**
     * Returns false when no value was set or the split left no parts, as with a value of ",".
     * Otherwise it returns true only when the entry's value exactly equals one of the sorted
     * parts.
     */
    protected boolean checked(SysDict dict, String[] dvalues) {
        if (dvalues == null || dvalues.length <= 0) {
            return false;
        }
        if (Arrays.binarySearch(dvalues, dict.getValue()) >= 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int doEndTag() throws JspException {
        return super.doEndTag();
    }

    /**
     * Reads the list from the request attribute shared with the other dictionary tags. The service
     * is called only while that attribute is absent, and its result is stored back for later tags
     * in the same request.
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
     * Writes style and class only when they were set, each with a leading space so the result can
     * follow other attributes directly. With neither set it returns an empty string.
     */
    protected String getLabelAttributes() {
        StringBuilder sb = new StringBuilder();
        if (labelStyle != null) {
            sb.append(" style=\"").append(this.labelStyle).append('"');
        }
        if (labelClass != null) {
            sb.append(" class=\"").append(this.labelClass).append('"');
        }
        return sb.toString();
    }

    /**
     * Each parent attribute that is not null is written as a quoted pair with a leading space, in
     * this fixed order. Values are copied as given.
     */
    protected String getInputAttributes() {
        StringBuilder sb = new StringBuilder();
        if (this.name != null) {
            sb.append(" name=\"").append(name).append('"');
        }
        if (this.cssClass != null) {
            sb.append(" class=\"").append(cssClass).append('"');
        }
        if (this.style != null) {
            sb.append(" style=\"").append(style).append('"');
        }
        if (this.title != null) {
            sb.append(" title=\"").append(title).append('"');
        }
        if (this.disabled != null) {
            sb.append(" disabled=\"").append(disabled).append('"');
        }
        if (this.tabindex != null) {
            sb.append(" tabindex=\"").append(tabindex).append('"');
        }
        if (this.onclick != null) {
            sb.append(" onclick=\"").append(onclick).append('"');
        }
        if (this.ondblclick != null) {
            sb.append(" ondblclick=\"").append(ondblclick).append('"');
        }
        if (this.onmousedown != null) {
            sb.append(" onmousedown=\"").append(onmousedown).append('"');
        }
        if (this.onmouseup != null) {
            sb.append(" onmouseup=\"").append(onmouseup).append('"');
        }
        if (this.onmouseover != null) {
            sb.append(" onmouseover=\"").append(onmouseover).append('"');
        }
        if (this.onmouseout != null) {
            sb.append(" onmouseout=\"").append(onmouseout).append('"');
        }
        if (this.onblur != null) {
            sb.append(" onblur=\"").append(onblur).append('"');
        }
        if (this.onkeypress != null) {
            sb.append(" onkeypress=\"").append(onkeypress).append('"');
        }
        if (this.onkeydown != null) {
            sb.append(" onkeydown=\"").append(onkeydown).append('"');
        }
        if (this.onkeyup != null) {
            sb.append(" onkeyup=\"").append(onkeyup).append('"');
        }
        if (this.onselect != null) {
            sb.append(" onselect=\"").append(onselect).append('"');
        }
        if (this.onchange != null) {
            sb.append(" onchange=\"").append(onchange).append('"');
        }
        if (this.onclick != null) {
            sb.append(" onclick=\"").append(onclick).append('"');
        }
        if (this.accesskey != null) {
            sb.append(" accesskey=\"").append(accesskey).append('"');
        }
        return sb.toString();
    }

    /**
     * 校验属性，只写在第一个输入框上
     */
    protected String getFirstAttr() {
        // Returns an empty string when neither vType nor vName is set, which leaves the first
        // input like the rest.
        StringBuilder sb = new StringBuilder();
        if (this.vType != null) {
            sb.append(" vType=\"").append(vType).append('"');
        }
        if (this.vName != null) {
            sb.append(" vName=\"").append(vName).append('"');
        }
        return sb.toString();
    }
}
