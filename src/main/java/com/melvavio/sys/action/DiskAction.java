/*
 * Runs a per-user file disk as a Struts action: the folder tree, a folder's tile view, downloads,
 * item info, and rename, share, unshare, delete and upload. ModelDriven fills the SysDisk model
 * from request parameters, and other handlers read parameters straight from the request; both feed
 * the disk, file and user services injected through setters. Handlers that modify folders or files
 * mostly check ownership first with ownsDisk or ownsFile. Downloads go through mayRead, which
 * climbs the folder chain by pid to collect shared readers. Batch handlers take ids as
 * "folders|files", each side separated by commas.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysDisk;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysDiskService;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.sys.service.SysUserService;
import com.melvavio.util.DateUtils;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.Page;
import com.melvavio.util.Upload;
import com.opensymphony.xwork2.ModelDriven;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class DiskAction extends BaseAction implements ModelDriven<SysDisk> {
	/**
	 * Struts fills this from request parameters before a handler runs, so diskId, pid, name and
	 * type here reflect the current request.
	 */
	private SysDisk model = new SysDisk();
	private SysDiskService diskSvc = null;
	private SysFileService fileSvc = null;
	private SysUserService userSvc = null;
	/**
	 * Bound through its setter from a request parameter of the same name.
	 */
	private String fileName = null;
	/**
	 * Bound from a request parameter; deleteFile reads it as a comma-separated list, and
	 * getFileByFileId reads it as a single id.
	 */
	private String fileId = null;

	/**
	 * Forwards the type parameter and exposes the treemenu attribute as buttons unless the tree
	 * parameter is exactly empty; a missing tree parameter is null and so also passes.
	 */
	public String toDisk() throws Exception {
		getRequest().setAttribute("type", getRequest().getParameter("type"));
		StringBuilder treemenu = (StringBuilder)getRequest().getAttribute("treemenu");
		if(!"".equals(getRequest().getParameter("tree"))){
			getRequest().setAttribute("buttons", treemenu);
		}
		return "disk";
	}
	
	// 获取树形菜单
	public String getDiskTree() throws Exception {
		SysUser user = this.getCurrentUser();
		HttpServletRequest request = this.getRequest();
		this.model.setUserId(user.getUserId());
		
		// With no id parameter (the tree's first load), the type value becomes the root pid, so
		// top-level nodes are those whose pid equals the type.
		String pid = request.getParameter("id");
		String type = request.getParameter("type");
		if(pid == null){
			pid = type;
		}
		
		this.model.setPid(pid);
		List<SysDisk> diskList = this.diskSvc.getDiskListByPid(
				this.model, user, type);
		StringBuilder json = new StringBuilder();
		json.append("[");
		
		// A node is marked as a parent only when getCountByPid reports children; for example,
		// count 0 gives isParent:false plus the folder icon, while count 3 gives isParent:true
		// with no iconCls. leaf is always written as false.
		for (int i = 0; i < diskList.size(); i++) {
			String isParent = "";
			boolean leaf = false;
			isParent = "true";
			SysDisk disk = diskList.get(i);
			int count = this.diskSvc.getCountByPid(disk.getDiskId(), user, type);
			if(count == 0){
				leaf = true;
				isParent = "false";
			}
			// Builds JavaScript object literal syntax with unquoted keys and single quotes; only
			// the name is escaped, and id, pId and type are appended raw.
			json.append("{id:'");
			json.append(disk.getDiskId());
			json.append("',text:'");
			json.append(JSONSerializer.escapeJs(disk.getName()));
			json.append("',pId:'");
			json.append(disk.getPid());
			if(leaf){
				json.append("',iconCls: '");
				json.append("icon-folder");
			}
			json.append("',leaf:");
			json.append("false");
			json.append(",isParent:");
			json.append(isParent);
			json.append(",type:'");
			json.append(disk.getType());
			json.append("'}");
			// The separator goes only between entries, so an empty list produces "[]".
			if (i < (diskList.size() - 1))
				json.append(",");
		}
		json.append("]");
		this.getResponse().setCharacterEncoding("UTF-8");
		this.getResponse().getWriter().print(json.toString());
		// Returning null means Struts renders no result, because the body has already been
		// written.
		return null;
	}
	
	// 获取共享的文件
	public String getShareFile() throws Exception {
		HttpServletRequest request = this.getRequest();
		String pid = request.getParameter("diskId");
		
		if(pid == null){
			pid = request.getParameter("type");
		}
		
		request.setAttribute("disk", null);
		// Reloads the user in detail so its own disk and file sets are available; those sets, not
		// a query by folder, become the view's folders and files.
		SysUser user = userSvc.getDetailUser(this.getCurrentUser().getUserId());
		Set<SysDisk> folders = user.getSysDisks();
		Set<SysFile> files = user.getSysFiles();
		
		Iterator<SysFile> ite = files.iterator();
		// Swaps each file's uploadPerson id for the uploader's display name on the object handed
		// to the view.
		while(ite.hasNext()){
			SysFile file = ite.next();
			SysUser u = userSvc.getUser(file.getUploadPerson());
			file.setUploadPerson(u.getName());
		}
		
		List<SysFile> fileList = null;
		Upload.createFileHtml(fileList, this.getRequest());
		request.setAttribute("folders", folders);
		request.setAttribute("files", files);
		
		return "file";
	}
	
	// 获取磁盘中的文件和文件夹
	public String getTileFile() throws Exception {
		HttpServletRequest request = this.getRequest();
		String pid = request.getParameter("diskId");
		String type = request.getParameter("type");
		
		if(pid == null){
			pid = type;
		}
		
		SysFile file = new SysFile();
		SysDisk parentDisk = this.diskSvc.getDiskById(pid);
		if(parentDisk != null){
			request.setAttribute("disk", parentDisk);
			file.setOwnerId(parentDisk.getDiskId());
		}
		
		// Switches to the shared view when the folder is not found or sits directly under pid "1"
		// and no type parameter is present; with a type the normal listing runs even at those
		// levels.
		if((parentDisk == null || "1".equals(parentDisk.getPid())) 
				&& ObjectUtils.isNullOrEmpty(request.getParameter("type"))){
			return this.getShareFile();
		}else{
			// The SysFile serves as a query example: ownerId narrows to the folder when it was
			// found, and uploadPerson narrows to the current user.
			file.setUploadPerson(this.getCurrentUser().getUserId());
			List<SysDisk> folders = this.diskSvc.getDiskAllFile(pid, this.getCurrentUser(), type);
			List<SysFile> files = this.fileSvc.getFiles(file, type);
			Iterator<SysFile> ite = files.iterator();
			while(ite.hasNext()){
				SysFile f = ite.next();
				SysUser u = userSvc.getUser(f.getUploadPerson());
				f.setUploadPerson(u.getName());
			}
			
			List<SysFile> fileList = null;
			Upload.createFileHtml(fileList, this.getRequest());
			
			request.setAttribute("folders", folders);
			request.setAttribute("files", files);
			return "file";
		}
	}
	
	// 下载文件
	public void getDownloadFile() throws Exception {
		HttpServletRequest request = this.getRequest();
		HttpServletResponse response = this.getResponse();
		String fileId = request.getParameter("fileId");
		
		SysFile file = fileSvc.getFile(fileId);
		
		response.setCharacterEncoding("UTF-8");
		
		// The stored fileUrl is resolved against the web application's real root path.
		File f = new File(request.getSession().getServletContext().getRealPath("/")+file.getFileUrl());
		// Streams only when mayRead allows it and the path is an existing regular file; every
		// other case sends a 404 with a plain message.
		if (mayRead(file) && f.exists() && f.isFile()) {
			response.setContentType("application/x-msdownload;charset=utf-8");
            
			String agent = request.getHeader("User-Agent");
			
			StringBuilder contentDisposition = new StringBuilder("attachment;fileName=");
			String outputFilename = null;
			// FireFox
			if(agent.indexOf("Firefox")>0) {
				contentDisposition = new StringBuilder("attachment;fileName*=");
				outputFilename = new String(file.getFileName().getBytes("UTF-8"), "iso8859-1");
			} else {
				// IE
				if(agent.indexOf("MSIE") != -1){
					outputFilename = new String(file.getFileName().getBytes("gbk"), "iso8859-1");
				}else{ // 其他浏览器
					outputFilename = new String(file.getFileName().getBytes("UTF-8"), "iso8859-1");
				}
			}
			response.setHeader("Content-Disposition", contentDisposition.append(outputFilename).toString());
			// Commits the headers before any body bytes are copied.
			response.flushBuffer();

			FileInputStream fin = null;
			try{
				fin = new FileInputStream(f);
				// Copies 8096-byte chunks until read stops returning a positive count; the input
				// stream is closed in finally, and the response stream is left open.
				byte[] buffer = new byte[8096];
				int len = 0; 
				OutputStream out = response.getOutputStream();
				while((len = fin.read(buffer)) > 0){
					out.write(buffer, 0, len);
				}   
			}finally{
				if (fin != null) {
					fin.close();
				}
			}
		} else {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			response.getWriter().print("文件不存在！");
		}
	}
	
	// 删除文件
	public void deleteTileFile() throws Exception {
		// diskId carries "folderIds|fileIds"; for example, "a,b|x" targets folders a and b and
		// file x, and the literal "null" on either side means none of that kind.
		if(ObjectUtils.notNullAndEmpty(model.getDiskId())){
			String[] arr = model.getDiskId().split("[|]");
			if(arr.length > 0 && !"null".equals(arr[0])){
				String foldersStr = arr[0];
				if(ObjectUtils.notNullAndEmpty(foldersStr)){
					String[] folders = foldersStr.split(",");
					for(int i = 0; i < folders.length; i++){
						// Folders are checked one by one, and an unowned folder is simply skipped.
						if(!ownsDisk(folders[i])) continue;
						diskSvc.del(folders[i], model.getType(), this.getRequest().getSession().getServletContext().getRealPath("/"));
					}
				}
			}
			if(arr.length > 1 && !"null".equals(arr[1])){
				String filesStr = arr[1];
				if(ObjectUtils.notNullAndEmpty(filesStr)){
					String[] files = filesStr.split(",");
					for(int i = 0; i < files.length; i++){
						// Files are all-or-nothing: one unowned id returns before any file is
						// deleted, although owned folders from the first half have already been
						// removed.
						if(!ownsFile(files[i])) return;
					}
					this.fileSvc.delFile(files);
				}
			}
		}
	}
	
	// 获取文件信息
	public void getFileInfo() throws Exception {
		HttpServletRequest request = this.getRequest();
		String fileId = request.getParameter("fileId");
		String type = request.getParameter("type");
		StringBuilder json = new StringBuilder();
		Set<SysUser> users = new HashSet<SysUser>();
		json.append("{type:");
		// type "file" describes a file; any other value, including none, treats fileId as a folder
		// id.
		if("file".equals(type)){
			json.append("'file'");
			SysFile file = this.fileSvc.getFile(fileId);
			json.append(",name:").append(JSONSerializer.escape(file.getFileName()));
			json.append(",fileType:'").append(file.getFileType()).append(" 文件'");
			json.append(",ext:'").append(file.getFileType()).append("'");
			json.append(",create:'").append(file.getUploadDate()).append("'");
			json.append(",update:'").append(file.getUpdateDate()).append("'");
			// Sizes above 1024 bytes become KB rounded to two decimals, and above 1024 KB become
			// M; for example, 1572864 bytes gives 1536.0 KB and then "1.5 M", while exactly 1024
			// stays "1024 字节".
			Double size = 0.0;
			String sizeStr = file.getFileSize() + " 字节";
			if(file.getFileSize() > 1024){
				size = file.getFileSize()/1024.0;
				sizeStr = (Math.round(size*100)/100.0) + " KB";
			}
			
			if(size > 1024){
				size = size/1024.0;
				sizeStr = (Math.round(size*100)/100.0) + " M";
			}
			json.append(",size:'").append(sizeStr).append("'");
			SysUser u = userSvc.getUser(file.getUploadPerson());
			json.append(",person:'").append(u.getName()).append("'");
			
			// Captures the users the item is shared with; their names are joined below with a
			// trailing space after each.
			users = file.getSysUsers();
		}else{
			json.append("'folder'");
			SysDisk disk = this.diskSvc.getDiskById(fileId);
			json.append(",name:").append(JSONSerializer.escape(disk.getName()));
			json.append(",fileType:'文件夹'");
			json.append(",ext:'folder'");
			json.append(",create:'").append(disk.getCreateDate()).append("'");
			json.append(",update:'").append(disk.getUpdateDate()).append("'");
			json.append(",person:'").append(disk.getUserName()).append("'");
			
			users = disk.getSysUsers();
		}
		Iterator<SysUser> ite = users.iterator();
		String share = "";
		while(ite.hasNext()){
			SysUser u = ite.next();
			share += u.getName() + " ";
		}
		// Leaves out the share key entirely when no users are attached.
		if(!"".equals(share)){
			json.append(",share:'").append(share).append("'");
		}
		json.append("}");
		this.writeJSON(json.toString());
	}
	
	// 文件重命名
	public void fileRename() throws Exception {
		HttpServletRequest request = this.getRequest();
		String fileId = request.getParameter("fileId");
		String fName = request.getParameter("fileName");
		String type = request.getParameter("type");
		// The ownership check runs before the service call; an unowned id ends silently with no
		// response body.
		if("file".equals(type)){
			SysFile file = new SysFile();
			file.setFileId(fileId);
			file.setFileName(fName);
			if(!ownsFile(fileId)) return;
			fileSvc.renameFile(file);
		}else{
			SysDisk folder = new SysDisk();
			folder.setDiskId(fileId);
			folder.setName(fName);
			if(!ownsDisk(fileId)) return;
			diskSvc.rename(folder);
		}
	}
	
	// 共享文件或文件夹
	public void fileShare() throws Exception {
		HttpServletRequest request = this.getRequest();
		String fileIds = request.getParameter("fileIds");
		String userIds = request.getParameter("userIds");
		// Returns without changes when either list is missing or empty.
		if(ObjectUtils.isNullOrEmpty(fileIds) 
				|| ObjectUtils.isNullOrEmpty(userIds)){
			return;
		}
		// Every selected folder and file is given this same user set, built once from userIds.
		String[] uIds = userIds.split(",");
		Set<SysUser> users = this.userSvc.getUserSet(uIds);
		
		String[] arr = fileIds.split("[|]");
		if(arr.length > 0 && !"null".equals(arr[0])){
			String foldersStr = arr[0];
			if(ObjectUtils.notNullAndEmpty(foldersStr)){
				String[] folders = foldersStr.split(",");
				for(int i = 0; i < folders.length; i++){
					if(!ownsDisk(folders[i])) continue;
					SysDisk disk = new SysDisk();
					disk.setDiskId(folders[i]);
					disk.setSysUsers(users);
					this.diskSvc.edit(disk);
				}
			}
		}
		
		if(arr.length > 1 && !"null".equals(arr[1])){
			String filesStr = arr[1];
			if(ObjectUtils.notNullAndEmpty(filesStr)){
				String[] files = filesStr.split(",");
				for(int i = 0; i < files.length; i++){
					if(!ownsFile(files[i])) continue;
					SysFile file = new SysFile();
					file.setFileId(files[i]);
					file.setSysUsers(users);
					this.fileSvc.updateFile(file);
				}
			}
		}
	}
	
	// 取消共享文件或文件夹
	public void cancleShare() throws Exception {
		// Takes the same "folders|files" format as deleteTileFile; cancleShare receives the folder
		// id with null, or null with the file id, to choose which kind to clear, and unowned items
		// are skipped.
		if(ObjectUtils.notNullAndEmpty(model.getDiskId())){
			String[] arr = model.getDiskId().split("[|]");
			if(arr.length > 0 && !"null".equals(arr[0])){
				String foldersStr = arr[0];
				if(ObjectUtils.notNullAndEmpty(foldersStr)){
					String[] folders = foldersStr.split(",");
					for(int i = 0; i < folders.length; i++){
						if(!ownsDisk(folders[i])) continue;
						diskSvc.cancleShare(folders[i], null);
					}
				}
			}
			if(arr.length > 1 && !"null".equals(arr[1])){
				String filesStr = arr[1];
				if(ObjectUtils.notNullAndEmpty(filesStr)){
					String[] files = filesStr.split(",");
					for(int i = 0; i < files.length; i++){
						if(!ownsFile(files[i])) continue;
						diskSvc.cancleShare(null, files[i]);
					}
				}
			}
		}
	}
	
	// 获取文件夹中的文件
	public String getFile() throws Exception {
		// Page works from the total count; the offset is (pageNo - 1) * pageSize, so page 3 with
		// size 10 starts at row 20.
		int totalProperty = this.fileSvc.getCountByOwnerId(model.getDiskId());
		Page page = new Page(this.getRequest(), totalProperty, this.pageSize);
		SysFile file = new SysFile();
		file.setOwnerId(model.getDiskId());
		List<SysFile> files = fileSvc.getFiles(file, (page.getPageNo() - 1) * page.getPageSize(), page.getPageSize());
		this.getRequest().setAttribute("list", files);
		
		List<SysFile> fileList = null;
		Upload.createFileHtml(fileList, this.getRequest());
		this.getRequest().setAttribute("diskId", model.getDiskId());
		return "list";
	}
	
	// 获取磁盘或文件夹详细信息
	public String edit() throws Exception {
		SysDisk disk = null;
		disk = diskSvc.getDiskById(model.getDiskId());
		StringBuilder json = new StringBuilder();
		// A disk without a type produces an empty response; otherwise the whole entity is
		// serialized.
		if(ObjectUtils.isNullOrEmpty(disk.getType()))
			return null;
		
		String fs = JSONSerializer.serialize(disk);
		json.append(fs);
		this.getResponse().setCharacterEncoding("UTF-8");
		this.getResponse().getWriter().print(json.toString());
		return null;
	}
	
	// 删除文件夹
	public String delete() throws Exception {
		if(!ownsDisk(model.getDiskId())) return null;
		this.diskSvc.del(model.getDiskId(), model.getType(), this.getRequest().getSession().getServletContext().getRealPath("/"));
		return null;
	}
	
	// 添加或修改
	public String save() throws Exception {
		SysUser user = this.getCurrentUser();
		StringBuilder json = new StringBuilder();
		// A non-empty diskId means update; otherwise this creates a folder owned by the current
		// user, with both timestamps set to now. The reply's method tells the tree whether to add
		// or update the node, and the id is read from the model after saving.
		if (model.getDiskId() != null && !"".equals(model.getDiskId())) {
			model.setUpdateDate(DateUtils.getNow());
			this.diskSvc.edit(model);
			json.append("{method:'update',");
		} else {
			model.setUserId(user.getUserId());
			model.setUserName(user.getName());
			model.setCreateDate(DateUtils.getNow());
			model.setUpdateDate(DateUtils.getNow());
			this.diskSvc.save(model);
			json.append("{method:'add',");
		}
		json.append("id:'").append(model.getDiskId()).append("',");
		json.append("pid:'").append(model.getPid()).append("',");
		json.append("text:'").append(JSONSerializer.escapeJs(model.getName())).append("'}");
		this.getResponse().getWriter().print(json.toString());
		return null;
	}
	
	// 上传文件
	public String saveFile() throws Exception {
		SysUser user = this.getCurrentUser();
		// Stores the upload only when a target diskId is given; file and fileFileName are
		// inherited fields, and the content type is set either way.
		if (model.getDiskId() != null && !"".equals(model.getDiskId())) {
			this.diskSvc.saveFile(model.getDiskId(), user, file, this.fileFileName, model.getType(), this.getRequest().getSession().getServletContext().getRealPath("/"));
		}
		
		this.getResponse().setContentType("text/html");
		return null;
	}
	
	// 删除文件
	public String deleteFile() throws Exception {
		// The comma-separated fileId list goes straight to delFile.
		String[] fileIds = fileId.split(",");
		this.fileSvc.delFile(fileIds);
		return null;
	}
	
	// 获取文件信息
	public String getFileByFileId() throws Exception {
		// Takes the request and response from ServletActionContext; fileId comes from its setter.
		HttpServletResponse response = ServletActionContext.getResponse();
		HttpServletRequest request = ServletActionContext.getRequest();
		
		SysFile file = this.fileSvc.getFile(fileId);
		StringBuilder json = new StringBuilder();
		String fs = JSONSerializer.serialize(file);
		json.append(fs);
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}
	
	/**
	 * True only when the folder exists and its userId equals the current user's id; a missing
	 * folder counts as not owned.
	 */
	private boolean ownsDisk(String id) throws Exception {
		SysDisk disk = this.diskSvc.getDiskById(id);
		return disk != null && this.getCurrentUser().getUserId().equals(disk.getUserId());
	}
	
	/**
	 * True only when the file exists and its uploadPerson equals the current user's id.
	 */
	private boolean ownsFile(String id) throws Exception {
		SysFile file = this.fileSvc.getFile(id);
		return file != null && this.getCurrentUser().getUserId().equals(file.getUploadPerson());
	}
	
	// The uploader, the users the file or a folder above it is shared to, and for a file under the
	// public root ("2") everyone may read it.
	private boolean mayRead(SysFile file) throws Exception {
		Set<SysUser> readers = new HashSet<SysUser>(file.getSysUsers());
		String pid = file.getOwnerId();
		// Walks up from the file's folder through pid until getDiskById finds nothing, collecting
		// each folder's shared users. For example, a file in f2 under f1 under root "2" gathers
		// readers of f2 and f1, and the loop ends with pid "2".
		for (SysDisk disk; (disk = this.diskSvc.getDiskById(pid)) != null; pid = disk.getPid()) {
			readers.addAll(disk.getSysUsers());
		}
		String userId = this.getCurrentUser().getUserId();
		for (SysUser reader : readers) {
			if (userId.equals(reader.getUserId())) return true;
		}
		// After the loop, pid holds the first id that is not a folder, so a chain ending at "2"
		// grants access to anyone.
		return "2".equals(pid) || userId.equals(file.getUploadPerson());
	}
	
	/**
	 * Returns the instance Struts populates for ModelDriven.
	 */
	public SysDisk getModel() {
		return model;
	}

	public void setModel(SysDisk model) {
		this.model = model;
	}

	public void setDiskSvc(SysDiskService diskSvc) {
		this.diskSvc = diskSvc;
	}

	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setUserSvc(SysUserService userSvc) {
		this.userSvc = userSvc;
	}

}
