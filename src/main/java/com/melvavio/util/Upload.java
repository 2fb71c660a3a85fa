/*
 * Manages uploaded files and renders the HTML that lists them. Files are moved into directories
 * resolved from web-root-relative paths and given timestamp-plus-counter names; a blocked
 * extension gets "1" appended. The results are described as SysFile records. A session attribute
 * "HT_TEMPFILES" holds a map from stored temp-file name to SysFile. saveToTemp fills that map, and
 * the move, copy and delete methods read it and remove entries. That attribute must already hold a
 * map before any of these methods run, because each one casts it and calls it without a null
 * check. The remaining methods build table markup for files, lawyers and related persons, escape
 * every field value, and store the markup in request attributes.
 */
package com.melvavio.util;

import com.melvavio.lawtone.pojo.LawRelatePerson;
import com.melvavio.lawtone.pojo.LawRelatedLawyer;
import com.melvavio.sys.context.AppContextImpl;
import com.melvavio.sys.pojo.SysFile;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.FileUtils;
import org.apache.struts2.ServletActionContext;
import org.springframework.util.StringUtils;

public class Upload {
	/**
	 * Suffix counter for getUniqueName. It is changed only inside that synchronized method and
	 * stays in the range 1 to 999 once it has been used.
	 */
	private static volatile int count = 0; // 用于创建文件名唯一性
	/**
	 * Web-root-relative directory for staged uploads; the save and temp methods turn it into a
	 * real directory through getRealPath.
	 */
	public final static String FILE_TEMP_PATH = "/upload/temp/"; // 文件缓存路径
	/**
	 * Matched against the lowercase result of getFileExt. A hit makes the save methods append "1",
	 * so a stored name never ends with one of these extensions.
	 */
	private static String[] FILTER_EXT = { "jsp", "exe", "com", "jspx", "jspf" };



	/**
	 * Moves the file under its own current name into the real directory for path, creating the
	 * directory if needed. For example, "run.exe" is stored as "run.exe1". Returns null when
	 * renameTo fails, for example across file systems, and makes no copy attempt.
	 */
	public static File saveTo(File file,String path){
		String filePath = AppContextImpl.getInstance().getRealPath(path);
		String fileName =file.getName();
		if(Upload.isIllegalExt(fileName)){	//非法后缀加1
			fileName+="1";
		}
		File folder = new File(filePath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File temp = new File(folder, fileName);
		// renameTo moves the data, so the File passed in no longer refers to any content after a
		// successful call.
		if (file.renameTo(temp)) { // 重命名方式
			return temp;
		}else {
			return null;
		}
	}

	/**
	 * 是否是非法后缀（见FILTER_EXT）
	 *
	 * @return boolean
	 */
	public static boolean isIllegalExt(File file) {
		// Checks only the name; the file does not have to exist.
		return isIllegalExt(file.getName());
	}

	/**
	 * 得到文件后缀
	 *
	 * @param fileName
	 * @return String
	 */
	public static String getFileExt(String fileName) {

		// A null name yields null, and isIllegalExt then treats it as legal because no entry
		// equals null.
		if (fileName == null){
			return null;
		}

			// The text after the last dot is the extension: "a.tar.gz" gives "gz", "X.JSP" gives
			// "jsp", "a." gives "", ".htaccess" gives "htaccess", and a name with no dot gives "".
			int dn = fileName.lastIndexOf('.');
			if (dn == -1){
				return "";
			}else{
				return fileName.substring(dn+1, fileName.length()).toLowerCase();
			}

	}

	/**
	 * 是否是非法后缀（见FILTER_EXT）
	 *
	 * @return boolean
	 */
	public static boolean isIllegalExt(String filename) {

		String ext = getFileExt(filename);
		// Exact comparison with the lowercase extension, so "Page.JSP" is caught but
		// "page.jsp.txt" is not.
		for (String fext : FILTER_EXT) {
			if (fext.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 创建唯一名称 此时不要轻易修改
	 *
	 * @return String
	 */
	public static synchronized String getUniqueName() {
		// Pre-increment then wrap, so the suffix runs 1 to 999 and then restarts at 1. Names are
		// distinct only while fewer than 1000 calls share one millisecond. Example: a millisecond
		// value of 123 with count 7 gives "123007".
		if (++count >= 1000) {
			count = 1;
		}
		return new StringBuilder(String.valueOf(new Date().getTime())).append(
				String.format("%03d", count)).toString();
	}

	/**
	 * 取得唯一名称并自动为其加后缀
	 *
	 * @param fileName
	 * @return String
	 */
	public static String getUniqueName(String fileName) {

		// Adds the extension directly with no dot, so "a.pdf" becomes something like "123007pdf".
		String fname = getUniqueName();

		fname += getFileExt(fileName);

		return fname;
	}

	/**
	 * 保存文件到指定路径
	 *
	 * @param file
	 * @param fileName
	 * @param path
	 * @return SysFile
	 */
	public static SysFile saveFile(File file, String fileName, String path) {
		// Same as the five-argument overload, with ownerId and uploadPerson left null.
		return saveFile(file, fileName, path, null, null);
	}

	/**
	 * 保存文件到指定路径
	 *
	 * @param file
	 * @param fileName
	 * @param path
	 * @return SysFile
	 */
	public static SysFile saveFile(File file, String fileName, String path,String ownerId,String uploadPerson) {
		// Stores the file under a generated unique name. A failed move gives a null SysFile, and
		// no other field is set.
		File dfile = saveTo(file, fileName, path);
		SysFile sysFile = null;
		if (dfile != null) {
			sysFile = new SysFile();
			sysFile.setFileName(fileName); // 原始名
			// Keeps the original client name in the record while the file on disk carries the
			// generated name.
			sysFile.setUploadDate(DateUtils.convertDateToString(new Date()));
			//增加是否以/结尾判断
			if(!path.endsWith("/")){
				path+="/";
			}
			// The slash check above guarantees exactly one separator: "/upload/doc" plus
			// "123007.pdf" gives "/upload/doc/123007.pdf".
			sysFile.setFileUrl(path + dfile.getName()); // 新文件名（包含相对路径）
			// The type comes from the original name, so "x.exe" is recorded as "exe" even though
			// the stored file ends in "exe1".
			sysFile.setFileType(getFileExt(fileName));
			// The size is read from the destination after the move, because the source File is
			// empty once renamed.
			sysFile.setFileSize(dfile.length());
			sysFile.setOwnerId(ownerId);
			sysFile.setUploadPerson(uploadPerson);
		}
		return sysFile;
	}

	/**
	 * 保存多个文件到指定路径
	 *
	 * @param files
	 * @param fileNames
	 * @param path
	 * @return List<SysFile>
	 */
	public static List<SysFile> saveFiles(File[] files, String[] fileNames,
			String path) {
		// Same as the five-argument overload, with no owner and no uploader.
		return saveFiles(files, fileNames, path, null, null);
	}

	/**
	 * 保存多个文件到指定路径
	 *
	 * @param files
	 * @param fileNames
	 * @param path
	 * @return List<SysFile>
	 */
	public static List<SysFile> saveFiles(File[] files, String[] fileNames,
			String path,String ownerId,String uploadPerson) {
		List<SysFile> list = new ArrayList<SysFile>();
		// files and fileNames are parallel arrays, and fileNames must be at least as long as
		// files. A failed save adds a null element, so list positions still match the input
		// positions.
		for (int i = 0; i < files.length; i++) {
			list.add(Upload.saveFile(files[i], fileNames[i], path, ownerId, uploadPerson));
		}
		return list;
	}

	/**
	 * 保存到相对服务器路径的位置 自动在路径前加上realpath
	 * @param file
	 * @param fileName
	 * @param path
	 * @return File
	 */
	public static File saveTo(File file, String fileName, String path) {

		// The new name is the unique stem plus a dot and the lowercase extension. "Report.PDF"
		// becomes "123007.pdf", "README" becomes "123007.", and "a.jsp" becomes "123007.jsp1".
		String ext = getFileExt(fileName);
		String newFileName = new StringBuilder(Upload.getUniqueName()).append(
				".").append(ext).toString();
		if(Upload.isIllegalExt(fileName)){	//非法后缀加1
			newFileName+="1";
		}
		// 取得文件路径
		String filePath = AppContextImpl.getInstance().getRealPath(path);
		// The real directory comes from AppContextImpl here, while the temp helpers further down
		// resolve paths through the ServletContext.
		File folder = new File(filePath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File temp = new File(folder, newFileName);
		// Move only; unlike the four-argument overload, a failed rename returns null with no copy
		// fallback.
		if (file.renameTo(temp)) { // 重命名方式
			return temp;
		}
		return null;
	}

	/**
	 * 保存到相对服务器路径的位置 自动在路径前加上realpath
	 * @param file
	 * @param fileName
	 * @param path
	 * @param newFileName 新的文件名
	 * @return File
	 */
	public static File saveTo(File file, String fileName, String path,String newFileName) {
		// 取得文件路径
		String filePath = AppContextImpl.getInstance().getRealPath(path);
		File folder = new File(filePath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File nfile = new File(folder, newFileName);
		if (file.renameTo(nfile)) { // 重命名方式
			return nfile;
		}else {
			try {
				// The copy keeps the method useful when rename cannot cross devices.
				FileUtils.copyFile(file, nfile);
				return nfile;
			} catch (IOException e) {
				//没办法了
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * 保存到临时目录
	 *
	 * @param file
	 * @param fileName
	 * @return String
	 * @throws IOException
	 */
	public static String saveToTemp(File file, String fileName,
			HttpSession session) throws IOException {

		// Reads the per-session staging map, keyed by stored temp name.
		@SuppressWarnings("unchecked")
		HashMap<String, SysFile> tempFiles = (HashMap<String, SysFile>) session
				.getAttribute("HT_TEMPFILES");
		// The upload is stored in the temp directory under a generated name such as "123007.pdf".
		File temp = saveTo(file, fileName, FILE_TEMP_PATH);

		if (temp != null) {
			SysFile sysFile = new SysFile();
			sysFile.setFileName(fileName);
			sysFile.setFileSize(temp.length());
			// 提取后缀名字
			String ext = fileName
					.substring(fileName.lastIndexOf('.') + 1, fileName
							.length());
			// Unlike getFileExt, this keeps the original case and returns the whole name when
			// there is no dot: "Report.PDF" gives "PDF" and "README" gives "README".
			sysFile.setFileType(ext);
			// The key is the generated name, and it is returned to the caller. Later move, copy
			// and delete calls must pass this generated name, not the original one.
			tempFiles.put(temp.getName(), sysFile);
			return temp.getName();
		}
		return null;
	}

	/**
	 * 删除临时目录中的文件
	 * @param fileName 临时文件名
	 * @param session
	 */
	public static void deleteTempFile(String fileName, HttpSession session) {
		// Deletes only names registered in the session map, so an unregistered name leaves the
		// disk untouched.
		@SuppressWarnings("unchecked")
		HashMap<String, String> tempFiles = (HashMap<String, String>) session
				.getAttribute("HT_TEMPFILES");
		if (tempFiles.containsKey(fileName)) {
			String filePath = session.getServletContext().getRealPath(FILE_TEMP_PATH);
			File file = new File(filePath, fileName);
			// The result of delete is ignored, and the map entry is removed whether or not a file
			// was actually deleted.
			file.delete();
			tempFiles.remove(fileName);
		}
	}

	/**
	 * 清除临时文件
	 * @param session
	 */
	@SuppressWarnings("unchecked")
	public static void deleteTempFiles(HttpSession session) {
		// Deletes every file listed for the session, but the keys stay in the map.
		HashMap<String, SysFile> tempFiles = (HashMap<String, SysFile>) session
				.getAttribute("HT_TEMPFILES");
		Iterator<String> iterator = tempFiles.keySet().iterator();
		while (iterator.hasNext()) {
			String fn = (String) iterator.next();
			// Joins the temp directory and the name before resolving, rather than resolving the
			// directory and passing the name as a child.
			String filePath = session.getServletContext().getRealPath(FILE_TEMP_PATH + fn);
			File file = new File(filePath);
			file.delete();
		}
	}

	/**
	 * 将临时文件转移到指定正式目录 并清除缓存列表
	 *
	 * @param fileName
	 * @param path
	 * @param session
	 * @return SysFile
	 */
	public static SysFile tmepFileMoveTo(String fileName, String path, String ownerId,
			HttpSession session) {
		// Moves one staged file to path under the same generated name and completes its SysFile.
		// Returns null if the name is not in the map or the rename fails; in both cases the entry
		// stays in the map.
		ServletContext servletContext = session.getServletContext();
		@SuppressWarnings("unchecked")
		HashMap<String, SysFile> tempFiles = (HashMap<String, SysFile>) session
				.getAttribute("HT_TEMPFILES");

		if (tempFiles.containsKey(fileName)) {
			String sfilePath = servletContext.getRealPath(FILE_TEMP_PATH);
			String dfilePath = servletContext.getRealPath(path);

			File sfile = new File(sfilePath, fileName);
			File dfile = new File(dfilePath, fileName);
			File dfolder = new File(dfilePath);
			if (!dfolder.exists()) {
				dfolder.mkdirs();
			}

			if (sfile.renameTo(dfile)) {
				// This is the same SysFile instance stored by saveToTemp, which already holds the
				// name, size and type. It is filled in here and not copied.
				SysFile sysFile = tempFiles.get(fileName);

				//增加是否以/结尾判断
				if(!path.endsWith("/")){
					path+="/";
				}
				sysFile.setFileUrl(path + fileName);
				sysFile.setOwnerId(ownerId);
				sysFile.setUploadDate(DateUtils.getNow());
				// The entry is removed only after a successful move, so a failed move can be
				// retried.
				tempFiles.remove(fileName);
				return sysFile;
			}
		}
		return null;
	}

	/**
	 * 将临时文件转移到指定正式目录 并清除缓存列表
	 *
	 * @param fileNames
	 * @param path
	 * @param session
	 * @return List<SysFile>
	 */
	public static List<SysFile> tempFileMoveTo(String[] fileNames, String path,String ownerId,
			HttpSession session) {
		// Batch form of the single move. The destination folder is created once, and the path is
		// normalised once before the loop so every URL shares one prefix.
		List<SysFile> sysFiles = new ArrayList<SysFile>();
		ServletContext servletContext = session.getServletContext();
		@SuppressWarnings("unchecked")
		HashMap<String, SysFile> tempFiles = (HashMap<String, SysFile>) session
				.getAttribute("HT_TEMPFILES");

		String sfilePath = servletContext.getRealPath(FILE_TEMP_PATH);
		String dfilePath = servletContext.getRealPath(path);

		File folder = new File(dfilePath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		//增加是否以/结尾判断
		if(!path.endsWith("/")){
			path+="/";
		}

		// Unknown names and failed renames are skipped silently. The returned list holds only the
		// successes, so its indexes need not line up with fileNames.
		for (String fname : fileNames) {
			if (tempFiles.containsKey(fname)) {
				File sfile = new File(sfilePath, fname);
				File dfile = new File(folder, fname);
				if (sfile.renameTo(dfile)) {
					SysFile sysFile = tempFiles.get(fname);
					sysFile.setFileUrl(path + fname);
					sysFile.setOwnerId(ownerId);
					sysFile.setUploadDate(DateUtils.getNow());
					sysFiles.add(sysFile);
					tempFiles.remove(fname);
				}
			}
		}
		return sysFiles;
	}

	/**
	 * 将临时文件复制到指定目录
	 *
	 * @param fileName
	 * @param path
	 * @param session
	 * @return SysFile
	 */
	public static SysFile tmepFileCopyTo(String fileName, String path,
			HttpSession session) {
		// Copies a staged file to path under the same name. The temp file and its map entry
		// remain, so a later move or delete still works. FileUtils.copyFile creates any missing
		// destination directories itself.
		ServletContext servletContext = session.getServletContext();
		@SuppressWarnings("unchecked")
		HashMap<String, SysFile> tempFiles = (HashMap<String, SysFile>) session
				.getAttribute("HT_TEMPFILES");
		if (tempFiles.containsKey(fileName)) {
			String sfilePath = servletContext.getRealPath(FILE_TEMP_PATH);
			String dfilePath = servletContext.getRealPath(path);

			File sfile = new File(sfilePath, fileName);
			File dfile = new File(dfilePath, fileName);

			try {
				FileUtils.copyFile(sfile, dfile);
				// Only fileUrl changes on the shared SysFile. The owner and upload date are not
				// set, and a later move of the same name overwrites the URL.
				SysFile sysFile = tempFiles.get(fileName);
				//增加是否以/结尾判断
				if(!path.endsWith("/")){
					path += "/";
				}
				sysFile.setFileUrl(path + fileName);
				return sysFile;
			} catch (IOException e) {
				// Any copy failure gives null, and the caller gets no reason.
				return null;
			}
		}
		return null;
	}

	/**
	 * 取得临时目录下的文件
	 *
	 * @param fileName
	 * @return File
	 */
	public static File getTempFile(String fileName) {
		// Takes the session from the current Struts request, so it works only on a thread serving
		// a Struts action. It checks the file system only, not the session map, and returns null
		// when nothing exists at that name.
		HttpSession session = ServletActionContext.getRequest().getSession();
		ServletContext servletContext = session.getServletContext();
		String pPath = servletContext.getRealPath(FILE_TEMP_PATH);
		File file = new File(pPath, fileName);
		if (file.exists()) {
			return file;
		}
		return null;
	}

	/**
	 * 删除现有文件
	 *
	 * @param path
	 * @return boolean
	 */
	public static boolean deleteFile(String path) {
		// path is web-root-relative. The result is File.delete's own: false when the file is
		// missing or cannot be removed.
		ServletContext servletContext = ServletActionContext.getServletContext();
		String rPath = servletContext.getRealPath(path);
		File file = new File(rPath);
		return file.delete();
	}

	/**
	 * Standalone entry point that copies one hard-coded file to another; an IOException, such as a
	 * missing source, propagates out.
	 */
	public static void main(String[] args) throws IOException {
		File sfile = new File("D:\\a.txt");
		File dfile = new File("D:\\b.txt");
		FileUtils.copyFile(sfile, dfile);
	}

	/**
	 * 保存文件路径并生成html放至request,(表格格式)
	 * @param list 文件列表
	 * @param request servlet request 对象
	 */
	public static void createFileHtml(List<SysFile> list, HttpServletRequest request) {
		// The header carries add-file and remove-all icons. Each file then becomes one row with a
		// 1-based number, a hidden existFile id, a download link by fileId, the uploader, the
		// upload date and a delete icon. A null list produces a header-only table.
		StringBuilder fileHtml = new StringBuilder();
		fileHtml
				.append("<table cellspacing='0' class='utable' cellpadding='0' border='0'>")
				.append("<tr><th width='5%'><span onclick='uadd()' title='添加附件' class='icon04'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th>")
				.append("<th width='40%'>附件</th><th width='20%'>上传人</th><th width='30%'>上传时间</th>")
				.append("<th width='5%'><span title='删除所有' onclick='uremove()' class='icon36'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th></tr>");

		int i = 1;
		if (list != null)
			for (SysFile sfile : list) {
				fileHtml.append("<tr><td class='uno'>").append(i);
				fileHtml.append("<input type='hidden' name='existFile' value='")
						.append(escapeHtml(sfile.getFileId())).append("' /></td>");
				fileHtml.append(
						"<td><a target='_blank' href='FileAction!download.action?fileId=")
						.append(escapeHtml(sfile.getFileId())).append("'>").append(
								escapeHtml(sfile.getFileName())).append("</a></td>");
				fileHtml.append("<td>").append(escapeHtml(sfile.getUploadPerson())).append(
						"</td>");
				fileHtml.append("<td>").append(escapeHtml(sfile.getUploadDate())).append(
						"</td>");
				fileHtml.append("<td><span onclick='udel(this)' class='icon32'>&nbsp;&nbsp;&nbsp;&nbsp;</span></td></tr>");
				i++;
			}
		fileHtml.append("</table>");
		// The attribute value is the StringBuilder itself, so the page outputs it through
		// toString.
		request.setAttribute("fileHtml", fileHtml);
	}
	/**
	 * 保存文件路径并生成html放至request,(表格格式)
	 * @param list 文件列表
	 * @param request servlet request 对象
	 * @param action 为add/del/addDel/delAdd时禁止相应的添加或删除操作
	 */
	public static void createFileHtml(List<SysFile> list, HttpServletRequest request,String action) {
		// action is compared case-sensitively against exact words. "add" disables adding, "del"
		// disables deleting, and "addDel" or "delAdd" disables both. Any other value, including
		// null, leaves both enabled.
		StringBuilder fileHtml = new StringBuilder();
		fileHtml
				.append("<table cellspacing='0' class='utable' cellpadding='0' border='0'>");
		if("add".equals(action) || "addDel".equals(action) || "delAdd".equals(action)){
			fileHtml.append("<tr><th width='5%'><span title='禁止添加' class='icon311'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th>");
		}else{
			fileHtml.append("<tr><th width='5%'><span onclick='uadd()' title='添加附件' class='icon04'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th>");
		}
		fileHtml.append("<th width='40%'>附件</th><th width='20%'>上传人</th><th width='30%'>上传时间</th>");
		if("del".equals(action) || "addDel".equals(action) || "delAdd".equals(action)){
			fileHtml.append("<th width='5%'><span title='禁止删除' class='icon180'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th></tr>");
		}else{
			fileHtml.append("<th width='5%'><span title='删除所有' onclick='uremove()' class='icon36'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th></tr>");
		}

		int i = 1;
		if (list != null)
			for (SysFile sfile : list) {
				fileHtml.append("<tr><td class='uno'>").append(i);
				fileHtml.append("<input type='hidden' name='existFile' value='")
						.append(escapeHtml(sfile.getFileId())).append("' /></td>");
				fileHtml.append("<td><a target='_blank' href='FileAction!download.action?fileId=")
						.append(escapeHtml(sfile.getFileId())).append("'>").append(escapeHtml(sfile.getFileName())).append("</a></td>");
				fileHtml.append("<td>").append(escapeHtml(sfile.getUploadPerson())).append("</td>");
				fileHtml.append("<td>").append(escapeHtml(sfile.getUploadDate())).append("</td>");
				// Row delete icons follow the same rule as the header's remove-all icon, so a
				// table that forbids deleting has no clickable delete anywhere.
				if("del".equals(action) || "addDel".equals(action) || "delAdd".equals(action)){
					fileHtml.append("<td><span title='禁止删除' class='icon310'>&nbsp;&nbsp;&nbsp;&nbsp;</span></td></tr>");
				}else{
					fileHtml.append("<td><span title='删除附件' onclick='udel(this)' class='icon32'>&nbsp;&nbsp;&nbsp;&nbsp;</span></td></tr>");
				}
				i++;
			}
		fileHtml.append("</table>");
		request.setAttribute("fileHtml", fileHtml);
	}
	/**
	 * 生成相关律师html放至request
	 * @param list 律师列表
	 * @param request servlet request 对象
	 */
	public static void createLawyerHtml(List<LawRelatedLawyer> list, HttpServletRequest request,boolean flag) {
		// When flag is true, the add, remove-all and per-row delete handlers are active. When it
		// is false, every icon is a disabled placeholder. The markup goes to the "lawyerHtml"
		// attribute.
		StringBuilder fileHtml = new StringBuilder();
		if(flag){
		fileHtml
		.append("<table cellspacing='0' class='utable' cellpadding='0' border='0'>")
		.append("<tr><th width='15%'><span onclick='uadd()' title='添加律师' class='icon04'>&nbsp;</span></th>")
		.append("<th width='40%'>律师名称</th><th width='30%'>职务</th>")
		.append("<th width='15%'><span title='删除所有' onclick='uremove()' class='icon36'>&nbsp;</span></th></tr>");
		}else{
		fileHtml
		.append("<table cellspacing='0' class='utable' cellpadding='0' border='0'>")
		.append("<tr><th width='15%'><span title='禁止添加' class='icon311'>&nbsp;</span></th>")
		.append("<th width='40%'>律师名称</th><th width='30%'>职务</th>")
		.append("<th width='15%'><span title='禁止删除'  class='icon180'>&nbsp;</span></th></tr>");
		}

		int i = 1;
		if (list != null)
			for (LawRelatedLawyer sfile : list) {
				fileHtml.append("<tr><td>").append(i);
				// Element ids carry the row number, such as lawyerId1 and lawyerName1, so page
				// scripts can address one row. The name attributes repeat on every row so that all
				// rows are submitted together.
				fileHtml.append("<input type='hidden' name='lawyerId' id='lawyerId" + i + "'" + " value='").append(escapeHtml(sfile.getLawyerId())).append("' />");
				fileHtml.append("<input type='hidden' name='relatedLawyerId' value='").append(escapeHtml(sfile.getRelatedLawyerId())).append("' /></td>");
				fileHtml.append("<td><input type='hidden'  id='lawyerName" + i + "' name='lawyerName' value='").append(escapeHtml(sfile.getLawyerName())).append("'/>")
						.append(escapeHtml(sfile.getLawyerName())).append("</td>");
				fileHtml.append("<td><input type='hidden' name='lawyerPost' value='").append(escapeHtml(sfile.getLawyerPost())).append("'/>").append(escapeHtml(sfile.getLawyerPost())).append("</td>");
				if(flag){
					fileHtml.append("<td><span onclick='udel(this)' class='icon32'>&nbsp;</span></tr>");
				}else{
					fileHtml.append("<td><span class='icon310'>&nbsp;</span></tr>");
				}
				i++;
			}
		fileHtml.append("</table>");
		request.setAttribute("lawyerHtml", fileHtml);
	}
	/**
	 * 生成文件html并返回,(只包含行)
	 *
	 * @param list
	 *            文件列表
	 * @param request
	 *            servlet request 对象
	 */
	public static String createAjaxFileHtml(List<SysFile> list, HttpServletRequest request) {
		// Returns rows only, without a table wrapper or header, for insertion into an existing
		// table. Hidden ids use the name uploadBox rather than existFile, and a null list yields
		// an empty string.
		StringBuilder fileHtml = new StringBuilder();
		int i = 1;
		if (list != null)
			for (SysFile sfile : list) {
				fileHtml.append("<tr><td>").append(i);
				fileHtml.append("<input type='hidden' name='uploadBox' value='").append(escapeHtml(sfile.getFileId())).append("' /></td>");
				fileHtml.append("<td><a target='_blank' href='FileAction!download.action?fileId=").append(escapeHtml(sfile.getFileId()))
				.append("'>").append(escapeHtml(sfile.getFileName())).append("</a></td>");
				fileHtml.append("<td>").append(escapeHtml(sfile.getUploadPerson())).append("</td>");
				fileHtml.append("<td>").append(escapeHtml(sfile.getUploadDate())).append("</td>");
				fileHtml.append("<td><span onclick='udel(this)' class='icon32'>&nbsp;&nbsp;&nbsp;&nbsp;</span></td></tr>");
				i++;
			}
			return fileHtml.toString();
	}
	/**
	 * 生成相关联系人html放至request
	 * @param list 联系人列表
	 * @param request servlet request 对象
	 */
	public static void createRelatePersonHtml(List<LawRelatePerson> list, HttpServletRequest request,boolean flag) {
		// Works like the lawyer table but uses the ctable class and the cadd, cremove and cdel
		// handlers, and stores its markup in "relatePersonHtml".
		StringBuilder fileHtml = new StringBuilder();
		if(flag){
		fileHtml
		.append("<table cellspacing='0' class='ctable' cellpadding='0' border='0'>")
		.append("<tr><th width='15%'><span onclick='cadd()' title='添加联系人' class='icon04'>&nbsp;</span></th>")
		.append("<th width='35%'>姓名</th><th width='35%'>联系方式</th>")
		.append("<th width='15%'><span title='删除所有' onclick='cremove()' class='icon36'>&nbsp;</span></th></tr>");
		}else{
			fileHtml
			.append("<table cellspacing='0' class='ctable' cellpadding='0' border='0'>")
			.append("<tr><th width='15%'><span  title='禁止添加' class='icon311'>&nbsp;</span></th>")
			.append("<th width='35%'>姓名</th><th width='35%'>联系方式</th>")
			.append("<th width='15%'><span title='禁止删除'  class='icon180'>&nbsp;</span></th></tr>");
			}
			int i = 1;
			if (list != null)
				for (LawRelatePerson sfile : list) {
					fileHtml.append("<tr><td>").append(i);
					fileHtml.append("<input type='hidden' name='relateId' value='").append(escapeHtml(sfile.getRelateId())).append("' /></td>");
					fileHtml.append("<td>&nbsp;").append(escapeHtml(sfile.getR_name())).append("</td>");
					fileHtml.append("<td>&nbsp;").append(escapeHtml(sfile.getR_phone())).append("</td>");
					if(flag){
						fileHtml.append("<td><span onclick='cdel(this)' class='icon32'>&nbsp;</span></td></tr>");
					}else{
						fileHtml.append("<td><span class='icon310'>&nbsp;</span></td></tr>");
					}
					i++;
				}
			fileHtml.append("</table>");
			request.setAttribute("relatePersonHtml", fileHtml);
	}
	/**
	 * 保存文件路径并生成html放至request,(表格格式)
	 * @param list 文件列表
	 * @param request servlet request 对象
	 * @param tag request属性名
	 * @param inputName 表格id及脚本参数名
	 * @param noaction 包含add则禁止添加,包含del则禁止删除
	 * 将文件的html存为tag指定的名称
	 */
	public static void createFilesHtmltoTag(List<SysFile> list,
			HttpServletRequest request, String tag,String inputName,String noaction) {
		// noaction is lowercased and searched for substrings, so "noDel" disables only deleting,
		// "ADDDEL" disables both, and null enables both. inputName becomes the table id "tb_" plus
		// the name and is the argument to uadd1 and uremove1, so each table on a page needs its
		// own inputName.
		StringBuilder fileHtml = new StringBuilder();
		boolean canAdd=true;
		boolean canDel=true;
		if(noaction!=null){
			noaction=noaction.toLowerCase();
			canAdd=noaction.indexOf("add")<0;
			canDel=noaction.indexOf("del")<0;
		}
		fileHtml
				.append("<table id='tb_"+inputName+"' cellspacing='0' class='utable' cellpadding='0' border='0'><tr>");
		if(canAdd){
			fileHtml.append("<th width='5%'><span onclick='uadd1(\""+inputName+"\")' title='添加附件' class='icon04'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th>");
		}else{
			fileHtml.append("<th width='5%'><span title='禁止添加' class='icon311'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th>");
		}
		fileHtml.append("<th width='40%'>附件</th>")
				.append("<th width='20%'>上传人</th><th width='30%'>上传时间</th>");
		if(canDel){
			fileHtml.append("<th width='5%'><span title='删除所有' onclick='uremove1(\""+inputName+"\")' class='icon36'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th></tr>");
		}else{
			fileHtml.append("<th width='5%'><span title='禁止删除' class='icon180'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th></tr>");
		}

		int i = 1;
		if (list != null)
			for (SysFile sfile : list) {
				fileHtml.append("<tr><td>").append(i);
				fileHtml.append("<input type='hidden' name='existFile' value='")
						.append(escapeHtml(sfile.getFileId())).append("' /></td>");
				fileHtml.append(
						"<td><a target='_blank' href='FileAction!download.action?fileId=")
						.append(escapeHtml(sfile.getFileId())).append("'>").append(
								escapeHtml(sfile.getFileName())).append("</a></td>");
				fileHtml.append("<td>").append(escapeHtml(sfile.getUploadPerson())).append(
						"</td>");
				fileHtml.append("<td>").append(escapeHtml(sfile.getUploadDate())).append(
						"</td>");
				if(canDel){
					fileHtml.append("<td><span onclick='udel(this)' class='icon32'>&nbsp;&nbsp;&nbsp;&nbsp;</span></td></tr>");
				}else{
					fileHtml.append("<td><span class='icon310'>&nbsp;&nbsp;&nbsp;&nbsp;</span></td></tr>");
				}
				i++;
			}
		fileHtml.append("</table>");
		request.setAttribute(tag, fileHtml);
	}


	/**
	 * URLEncoder turns spaces into "+", which is replaced with "%20": "a b.txt" becomes
	 * "a%20b.txt". One Chinese character encodes to 9 characters, so 17 of them reach 153 and
	 * exceed the 150 limit. Such names fall back to their GB2312 bytes read as ISO8859-1, with
	 * spaces replaced by "%20". If a charset is unsupported, the stack trace is printed and the
	 * last value assigned is returned, which is "" if the first step failed.
	 */
	public   static  String encodingFileName(String  fileName)  {
		String  returnFileName  = "" ;
		try  {
		returnFileName = URLEncoder.encode(fileName,  "UTF-8" );
		returnFileName = StringUtils.replace(returnFileName,  "+" ,  "%20" );
		if  (returnFileName.length()  >  150 )  {
		returnFileName  =  new  String(fileName.getBytes( "GB2312" ),  "ISO8859-1" );
		returnFileName = StringUtils.replace(returnFileName,  " " ,  "%20" );
		}
		}  catch  (UnsupportedEncodingException e) {
		e.printStackTrace();
		}
		return  returnFileName;
		}

	/**
	 * Replaces the five characters that matter in element text and in the single-quoted attributes
	 * used above; the apostrophe is escaped because attribute values here are quoted with '. A
	 * null value becomes the text "null".
	 */
	private static String escapeHtml(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * 保存文件路径并生成html放至request,(表格、附带下载中文件名)
	 * @param list 文件列表
	 * @param request servlet request 对象
	 * @param noaction 包含add则禁止添加,包含del则禁止删除
	 * @param tag request属性名
	 */
	public static void createFileHtmltoTag(List<SysFile> list, HttpServletRequest request,String noaction,String tag) {
		// Uses the same substring rule for noaction as createFilesHtmltoTag, but keeps the fixed
		// uadd and uremove handlers. Each row shows the file twice, once through the download
		// action and once as a direct link, and carries no hidden id input.
		StringBuilder fileHtml = new StringBuilder();

		fileHtml
				.append("<table cellspacing='0' class='utable' cellpadding='0' border='0'>");
		boolean canAdd=true;
		boolean canDel=true;
		if(noaction!=null){
			noaction=noaction.toLowerCase();
			canAdd=noaction.indexOf("add")<0;
			canDel=noaction.indexOf("del")<0;
		}
		if(canAdd){
			fileHtml.append("<tr><th width='5%'><span onclick='uadd()' title='添加附件' class='icon04'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th>");
		}else{
			fileHtml.append("<tr><th width='5%'><span title='禁止添加' class='icon311'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th>");
		}
		fileHtml.append("<th width='40%'>附件</th><th width='20%'>上传人</th><th width='30%'>上传时间</th>");
		if(canDel){
			fileHtml.append("<th width='5%'><span title='删除所有' onclick='uremove()' class='icon36'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th></tr>");
		}else{
			fileHtml.append("<th width='5%'><span title='禁止删除' class='icon180'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th></tr>");
		}

		int i = 1;
		if (list != null)
			for (SysFile sfile : list) {
				fileHtml.append("<tr><td>").append(i);
				fileHtml.append(
						"<td><a target='_blank' href='FileAction!download.action?fileId=")
						.append(escapeHtml(sfile.getFileId())).append("'>").append(escapeHtml(sfile.getFileName())).append("</a></td>");
				// The direct link is the request's context path plus the stored fileUrl, for
				// example "/app" plus "/upload/doc/123007.pdf".
				fileHtml.append(
				"<td><a target='_blank' href='"+request.getContextPath())
				.append(escapeHtml(sfile.getFileUrl())).append("'>").append(escapeHtml(sfile.getFileName())).append("</a></td>");
				fileHtml.append("<td>").append(escapeHtml(sfile.getUploadPerson())).append( "</td>");
				fileHtml.append("<td>").append(escapeHtml(sfile.getUploadDate())).append("</td>");
				if(canDel){
					fileHtml.append("<td><span title='删除附件' onclick='udel(this)' class='icon32'>&nbsp;&nbsp;&nbsp;&nbsp;</span></td></tr>");
				}else{
					fileHtml.append("<td><span title='禁止删除' class='icon310'>&nbsp;&nbsp;&nbsp;&nbsp;</span></td></tr>");
				}
				i++;
			}
		fileHtml.append("</table>");
		request.setAttribute(tag, fileHtml);
	}

}
