/*
 * Manages jBPM process definitions kept as SysFlow records. It pages them as JSON, deploys and
 * undeploys them, reads and saves their XML files under the webapp root, and starts process
 * instances. Request parameters reach the model through ModelDriven and the definition text
 * through setXml before an action method runs. The jBPM and flow-management services are injected
 * by setters.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysFlow;
import com.melvavio.sys.service.SysFlowManageService;
import com.melvavio.util.JSONSerializer;
import com.opensymphony.xwork2.ModelDriven;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.jbpm.api.ExecutionService;
import org.jbpm.api.ProcessInstance;
import org.jbpm.api.RepositoryService;

public class FlowManageAction extends BaseAction implements ModelDriven<SysFlow>{

	private RepositoryService repSvc = null;
	private ExecutionService execSvc = null;
	private SysFlowManageService flowManageSvc = null;
	
	public void setRepSvc(RepositoryService repSvc) {
		this.repSvc = repSvc;
	}
	
	public void setExecSvc(ExecutionService execSvc) {
		this.execSvc = execSvc;
	}
	
	public void setFlowManageSvc(SysFlowManageService flowManageSvc) {
		this.flowManageSvc = flowManageSvc;
	}
	
	private SysFlow model = new SysFlow();
	
	@Override
	public SysFlow getModel() {
		return model;
	}
	
	/**
	 * Definition XML posted by the client, handed to save or update together with the webapp root
	 * path.
	 */
	private String xml;
	
	public void setXml(String xml) {
		this.xml = xml;
	}
	
	public String toFlow(){
		return "toFlow";
	}
	
	/**
	 * "start" and "limit" must be numeric, since parseInt throws on a missing or non-numeric
	 * value. The output is an object literal with unquoted keys, e.g. {rows:[...],total:12}, with
	 * total counted using the same model criteria as the page.
	 */
	public void getFlowList() throws Exception{
		List<SysFlow> flowList = flowManageSvc.getSysFlowList(model, Integer.parseInt(this.getRequest().getParameter("start")), Integer.parseInt(this.getRequest().getParameter("limit")));
		int total = flowManageSvc.getSysFlowCount(model);
		String json=JSONSerializer.serialize(flowList);
		StringBuilder j = new StringBuilder();
		j.append("{rows:").append(json).append(",total:").append(String.valueOf(total)).append("}");
		this.getResponse().setCharacterEncoding("UTF-8");
		this.getResponse().getWriter().print(j);
	}
	
	public void deploy() throws Exception{
		flowManageSvc.deploy(model.getFlowId());
	}
	
	public void delDeploy() throws Exception{
		flowManageSvc.delDeploy(model.getFlowId());
	}

	/**
	 * Empty parameters are normalized to null so only real values count. An id takes precedence
	 * over a key. A key with a version becomes an id, e.g. flowKey "leave" and flowVer "2" start
	 * "leave-2"; a key alone starts by key. Both "creator" and "sponsor" are set to the current
	 * user's id. After the instance exists, the same variables are written to it again with
	 * createVariables.
	 */
	public void startFlow() throws Exception{
        HttpServletRequest request = this.getRequest();
        String flowId = request.getParameter("flowId");
        String flowKey = request.getParameter("flowKey");
        String flowVer = request.getParameter("flowVer");
        if("".equals(flowId)){
        	flowId=null;
        }
        if("".equals(flowKey)){
        	flowKey=null;
        }
        if("".equals(flowVer)){
        	flowVer=null;
        }
        // At least one of flowKey or flowId is required; neither given is an error.
        if(flowKey==null&&flowId==null){
        	throw new Exception("flowKey或flowId必须指定一个！");
        }
        if(flowId==null&&flowVer!=null){
        	flowId=flowKey+"-"+flowVer;
        }
        ProcessInstance proIns = null;
        Map<String,Object> variables = new HashMap<String, Object>();
        variables.put("creator",this.getCurrentUser().getUserId());
        variables.put("sponsor",this.getCurrentUser().getUserId());
        if(flowId!=null){
        	proIns = execSvc.startProcessInstanceById(flowId, variables);
        } else {
        	proIns = execSvc.startProcessInstanceByKey(flowKey, variables);
        }
        execSvc.createVariables(proIns.getId(), variables, true);
	}
	
	/**
	 * Echoes the flow's XML file from under the webapp root. readLine drops line terminators, so
	 * the response is the file's lines joined without breaks.
	 */
	public void getFlow() throws Exception{
		SysFlow flow = flowManageSvc.getSysFlow(model.getFlowId());
		String path = ServletActionContext.getServletContext().getRealPath("/");
		File file = new File(path+"/"+flow.getXmlFilePath());
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		String tempString = null;
		this.getResponse().setCharacterEncoding("UTF-8");
		while((tempString = reader.readLine()) != null){
			this.getResponse().getWriter().print(tempString);
		}
		reader.close();
	}
	
	/**
	 * A new record is saved, and its id printed, when there is no flowId or the flow is already
	 * deployed. Only an undeployed existing flow is updated in place, so editing a deployed flow
	 * yields a separate record.
	 */
	public void saveOrUpdateFlow() throws Exception{
		String path = ServletActionContext.getServletContext().getRealPath("/");
		if(model.getFlowId()==null 
			|| "".equals(model.getFlowId())
			|| flowManageSvc.isDeploy(model.getFlowId())){
			String flowId = flowManageSvc.save(model, xml, path);
			this.getResponse().getWriter().print(flowId);
		} else {
			flowManageSvc.update(model, xml, path);
		}
	}
	
	public void deleteFlow() throws Exception{
		String path = ServletActionContext.getServletContext().getRealPath("/");
		flowManageSvc.delete(this.getModel(),path);
	}
}
