/*
 * Caches per-role permission sets and answers whether a group of roles may reach a module, form,
 * action or desktop item. init loads every role through the injected SysRoleService into a map of
 * Role objects keyed by role ID. Each validate method then checks the caller's roles against that
 * map, loading a missing role on demand through getRole and updateRole. A role set made of a
 * single role whose getId is "super" passes every check. setRoleSvc must run before init, and init
 * before any lookup, since the map stays null until then.
 */
package com.melvavio.sys.authorized;

import com.melvavio.sys.pojo.SysAction;
import com.melvavio.sys.pojo.SysDeskTopItem;
import com.melvavio.sys.pojo.SysForm;
import com.melvavio.sys.pojo.SysModule;
import com.melvavio.sys.pojo.SysRole;
import com.melvavio.sys.service.SysRoleService;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GlobalAuthority
{
    private final static Logger Log = LoggerFactory.getLogger ( GlobalAuthority.class );
    
    /**
     * Assigned only by the private constructor; getInstance throws until an object has been
     * constructed.
     */
    private static GlobalAuthority instance = null;
    
    /**
     * Null until init runs; afterwards a ConcurrentHashMap that each init replaces as a whole and
     * that updateRole and deleteRole change per key.
     */
    private Map<String, Role> rolesMap = null;
    private SysRoleService roleSvc = null;
    
    public void setRoleSvc ( SysRoleService roleSvc )
    {
        this.roleSvc = roleSvc;
    }
    
    public Map<String, Role> getRolesMap ()
    {
        return rolesMap;
    }
    
    /**
     * On a cache miss the role is reloaded from the service; if the service no longer knows the
     * ID, updateRole leaves no entry and null is returned, so each lookup of an unknown ID queries
     * the service again.
     */
    public Role getRole ( String roleId )
    {
        Role role = rolesMap.get ( roleId );
        if ( role == null )
        {
            updateRole ( roleId );
            role = rolesMap.get ( roleId );
        }
        return role;
    }
    
    /**
     * Access is granted as soon as any one of the given roles lists the module; an empty
     * collection, or roles the service cannot find, yield false.
     */
    public boolean validateModule ( Collection<SysRole> roles, String moduleId )
    {
        if ( roles == null || moduleId == null )
        {
            return false;
        }
        if ( isSuper ( roles ) )
        {
            return true;// super用户
        }
        Role role;
        for ( SysRole srole : roles )
        {
            role = getRole ( srole.getRoleId () );
            if ( role != null && role.hasModule ( moduleId ) )
            {
                return true;
            }
        }
        return false;
    }
    
    public boolean validateModule ( Collection<SysRole> roles, SysModule module )
    {
        if ( module == null )
        {
            return false;
        }
        return validateModule ( roles, module.getModuleId () );
    }
    
    /**
     * Same rules as validateModule, applied to each role's form IDs.
     */
    public boolean validateForm ( Collection<SysRole> roles, String formId )
    {
        if ( roles == null || formId == null )
        {
            return false;
        }
        if ( isSuper ( roles ) )
        {
            return true;
        }
        Role role;
        for ( SysRole srole : roles )
        {
            role = getRole ( srole.getRoleId () );
            if ( role != null && role.hasForm ( formId ) )
            {
                return true;
            }
        }
        return false;
    }
    
    public boolean validateForm ( Collection<SysRole> roles, SysForm form )
    {
        if ( form == null )
        {
            return false;
        }
        return validateForm ( roles, form.getFormId () );
    }
    
    public boolean validateAction ( Collection<SysRole> roles, String actionId )
    {
        if ( roles == null || actionId == null )
        {
            return false;
        }
        if ( isSuper ( roles ) )
        {
            return true;
        }
        Role role;
        for ( SysRole srole : roles )
        {
            role = getRole ( srole.getRoleId () );
            if ( role != null && role.hasAction ( actionId ) )
            {
                return true;
            }
        }
        return false;
    }
    
    public boolean validateAction ( Collection<SysRole> roles, SysAction action )
    {
        if ( action == null )
        {
            return false;
        }
        return validateAction ( roles, action.getActionId () );
    }
    
    public boolean validateDesktopItem ( Collection<SysRole> roles, String desktopItemId )
    {
        if ( roles == null || desktopItemId == null )
        {
            return false;
        }
        if ( isSuper ( roles ) )
        {
            return true;
        }
        Role role;
        for ( SysRole srole : roles )
        {
            role = getRole ( srole.getRoleId () );
            if ( role != null && role.hasDesktopItem ( desktopItemId ) )
            {
                return true;
            }
        }
        return false;
    }
    
    public boolean validateDesktopItem ( Collection<SysRole> roles, SysDeskTopItem desktopItem )
    {
        if ( desktopItem == null )
        {
            return false;
        }
        return validateDesktopItem ( roles, desktopItem.getDeskTopItemId () );
    }
    
    /**
     * True only for a collection of exactly one role whose getId is "super"; a super role together
     * with another role takes the normal per-role path. The size test runs first, so an empty
     * collection never reaches iterator().next().
     */
    private boolean isSuper ( Collection<SysRole> roles )
    {
        if ( 1 == roles.size () && "super".equals ( roles.iterator ().next ().getId () ) )
        {
            return true;
        }
        return false;
    }
    
    /**
     * Reloads one role from the service and either replaces its cached entry or, when the service
     * returns null, drops it.
     */
    public void updateRole ( String roleId )
    {
        if ( Log.isDebugEnabled () )
        {
            Log.debug ( "start update Role " + roleId );
        }
        SysRole sysRole = roleSvc.getDetailRole ( roleId );
        if ( sysRole != null )
        {
            Role role = new Role ( sysRole );
            rolesMap.put ( roleId, role );
        }
        else
        {
            rolesMap.remove ( roleId );
        }
        if ( Log.isDebugEnabled () )
        {
            Log.debug ( "end update Role " + roleId );
        }
    }
    
    public void deleteRole ( String roleId )
    {
        rolesMap.remove ( roleId );
    }
    
    private GlobalAuthority ()
    {
        instance = this;
    }
    
    /**
     * Builds the new map fully before assigning the field, so a concurrent lookup sees either the
     * old map or the complete new one, while synchronized keeps two init calls from interleaving.
     * A role ID repeated in the list keeps the last Role built for it.
     */
    public synchronized void init ()
    {
        List<SysRole> roles = roleSvc.getAllDetailRole ();
        Map<String, Role> rolesMap = new ConcurrentHashMap<String, Role> ( roles.size () );
        Role role;
        for ( SysRole srole : roles )
        {
            role = new Role ( srole );
            rolesMap.put ( srole.getRoleId (), role );
        }
        this.rolesMap = rolesMap;
    }
    
    public static GlobalAuthority getInstance ()
    {
        if ( instance == null )
        {
            throw new RuntimeException ( "GlobalAuthority未初始化！" );
        }
        return instance;
    }
}
