/*
 * Registers as a Hibernate listener for post-update, post-insert and post-delete events; each of
 * the three callbacks has an empty body, so every event passes through without effect.
 */
package com.melvavio.sys.authorized;

import org.hibernate.event.PostDeleteEvent;
import org.hibernate.event.PostDeleteEventListener;
import org.hibernate.event.PostInsertEvent;
import org.hibernate.event.PostInsertEventListener;
import org.hibernate.event.PostUpdateEvent;
import org.hibernate.event.PostUpdateEventListener;

public class HibeListener implements PostUpdateEventListener, PostInsertEventListener, PostDeleteEventListener
{
    private static final long serialVersionUID = -1837889651650175176L;
    
    @Override
    public void onPostUpdate ( PostUpdateEvent event )
    {
    }
    
    @Override
    public void onPostInsert ( PostInsertEvent event )
    {
    }
    
    @Override
    public void onPostDelete ( PostDeleteEvent event )
    {
    }
}
