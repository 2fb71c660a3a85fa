/*
 * Builds the HTML form used to grant modules, menu forms, actions and desktop items to a role.
 * bulidGrantHtml first turns the active modules into GrantTreeNode trees with bulidModulesTree,
 * which links menus through buildMenuTree and then sorts every level by sequence number. It then
 * walks each tree recursively, writing nested lists of checkboxes that are pre-checked when the
 * role's has* lookups match. A desktop section is appended after all modules. Everything is
 * written into one shared StringBuilder, so the append order is the order of the page.
 */
package com.melvavio.util;

import com.melvavio.sys.authorized.Role;
import com.melvavio.sys.pojo.SysAction;
import com.melvavio.sys.pojo.SysDeskTopItem;
import com.melvavio.sys.pojo.SysForm;
import com.melvavio.sys.pojo.SysMenu;
import com.melvavio.sys.pojo.SysModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class GrantHtmlUtil
{
    /**
     * Keeps a module only when onlyActive is false or its active flag is "Y" in any case, so a
     * null flag is dropped under onlyActive. Each kept module gets its root menus and then has
     * every level sorted, because buildMenuTree returns them in hash order.
     */
    public static List<GrantTreeNode> bulidModulesTree(List<SysModule> modules, boolean onlyActive)
    {
        List<GrantTreeNode> moduleNodes = new ArrayList<GrantTreeNode>();
        Comparator<GrantTreeNode> cmp = createNodeComplarator();
        for (SysModule module : modules)
        {
            if (onlyActive && !"Y".equalsIgnoreCase(module.getIsActive()))
            {
                continue;
            }
            GrantTreeNode moduleNode = new GrantTreeNode(module);
            moduleNode.children = buildMenuTree(module);
            sortMenus(moduleNode, cmp);
            moduleNodes.add(moduleNode);
        }
        return moduleNodes;
    }

    /**
     * Works in two passes: first every menu is indexed by menu id, then each node is linked to its
     * parent. A second pass is needed because a parent may come after its child in the module's
     * menu set. The module id must be non-null, or the equals call throws a NullPointerException.
     */
    public static List<GrantTreeNode> buildMenuTree(SysModule module)
    {
        String moduleId = module.getModuleId();
        Map<String, GrantTreeNode> menuNodes = new HashMap<String, GrantTreeNode>();
        List<GrantTreeNode> rootMenus = new ArrayList<GrantTreeNode>();
        for (Object obj : module.getSysMenus())
        {
            SysMenu menu = (SysMenu) obj;
            // A duplicate menu id replaces the earlier node, so only the last such menu is kept.
            menuNodes.put(menu.getMenuId(), new GrantTreeNode(menu));
        }
        for (GrantTreeNode node : menuNodes.values())
        {
            String pid = node.menu.getPid();
            // A menu whose pid is the module id is a root; one whose pid matches no indexed menu
            // is left out of the tree entirely.
            if (moduleId.equals(pid))
            {
                rootMenus.add(node);
            }
            else
            {
                GrantTreeNode pnode = menuNodes.get(pid);
                if (pnode != null)
                {
                    pnode.addChild(node);
                }
            }
        }
        return rootMenus;
    }

    /**
     * Sorts this node's children, then recurses, so the whole subtree ends up ordered; a node with
     * null children is a leaf and stops the recursion.
     */
    private static void sortMenus(GrantTreeNode menu, Comparator<GrantTreeNode> comparator)
    {
        if (menu.children != null)
        {
            Collections.sort(menu.children, comparator);
            for (GrantTreeNode smenu : menu.children)
            {
                sortMenus(smenu, comparator);
            }
        }
    }

    /**
     * Orders nodes by their menu's sequence number ascending, treating a null number as 0. For
     * example, seqNo 3 against null gives 3 > 0, so it returns 1 and the null-numbered menu sorts
     * first. Nodes that carry no menu sort after those that do.
     */
    private static Comparator<GrantTreeNode> createNodeComplarator()
    {
        return new Comparator<GrantTreeNode>()
        {
            public int compare(GrantTreeNode n1, GrantTreeNode n2)
            {
                if (n1 == n2)
                {
                    return 0;
                }

                SysMenu m1 = n1.getMenu();
                SysMenu m2 = n2.getMenu();
                if (m1 == null)
                {
                    return 1;
                }
                else if (m2 == null)
                {
                    return -1;
                }
                int sn1 = m1.getSeqNo() == null ? 0 : m1.getSeqNo().intValue();
                int sn2 = m2.getSeqNo() == null ? 0 : m2.getSeqNo().intValue();
                if (sn1 > sn2)
                {
                    return 1;
                }
                else if (sn1 < sn2)
                {
                    return -1;
                }
                return 0;
            }
        };
    }

    /**
     * Output per module is a checkbox row followed by a fixed-height scrolling div holding its
     * menu trees; the desktop block always follows, even when there are no modules.
     */
    public static String bulidGrantHtml(List<SysModule> modules, List<SysDeskTopItem> desktopItems, Role role)
    {
        List<GrantTreeNode> moduleNodes = bulidModulesTree(modules, true);
        StringBuilder sb = new StringBuilder();
        for (GrantTreeNode moduleNode : moduleNodes)
        {
            SysModule module = moduleNode.getModule();
            appendModuleChk(sb, module, role);

            sb.append("<div class=\"div_module\" style=\"overflow:auto;height:1000px;\">");
            List<GrantTreeNode> subMenuNodes = moduleNode.getChildren();
            if (subMenuNodes != null)
            {
                for (GrantTreeNode menuNode : subMenuNodes)
                {
                    appendMenuHtml(sb, menuNode, role);
                }
            }
            sb.append("</div>");
        }
        appendDesktop(sb, desktopItems, role);
        return sb.toString();
    }

    /**
     * Each menu opens its own ul with its checkbox, then an action list, then its child menus. The
     * children are recursed inside a single li, giving one nested ul per child.
     */
    private static void appendMenuHtml(StringBuilder sb, GrantTreeNode menuNode, Role role)
    {
        SysMenu menu = menuNode.getMenu();
        SysForm form = menu.getSysForm();
        sb.append("<ul class=\"menu\">");
        appendMenuChk(sb, menu, role);

        if (form != null)
        {
            Set<SysAction> actions = form.getSysActions();
            // The action ul is written whenever the form has actions, even if none passes the "Y"
            // filter below, in which case the list is empty.
            if (actions.size() > 0)
            {
                sb.append("<ul class=\"action\">");
                for (SysAction action : actions)
                {
                    if ("Y".equalsIgnoreCase(action.getIsAuthorized()))
                    {
                        appendActionChk(sb, action, role);
                    }
                }
                sb.append("</ul>");
            }
        }
        List<GrantTreeNode> subMenus = menuNode.getChildren();
        if (subMenus != null)
        {
            sb.append("<li>");
            for (GrantTreeNode smenuNode : subMenus)
            {
                appendMenuHtml(sb, smenuNode, role);
            }
            sb.append("</li>");
        }
        sb.append("</ul>");
    }

    private static void appendModuleChk(StringBuilder sb, SysModule module, Role role)
    {
        // The module id becomes the submitted moduleIds value; the box is checked only when the
        // role already has that module.
        sb.append("<div><input hidefocus=\"true\" type=\"checkbox\" value=\"").append(module.getModuleId()).append("\" name=\"moduleIds\"");
        if (role.hasModule(module.getModuleId()))
        {
            sb.append(" checked=\"checked\"");
        }
        sb.append(" />").append(module.getName()).append("</div>");
    }

    private static void appendMenuChk(StringBuilder sb, SysMenu menu, Role role)
    {
        SysForm form = menu.getSysForm();
        // The checkbox id falls back to the menu id when there is no form, so the label's for
        // attribute still points at this box.
        String fid = form != null ? form.getFormId() : menu.getMenuId();
        sb.append("<input type=\"checkbox\" name=\"formIds\"").append(" id=\"").append(fid).append("\" value=\"");
        // Without a form, the value stays empty and no checked mark is written.
        if (form != null)
        {
            sb.append(form.getFormId());
            if (role.hasForm(form.getFormId()))
            {
                // Written before the value's closing quote; the final quote appended below closes
                // checked="checked".
                sb.append("\" checked=\"checked");
            }
        }
        sb.append("\" />");
        sb.append("<label hidefocus=\"true\" for=\"").append(fid).append("\">").append("<span class=\"sicon ")
        .append(menu.getIcon()).append("\"></span>").append(menu.getName()).append("</label>");
    }

    /**
     * The action id serves as both the element id, so the label toggles the box, and the submitted
     * actionIds value.
     */
    public static void appendActionChk(StringBuilder sb, SysAction action, Role role)
    {
        sb.append("<li><input type=\"checkbox\" name=\"actionIds\" id=\"").append(action.getActionId())
        .append("\" value=\"").append(action.getActionId());
        if (role.hasAction(action.getActionId()))
        {
            sb.append("\" checked=\"checked\" />");
        }
        else
        {
            sb.append("\" />");
        }
        sb.append("<label hidefocus=\"true\" for=\"").append(action.getActionId()).append("\">")
        .append("<span class=\"sicon ").append(action.getIcon()).append("\"></span>").append(action.getName())
        .append("</label></li>");
    }

    public static void appendDesktop(StringBuilder sb, List<SysDeskTopItem> desktopItems, Role role)
    {
        // The desktop header checkbox is always rendered checked, whatever the role holds.
        sb.append("<div><input type=\"checkbox\" checked=\"checked\" name=\"desktop\" />")
        .append("&nbsp;"+"桌面"+"&nbsp;").append("</div>");
        sb.append("<div class=\"div_module\" style=\"overflow:auto;height:1000px;\">");
        // The scrolling div is always written; the item list appears only for a non-null,
        // non-empty list.
        if (desktopItems != null && desktopItems.size() > 0)
        {
            sb.append("<ul class=\"desktop\">");
            for (SysDeskTopItem item : desktopItems)
            {
                appendDesktopItem(sb, item, role);
            }
            sb.append("</ul>");
        }
        sb.append("</div>");
    }

    /**
     * Same layout as appendActionChk, keyed by the desktop item id and checked from
     * role.hasDesktopItem.
     */
    public static void appendDesktopItem(StringBuilder sb, SysDeskTopItem item, Role role)
    {
        sb.append("<li><input type=\"checkbox\" name=\"desktopItemIds\" id=\"").append(item.getDeskTopItemId())
        .append("\" value=\"").append(item.getDeskTopItemId());
        if (role.hasDesktopItem(item.getDeskTopItemId()))
        {
            sb.append("\" checked=\"checked\" />");
        }
        else
        {
            sb.append("\" />");
        }
        sb.append("<label hidefocus=\"true\" for=\"").append(item.getDeskTopItemId()).append("\">")
        .append("<span class=\"sicon ").append(item.getIconCls()).append("\"></span>").append(item.getTitle())
        .append("</label></li>");
    }

    /**
     * A tree node holds either a menu or a module, depending on which constructor built it; the
     * other field stays null.
     */
    public static class GrantTreeNode
    {
        private SysMenu menu;
        private SysModule module;
        /**
         * Null until the first addChild, so a null value marks a leaf and every reader checks for
         * it.
         */
        private List<GrantTreeNode> children;

        public GrantTreeNode(SysMenu menu)
        {
            this.menu = menu;
        }

        public GrantTreeNode(SysModule module)
        {
            this.module = module;
        }

        /**
         * 添加子节点
         * 
         * @param node
         *            子节点对象
         */
        public void addChild(GrantTreeNode node)
        {
            if (children == null)
            {
                children = new ArrayList<GrantTreeNode>();
            }
            children.add(node);
        }

        void sortChildren()
        {
            if (children != null)
            {
                Collections.sort(children, createNodeComplarator());
            }
        }

        public SysMenu getMenu()
        {
            return menu;
        }

        public SysModule getModule()
        {
            return module;
        }

        public List<GrantTreeNode> getChildren()
        {
            return children;
        }
    }
}
