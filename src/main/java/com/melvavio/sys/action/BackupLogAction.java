/*
 * Struts2 action for database backups. It lists, shows and deletes backup log rows through
 * SysBackupLogService. It also runs a dump into a minute-stamped folder under WEB-INF and logs
 * whether every expected .dmp file appeared, and asks DataBackup to prepare a restore from the
 * first matching record. Finally, it rewrites Config.properties and reschedules the periodic
 * backup timer. Request parameters fill the SysBackupLog model and the start and period fields.
 * The current TimerTask and Timer are kept as servlet-context attributes so a later call can
 * cancel them before starting new ones.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysBackupLog;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysBackupLogService;
import com.melvavio.sys.service.SysUserService;
import com.melvavio.util.Button;
import com.melvavio.util.Config;
import com.melvavio.util.DataBackup;
import com.melvavio.util.DataBackupTimer;
import com.melvavio.util.DataBackupTimerTask;
import com.melvavio.util.DateUtils;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Timer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class BackupLogAction extends BaseAction implements
		ModelDriven<SysBackupLog> {

	/**
	 * Filled from request parameters through ModelDriven; it serves as the filter in list, save
	 * and resumeBackup and as the key in edit and delete.
	 */
	private SysBackupLog model = new SysBackupLog();
	private SysBackupLogService backupSvc = null; // 备份
	private SysUserService userSvc = null;
	/**
	 * Injected timer pieces; saveBackupSet destroys and cancels these before starting the
	 * replacement it stores in the servlet context.
	 */
	private DataBackupTimerTask dateBackupTimerTask;
	private DataBackupTimer dataBackupTimer;

	/**
	 * Time of day for the first scheduled backup, as numeric strings; saveBackupSet parses them
	 * and also writes them into Config.properties.
	 */
	private String startHour = null; // 小时
	private String startMinute = null;// 分钟

	/**
	 * Interval parts as numeric strings; saveBackupSet trims, parses and converts each to seconds
	 * before summing.
	 */
	private String periodHour = null; // 小时
	private String periodMiniute = null;// 分钟
	private String periodDay = null;// 天

	public SysBackupLog getModel() {
		return model;
	}

	public void setModel(SysBackupLog model) {
		this.model = model;
	}

	public void setBackupSvc(SysBackupLogService backupSvc) {
		this.backupSvc = backupSvc;
	}

	public void setDateBackupTimerTask(DataBackupTimerTask dateBackupTimerTask) {
		this.dateBackupTimerTask = dateBackupTimerTask;
	}

	public void setDataBackupTimer(DataBackupTimer dataBackupTimer) {
		this.dataBackupTimer = dataBackupTimer;
	}

	public void setUserSvc(SysUserService userSvc) {
		this.userSvc = userSvc;
	}

	public String getStartHour() {
		return startHour;
	}

	public void setStartHour(String startHour) {
		this.startHour = startHour;
	}

	public String getStartMinute() {
		return startMinute;
	}

	public void setStartMinute(String startMinute) {
		this.startMinute = startMinute;
	}

	public String getPeriodHour() {
		return periodHour;
	}

	public void setPeriodHour(String periodHour) {
		this.periodHour = periodHour;
	}

	public String getPeriodMiniute() {
		return periodMiniute;
	}

	public String getPeriodDay() {
		return periodDay;
	}

	public void setPeriodDay(String periodDay) {
		this.periodDay = periodDay;
	}

	public void setPeriodMiniute(String periodMiniute) {
		this.periodMiniute = periodMiniute;
	}

	/**
	 * 获取备份列表
	 */
	public String list() throws Exception {
		// Applied to the model before it is used as the filter for both the count and the page
		// query, so both see the same criteria.
		Search.searchEncoding(model);
		int totalProperty = this.backupSvc.count(model, startTime, endTime);
		// Page reads the requested page number from the request; rows start at offset (pageNo - 1)
		// * pageSize, so page 3 with size 10 starts at row 20.
		Page page = new Page(this.getRequest(), totalProperty, pageSize);
		List list = this.backupSvc.list(model, startTime, endTime,
				(page.getPageNo() - 1) * page.getPageSize(), page.getPageSize());
		this.getRequest().setAttribute("list", list);
		return "list";
	}

	public String edit() throws Exception {
		System.out.println(model.getBackupId());
		SysBackupLog log = this.backupSvc.getBackupLog(model);
		this.getRequest().setAttribute("model", log);
		// userName is set only when the record has a user, so a log without one shows no name.
		if (log.getUserId() != null) {
			SysUser user = this.userSvc.getUser(log.getUserId());
			this.getRequest().setAttribute("userName", user.getName());
		}
		return "show";
	}

	public String delete() throws Exception {
		this.backupSvc.delete(model);
		// Returning null makes Struts render no result, so the response body stays empty.
		return null;
	}

	/**
	 * 数据库数据备份
	 */
	public String save() throws Exception {

		HttpServletResponse response = this.getResponse();
		HttpServletRequest request = this.getRequest();
		SysUser user = this.getCurrentUser();
		// At most two rows are fetched, and only the first is examined to decide whether another
		// backup may run yet.
		List list = this.backupSvc.list(model, startTime, endTime, 0, 2);
		// With no matching record, a backup runs without any time check.
		if (list.size() <= 0) {
			DataBackup dataBackup = new DataBackup();

			// 当前时间
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");

			boolean flage = true;
			// 数据备份地址
			String path = request.getSession().getServletContext()
					.getRealPath("/");

			// The target folder is WEB-INF/<yyyyMMddHHmm> under the web app root, so two backups
			// in the same minute share a folder.
			String filepath = new File(path, "WEB-INF/" + sdf.format(date)).getPath();
			dataBackup.dataBackup(path, filepath);

			// Config's fileName lists the expected dump names separated by commas; with a,b the
			// check looks for a.dmp and b.dmp in the folder, and any missing file marks the run
			// failed.
			String[] fileNames = Config.getProperty("fileName").split(",");

			for (int j = 0; j < fileNames.length; j++) {

				File file = new File(filepath + "/" + fileNames[j] + ".dmp");
				if (!file.isFile()) {
					flage = false;
				}
			}
			// A log row is saved either way, with the same path, time and user, differing only in
			// the description.
			if (flage) {
				SysBackupLog sysLog = new SysBackupLog();
				sysLog.setBackupDate(DateUtils.getNow());
				sysLog.setBackupUrl(filepath);
				sysLog.setUserId(user.getUserId());
				sysLog.setDescription("备份成功");
				this.backupSvc.saveBackup(sysLog);
			} else {
				SysBackupLog sysLog = new SysBackupLog();
				sysLog.setBackupDate(DateUtils.getNow());
				sysLog.setBackupUrl(filepath);
				sysLog.setDescription("备份失败");
				sysLog.setUserId(user.getUserId());
				this.backupSvc.saveBackup(sysLog);
			}
		} else {
			// Each row comes back as an Object array; index 1 is read as a yyyy-MM-dd HH:mm
			// timestamp and compared with the current time.
			Object[] object = (Object[]) list.get(0);
			if (DateUtils.compareMinDate(object[1].toString(),
					"yyyy-MM-dd HH:mm", DateUtils.getNow(), "yyyy-MM-dd HH:mm")) {
				DataBackup dataBackup = new DataBackup();

				// 当前时间
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");

				boolean flage = true;
				// 数据备份地址
				String path = request.getSession().getServletContext()
						.getRealPath("/");

				String filepath = new File(path, "WEB-INF/" + sdf.format(date)).getPath();
				dataBackup.dataBackup(path, filepath);

				String[] fileNames = Config.getProperty("fileName").split(",");

				for (int j = 0; j < fileNames.length; j++) {

					File file = new File(filepath + "/" + fileNames[j]
							+ ".dmp");
					if (!file.isFile()) {
						flage = false;
					}
				}
				if (flage) {
					SysBackupLog sysLog = new SysBackupLog();
					sysLog.setBackupDate(DateUtils.getNow());
					sysLog.setBackupUrl(filepath);
					sysLog.setUserId(user.getUserId());
					sysLog.setDescription("备份成功");
					this.backupSvc.saveBackup(sysLog);
				} else {
					SysBackupLog sysLog = new SysBackupLog();
					sysLog.setBackupDate(DateUtils.getNow());
					sysLog.setBackupUrl(filepath);
					sysLog.setDescription("备份失败");
					sysLog.setUserId(user.getUserId());
					this.backupSvc.saveBackup(sysLog);
				}
			} else {
				// When the comparison does not hold, no backup runs and only a UTF-8 message is
				// written.
				response.setCharacterEncoding("UTF-8");
				response.getWriter().print("备份太频繁，请休息下在备份");
			}
		}

		return null;
	}

	/**
	 * 恢复备份
	 */
	public String resumeBackup() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();

		DataBackup dataBackup = new DataBackup();

		// Up to ten matching records are fetched, but only the first one's stored folder is passed
		// on for restoring.
		List<SysBackupLog> list = this.backupSvc.list(model, 0, 10);
		// With no match, nothing is written and the response stays empty.
		if (list.size() > 0) {
			SysBackupLog backup = list.get(0);

			// The boolean from dataResume only chooses which message is returned; the text itself
			// is fixed.
			boolean isSuccess = dataBackup.dataResume(backup.getBackupUrl());

			StringBuilder json = new StringBuilder();
			if (isSuccess) {
				json.append("生成d:/r.bat文件成功,请关闭tomcat执行,再启动tomcat");
			} else {
				json.append("配置文件错误，请与技术人员联系");
			}
			response.setCharacterEncoding("UTF-8");
			response.getWriter().print(json.toString());
		}

		return null;

	}

	/**
	 * 设置备份
	 */
	public String setBackup() {
		this.getRequest().setAttribute("action", "BackupLogAction");
		// Adds the save and cancel buttons for the settings form that the edit result renders.
		Button.saveCancle(this.getRequest());
		return "edit";
	}

	/**
	 * 保存备份设置的值
	 */
	public String saveBackupSet() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		// 定时时间设置(秒)
		Integer periodhour = 0;
		Integer periodminute = 0;
		Integer periodday = 0;
		// Each part is trimmed and parsed, so null or non-numeric input throws before the file or
		// timers are touched; if all three are zero, the interval falls back to 60 seconds.
		if (Integer.parseInt(this.getPeriodDay().trim()) == 0
				&& Integer.parseInt(this.getPeriodHour().trim()) == 0
				&& Integer.parseInt(this.getPeriodMiniute().trim()) == 0) {
			// 默认60秒备份
			periodminute = 60;
		}
		if (Integer.parseInt(this.getPeriodDay().trim()) != 0) {
			periodday = Integer.parseInt(this.getPeriodDay().trim()) * 24 * 60
					* 60;
		}
		if (Integer.parseInt(this.getPeriodHour().trim()) != 0) {
			periodhour = Integer.parseInt(this.getPeriodHour().trim()) * 60
					* 60;
		}
		if (Integer.parseInt(this.getPeriodMiniute().trim()) != 0) {
			periodminute = Integer.parseInt(this.getPeriodMiniute().trim()) * 60;
		}
		// Sum in seconds: 1 day, 2 hours and 30 minutes gives 86400 + 7200 + 1800 = 95400.
		Integer periodTime = periodday + periodhour + periodminute;

		// 初始化文件
		File file = new File(request.getSession().getServletContext()
				.getRealPath("/")
				+ "/WEB-INF/classes/Config.properties");
		// The whole file is rebuilt from only these six keys: three are copied from Config and
		// three come from this request, so any other key in the file is dropped.
		Properties p = new Properties();
		p.setProperty("fileName", Config.getProperty("fileName"));
		p.setProperty("backup", Config.getProperty("backup"));
		p.setProperty("tomcatPath", Config.getProperty("tomcatPath"));
		// Properties rejects null values, so startHour and startMinute must have been submitted.
		p.setProperty("startHour", startHour);
		p.setProperty("startMinute", startMinute);
		p.setProperty("periodTime", periodTime.toString());
		FileOutputStream fos = new FileOutputStream(file);
		p.save(fos, null);

		// 将以前的定时器销毁
		this.dataBackupTimer.destroyed();
		this.dateBackupTimerTask.cancel();
		// 开启定时器
		DataBackupTimerTask dateBackupTimer = (DataBackupTimerTask) ServletActionContext
				.getServletContext().getAttribute("dateBackupTimerTask");
		// A fresh task is created in both branches because a java.util.TimerTask cannot be
		// scheduled a second time.
		if (dateBackupTimer == null) {
			dateBackupTimer = new DataBackupTimerTask();
		} else {
			dateBackupTimer.cancel();
			dateBackupTimer = new DataBackupTimerTask();
		}
		ServletActionContext.getServletContext().setAttribute(
				"dateBackupTimerTask", dateBackupTimer);
		dateBackupTimer.setBackupSvc(this.backupSvc);
		dateBackupTimer.setServletContext(ServletActionContext
				.getServletContext());
		Timer timer = (Timer) ServletActionContext.getServletContext()
				.getAttribute("dateBackupTimerThread");
		// Cancelling the stored Timer ends its thread, so the earlier context schedule stops
		// before the new one is stored.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		ServletActionContext.getServletContext().setAttribute(
				"dateBackupTimerThread", timer);
		Date date = new Date();
		Date datenow = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);

		// The first run is today at startHour:startMinute, keeping the current seconds; for
		// example, 2 and 30 give 02:30 today.
		date.setHours(Integer.parseInt(startHour));
		date.setMinutes(Integer.parseInt(startMinute));
		long period = Long.valueOf(periodTime.toString());
		// When compareMinDate holds for that time against now, the first run moves to tomorrow;
		// formatting and reparsing with yyyy-MM-dd drops the time to midnight, then the hour and
		// minute are set again.
		if (DateUtils.compareMinDate(date, datenow)) {
			date = sdf.parse(sdf.format(cal.getTime()));
			date.setHours(Integer.parseInt(startHour));
			date.setMinutes(Integer.parseInt(startMinute));
		}
		// The period is in seconds, so it is multiplied by 1000 for Timer's milliseconds; 95400
		// becomes 95,400,000 ms between runs, and a first time already past runs at once.
		timer.schedule(dateBackupTimer, date, period * 1000);
		return null;
	}

}
