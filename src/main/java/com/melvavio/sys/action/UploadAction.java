/*
 * Handles stored files: deleting file records by a comma-separated id list, accepting a photo
 * upload after size and extension checks, and deleting a photo by its path. Upload outcomes are
 * printed to the response as single-quoted object literals with a status field and a message or
 * file URL, with null returned so no view renders. fileId and hisFile arrive through their
 * setters, and fileSvc must be injected before del runs.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.Upload;

import java.io.File;

/**
 * 文件上传
 */
public class UploadAction extends BaseAction {
	private String fileId;
	String hisFile;

	private SysFileService fileSvc = null;

	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setHisFile(String hisFile) {
		this.hisFile = hisFile;
	}

	/**
	 * The id list is split on commas, so "a,b" gives two lookups; each record is fetched and then
	 * deleted by its own stored id.
	 */
	public void del() throws Exception {
		String[] ids = fileId.split(",");
		SysFile file;
		for (int i = 0; i < ids.length; i++) {
			file = fileSvc.getFile(ids[i]);
			fileSvc.delFileByFileId(file.getFileId());
		}
	}

	/**
	 * 上传图片
	 */
	public String uploadPhoto() throws Exception {
		getResponse().setCharacterEncoding("UTF-8");
		getResponse().setContentType("text/html");
		if (file != null && fileFileName != null) {
			File pfile = file[0];
			String pfileName = fileFileName[0];
			String[] ext = pfileName.split("[.]");
			// The limit is 2 * 1024 * 1024 = 2097152 bytes; a larger file is rejected before
			// anything is saved.
			if (pfile.length() > 2 * 1024 * 1024) {
				getResponse().getWriter().print(
						"{status:'failure',msg:'图片大小不得超过2M！'}");
				return null;
			}
			// The extension is the text after the last dot, lowercased, so "Photo.PNG" gives
			// "png"; it is accepted when it appears inside the concatenated list of allowed
			// extensions.
			if ("jpggifjpegpngbmp".indexOf(ext[ext.length - 1].toLowerCase()) == -1) {
				getResponse().getWriter().print(
						"{status:'failure',msg:'图片格式不正确！'}");
				return null;
			}
			// The photo is stored under /upload/photo/, and the saved file's URL is returned to
			// the client as fileName.
			SysFile f = Upload.saveFile(pfile, pfileName, "/upload/photo/");
			getResponse().getWriter().print(
					new StringBuilder("{status:'success',fileName:'").append(
							f.getFileUrl()).append("'}").toString());
		} else {
			getResponse().getWriter().print("{status:'failure',msg:'请选择图片！'}");
		}
		return null;
	}

	/**
	 * 删除照片
	 */
	public String deletePhoto() throws Exception {
		String photo = getRequest().getParameter("photo");
		// Deletion happens only for paths under /upload/photo/ that contain no ".."; any other
		// value is ignored without a response.
		if (photo != null && photo.startsWith("/upload/photo/") && !photo.contains("..")) {
			Upload.deleteFile(photo);
		}
		return null;
	}
}
