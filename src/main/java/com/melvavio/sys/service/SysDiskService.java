/*
 * Manages folders stored as SysDisk rows that are linked into a tree through pid, and hands the
 * files inside them to the injected SysFileService. That service keys files by ownerId, and every
 * call here passes a folder's diskId as that ownerId. fileSvc must be set before any delete or
 * upload method runs. Deletion walks the subtree depth-first, removing each folder's files and
 * then its row. Listing and counting filter by pid and, for type "1", by the user's own folders or
 * folders with a null type. Uploads go to a personal or shared path.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysDisk;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.Config;
import com.melvavio.util.DateUtils;
import com.melvavio.util.Folder;
import com.melvavio.util.PropertiesUtils;

import java.io.File;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * 
 * @see 文件管理
 * 
 */

public class SysDiskService extends BaseService {

	// set注入实现类
	private SysFileService fileSvc = null;

	/**
	 * @param fileSvc
	 *            the fileSvc to set
	 */
	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	/**
	 * 新建文件夹
	 * 
	 * @param disk
	 *            文件夹信息
	 */
	public SysDisk save(SysDisk disk) {
		dbAccessor.save(disk);
		return disk;
	}

	/**
	 * 更新
	 * 
	 * @param disk
	 *            文件夹信息
	 * @throws Exception
	 *             异常
	 */
	public void edit(SysDisk disk) throws Exception {
		// Loads the stored folder, copies the incoming properties onto it through PropertiesUtils,
		// and updates that stored instance rather than the argument.
		SysDisk hisDisk = (SysDisk) dbAccessor.get(SysDisk.class, disk
				.getDiskId());
		PropertiesUtils.copyProperties(hisDisk, disk);
		dbAccessor.update(hisDisk);
	}

	/**
	 * 重命名
	 * 
	 * @param disk
	 *            文件夹信息
	 * @throws Exception
	 *             异常
	 */
	public void rename(SysDisk disk) throws Exception {
		SysDisk hisDisk = (SysDisk) dbAccessor.get(SysDisk.class, disk
				.getDiskId());
		// Only the name changes, and updateDate is stamped with the current time.
		hisDisk.setName(disk.getName());
		hisDisk.setUpdateDate(DateUtils.getNow());
		dbAccessor.update(hisDisk);
	}

	/**
	 * 取消分享
	 * 
	 * @param diskId
	 *            文件夹Id
	 * @param fileId
	 *            文件Id
	 * @throws Exception
	 *             异常
	 */
	public void cancleShare(String diskId, String fileId) throws Exception {
		SysDisk hisDisk;
		SysFile hisFile;
		// Either id may be null to skip that half. Setting sysUsers to null drops the whole user
		// association set of the folder or file.
		if (diskId != null) {
			hisDisk = (SysDisk) dbAccessor.get(SysDisk.class, diskId);
			hisDisk.setSysUsers(null);
			dbAccessor.update(hisDisk);
		}
		if (fileId != null) {
			hisFile = (SysFile) dbAccessor.get(SysFile.class, fileId);
			hisFile.setSysUsers(null);
			dbAccessor.update(hisFile);
		}
	}

	/**
	 * 递归删除
	 * 
	 * @param diskId
	 *            文件夹Id
	 */
	private void delete(String diskId) {

		// For each child folder (pid = diskId), the child's subtree is cleared first by recursion,
		// and then the child's files and the child row are deleted, so descendants always go
		// before their parents. The folder named by diskId is not deleted here; del removes it
		// afterwards.
		DetachedCriteria dcri = DetachedCriteria.forClass(SysDisk.class);
		dcri.add(Restrictions.eq("pid", diskId));

		List<SysDisk> diskList = dbAccessor.findByCriteria(dcri);

		int count = dbAccessor.getRowCount(dcri);

		if (count != 0) {
			for (SysDisk sDisk : diskList) {
				delete(sDisk.getDiskId());
			}
		}
		for (SysDisk sDisk : diskList) {
			fileSvc.delFile(sDisk.getDiskId());
			dbAccessor.delete(sDisk);
		}
	}

	/**
	 * 删除(递归)
	 * 
	 * @param diskId
	 *            文件夹Id
	 */
	public void del(String diskId, String type, String projectPath) {
		// Order for folder A with child B and grandchild C: delete(A) recurses to delete(B), then
		// to delete(C), which finds no children. Back in delete(B), C's files and C are removed.
		// Back in delete(A), B's files and B are removed. Finally A's files and A are removed
		// here. Nothing happens when diskId matches no folder.
		SysDisk disk = (SysDisk) dbAccessor.get(SysDisk.class, diskId);
		if (disk != null) {
			delete(diskId);
			fileSvc.delFile(disk.getDiskId());
			dbAccessor.delete(disk);
		}
	}

	/**
	 * 根据id查询数据
	 * 
	 * @param diskId
	 *            文件夹Id
	 */
	public SysDisk getDiskById(String diskId) {
		SysDisk disk = (SysDisk) dbAccessor.get(SysDisk.class, diskId);
		if (disk != null) {
			// Loads the lazy sysUsers collection while the session is open, so callers can read
			// the folder's shares afterwards.
			dbAccessor.initialize(disk.getSysUsers());
		}
		return disk;
	}

	/**
	 * 
	 * 根据pid查询记录
	 * 
	 * @param disk
	 *            文件夹信息
	 * @param user
	 *            用户信息
	 * @param type
	 *            "1": 个人，"2":共享
	 * @return List<SysDisk> 返回list
	 */
	public List<SysDisk> getDiskListByPid(SysDisk disk, SysUser user, String type) {

		DetachedCriteria dcri = DetachedCriteria.forClass(SysDisk.class);
		// For type "1", results are limited to folders owned by the user or folders with a null
		// type. Any other type returns every child of the pid. Newest folders come first.
		dcri.add(Restrictions.eq("pid", disk.getPid()));

		dcri.addOrder(Order.desc("createDate"));
		if ("1".equals(type)) {
			dcri.add(Restrictions.or(Restrictions.eq("userId", user.getUserId()),
					Restrictions.isNull("type")));
		}

		List<SysDisk> diskList = dbAccessor.findByCriteria(dcri);
		return diskList;
	}

	public List<SysDisk> getDiskAllFile(String pid, SysUser user, String type) {

		DetachedCriteria dcri = DetachedCriteria.forClass(SysDisk.class);
		dcri.add(Restrictions.eq("pid", pid));
		// Uses the same filter and order as getDiskListByPid but takes the pid directly, and it
		// also loads each folder's sysUsers collection.
		if ("1".equals(type)) {
			dcri.add(Restrictions.or(Restrictions.eq("userId", user.getUserId()),
					Restrictions.isNull("type")));
		}

		dcri.addOrder(Order.desc("createDate"));

		List<SysDisk> diskList = dbAccessor.findByCriteria(dcri);
		for (int i = 0; i < diskList.size(); ++i) {
			SysDisk d = diskList.get(i);
			dbAccessor.initialize(d.getSysUsers());
		}
		return diskList;
	}

	/**
	 **** 根据文件夹id拼装磁盘路径片段 **
	 * 
	 * @param diskId
	 *            文件夹Id
	 * @param type
	 *            1 ：普通用户 ，2：订阅用户
	 * @return diskPath
	 */
	private String getdiskPath(String diskId, String type) {

		// Builds a backslash-joined chain of diskIds from the top down by recursing through pid.
		// It stops at a folder whose pid is null or equal to type, and that parent is left out of
		// the path. Example: A (pid null), B (pid A), C (pid B) gives "A\B\C" for diskId C; if B's
		// pid were equal to type, the result would be "B\C".
		SysDisk sysDisk = (SysDisk) dbAccessor.get(SysDisk.class, diskId);
		String diskPath = new String();
		diskPath = sysDisk.getDiskId();
		if (sysDisk.getPid() != null) {
			if (!type.equals(sysDisk.getPid())) {
				diskPath = getdiskPath(sysDisk.getPid(), type) + "\\"
						+ diskPath;
			}
		}
		return diskPath;
	}

	/**
	 **** 保存文件 **
	 * 
	 * @param diskId
	 *            文件夹Id
	 * @param user
	 *            用户信息
	 * @param projectPath
	 *            项目的绝对路径
	 * @param file
	 *            文件信息
	 * @param fileNames
	 *            文件名
	 * @param type
	 *            "1": 个人，"2":共享
	 */
	public void saveFile(String diskId, SysUser user, File[] file,
			String[] fileNames, String type, String projectPath) {

		SysDisk disk = (SysDisk) dbAccessor.get(SysDisk.class, diskId);
		// For type "1", the personal directory for the login name is created under projectPath.
		// mkdir creates only that last level, so its parent directories must already exist.
		File folder = new File(projectPath + "\\filterUpload\\disk\\personal\\"
				+ user.getLoginName());
		if ("1".equals(type)) {
			if (!folder.exists()) {
				folder.mkdir();
			}
		}

		// Files are stored only when fileNames is non-null and the file array is non-empty. Type
		// "1" goes to the user's personal path; any other type, including null, goes to the shared
		// path. The folder's id is passed as the ownerId in both cases.
		if (fileNames != null) {
			if ((type != null) && "1".equals(type)) {
				if ((file != null) && (file.length > 0)) {
					fileSvc.addFile(file, fileNames,
							"/filterUpload/disk/personal/" + user.getLoginName(),
							disk.getDiskId(), user.getUserId());
				}
			} else {
				if ((file != null) && (file.length > 0)) {
					fileSvc.addFile(file, fileNames, "/filterUpload/disk/share/",
							disk.getDiskId(), user.getUserId());
				}
			}

		}
	}

	/**
	 **** 文件更新 **
	 * 
	 * @param diskId
	 *            文件夹Id
	 * @param fileNames
	 *            文件名
	 * @param delFileNames
	 *            删除文件名
	 * @param type
	 *            "1": 个人，"2":共享
	 */
	public void updateFiles(String diskId, String[] fileNames,
			String[] delFileNames, String type) {
		// --------------------------------删除操作------------------------------------------------------------------------
		if (delFileNames != null) {
			// The entries of delFileNames are used as SysFile ids by delFile(String[]), so each
			// one must name an existing row.
			fileSvc.delFile(delFileNames);
		}
		SysDisk disk = (SysDisk) dbAccessor.get(SysDisk.class, diskId);

		String diskPath = getdiskPath(diskId, type);
		if ((type != null) && (!"2".equals(type))) {
			Folder.newFolder(Config.getProperty("ProjectPath") + "\\upload\\user\\"
					+ disk.getUserId() + "\\" + diskPath);
		} else {
			Folder.newFolder(Config.getProperty("ProjectPath") + "\\upload\\user\\"
					+ diskPath);
		}
	}

	/**
	 * 通过文件PId查找所有文件夹
	 * 
	 * @param diskId
	 *            文件夹diskId
	 * @param type
	 *            :1为普通用户，2为订阅号管理员
	 * 
	 */
	public int getCountByPid(String diskId, SysUser user, String type) {
		// Applies the same pid and type filter as getDiskListByPid, so the count equals that
		// list's size for the same arguments.
		DetachedCriteria dcri = DetachedCriteria.forClass(SysDisk.class);
		dcri.add(Restrictions.eq("pid", diskId));

		if ("1".equals(type)) {
			dcri.add(Restrictions.or(Restrictions.eq("userId", user.getUserId()),
					Restrictions.isNull("type")));
		}

		return dbAccessor.getRowCount(dcri);
	}

}
