/*
 * Guards form pages and builds their action menus. For a request carrying formId, it checks the
 * user's roles against the form through GlobalAuthority and keeps the form's actions the user may
 * run. It then renders those actions into HTML for a toolbar, a tree right-click menu and a grid
 * menu, and stores them on the request. setFormSvc must be called before requests arrive, since
 * doFilter queries the service for every formId. URIs ending in .to are forwarded to the form's
 * target page, while other URIs continue down the chain.
 */
package com.melvavio.sys.filter;

import com.melvavio.sys.authorized.GlobalAuthority;
import com.melvavio.sys.pojo.SysAction;
import com.melvavio.sys.pojo.SysForm;
import com.melvavio.sys.pojo.SysRole;
import com.melvavio.sys.pojo.SysSearch;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysFormService;
import com.melvavio.util.Search;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 表单过滤器。
 * <p>
 * 过滤指定路径下终止于.to扩展名：
 * <ul>
 * <li>如果已授权访问表单，则继续访问该表单。</li>
 * <li>如果没有授权访问表单，则不允许继续访问。</li>
 * </ul>
 * </p>
 * <p>
 * 除设置属性formId之外，还根据表单ID获取该表单拥有的操作集合，这些操作按照类型生成：<br>
 * <ul>
 * <li>工具栏：仅将拥有授权的操作放入该属性中，一般用于显示图标型菜单按钮</li>
 * <li>右击菜单:仅将拥有授权的操作放入该属性中，一般用于显示右击型菜单按钮</li>
 * <li>所有菜单：仅将拥有授权的操作放入该属性中，一般用于显示整体型菜单按钮</li>
 * </ul>
 * </p>
 */
public class FormFilter implements Filter {

    /**
     * Form lookup service; it stays null until setFormSvc is called.
     */
    private SysFormService formSvc = null;

    public void setFormSvc(SysFormService formSvc) {
        this.formSvc = formSvc;
    }

    public void destroy() {
    }

	/**
	 * 根据请求的表单ID，进行表单的授权认证，如果没有表单的访问权限，
	 * 则不再继续处理该请求。
	 */
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpSession session = request.getSession();
        SysUser user = (SysUser) session.getAttribute("HT_USER");
        String formId = request.getParameter("formId");
        // formId and icon are copied onto the request even when formId is absent, so pages see
        // both attributes, null in that case.
        request.setAttribute("formId", formId);
        request.setAttribute("icon", request.getParameter("icon"));

        if (formId != null) {
            Set<SysRole> roles = null;
            GlobalAuthority ga = GlobalAuthority.getInstance();
            if (user != null) {
                roles = user.getSysRoles();
            }
            SysForm form = formSvc.getFormAndActions(formId);
            //如果form为空则可能是流程中的页面,不做权限认证，直接交给后面的filter处理
            if (request.getRequestURI().endsWith(".to") && (form != null && (user == null || !ga.validateForm(user.getSysRoles(), formId)))) {
                return;
            }

            // Forms with no target page get no menus and just continue down the chain. Past this
            // point, form and its target are non-null.
            if (form == null || form.getTarget() == null || form.getTarget().isEmpty()) {
                chain.doFilter(servletRequest, servletResponse);
                return;
            }

            List<SysAction> actions = new ArrayList<SysAction>();
            // Roles are null for anonymous users, so they get an empty action list and no menus.
            if (roles != null && form != null) {
                Iterator<SysAction> ai = form.getSysActions().iterator();
                while (ai.hasNext()) {
                    SysAction action = ai.next();
                    //无需授权的操作，或用户拥有权限的操作，才放入集合
                    if ("N".equalsIgnoreCase(action.getIsAuthorized()) || ga.validateAction(roles, action)) {
                        actions.add(action);
                    }
                }
            }
            StringBuilder toolbar = new StringBuilder();
            StringBuilder treemenu = new StringBuilder();
            StringBuilder gridmenu = new StringBuilder();
            StringBuilder buttons = new StringBuilder();
            // Counters per menu: [0] toolbar, [1] tree right-click menu, [2] grid menu. A menu is
            // published only when its counter is non-zero. Example: actions typed toolbar, all and
            // rightMenu give {2, 1, 1}, because an all action is counted in both the toolbar and
            // the grid menu.
            int[] bcount = new int[3];
			if(actions.size() > 0){
				toolbar.append("<div class='tool_bar'>");
				treemenu.append("<table id='rightmenu' class=\"rightmenu\" cellspacing='0' cellpadding='0' border='0'>");
				// treemenu holds only its opening table tag here, so this copies the same header
				// into gridmenu before either gets rows.
				gridmenu.append(treemenu);
				for (int i = 0; i < actions.size(); i++) {
					SysAction action = (SysAction) actions.get(i);
					if ("toolbar".equals(action.getType()) || "all".equals(action.getType())) {
						toolbar.append("<table border='0' onclick='").append(action.getKey()).append("()' class='button' cellspacing='0' cellpadding='0'>");
						toolbar.append("<tr><td></td>");
						toolbar.append("<td><span class='").append(action.getIcon()).append("'>&nbsp;</span>");
						toolbar.append(action.getName()).append("<td></td></tr></table>");
						toolbar.append("<span class='split'></span>");
						bcount[0]++;
					}

					if ("rightMenu".equals(action.getType())) {
						treemenu.append("<tr><td class='ritem'>");
						// Tree-menu entries call a JavaScript function named tree_ plus the action
						// key; toolbar and grid entries call the key itself.
						treemenu.append("<table width='100%' onclick='tree_").append(action.getKey()).append("()' cellspacing='0' cellpadding='0' border='0'>");
						treemenu.append("<tr><td class='left ").append(action.getIcon()).append("'>&nbsp;</td>");
						treemenu.append("<td class='right'>").append(action.getName()).append("</td></tr></table></td></tr>");
						bcount[1]++;
					}
					if ("all".equals(action.getType())) {
						gridmenu.append("<tr><td class='ritem'>");
						// These "all" rows go into gridmenu, and their count decides whether
						// gridmenu is appended to buttons.
						gridmenu.append("<table width='100%' onclick='").append(action.getKey()).append("()' cellspacing='0' cellpadding='0' border='0'>");
						gridmenu.append("<tr><td class='left ").append(action.getIcon()).append("'>&nbsp;</td>");
						gridmenu.append("<td class='right'>").append(action.getName()).append("</td></tr></table></td></tr>");
						bcount[2]++;
					}
				}
				toolbar.append("</div>");
				treemenu.append("</table>");
				gridmenu.append("</table>");
			}
            // buttons joins the toolbar div and then the grid table. The tree menu is stored
            // separately under treemenu, and only when it has rows.
            if (bcount[0] != 0) {
                buttons.append(toolbar);
            }
            if (bcount[1] != 0) {
                request.setAttribute("treemenu", treemenu);
            }
            if (bcount[2] != 0) {
                buttons.append(gridmenu);
            }
            request.setAttribute("buttons", buttons);
            request.setAttribute("ht_actions", actions);
            // The form's search definitions are copied into a list, and Search.searchHtml receives
            // the request and target only when there is at least one.
            Iterator<SysSearch> is = form.getSysSearchs().iterator();
            List<SysSearch> searchs = new ArrayList<SysSearch>();
            while (is.hasNext()) {
                searchs.add(is.next());
            }
            if(searchs.size() != 0) {
                Search.searchHtml(request,searchs,form.getTarget());
            }
            // A .to URL is served by forwarding to the target page, so the chain is not continued
            // for it.
            if (request.getRequestURI().endsWith(".to")) {
                request.getRequestDispatcher(form.getTarget()).forward(servletRequest, servletResponse);
            } else {
                chain.doFilter(servletRequest, servletResponse);
            }

        } else {
            chain.doFilter(servletRequest, servletResponse);
        }
    }

    public void init(FilterConfig config) throws ServletException {
    }
}
