/*
 * Streams a stored file to the browser as an attachment. The file comes from a SysFile passed in,
 * from the "fileId" request parameter, or from the first file attached to an "ownerId". Its path
 * is resolved under the web application's root directory, and the download filename header is
 * re-encoded per browser. A missing record or a missing file on disk both produce a 404 with a
 * plain UTF-8 message. fileSvc must be injected through its setter before any download runs.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.service.SysFileService;
import com.opensymphony.xwork2.ModelDriven;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FileAction extends BaseAction implements ModelDriven<SysFile> {
	private SysFile model = new SysFile();
	
	private SysFileService fileSvc = null;
	
	/**
	 * A null argument means the record is looked up by the "fileId" request parameter. A lookup
	 * that also yields null falls through to the 404 branch below.
	 */
	public void download(SysFile file) throws Exception {
		HttpServletRequest request = getRequest();
		HttpServletResponse response = getResponse();

		if(file==null){
			String fileId= request.getParameter("fileId");
			file = fileSvc.getFile(fileId);
		}
		
		response.setCharacterEncoding("UTF-8");
		
		if(file==null){
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			response.getWriter().print("文件不存在！");
			return ;
		}
		
		// fileUrl is treated as a path relative to the deployed webapp root, not as an absolute
		// path.
		File f = new File(request.getSession().getServletContext().getRealPath("/"), file.getFileUrl());
		if (f.exists() && f.isFile()) {
			// 通知浏览器以附件形式下载
			response.setContentType("application/x-msdownload;charset=utf-8");
			// 解决中文名文件无法正确读取
			String agent = request.getHeader("User-Agent");
			String attachment = "attachment;fileName=";
			String outputFilename = null;
			// Firefox gets the "fileName*=" parameter form and IE gets the name's GBK bytes. Every
			// branch turns the name's bytes into an ISO-8859-1 string, so each byte passes into
			// the header unchanged.
			if (agent.indexOf("Firefox") > 0) {// FF
				attachment = "attachment;fileName*=";
				outputFilename = new String(file.getFileName().getBytes("UTF-8"),
						"iso8859-1");
			} else if (agent.indexOf("MSIE") != -1) {// IE
				outputFilename = new String(file.getFileName()
						.getBytes("gbk"), "iso8859-1");
			} else {
				outputFilename = new String(file.getFileName().getBytes("UTF-8"),
						"iso8859-1");
			}

			response.setHeader("Content-Disposition", attachment
					+ outputFilename);

			// Headers are committed before the body so the Content-Disposition set above takes
			// effect.
			response.flushBuffer();
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(f);
				// Copies in 8096-byte chunks; read returns -1 at end of file, which ends the loop.
				byte[] buffer = new byte[8096];
				int len = 0;

				OutputStream out = response.getOutputStream();
				while ((len = fin.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
			} finally {
				if (fin != null)
					fin.close();
			}
		}else {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			response.getWriter().print("文件不存在！");
		}
	}
	
	public void download() throws Exception {
		this.download(null);
	}
	
	@SuppressWarnings("unchecked")
	public void downloadOwnerId() throws Exception {
		HttpServletRequest request = getRequest();
		HttpServletResponse response = getResponse();

		String ownerId = request.getParameter("ownerId");
		
		List<SysFile> files= fileSvc.getFilesByOwner(ownerId);
		
		if(files.size()>0){	
			download(files.get(0));
			return ;
		}
		response.setCharacterEncoding("UTF-8");
		response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		response.getWriter().print("文件不存在！");
	}
	
	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	@Override
	public SysFile getModel() {
		return model;
	}
}
