/*
 * Maps a judgeType name, matched case-insensitively, to a judger.
 */
package com.melvavio.sys.jbpm.ex.countersign;

public abstract class CountersinJudgerFactory {
	
	private static CountersignJudger OneVoteDownJudger = new RequiredNumNoPassJudger (1);
		
	private static CountersignJudger OneVotePassJudger = new RequiredNumPassJudger (1); 
	
	
	/**
	 * AllPass and OnePass share two static judgers with a threshold of one veto or one approval.
	 * The numeric types parse param as a String, so a null or non-numeric param throws, and any
	 * other type returns null.
	 */
	public static CountersignJudger createJudger(String type, Object param){
		
		if("AllPass".equalsIgnoreCase(type))
			return OneVoteDownJudger;
		if("OnePass".equalsIgnoreCase(type))
			return OneVotePassJudger;
		
		if("numPass".equalsIgnoreCase(type))
			return new RequiredNumPassJudger( Integer.valueOf ((String)param) );
			
		if("numnopass".equalsIgnoreCase(type))
			return new RequiredNumNoPassJudger( Integer.valueOf ((String)param) );
		
		if("percentPass".equalsIgnoreCase(type))
			return new ProportionJudger( Float.valueOf ((String)param) );
		
		return null;
		
	}

}
