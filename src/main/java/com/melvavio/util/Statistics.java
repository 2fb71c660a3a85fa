/*
 * Measures elapsed wall-clock time in milliseconds: start() stamps the beginning, record() appends
 * named Moment checkpoints, end() stamps the finish, and print() writes each interval to standard
 * output.
 */
package com.melvavio.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计当前项目工具类
 */
public class Statistics {
	
	private long start;//开始
	
	private long end=0;//结束
	
	private String name;
	
	private List<Moment>moments=new ArrayList<Moment>();//停留点
	
	public Statistics() {
		super();
	}
	
	public Statistics(String name) {
		this();
		this.name=name;
	}
	
	public long getStart() {
		return start;
	}
	public long getEnd() {
		return end;
	}
	public String getName() {
		return name;
	}
	/**
	 * 统计开始
	 * @return
	 */
	public long start(){
		// Call this before record or print, since start otherwise stays 0.
		start = System.currentTimeMillis();
		return start;
	}
	/**
	 * 统计结束
	 * @return
	 */
	public long end(){
		end=System.currentTimeMillis();
		return end;
	}
	/**
	 * 记录之前1点 当前执行到
	 * @param name
	 * @return
	 */
	public long record(String name){
		Moment m=new Moment(name);
		moments.add(m);
		return m.time;
	}
	/**
	 * 打印统计结果
	 */
	public void print(){
		System.out.println(name+"统计:");
		System.out.println("开始:"+start);
		if(end>0){
			System.out.println("结束:"+end); 
			System.out.println("总共花费:"+(end-start)+"ms");
		}else{
			long nt=System.currentTimeMillis();
			System.out.println("现在:"+nt);
			System.out.println("已花费:"+(nt-start)+"ms");
			
		}
		
		// Each line is the gap from the previous point, e.g. start 1000, A at 1040, B at 1100 and
		// end 1150 print 40, 60 and 50 ms. If end() was never called, the last leg is omitted.
		long pt=start;
		String pname="开始";
		for(Moment m:moments){
			System.out.println(pname+" 到 "+m.getName()+" 花费:"+(m.time-pt)+"ms");
			pt=m.time;
			pname=m.name;
		}
		//最后1点到结束的耗费
		if(end>0){
			System.out.println(pname+" 到 结束 花费:"+(end-pt)+"ms");
		}
	}
	
	public static class Moment {
		
		private long time;
		
		private String name;

		public long getTime() {
			return time;
		}
		public String getName() {
			return name;
		}

		/**
		 * 当前停留点
		 * @param name
		 */
		public Moment(String name) {
			super();
			time=System.currentTimeMillis();
			this.name = name;
		}
		/**
		 * 历史停留点(手动指定)
		 * @param name
		 * @param time
		 */
		public Moment(String name, long time) {
			super();
			this.time = time;
			this.name=name;
		}
	}
}
