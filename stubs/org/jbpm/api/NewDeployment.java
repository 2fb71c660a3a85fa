/*
 * Stand-in for jBPM 4's org.jbpm.api.NewDeployment (jBPM 4 is served by no registry):
 * our own, written from the project's callers; only the members the project calls.
 */
package org.jbpm.api;

import java.io.File;

public interface NewDeployment extends Deployment {

    NewDeployment setName(String name);

    NewDeployment setTimestamp(long timestamp);

    /** Reads the process definition (jPDL XML, UTF-8) from the file. */
    NewDeployment addResourceFromFile(File file);

    /** Deploys the definition and answers the deployment's id, a number. */
    String deploy();
}
