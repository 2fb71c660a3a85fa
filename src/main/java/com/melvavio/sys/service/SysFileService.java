/*
 * Records uploaded files as SysFile rows keyed by ownerId, the id of whatever holds them, and
 * keeps the stored bytes in step through the Upload utility. When adding, the bytes are placed
 * first and the rows are saved afterwards. When deleting, the stored file at fileUrl is removed
 * before its row. Lookups filter by ownerId; some sort newest first and some load each file's
 * sysUsers collection.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.util.DateUtils;
import com.melvavio.util.PropertiesUtils;
import com.melvavio.util.Upload;

import java.io.File;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/***
 * 
 * @see 文件
 * 
 */
public class SysFileService extends BaseService {

	/**
	 * 添加文件
	 * 
	 * @param file
	 */
	public void addFile(SysFile file) {
		dbAccessor.save(file);
	}

	/**
	 * 更新文件
	 * 
	 * @param file
	 * @throws Exception
	 */
	public void updateFile(SysFile file) throws Exception {
		SysFile hisFile = (SysFile) dbAccessor.get(SysFile.class,
				file.getFileId());
		PropertiesUtils.copyProperties(hisFile, file);
		dbAccessor.update(hisFile);
	}

	/**
	 * 重命名
	 * 
	 * @param file
	 * @throws Exception
	 */
	public void renameFile(SysFile file) throws Exception {
		SysFile hisFile = (SysFile) dbAccessor.get(SysFile.class,
				file.getFileId());
		// The stored fileType is appended as the extension before copying, so callers pass a bare
		// name: "report" with type "pdf" becomes "report.pdf". updateDate is set after the copy,
		// so any copied value is overwritten.
		file.setFileName(file.getFileName() + "." + hisFile.getFileType());
		PropertiesUtils.copyProperties(hisFile, file);
		hisFile.setUpdateDate(DateUtils.getNow());
		dbAccessor.update(hisFile);
	}

	/**
	 * 添加文件
	 * 
	 * @param file
	 */
	public SysFile addFile(File file, String fileName, String path,
			String ownerId, String uploadPerson) {
		// Upload.saveFile places the bytes under path and builds the record, and only then is the
		// row saved.
		SysFile sfile = Upload.saveFile(file, fileName, path, ownerId,
				uploadPerson);
		dbAccessor.save(sfile);
		return sfile;
	}

	/**
	 * 添加一组文件
	 * 
	 * @param file
	 */
	public List<SysFile> addFile(File[] file, String[] fileName, String path,
			String ownerId, String uploadPerson) {
		List<SysFile> list = Upload
				.saveFiles(file, fileName, path, ownerId, uploadPerson);
		// Each record is saved only after Upload.saveFiles has returned the whole list.
		for (SysFile sfile : list) {
			dbAccessor.save(sfile);
		}
		return list;
	}

	/**
	 * 获取文件
	 * 
	 * @param file
	 * @return
	 */
	public List<SysFile> getFiles(SysFile file) {

		DetachedCriteria dcri = DetachedCriteria.forClass(SysFile.class);
		dcri.add(Restrictions.eq("ownerId", file.getOwnerId()));
		dcri.addOrder(Order.desc("uploadDate"));
		List<SysFile> list = dbAccessor.findByCriteria(dcri);
		return list;
	}

	/**
	 * 获取文件
	 * 
	 * @param file
	 * @return
	 */
	public List<SysFile> getFiles(SysFile file, String type) {

		DetachedCriteria dcri = DetachedCriteria.forClass(SysFile.class);
		dcri.add(Restrictions.eq("ownerId", file.getOwnerId()));
		// Type "1" narrows the result to files uploaded by the given person. Every returned file
		// also has its sysUsers collection loaded.
		if ("1".equals(type)) {
			dcri.add(Restrictions.eq("uploadPerson", file.getUploadPerson()));
		}
		dcri.addOrder(Order.desc("uploadDate"));
		List<SysFile> list = dbAccessor.findByCriteria(dcri);
		for (int i = 0; i < list.size(); ++i) {
			dbAccessor.initialize(list.get(i).getSysUsers());
		}
		return list;
	}

	/**
	 * 获取文件
	 * 
	 * @param file
	 *            ,start ,limit
	 * @return
	 */
	public List<SysFile> getFiles(SysFile file, Integer start, Integer limit) {

		DetachedCriteria dcri = DetachedCriteria.forClass(SysFile.class);
		dcri.add(Restrictions.eq("ownerId", file.getOwnerId()));
		// Paged through start and limit, with no ordering applied.
		List<SysFile> list = dbAccessor.findByCriteria(dcri, start, limit);
		return list;
	}

	/**
	 * 获取文件
	 * 
	 * @param fileId
	 * @return
	 */
	public SysFile getFile(String fileId) {
		SysFile file = (SysFile) dbAccessor.get(SysFile.class, fileId);
		if (file != null) {
			dbAccessor.initialize(file.getSysUsers());
		}
		return file;
	}

	/**
	 * 删除文件
	 * 
	 * @param ownerId
	 * 
	 */
	public void delFile(String ownerId) {
		// Physical files are removed first, then every record with this owner, one by one, so that
		// their shares go with them.
		DetachedCriteria dcri = DetachedCriteria.forClass(SysFile.class);
		dcri.add(Restrictions.eq("ownerId", ownerId));
		List<SysFile> list = dbAccessor.findByCriteria(dcri);
		if (list.size() > 0) {
			for (int j = 0; j < list.size(); j++) {
				SysFile file = list.get(j);
				Upload.deleteFile(file.getFileUrl());
			}
		}
		dbAccessor.deleteAll(list);

	}

	public void delFileByFileId(String fileId) {

		// An unknown id is ignored here, whereas delFile(String[]) expects every id to exist.
		SysFile file = (SysFile) dbAccessor.get(SysFile.class, fileId);
		if (file != null) {
			Upload.deleteFile(file.getFileUrl());
			dbAccessor.delete(file);
		}
	}

	/**
	 * 将临时文件移到指定路径并保存
	 * 
	 * @param fileNames
	 * @param path
	 * @param ownerId
	 * @param session
	 * 
	 */
	public List<SysFile> addFile(String[] fileNames, String path,
			String ownerId, HttpSession session) {
		// Upload.tempFileMoveTo moves the named temporary files to path and returns their records,
		// which are then saved or updated as a list.
		List<SysFile> files = Upload.tempFileMoveTo(fileNames, path, ownerId,
				session);
		dbAccessor.saveOrUpdate(files);
		return files;
	}

	/**
	 * 删除文件
	 * 
	 * @param fileIds
	 * 
	 */
	public void delFile(String[] fileIds) {
		for (int i = 0; i < fileIds.length; i++) {
			// Every id must name an existing row, since the loaded file is used without a null
			// check.
			SysFile file = (SysFile) dbAccessor.get(SysFile.class, fileIds[i]);
			Upload.deleteFile(file.getFileUrl());
			dbAccessor.delete(file);
		}

	}

	/**
	 * 根据ownerId获取文件数量
	 * 
	 * @param ownerId
	 * @return
	 */
	public Integer getCountByOwnerId(String ownerId) {
		// Counts with the same ownerId filter as getFilesByOwner, so the count equals that list's
		// size.
		DetachedCriteria dcri = DetachedCriteria.forClass(SysFile.class);
		dcri.add(Restrictions.eq("ownerId", ownerId));
		return dbAccessor.getRowCount(dcri);
	}
	
	/**
	 * 获取文件列表
	 * 
	 * @param ownerId
	 * @return List<SysFile>
	 */
	public List<SysFile> getFilesByOwner(String ownerId){
		DetachedCriteria dcri = DetachedCriteria.forClass(SysFile.class);
		dcri.add(Restrictions.eq("ownerId", ownerId));
		return dbAccessor.findByCriteria(dcri);
	}

}
