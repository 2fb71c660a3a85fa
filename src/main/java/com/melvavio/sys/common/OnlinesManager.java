/*
 * Tracks which users are online and through which HTTP sessions, keyed first by user ID (read from
 * the session attribute "HT_USER") and then by session ID. The outer map lives in the
 * ServletContext under "HT_ONLINES", so managers built on one context share it. The inner maps are
 * plain HashMaps, so every change takes the lock on the outer map. Sessions are held through weak
 * references, and references whose session has been collected are pruned whenever a session is
 * removed or a user is verified.
 */
package com.melvavio.sys.common;

import com.melvavio.sys.pojo.SysUser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OnlinesManager
{
    private static final Logger Log = LoggerFactory.getLogger ( OnlinesManager.class );
    
    /**
     * Inner map values are WeakReferences, so an entry may point to a session that has already
     * been collected; readers must check get() for null.
     */
    private Map<String, Map<String, WeakReference<HttpSession>>> onlines = null;
    
    @SuppressWarnings ( "unchecked" )
    public OnlinesManager(ServletContext context)
    {
        /*
         * 在检索用户时，为了保证对他的操作的一致性，我们对其的所有操作都要进行同步，这样效率不高。我们01保证直接存取用户是线程安全的（ConcurrentHashMap），
         *  02在对用户的操作期间将他锁住，不允许修改
         */
        Map<String, Map<String, WeakReference<HttpSession>>> onlines = (Map<String, Map<String, WeakReference<HttpSession>>>) context.getAttribute ( "HT_ONLINES" );
        // The first manager built on a context creates and publishes the shared map; later ones
        // reuse it.
        if ( onlines == null )
        {
            onlines = new ConcurrentHashMap<String, Map<String, WeakReference<HttpSession>>> ();
            context.setAttribute ( "HT_ONLINES", onlines );
        }
        this.onlines = onlines;
    }
    
    /**
     * Removes this session's entry, prunes cleared references and drops the user once no session
     * remains. For example, a user with session A and a collected session B loses both entries,
     * and leaves the online set, when A is removed. Sessions without "HT_USER" are ignored.
     */
    public void removeSession ( HttpSession session )
    {
        SysUser user = (SysUser) session.getAttribute ( "HT_USER" );
        if ( user == null )
        {
            return;
        }
        String userId = user.getUserId ();
        synchronized ( onlines )
        {
            Map<String, WeakReference<HttpSession>> ss = onlines.get ( userId );
            if ( ss == null )
            {
                return;
            }
            ss.remove ( session.getId () );
            // clear
            for ( Iterator<Map.Entry<String, WeakReference<HttpSession>>> it = ss.entrySet ().iterator (); it.hasNext (); )
            {
                if ( it.next ().getValue ().get () == null )
                {
                    it.remove ();
                }
            }
            if ( ss.size () == 0 )
            {
                onlines.remove ( userId );
            }
        }
    }
    
    /**
     * Returns the live inner map rather than a copy, or null when the user has no tracked session.
     */
    public Map<String, WeakReference<HttpSession>> geSessionsByUser ( String userId )
    {
        return onlines.get ( userId );
    }
    
    public Set<String> getOnlineUsers ()
    {
        return Collections.unmodifiableSet ( onlines.keySet () );
    }
    
    /**
     * The view blocks changes to the outer map only; the inner maps it hands out stay modifiable.
     */
    public Map<String, Map<String, WeakReference<HttpSession>>> getOnlines ()
    {
        return Collections.unmodifiableMap ( onlines );
    }
    
    /**
     * Does no locking itself; callers must hold the lock on onlines, as veryfyUser does.
     */
    private void veryfyUser0 ( String userId )
    {
        Map<String, WeakReference<HttpSession>> ss = onlines.get ( userId );
        if ( ss == null )
        {
            return;
        }
        // clear
        for ( Iterator<Map.Entry<String, WeakReference<HttpSession>>> it = ss.entrySet ().iterator (); it.hasNext (); )
        {
            if ( it.next ().getValue ().get () == null )
            {
                it.remove ();
            }
        }
        if ( ss.size () == 0 )
        {
            onlines.remove ( userId );
        }
    }
    
    public void veryfyUser ( String userId )
    {
        synchronized ( onlines )
        {
            veryfyUser0 ( userId );
        }
    }
    
    public void clear ()
    {
        
    }
    
    /**
     * Adding a session ID that is already present replaces its reference; the user's map is
     * created on first use.
     */
    public void addSession ( HttpSession session )
    {
        SysUser user = (SysUser) session.getAttribute ( "HT_USER" );
        if ( user == null )
        {
            return;
        }
        synchronized ( onlines )
        {
            Map<String, WeakReference<HttpSession>> ss = onlines.get ( user.getUserId () );
            if ( ss == null )
            {
                ss = new HashMap<String, WeakReference<HttpSession>> ( 5 );
                onlines.put ( user.getUserId (), ss );
            }
            ss.put ( session.getId (), new WeakReference<HttpSession> ( session ) );
        }
    }

    /**
     * Makes this session the user's only tracked one. The user's other live sessions are gathered
     * under the lock, then the map is cleared and reset to this session. The gathered sessions are
     * invalidated only after the lock is released, so the lock is not held while the container
     * handles each invalidation.
     */
    public void addExclusiveSession ( HttpSession session )
    {
        SysUser user = (SysUser) session.getAttribute ( "HT_USER" );
        if ( user == null )
        {
            return;
        }
        List<HttpSession> sList = new ArrayList<HttpSession> ();
        HttpSession s1;
        synchronized ( onlines )
        {
            Map<String, WeakReference<HttpSession>> ss = onlines.get ( user.getUserId () );
            if ( ss != null )
            {
                ss.remove ( session.getId () );
                for ( Map.Entry<String, WeakReference<HttpSession>> e : ss.entrySet () )
                {
                    s1 = e.getValue ().get ();
                    if ( s1 != null )
                    {
                        sList.add ( s1 );
                    }
                }
                ss.clear();
            }
            else
            {
                ss = new HashMap<String, WeakReference<HttpSession>> ( 5 );
                onlines.put ( user.getUserId (), ss );
            }
            ss.put ( session.getId (), new WeakReference<HttpSession> ( session ) );
        }
        for(HttpSession is: sList)
        {
            // Exceptions from invalidate, such as IllegalStateException for a session already
            // invalidated, are ignored so the remaining sessions are still invalidated.
            try
            {
                is.invalidate ();
            }
            catch ( Exception e )
            {
                
            }
        }
    }
}
