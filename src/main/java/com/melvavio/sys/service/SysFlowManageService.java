/*
 * Manages workflow definitions, each a SysFlow row paired with a jPDL XML file on disk, and their
 * deployment into the jBPM repository. save writes the XML under a "jpdl" folder below the given
 * base path and stores the relative path, update overwrites that file, and deploy reads it back
 * from the web application's real path. deploy records the deployment and its process definition
 * id on the row; delDeploy and delete undo the deployment through a cascading repository delete.
 * The list and count queries share one criteria builder, so a page and its total are filtered the
 * same way. The repository service must be injected before deploy, delDeploy or deleting a
 * deployed flow.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.base.ServiceException;
import com.melvavio.sys.pojo.SysFlow;
import com.melvavio.util.PropertiesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.struts2.ServletActionContext;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.jbpm.api.NewDeployment;
import org.jbpm.api.RepositoryService;

/**
 * 流程功能服务类
 *
 */
public class SysFlowManageService extends BaseService {

	// JBPM管理服务
	private RepositoryService repSvc = null;

	/**
	 * Injection point for the jBPM RepositoryService; until it is set, any method that reaches
	 * repSvc fails with a NullPointerException.
	 */
	public void setRepSvc(RepositoryService repSvc) {
		this.repSvc = repSvc;
	}

	/**
	 * 构造查询条件
	 * 
	 * @param flow
	 * @return DetachedCriteria
	 */
	private DetachedCriteria creataDetachedCriteria(SysFlow flow) {
		// Shared by getSysFlowList and getSysFlowCount; a null flow, or null isSys and name, adds
		// no restriction, so every row matches.
		DetachedCriteria dCri = DetachedCriteria.forClass(SysFlow.class);
		if (flow != null) {
			if (flow.getIsSys() != null) {
				dCri.add(Restrictions.eq("isSys", flow.getIsSys()));
			}
			if (flow.getName() != null) {
				// Substring match on the name, so a filter of "leave" also matches "annual leave
				// flow".
				dCri.add(Restrictions.like("name", flow.getName(),
						MatchMode.ANYWHERE));
			}
		}
		return dCri;
	}

	/**
	 * 在指定目录下创建流程定义文件，返回文件名
	 * 
	 * @param folderPath
	 * @param content
	 * @return String
	 * @throws Exception
	 */
	private String newFile(String folderPath, String content) throws Exception {
		// mkdir creates only the last folder level, so the parent of folderPath must already
		// exist.
		File myFilePath = new File(folderPath);
		String fileName = null;
		try {
			if (!myFilePath.isDirectory()) {
				myFilePath.mkdir();
			}
			// The name is the current time in milliseconds plus ".jpdl.xml", for example
			// "<millis>.jpdl.xml".
			fileName = new StringBuilder(String.valueOf(new Date().getTime()))
					.append(".jpdl.xml").toString();
			File file = new File(myFilePath, fileName);
			OutputStreamWriter writer = new OutputStreamWriter(
					new FileOutputStream(file), "UTF-8");
			writer.write(content);
			writer.close();
		} catch (Exception e) {
			// Any failure, including the encoding or write step, is replaced by this generic
			// exception and the original cause is not kept.
			throw new Exception("文件创建出错");
		}
		return fileName;
	}

	/**
	 * 根据流程ID获取流程
	 * 
	 * @param flowId
	 * @return SysFlow
	 */
	public SysFlow getSysFlow(String flowId) {
		return (SysFlow) dbAccessor.get(SysFlow.class, flowId);
	}

	/**
	 * 根据流程部署标识获取流程
	 * 
	 * @param deployId
	 * @return SysFlow
	 */
	public SysFlow getFlowByDeployId(String deployId) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysFlow.class);
		// deployId must be a decimal number or Long.parseLong throws NumberFormatException; at
		// least one row must match, and only the first one is returned.
		dcri.add(Restrictions.eq("deploymentId", Long.parseLong(deployId)));
		return (SysFlow) (dbAccessor.findByCriteria(dcri).get(0));
	}

	/**
	 * 获取流程列表
	 * 
	 * @param flow
	 * @param firstResult
	 * @param maxResults
	 * @return List<SysFlow>
	 */
	public List<SysFlow> getSysFlowList(SysFlow flow, int firstResult,
			int maxResults) {
		DetachedCriteria dCri = creataDetachedCriteria(flow);
		// Newest flows come first, and firstResult and maxResults select the page.
		dCri.addOrder(Order.desc("createDate"));
		return (List<SysFlow>) dbAccessor.findByCriteria(dCri, firstResult,
				maxResults);
	}

	/**
	 * 获取流程数量
	 * 
	 * @param flow
	 * @return int
	 */
	public int getSysFlowCount(SysFlow flow) {
		DetachedCriteria dCri = creataDetachedCriteria(flow);
		return dbAccessor.getRowCount(dCri);
	}

	/**
	 * 更新流程
	 * 
	 * @param flow
	 * @param xml
	 * @param path
	 * @throws Exception
	 */
	@SuppressWarnings("static-access")
	public void update(SysFlow flow, String xml, String path) throws Exception {
		SysFlow sflow = (SysFlow) dbAccessor.get(SysFlow.class,
				flow.getFlowId());
		// The stored XML path is read from the loaded row after copying, so path must be the same
		// base directory that save was given for the file to be overwritten in place.
		PropertiesUtils.copyProperties(sflow, flow);
		File file = new File(path + "/" + sflow.getXmlFilePath());
		OutputStreamWriter writer = new OutputStreamWriter(
				new FileOutputStream(file), "UTF-8");
		writer.write(xml);
		writer.close();
		dbAccessor.update(sflow);
	}

	/**
	 * 保存流程
	 * 
	 * @param flow
	 * @param xml
	 * @param path
	 * @return String
	 * @throws Exception
	 */
	public String save(SysFlow flow, String xml, String path) throws Exception {
		// The file goes in "<path>/jpdl"; String.valueOf turns a null path into the folder
		// "null/jpdl".
		String fileName = newFile(
				new StringBuilder(String.valueOf(path)).append("/jpdl")
						.toString(), xml);
		flow.setXmlFilePath(new StringBuilder("jpdl/").append(fileName)
				.toString());
		flow.setCreateDate(new Date());
		dbAccessor.save(flow);
		return flow.getFlowId();
	}

	/**
	 * 删除流程
	 * 
	 * @param flow
	 * @param path
	 */
	public void delete(SysFlow flow, String path) {
		// flowId may hold several ids separated by commas: "a,b" removes two flows. For each one,
		// any deployment is removed first, then its XML file, then its row.
		String[] flowIds = flow.getFlowId().split(",");
		for (int i = 0; i < flowIds.length; i++) {
			flow = (SysFlow) dbAccessor.get(SysFlow.class, flowIds[i]);
			if (flow.getDeploymentId() != null) {
				repSvc.deleteDeploymentCascade(flow.getDeploymentId()
						.toString());
			}
			File file = new File(path + "/" + flow.getXmlFilePath());
			if (file.exists()) {
				file.delete();
			}
			dbAccessor.delete(flow);
		}
	}

	/**
	 * 部署流程
	 * 
	 * @param flowId
	 * @return boolean
	 */
	public boolean deploy(String flowId) {
		// Guards reject a missing flow and a flow that is already deployed, so each flow is
		// deployed at most once until delDeploy clears it.
		SysFlow flow = (SysFlow) dbAccessor.get(SysFlow.class, flowId);
		if (flow == null) {
			throw new ServiceException("找不到指定流程!");
		}
		if (flow.getDeploymentId() != null) {
			throw new ServiceException("该流程已经部署!");
		}
		// 开始部署流程
		NewDeployment deployment = repSvc.createDeployment();
		// 设置部署的名称
		deployment.setName(flow.getName());
		// 设置部署的时间戳，保证每次都是新增的
		deployment.setTimestamp(new Date().getTime());
		// 开始设置流程定义文件名称和流程定义文本
		ServletContext servletContext = (ServletContext) ServletActionContext
				.getServletContext();
		String basePath = servletContext.getRealPath("");
		// The XML is resolved against the web application root, so save must have been given that
		// root as its path for the file to be found here.
		File xmlFile = new File(basePath, flow.getXmlFilePath());
		deployment.addResourceFromFile(xmlFile);

		// 开始部署-返回部署ID
		String deployId = deployment.deploy();
		// 根据部署流程ID获取流程定义键，并设置流程
		flow.setFlowKey(repSvc.createProcessDefinitionQuery()
				.deploymentId(deployId).uniqueResult().getId());
		// Records the deployment next to the process definition id that was looked up from the new
		// deployment id, then persists both.
		flow.setDeployment(deployment);
		dbAccessor.update(flow);
		return true;
	}

	/**
	 * 取消部署
	 * 
	 * @param flowId
	 */
	public void delDeploy(String flowId) {
		// Cascade deletion in jBPM also removes the deployment's process instances and history.
		// Clearing the key and the deployment lets the flow be deployed again.
		SysFlow flow = (SysFlow) dbAccessor.get(SysFlow.class, flowId);
		if (flow == null) {
			throw new ServiceException("找不到指定流程!");
		}
		if (flow.getDeploymentId() == null) {
			throw new ServiceException("该流程还未部署!");
		}
		repSvc.deleteDeploymentCascade(flow.getDeploymentId().toString());
		flow.setFlowKey(null);
		flow.setDeployment(null);
		dbAccessor.update(flow);
	}

	/**
	 * 判断流程是否已经部署
	 * 
	 * @param flowId
	 * @return boolean
	 */
	public boolean isDeploy(String flowId) {
		SysFlow flow = (SysFlow) dbAccessor.get(SysFlow.class, flowId);
		// A flow counts as deployed exactly when its deployment id is set, which is the same test
		// that deploy and delDeploy use.
		if (flow.getDeploymentId() == null) {
			return false;
		} else {
			return true;
		}
	}

}
