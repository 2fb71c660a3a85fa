package com.melvavio.lawtone.action;

import com.melvavio.ActionTestBase;

/** The client and case tests: each call runs in a Hibernate session of its own, as each request does behind OpenSessionInViewFilter. */
public abstract class LawtoneTestBase<T> extends ActionTestBase<T> {

    /**
     * Fixed ids the seeded database must hold; LAWYER is matched against lawyer ids in the
     * statistics test.
     */
    protected static final String LAWYER_USER = "0800000000000000000000000000f001";
    protected static final String LAWYER2_USER = "0800000000000000000000000000f002";
    protected static final String LAWYER = "0800000000000000000000000000f102";
    protected static final String LAWYER2 = "0800000000000000000000000000f103";


}
