/*
 * Abstract JSP tag base that holds the attributes common to HTML form elements and writes them as
 * markup. A subclass fixes the element name through the constructor, the container fills
 * attributes through the setters, and the subclass then calls appendHtmlAttributes to add every
 * non-null one to its own output.
 */
package com.melvavio.sys.tag;

import java.io.IOException;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base of the tags that write one HTML element: the element's name and the common HTML attributes
 * given to the tag.
 */
public abstract class HtmlTag extends TagSupport {

    private static final long serialVersionUID = 1L;

    /**
     * Final and set only by the constructor, so each instance writes one element name for its
     * whole life.
     */
    private final String htmlTagName;
    protected String name;
    protected String value;
    /**
     * Set through setCssClass but written out as the class attribute.
     */
    protected String cssClass;
    protected String style;
    protected String title;
    protected String disabled;
    protected String tabindex;
    protected String onclick;
    protected String ondblclick;
    protected String onmousedown;
    protected String onmouseup;
    protected String onmouseover;
    protected String onmouseout;
    protected String onblur;
    protected String onkeypress;
    protected String onkeydown;
    protected String onkeyup;
    protected String onselect;
    protected String onchange;
    protected String accesskey;
    /**
     * vType and vName are written under those exact mixed-case names, as extra attributes on the
     * element.
     */
    protected String vType;
    protected String vName;

    public HtmlTag(String htmlTagName) {
        this.htmlTagName = htmlTagName;
    }

    public String getHtmlTagName() {
        return htmlTagName;
    }

    /**
     * Appends each attribute that was given, but the value, whose meaning each tag decides.
     */
    protected Appendable appendHtmlAttributes(Appendable sb) throws IOException {
        // Attributes come out in a fixed order, each as a space, the name, and the value in double
        // quotes; with name "a" and cssClass "b" set and the rest null, the output gains name="a"
        // class="b" after a leading space. Only null skips an attribute, so an empty string still
        // writes it, as in disabled="", which HTML treats as present.
        if (name != null) {
            sb.append(" name=\"").append(name).append('"');
        }
        if (cssClass != null) {
            sb.append(" class=\"").append(cssClass).append('"');
        }
        if (style != null) {
            sb.append(" style=\"").append(style).append('"');
        }
        if (title != null) {
            sb.append(" title=\"").append(title).append('"');
        }
        if (disabled != null) {
            sb.append(" disabled=\"").append(disabled).append('"');
        }
        if (tabindex != null) {
            sb.append(" tabindex=\"").append(tabindex).append('"');
        }
        if (onclick != null) {
            sb.append(" onclick=\"").append(onclick).append('"');
        }
        if (ondblclick != null) {
            sb.append(" ondblclick=\"").append(ondblclick).append('"');
        }
        if (onmousedown != null) {
            sb.append(" onmousedown=\"").append(onmousedown).append('"');
        }
        if (onmouseup != null) {
            sb.append(" onmouseup=\"").append(onmouseup).append('"');
        }
        if (onmouseover != null) {
            sb.append(" onmouseover=\"").append(onmouseover).append('"');
        }
        if (onmouseout != null) {
            sb.append(" onmouseout=\"").append(onmouseout).append('"');
        }
        if (onblur != null) {
            sb.append(" onblur=\"").append(onblur).append('"');
        }
        if (onkeypress != null) {
            sb.append(" onkeypress=\"").append(onkeypress).append('"');
        }
        if (onkeydown != null) {
            sb.append(" onkeydown=\"").append(onkeydown).append('"');
        }
        if (onkeyup != null) {
            sb.append(" onkeyup=\"").append(onkeyup).append('"');
        }
        if (onselect != null) {
            sb.append(" onselect=\"").append(onselect).append('"');
        }
        if (onchange != null) {
            sb.append(" onchange=\"").append(onchange).append('"');
        }
        if (accesskey != null) {
            sb.append(" accesskey=\"").append(accesskey).append('"');
        }
        if (vType != null) {
            sb.append(" vType=\"").append(vType).append('"');
        }
        if (vName != null) {
            sb.append(" vName=\"").append(vName).append('"');
        }
        // Returns the same Appendable it was given, so a caller can chain further appends or close
        // the element on it; a failed write surfaces as IOException.
        return sb;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCssClass(String cssClass) {
        this.cssClass = cssClass;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public void setTabindex(String tabindex) {
        this.tabindex = tabindex;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public void setOndblclick(String ondblclick) {
        this.ondblclick = ondblclick;
    }

    public void setOnmousedown(String onmousedown) {
        this.onmousedown = onmousedown;
    }

    public void setOnmouseup(String onmouseup) {
        this.onmouseup = onmouseup;
    }

    public void setOnmouseover(String onmouseover) {
        this.onmouseover = onmouseover;
    }

    public void setOnmouseout(String onmouseout) {
        this.onmouseout = onmouseout;
    }

    public void setOnblur(String onblur) {
        this.onblur = onblur;
    }

    public void setOnkeypress(String onkeypress) {
        this.onkeypress = onkeypress;
    }

    public void setOnkeydown(String onkeydown) {
        this.onkeydown = onkeydown;
    }

    public void setOnkeyup(String onkeyup) {
        this.onkeyup = onkeyup;
    }

    public void setOnselect(String onselect) {
        this.onselect = onselect;
    }

    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    /**
     * Named setvType rather than setVType because JavaBeans introspection keeps a name whose first
     * two letters are capitals as it is, so setVType would map to an attribute VType, while
     * setvType maps to vType.
     */
    public void setvType(String vType) {
        this.vType = vType;
    }

    /**
     * Follows the same naming as setvType, so the tag attribute is vName.
     */
    public void setvName(String vName) {
        this.vName = vName;
    }
}
