/*
 * Computes paging state for one request and renders the pager bar. The constructors store the row
 * count and page size before calling init, because init needs both to work out the page count.
 * init reads and clamps the pageNo parameter, then rebuilds the request URI with the other
 * parameters into a prefix ending in "?" or "&". It finally renders the HTML into the request
 * attribute "pageHtml", where the links append "pageNo=n" to that prefix. getStartNo then gives
 * the zero-based row offset for the current page.
 */
package com.melvavio.util;

import java.net.URLEncoder;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * 分页工具类
 * 
 */
public class Page
{
    // 总页数
    private int pageCount;

    // 每页显示的记录数(默认每页20条)
    private int pageSize = 20;

    // 当前页数
    private int pageNo;

    // 分页信息
    private String pageHtml;

    /**
     * Request path plus encoded non-page parameters, always ending in "?" or "&" once init
     * finishes.
     */
    private String uri;

    // 总条数
    private int rowCount;

    /**
     * Page sizes offered in the size selector; the one equal to pageSize is marked selected.
     */
    private int[] step =
    { 10, 20, 30, 50, 100 };

    private boolean export = false;

    /**
     * Passed to the client-side dataExport call from both export links.
     */
    private String exportClass;

    /**
     * 默认不导出
     * 
     * @param request
     * @param rowCount
     * @param pageSize
     * @throws Exception
     */
    public Page(HttpServletRequest request, int rowCount, int pageSize) throws Exception
    {
        this.pageSize = pageSize;
        this.rowCount = rowCount;
        init(request);
    }

    /**
     * 导出
     * 
     * @param request
     * @param rowCount
     * @param pageSize
     * @param export
     * @param exportClass
     * @throws Exception
     */
    public Page(HttpServletRequest request, int rowCount, int pageSize, boolean export, String exportClass) throws Exception
    {
        this.pageSize = pageSize;
        this.rowCount = rowCount;
        this.export = export;
        this.exportClass = exportClass;
        init(request);
    }

    private void init(HttpServletRequest request) throws Exception
    {
        // Integer division, so the round call has no effect. For example, 45 rows at 20 per page
        // gives 44/20 = 2 and so 3 pages, while 0 rows gives -1/20 = 0 and so 1 page. A pageSize
        // of 0 throws ArithmeticException.
        pageCount = Math.round((rowCount - 1) / pageSize) + 1;
        // A missing, empty or non-numeric value falls back to page 1, and the result is then
        // clamped to 1..pageCount.
        String pageNo = request.getParameter("pageNo");
        if (pageNo == null || pageNo.isEmpty())
        {
            pageNo = "1";
        }
        try
        {
            this.pageNo = Integer.parseInt(pageNo);
        }
        catch (NumberFormatException ex)
        {
            this.pageNo = 1;
        }
        if (this.pageNo < 1)
        {
            this.pageNo = 1;
        }
        if (this.pageNo > pageCount)
        {
            this.pageNo = pageCount;
        }

        int i = 0;
        uri = encodeUriChars(request.getRequestURI());
        for (@SuppressWarnings("rawtypes")
        Enumeration enumeration = request.getParameterNames(); enumeration.hasMoreElements();)
        {
            // Counts every parameter name, including pageNo, so that i == 0 below means the
            // request had no parameters at all.
            i++;
            String s = (String) enumeration.nextElement();
            if ("pageNo".equals(s))
            {
                continue;
            }
            // 参数名和值经过URL编码后再拼入链接
            uri += "&" + URLEncoder.encode(s, "UTF-8") + "="
                    + URLEncoder.encode(new String(request.getParameter(s).getBytes("ISO-8859-1"), "UTF-8"), "UTF-8");
        }

        // Each parameter was prefixed with "&", so replacing the first "&" with "?" starts the
        // query. For example, /list with a=1 and pageNo=2 gives "/list&a=1&", then "/list?a=1&".
        // With only pageNo it gives "/list&", which becomes "/list?".
        if (i == 0)
        {
            uri += "?";
        }
        else
        {
            uri += "&";
        }
        uri = uri.replaceFirst("&", "?");
        request.setAttribute("pageHtml", getPageHtml());
    }

    /**
     * Percent-encodes quotes, angle brackets, backslash, backtick and space in the path before it
     * is placed inside the single-quoted href and onclick attributes; other characters pass
     * through unchanged.
     */
    private static String encodeUriChars(String path)
    {
        StringBuilder sb = new StringBuilder(path.length());
        for (char c : path.toCharArray())
        {
            switch (c)
            {
                case '\'': sb.append("%27"); break;
                case '"': sb.append("%22"); break;
                case '<': sb.append("%3C"); break;
                case '>': sb.append("%3E"); break;
                case '\\': sb.append("%5C"); break;
                case '`': sb.append("%60"); break;
                case ' ': sb.append("%20"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private String getPageHtml()
    {
        StringBuilder htm = new StringBuilder();
        String styleStart = "<div class='page'>";
        String styleEnd = "</div>";
        htm.append(styleStart);

        // On page 1 the first and previous buttons become inert placeholders, and on the last page
        // the next and last buttons do; with one page, all four are inert.
        if (pageNo == 1)
        {
            htm.append("<a href='javascript:void(0)' class='page_d_first' hidefocus='true'></a>");
        }
        else
        {
            htm.append("<a href='").append(uri).append("pageNo=1' class='page_first' hidefocus='true'></a>");
        }
        if (pageNo == 1)
        {
            htm.append("<a href='javascript:void(0)' class='page_d_pre' hidefocus='true'></a>");
        }
        else
        {
            htm.append("<a href='").append(uri).append("pageNo=").append(pageNo - 1)
            .append("' class='page_pre' hidefocus='true'></a>");
        }
        htm.append("<span class='split'></span>");
        htm.append("<span class='page_jump'>&nbsp;"+"第");
        htm.append("&nbsp;<input type='text' onkeydown='jump(this.value,\"").append(uri).append("\")' value='")
        .append(pageNo).append("' class='page_input' />&nbsp;");
        htm.append(""+"页 "+"共&nbsp;").append(pageCount).append("&nbsp;"+"页"+"&nbsp;</span>");
        htm.append("<span class='split'></span>");
        if (pageNo == pageCount)
        {
            htm.append("<a href='javascript:void(0)' class='page_d_next' hidefocus='true'></a>");
        }
        else
        {
            htm.append("<a href='").append(uri).append("pageNo=").append(pageNo + 1)
            .append("' class='page_next' hidefocus='true'></a>");
        }
        if (pageNo == pageCount)
        {
            htm.append("<a href='javascript:void(0)' class='page_d_last' hidefocus='true'></a>");
        }
        else
        {
            htm.append("<a href='").append(uri).append("pageNo=").append(pageCount)
            .append("' class='page_last' hidefocus='true'></a>");
        }
        htm.append("<span class='split'></span>");
        htm.append("<a href='").append(uri).append("pageNo=").append(pageNo)
        .append("' class='page_refresh' hidefocus='true'></a>");
        if (export)
        {
            htm.append("<span class='split'></span><span class='page_export'>"+"导出数据："+"</span>");
            // With no rows, both export buttons use the disabled classes and get no click handler.
            if (rowCount != 0)
            {
                htm.append(
                        "<a href='javascript:void(0)' title='"+"导出当前页"+"' class='export_current' onclick='dataExport(false,\"")
                        .append(exportClass).append("\")' hidefocus='true'></a>");
                htm.append("<a href='javascript:void(0)' title='"+"导出所有"+"' class='export_all' onclick='dataExport(true,\"")
                .append(exportClass).append("\")' hidefocus='true'></a>");
            }
            else
            {
                htm.append(
                        "<a href='javascript:void(0)' title='"+"导出当前页"+"' class='export_d_current' hidefocus='true'></a>");
                htm.append("<a href='javascript:void(0)' title='"+"导出所有"+"' class='export_d_all' hidefocus='true'></a>");
            }
        }

        // The range is (pageNo-1)*pageSize+1 to pageNo*pageSize, so page 3 at size 20 shows 41 to
        // 60.
        htm.append("<span class='page_info'>"+"显示第").append((pageNo - 1) * pageSize + 1).append(""+"条到")
        .append(pageNo * pageSize).append(""+"条记录，一共").append(rowCount).append(""+"条"+"&nbsp;&nbsp;");
        htm.append("<select class='page_step' onchange='step(this.value,\"").append(uri).append("\")'>");
        for (int i = 0; i < step.length; i++)
        {
            htm.append("<option value='").append(step[i]).append("' ");
            if (step[i] == pageSize)
            {
                htm.append("selected");
            }
            htm.append(">").append(step[i]).append("</option>");
        }
        htm.append("</select>&nbsp;"+"页/条"+"</span>");
        htm.append(styleEnd);
        pageHtml = htm.toString();
        return pageHtml;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public int getPageNo()
    {
        return pageNo;
    }

    /**
     * Row offset for a query: page 3 at size 20 gives 40, and any negative result is raised to 0.
     */
    public int getStartNo()
    {
        int start = (this.pageNo - 1) * this.getPageSize();
        return start >= 0 ? start : 0;
    }
}
