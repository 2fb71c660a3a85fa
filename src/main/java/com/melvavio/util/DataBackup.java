/*
 * Writes Windows helper scripts that run Oracle's exp and imp tools for the accounts listed in
 * Config. dataBackup writes a VBScript launcher into the web root if it is absent, rewrites c.bat
 * with one exp line per configured pair, runs the launcher through wscript and waits, then deletes
 * c.bat. dataResume only writes files: a launcher for d:/r.bat, r.bat itself (stop Tomcat, run
 * createUser.sql in sqlplus, imp each dump, restart Tomcat), and createUser.sql. Both need the
 * comma-separated fileName and backup properties to have equal counts, with index i of one paired
 * with index i of the other.
 */
package com.melvavio.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataBackup {

	/**
	 * Returns false only when the two property lists differ in length, and true otherwise,
	 * including when exec throws. path is the folder that holds backup.vbs and c.bat, and filepath
	 * is the dump folder, which is created if missing.
	 */
	public boolean dataBackup(String path, String filepath) throws IOException {
		// 调用java执行操作系统命令的类
		Runtime rt = Runtime.getRuntime();
		Process processexp = null;// 用于获取java.exe调用cmd执行任务的进程
		// The webroot from getRealPath("/") ends in a separator on some containers only (not Jetty).
		path = path.endsWith("/") || path.endsWith("\\") ? path : path + "/";
		
		// 检验目录是否存在，不存在则创建
		checkCreatDir(filepath);

		// 取出要备份的表文件名
		String[] fileNames = Config.getProperty("fileName").split(",");
		// 取出要备份的表空间
		String[] backups = Config.getProperty("backup").split(",");

		// 定义操作系统换行符，跨平台
		String lineSeparator = System.getProperty("line.separator ", "\n ");

		// 创建临时vbs文件
		File vbsFile = new File(path, "backup.vbs");
		// The launcher is written only when it is absent, so an existing backup.vbs keeps the
		// c.bat location it was first created with.
		if (!vbsFile.exists()) {
			// 设置仅备份数据库不显示cmd.exe小窗口
			String content = "" + "DIM objShell" + lineSeparator + "set objShell=wscript.createObject(\"wscript.shell\")" + lineSeparator
					+ "iReturn=objShell.Run(\"" + "cmd.exe /C " + path + "c.bat\"" + ", 0, TRUE)";

			vbsFile.createNewFile();

			FileOutputStream fw = new FileOutputStream(vbsFile);
			fw.write(content.getBytes());
			fw.flush();
			fw.close();
		}

		if (fileNames.length == backups.length) {
			// 循环创建备份文件
			String content = "";
			for (int i = 0; i < backups.length; i++) {
				// Example: the backup entry u/p@db, the fileName A and the filepath X give the
				// line exp u/p@db file='X/A.dmp'.
				content += "exp " + backups[i] + " file='" + filepath + "/" + fileNames[i] + ".dmp'" + lineSeparator;
			}

			// 创建临时执行bat文件
			File file = new File(path, "c.bat");
			// The stream below truncates c.bat, so its content is replaced on every call;
			// createNewFile only makes sure the file exists.
			if (!file.exists()) {
				file.createNewFile();
				file = new File(path, "c.bat");
			}
			FileOutputStream fw = new FileOutputStream(file);
			fw.write(content.getBytes());
			fw.flush();
			fw.close();

			try {
				String[] cpCmd = new String[] { "wscript", path + "backup.vbs" };
				processexp = rt.exec(cpCmd);// 调用java执行cmd命令
				try {
					// Blocks the caller until wscript exits, so c.bat has finished running before
					// the finally block deletes it.
					processexp.waitFor();// 等待java.exe用cmd执行任务结束
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return true;
			} finally {
				// 删除临时bat文件
				File delfile = new File(path, "c.bat");
				if (delfile.exists()) {
					delfile.delete();
				}
			}
			return true;
		} else {
			System.out.println("配置参数不成对");
			return false;
		}

	}

	/**
	 * 检测创建目录
	 * 
	 * @param dirPath
	 */
	public void checkCreatDir(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 数据备份还原
	 * 
	 * 生成重建用户的sql脚本，以及停止tomcat、执行该脚本、导入备份文件、再启动tomcat的bat文件
	 * 
	 * @param filepath
	 * @throws IOException
	 */
	public boolean dataResume(String filepath) throws IOException {
		// 取出要备份的表文件名
		String[] fileNames = Config.getProperty("fileName").split(",");
		// 取出要创建的表空间
		String[] backups = Config.getProperty("backup").split(",");
		// 定义操作系统换行符，跨平台
		String lineSeparator = System.getProperty("line.separator ", "\n ");

		// 创建临时vbs文件
		File vbsFile = new File(filepath, "resume.vbs");
		// This launcher always points at the fixed d:/r.bat, so its content does not depend on the
		// call and it is kept once written.
		if (!vbsFile.exists()) {
			// 设置还原时不显示cmd.exe小窗口
			String content = "" + "DIM objShell" + lineSeparator + "set objShell=wscript.createObject(\"wscript.shell\")" + lineSeparator
					+ "iReturn=objShell.Run(\"" + "cmd.exe /C d:/r.bat\"" + ", 0, TRUE)";

			vbsFile.createNewFile();

			FileOutputStream fw = new FileOutputStream(vbsFile);
			fw.write(content.getBytes());
			fw.flush();
			fw.close();
		}

		if (fileNames.length == backups.length && fileNames.length > 0) {
			String tomcatPath = Config.getProperty("tomcatPath");
			// tomcatPath must contain a colon, or path[1] throws. Example: C:\tomcat\bin splits
			// into C and \tomcat\bin, so the batch switches to drive C: and runs cd tomcat\bin,
			// because the substring drops the first character after the colon.
			String[] path = tomcatPath.split(":");
			// 循环创建bat文件
			String content = path[0] + ":" + lineSeparator;
			content += "cd " + path[1].substring(1, path[1].length()) + lineSeparator;
			content += "call shutdown.bat" + lineSeparator;
			// Switches to the d: drive before sqlplus runs, so @createUser.sql finds the file that
			// is written to d:/ below.
			content += "d:" + lineSeparator;
			content += "sqlplus /nolog @createUser.sql" + lineSeparator;
			for (int i = 0; i < fileNames.length; i++) {
				// full=Y imports the whole dump into the account given by backups[i].
				content += "imp " + backups[i] + " file='" + filepath + "/" + fileNames[i] + ".dmp' full=Y;" + lineSeparator;
			}
			content += path[0] + ":" + lineSeparator;
			content += "cd " + path[1].substring(1, path[1].length()) + lineSeparator;
			content += "call startup.bat" + lineSeparator;
			content += "pause ";

			// 创建临时执行bat文件
			checkCreatDir("d:/"); // a drive on Windows; elsewhere the folder d: in the working directory
			File file = new File("d:/", "r.bat");
			// Any existing r.bat is deleted and recreated, so the script always reflects the
			// current configuration.
			if (!file.exists()) {
				file.createNewFile();
				file = new File("d:/", "r.bat");
			} else {
				file.delete();
				file.createNewFile();
				file = new File("d:/", "r.bat");
			}

			FileOutputStream fbw = new FileOutputStream(file);
			fbw.write(content.getBytes());
			fbw.flush();
			fbw.close();

			// 创建用户sql 操作系统命令操作数据库语句
			String createUserContent = "conn / as sysdba" + lineSeparator;
			createUserContent += "alter system switch logfile;" + lineSeparator;
			// The script restarts the instance with shutdown abort as sysdba before the DROP USER
			// lines, which ends any open sessions of those users.
			createUserContent += "shutdown abort" + lineSeparator;
			createUserContent += "startup" + lineSeparator;
			// 创建sql脚本 创建用户
			for (int i = 0; i < fileNames.length; i++) {
				// fileNames[i] serves as both the user name and that user's default tablespace, so
				// the tablespace must already exist.
				createUserContent += "DROP USER " + fileNames[i] + " CASCADE;" + lineSeparator;
				// The password is the one of the user/pwd@sid that imp signs in with (backups[i]).
				String password = backups[i].substring(backups[i].indexOf('/') + 1).split("@")[0];
				createUserContent += "create user " + fileNames[i] + " identified by " + password + " default tablespace " + fileNames[i] + ";" + lineSeparator;
				createUserContent += "GRANT connect,resource TO " + fileNames[i] + ";" + lineSeparator;
				createUserContent += "commit;" + lineSeparator;
			}
			createUserContent += "exit";

			// 创建临时执行 创建用户sql文件
			File createUserFile = new File("d:/", "createUser.sql");
			if (!createUserFile.exists()) {
				createUserFile.createNewFile();
				createUserFile = new File("d:/", "createUser.sql");
			} else {
				createUserFile.delete();
				createUserFile.createNewFile();
				createUserFile = new File("d:/", "createUser.sql");
			}

			FileOutputStream fw = new FileOutputStream(createUserFile);
			fw.write(createUserContent.getBytes());
			fw.flush();
			fw.close();
			// Returns true once the files are written; this method starts none of them.
			return true;
		} else {
			System.out.println("配置参数不成对");
			return false;
		}
	}
}
