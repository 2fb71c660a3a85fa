/*
 * Serializable bean for a deployed process definition, holding its descriptive fields, the paths
 * of its XML and image files, a system flag, a key, and both a numeric deploymentId and a jBPM
 * Deployment object.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.Date;

import org.jbpm.api.Deployment;

/**
 * 流程定义部署信息维护
 *
 */
public class SysFlow implements Serializable {

    private String flowId; //主键
    private String name;
    private String description;
    private Date createDate;
    private String xmlFilePath;
    private String imgFilePath;
    /**
     * Boolean rather than boolean, so isSys can be null as well as true or false.
     */
    private Boolean isSys;
    private Long deploymentId;
    private String flowKey;

    /**
     * The Deployment and deploymentId are set through separate setters, and nothing here keeps
     * them consistent with each other.
     */
    private Deployment deployment;

    public String getFlowId(){
        return flowId;
    }

    /**
     * The parameter is named id but is stored in flowId.
     */
    public void setFlowId(String id){
        flowId = id;
    }

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getDescription(){
        return description;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public Date getCreateDate(){
        return createDate;
    }

    /**
     * Stores the Date object itself, so later changes to it by the caller show here.
     */
    public void setCreateDate(Date createDate){
        this.createDate = createDate;
    }

    public String getXmlFilePath(){
        return xmlFilePath;
    }

    public void setXmlFilePath(String xmlFilePath){
        this.xmlFilePath = xmlFilePath;
    }

    public String getImgFilePath(){
        return imgFilePath;
    }

    public void setImgFilePath(String imgFilePath){
        this.imgFilePath = imgFilePath;
    }

    public Boolean getIsSys(){
        return isSys;
    }

    public void setIsSys(Boolean isSys){
        this.isSys = isSys;
    }

    public Long getDeploymentId(){
        return deploymentId;
    }

    public void setDeploymentId(Long deploymentId){
        this.deploymentId = deploymentId;
    }

    public Deployment getDeployment() {
        return deployment;
    }

    public void setDeployment(Deployment deployment) {
        this.deployment = deployment;
    }

    public String getFlowKey() {
        return flowKey;
    }

    public void setFlowKey(String flowKey) {
        this.flowKey = flowKey;
    }

}
