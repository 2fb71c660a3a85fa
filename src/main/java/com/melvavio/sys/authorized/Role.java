/*
 * Keeps a role's granted forms, actions, modules and desktop items as four sets of ID strings,
 * copied once from a SysRole in the constructor, so GlobalAuthority can answer each access check
 * with a hash lookup. The add and remove methods change only these sets, not the SysRole they came
 * from.
 */
package com.melvavio.sys.authorized;

import com.melvavio.sys.pojo.SysAction;
import com.melvavio.sys.pojo.SysDeskTopItem;
import com.melvavio.sys.pojo.SysForm;
import com.melvavio.sys.pojo.SysModule;
import com.melvavio.sys.pojo.SysRole;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Role implements Serializable
{
    private static final long serialVersionUID = 606478678328036508L;
    private String roleId;
    private Set<String> formSet;
    private Set<String> actionSet;
    private Set<String> moduleSet;
    private Set<String> desktopItemSet;
    
    /**
     * The SysRole and its four collections must be non-null. Each set is sized to its source
     * collection, and entries with the same ID collapse into one; for example, three forms sharing
     * two IDs give a two-element formSet.
     */
    public Role(SysRole sr)
    {
        roleId=sr.getRoleId();
        Iterator<SysForm> fi;
        SysForm form;
        formSet=new HashSet<String>(sr.getSysForms().size());
        for (fi=sr.getSysForms().iterator(); fi.hasNext();)
        {
            form=fi.next();
            formSet.add(form.getFormId());
        }
        Iterator<SysAction> ai;
        SysAction action;
        actionSet=new HashSet<String>(sr.getSysActions().size());
        for (ai=sr.getSysActions().iterator(); ai.hasNext();)
        {
            action=ai.next();
            actionSet.add(action.getActionId());
        }
        
        Iterator<SysModule> mi;
        SysModule module;
        moduleSet=new HashSet<String>(sr.getSysModules().size());
        for (mi=sr.getSysModules().iterator(); mi.hasNext();)
        {
            module=mi.next();
            moduleSet.add(module.getModuleId());
        }
        
        Iterator<SysDeskTopItem> di;
        SysDeskTopItem desktopItem;
        desktopItemSet=new HashSet<String>(sr.getSysDeskTopItems().size());
        for (di=sr.getSysDeskTopItems().iterator(); di.hasNext();)
        {
            desktopItem=di.next();
            desktopItemSet.add(desktopItem.getDeskTopItemId());
        }
    }
    
    public String getId()
    {
        return roleId;
    }
    
    /**
     * Matches by exact ID string; an ID never added, or added and later removed, returns false.
     */
    public boolean hasModule ( String moduleId )
    {
        return moduleSet.contains(moduleId);
    }
    
    public boolean hasForm ( String formId )
    {
        return formSet.contains ( formId );
    }
    
    public boolean hasAction ( String actionId )
    {
        return actionSet.contains ( actionId );
    }
    
    public boolean hasDesktopItem ( String did )
    {
        return desktopItemSet.contains ( did );
    }
    
    /**
     * Only the module's ID is stored, so adding a second module object with an equal ID changes
     * nothing.
     */
    public void addModule ( SysModule module )
    {
        moduleSet.add(module.getModuleId());
    }
    
    /**
     * Removing an ID that is not present leaves the set unchanged.
     */
    public void removeModule( String moduleId)
    {
        moduleSet.remove(moduleId);
    }
    
    public void addForm ( SysForm form )
    {
        formSet.add ( form.getFormId () );
    }
    
    public void removeForm ( String formId )
    {
        formSet.remove ( formId );
    }
    
    public void addAction ( SysAction action )
    {
        actionSet.add ( action.getActionId () );
    }
    
    public void removeAction ( String actionId )
    {
        actionSet.remove ( actionId );
    }
    
    public void addDesktopItem ( SysDeskTopItem desktopItem )
    {
        desktopItemSet.add ( desktopItem.getDeskTopItemId () );
    }
    
    public void removeDesktopItem ( String desktopItemId )
    {
        desktopItemSet.remove ( desktopItemId );
    }
}
