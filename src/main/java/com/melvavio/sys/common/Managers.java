/*
 * Holds one static OnlinesManager that init builds from the servlet context; getOnlinesManager
 * returns null until init has run.
 */
package com.melvavio.sys.common;

import javax.servlet.ServletContext;

public abstract class Managers
{
    private static OnlinesManager onlineMgr = null;
    
    public static  void init ( ServletContext context )
    {
        onlineMgr=new OnlinesManager(context);
    }
    
    public static OnlinesManager getOnlinesManager ()
    {
        return onlineMgr;
    }
}
