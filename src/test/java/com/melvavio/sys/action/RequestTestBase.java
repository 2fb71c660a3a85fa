package com.melvavio.sys.action;

import org.springframework.orm.hibernate3.SessionFactoryUtils;

import com.melvavio.ActionTestBase;

/**
 * Each call starts with an empty Hibernate session, as each request of the program has its own:
 * an entity loaded by an earlier call is not in the way of the next one.
 */
public abstract class RequestTestBase<T> extends ActionTestBase<T> {

    @Override
    protected String call(String uri, String... params) throws Exception {
        SessionFactoryUtils.getSession(sessionFactory, false).clear();
        return super.call(uri, params);
    }
}
