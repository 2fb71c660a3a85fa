/*
 * Runs as a timer job that exports the configured accounts into a timestamped folder under WEB-INF
 * and records the outcome through SysBackupLogService. setServletContext and setBackupSvc must
 * both be called before run, because both fields start as null. Success is judged afterwards by
 * looking for every expected .dmp file, not by dataBackup's return value. Each success is logged,
 * and success entries beyond ten are then deleted.
 */
package com.melvavio.util;

import com.melvavio.sys.pojo.SysBackupLog;
import com.melvavio.sys.service.SysBackupLogService;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;

/**
 * 数据备份定时任务处理
 * 备份配置的所有数据库
 * 此处调用DataBackup对数据库进行备份处理
 */
public class DataBackupTimerTask extends TimerTask implements ServletContextAware {
    private ServletContext context = null;
    private SysBackupLogService backupSvc = null;
    
    /**
     * 备份服务注入
     * @param backupSvc
     */
    public void setBackupSvc(SysBackupLogService backupSvc) {
        this.backupSvc = backupSvc;
    }
    
    /**
     * 备份执行方法
     */
    public void run() {
        String  path = context.getRealPath("/");
        DataBackup dataBackup = new DataBackup();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm"); 
        // yyyyMMddHHmm gives a folder name to the minute, so two runs within the same minute write
        // to the same folder.
        String filepath = new File(path, "WEB-INF/" + sdf.format(date)).getPath();
        try {
            // 备份方法
            dataBackup.dataBackup(path,filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        String[] fileNames = Config.getProperty("fileName").split(",");
        // 判断文件是否存在
        boolean fileHas = true;
        // If any configured name lacks its .dmp file, the run counts as failed, even when the
        // other files exist.
        for(int j=0;j<fileNames.length;j++){
            File file = new File(filepath+"/"+fileNames[j]+".dmp");
            if(!file.isFile()){
                fileHas = false;
            }
        }
        if(fileHas==false){ // 备份是否成功
            SysBackupLog log = new SysBackupLog(); 
            @SuppressWarnings("unchecked")
            List<SysBackupLog> list = backupSvc.list(log, 0, 2);
            if(list.size()>0){
                SysBackupLog backupLog = (SysBackupLog)list.get(0);
                try {
                    // A failure row is saved only when DateUtils.compareMinDate returns true for
                    // that entry's date against the current time; a ParseException skips the
                    // logging.
                    if(DateUtils.compareMinDate(backupLog.getBackupDate(), "yyyy-MM-dd HH:mm", DateUtils.getNow(), "yyyy-MM-dd HH:mm")){
                        log.setBackupDate(DateUtils.getNow());
                        log.setBackupUrl(filepath);
                        log.setDescription("备份失败");
                        backupSvc.saveBackup(log);
                        context.log("备份不成功");
                        System.out.println("备份不成功");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }else{
            // 记录备份日志
            SysBackupLog log = new SysBackupLog();
            log.setBackupDate(DateUtils.getNow());
            log.setBackupUrl(filepath);
            log.setDescription("备份成功");
            backupSvc.saveBackup(log);
            
            // 备份成功日志超过10条时，删除第10条以后的日志
            SysBackupLog sysLog = new SysBackupLog();
            sysLog.setDescription("备份成功");
            int count = backupSvc.count(sysLog);
            // Past ten success entries, the ids returned by list(sysLog, 10, 20) are joined with
            // commas, such as 7,8,9, with a trailing comma, and passed to delete through the
            // backupId field.
            if(count>10){
                @SuppressWarnings("unchecked")
                List<SysBackupLog> list = backupSvc.list(sysLog, 10, 20);
                StringBuffer backupLogId = new StringBuffer();
                for(SysBackupLog sysBackupLog:list){
                    backupLogId.append(sysBackupLog.getBackupId());
                    backupLogId.append(",");
                }
                sysLog.setBackupId(backupLogId.toString());
                backupSvc.delete(sysLog);
            }
            
            
            context.log("备份成功");
            System.out.println("备份成功");
        }
    }
    
    /**
     * 注入程序上下文
     */
    public void setServletContext(ServletContext context) {
        this.context = context;
    }
}
