/*
 * Turns vote counts into a PASS, NOPASS or UNDECIDED verdict.
 */
package com.melvavio.sys.jbpm.ex.countersign;

public interface CountersignJudger {
	
	static final int PASS = 1;
	static final int NOPASS = 0;
	static final int UNDECIDED = -1;
	
	int handle(int pass, int nopass, int undecided);
	
}
