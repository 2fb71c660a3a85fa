/*
 * Base for custom HQL queries over jBPM data that can run as a command through an injected
 * ProcessEngine or directly on the Hibernate Session of the current jBPM environment. Subclasses
 * build the HQL and bind its parameters. This class decides how the query executes and looks up an
 * entity's identifier property.
 */
package com.melvavio.sys.jbpm.ex.query;

import java.util.List;

import org.hibernate.Session;
import org.jbpm.api.ProcessEngine;
import org.jbpm.pvm.internal.env.EnvironmentImpl;
import org.jbpm.pvm.internal.query.AbstractQuery;

public abstract class AbstractCustomQuery extends AbstractQuery {
	protected ProcessEngine processEngine;

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}

	/** untyped convenience wrapper for {@link #list()}. */
	public List<?> untypedList() {
		// With an engine, the query runs as a command inside the engine; without one, an
		// environment holding a Session must already be current.
		if (processEngine != null) {
			return (List<?>) processEngine.execute(this);
		}

		Session session = (Session) EnvironmentImpl
				.getFromCurrent(Session.class);
		return (List<?>) execute(session);
	}

	/** untyped convenience wrapper for {@link #uniqueResult()}. */
	protected Object untypedUniqueResult() {
		uniqueResult = true;

		if (processEngine != null)
			return processEngine.execute(this);

		Session session = (Session) EnvironmentImpl
				.getFromCurrent(Session.class);
		return execute(session);
	}

	protected String getIdentifierName(String className) {
		Session session = (Session) EnvironmentImpl
				.getFromCurrent(Session.class);

		// Always uses the current environment's Session, even when an engine is set, and className
		// must be a mapped entity name.
		return session.getSessionFactory().getClassMetadata(className)
				.getIdentifierPropertyName();
	}


}
