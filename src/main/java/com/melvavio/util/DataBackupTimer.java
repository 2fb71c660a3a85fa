/*
 * Schedules the injected DataBackupTimerTask to run first at the configured startHour:startMinute
 * and then every periodTime seconds. The task must be set through the setter and init called
 * before destroyed, which cancels the timer and purges its queue.
 */
package com.melvavio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

/**
 * 数据备份定时器
 * 
 * 可定时定期对所有设定的数据库进行备份，要求同时配置DataBackupTimerTask
 * 开始时间由startHour、startMinute配置，周期时间periodTime的单位为秒
 * 定时器使用方法： init
 * 服务器启动时候，加载定时器，设置第一次执行时间。判断时间如果当前时间大于第一次执行时间，那么第一次执行时间就变更为第二天的这个时间。
 * time.schedule然后执行设置的任务DateBackupTimerTask
 * 
 */
public class DataBackupTimer {
    private Timer timer = null;
    private DataBackupTimerTask dateBackupTimerTask;
    
    /**
     * 备份定时任务注入
     * @param dateBackupTimerTask
     */
    public void setDateBackupTimerTask(DataBackupTimerTask dateBackupTimerTask) {
        this.dateBackupTimerTask = dateBackupTimerTask;
    }
    
    /**
     * 销毁定时器
     */
    public void destroyed() {
        timer.cancel();
        timer.purge();
        System.out.println("停止备份程序...");
    }
    
    /**
     * 定时备份程序初始化
     */
    public void init() {
        // A daemon timer, so it does not by itself keep the JVM running.
        timer = new Timer(true);
        Date date = new Date();
        Date datenow = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        // Today's date with the configured hour and minute; seconds and milliseconds stay those of
        // the current moment.
        date.setHours(Integer.parseInt(Config.getProperty("startHour")));
        date.setMinutes(Integer.parseInt(Config.getProperty("startMinute")));
        long periodTime = Long.valueOf(Config.getProperty("periodTime"));   
        // When DateUtils.compareMinDate returns true for this time against now, the first run
        // moves to the same time tomorrow.
        if(DateUtils.compareMinDate(date,datenow)){
            try {
                // Formatting and reparsing with yyyy-MM-dd drops the time of day, giving midnight
                // tomorrow before the hour and minute are set; if parsing fails, the first run
                // stays at today's time.
                date = sdf.parse(sdf.format(cal.getTime()));
                date.setHours(Integer.parseInt(Config.getProperty("startHour")));
                date.setMinutes(Integer.parseInt(Config.getProperty("startMinute")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The period is configured in seconds, so a value of 86400 becomes 86,400,000 ms, one run
        // a day.
        timer.schedule(dateBackupTimerTask,date,periodTime * 1000);
    }
}
