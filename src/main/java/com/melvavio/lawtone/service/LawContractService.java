/*
 * Contract records, each visible only to its managing person. count and list share searchQBC, so
 * totals and pages apply the same filters. Saving assigns a contract code through the numbering
 * generator. Deleting removes a contract's stored files through the injected file service before
 * the contract itself.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawContract;
import com.melvavio.sys.numbering.DataAssocNOGenerator;
import com.melvavio.sys.numbering.NOGeneratorManager;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * 合同信息服务
 */
public class LawContractService extends BaseService {
	
	/**
	 * Set through setFileSvc. delete needs it to remove files attached to a contract.
	 */
	private SysFileService fileSvc=null;
	
	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	@SuppressWarnings("static-access")
	private DetachedCriteria searchQBC(DetachedCriteria dcri,SysUser user,LawContract contract,String startTime,String endTime){
		if(ObjectUtils.notNullAndEmpty(contract.getContractCode())){
			dcri.add(Restrictions.like("contractCode", contract.getContractCode(),MatchMode.ANYWHERE));
		}
		if(ObjectUtils.notNullAndEmpty(contract.getSidePerson())){
			dcri.add(Restrictions.like("sidePerson", contract.getSidePerson(),MatchMode.ANYWHERE));
		}
		if(ObjectUtils.notNullAndEmpty(contract.getContractTitle())){
			dcri.add(Restrictions.like("contractTitle", contract.getContractTitle(),MatchMode.ANYWHERE));
		}
		if(ObjectUtils.notNullAndEmpty(contract.getSignPerson())){
			dcri.add(Restrictions.like("signPerson", contract.getSignPerson(),MatchMode.ANYWHERE));
		}
		if(ObjectUtils.notNullAndEmpty(startTime)){
			dcri.add(Restrictions.ge("signDate", startTime));
		}
		if(ObjectUtils.notNullAndEmpty(endTime)){
			dcri.add(Restrictions.le("signDate", endTime));
		}
		dcri.add(Restrictions.eq("managerPersonId", user.getUserId()));
		return dcri;
	}
	
	public int count(LawContract contract,SysUser user,String startTime,String endTime) throws Exception{
		DetachedCriteria dcri = DetachedCriteria.forClass(LawContract.class);
		dcri = searchQBC(dcri, user, contract, startTime, endTime);
		return this.dbAccessor.getRowCount(dcri);
	}
	
	/**
	 * Defaults to contractCode descending when no order column is given. Each contract's lawCase
	 * is initialized before the list is returned.
	 */
	public List<LawContract> list(LawContract contract,SysUser user,Integer start,Integer limit,String startTime,String endTime,String orderBy,String orderDir) throws Exception{
		DetachedCriteria dcri = DetachedCriteria.forClass(LawContract.class);
		dcri = searchQBC(dcri, user, contract, startTime, endTime);
		if(ObjectUtils.notNullAndEmpty(orderBy)){
			this.dbAccessor.addOrder(dcri, orderBy, orderDir);
		}else{
			dcri.addOrder(Order.desc("contractCode"));
		}
		List<LawContract> list =  this.dbAccessor.findByCriteria(dcri, start, limit);
		for(int i=0;i<list.size();i++){
			this.dbAccessor.initialize(list.get(i).getLawCase());
		}
		return list;
	}
	
	public LawContract get(String contractId) throws Exception{
		LawContract contract = (LawContract)this.dbAccessor.get(LawContract.class, contractId);
		this.dbAccessor.initialize(contract.getLawCase());
		return contract;
	}
	
	public void save(LawContract contract) throws Exception{
		// The generator writes the contract and fills its "contractCode" property. There is no
		// separate save call.
		DataAssocNOGenerator generator = (DataAssocNOGenerator)NOGeneratorManager.getInstance().getGeneratorByName("合同编号", DataAssocNOGenerator.class);
		generator.generateAndSave(contract, "contractCode");
	}
	
	public void update(LawContract contract) throws Exception{
		LawContract hisContract = (LawContract)this.dbAccessor.get(LawContract.class, contract.getContractId());
		PropertiesUtils.copyProperties(hisContract, contract);
		// lawCase is set explicitly from the submitted contract, so a null lawCase clears the
		// stored link.
		if(contract.getLawCase()==null){
			hisContract.setLawCase(null);
		}else{
			hisContract.setLawCase(contract.getLawCase());
		}
		this.dbAccessor.update(hisContract);
	}
	
	public void delete(String contractId) throws Exception{
		if(ObjectUtils.notNullAndEmpty(contractId)){
			String[] ids = contractId.split(",");
			for(int i=0;i<ids.length;i++){
				LawContract contract = (LawContract)this.dbAccessor.get(LawContract.class, ids[i]);
				// Files are removed using the contract id as their key before the contract row is
				// deleted.
				fileSvc.delFile(contract.getContractId());
				this.dbAccessor.delete(contract);
			}
		}
	}

}
