/*
 * Client records for a law practice: searching them under a per-user visibility rule, loading one
 * for display, and saving or updating a client with its individual or company details. The list,
 * full-list and count queries all go through searchHQL, so they filter and limit rows the same
 * way. getCurrentList builds its own copy of the visibility rule but treats the team filter
 * differently. The client's type decides which child records save and update write. For updates,
 * it also decides which records of the other type get removed.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawClient;
import com.melvavio.lawtone.pojo.LawCompany;
import com.melvavio.lawtone.pojo.LawCompanyContent;
import com.melvavio.lawtone.pojo.LawPerson;
import com.melvavio.lawtone.pojo.LawPersonContent;
import com.melvavio.sys.numbering.DataAssocNOGenerator;
import com.melvavio.sys.numbering.NOGeneratorManager;
import com.melvavio.sys.pojo.SysRole;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * 客户信息处理服务
 */
public class LawClientService extends BaseService{
	
	/**
	 * Adds the search filters and the visibility rule to dcri and returns it. createAlias joins
	 * lawTeam as an inner join by Hibernate's default, so clients with no team never match here. A
	 * row is visible if any of these holds: isAllSee is "1"; the user created it; orgIds contains
	 * the user's org id; userIds contains the user's id; roleIds contains any of the user's role
	 * ids. The "contains" checks are substring LIKE matches, so orgIds "A,B" matches org "A".
	 */
	private DetachedCriteria searchHQL(DetachedCriteria dcri,LawClient client,SysUser user){
		dcri.createAlias("lawTeam", "lawTeam");
			if(client.getStatus()!=null&&!"".equals(client.getStatus())){
				dcri.add(Restrictions.eq("status", client.getStatus()));
			}
			if(client.getCode()!=null&&!"".equals(client.getCode())){
				dcri.add(Restrictions.like("code", client.getCode(),MatchMode.ANYWHERE));
			}
			if(client.getName()!=null&&!"".equals(client.getName())){
				dcri.add(Restrictions.like("name", client.getName(),MatchMode.ANYWHERE));
			}
			// A team id of "*" means any team, so no team restriction is added.
			if(client.getLawTeam()!=null&&!"*".equals(client.getLawTeam().getTeamId())){
				dcri.add(Restrictions.eq("lawTeam.teamId",client.getLawTeam().getTeamId()));
			}
			Disjunction or=Restrictions.disjunction();// 创建或
			or.add(Restrictions.eq("createUserId", user.getUserId()));
			or.add(Restrictions.like("orgIds", user.getSysOrg().getOrgId(),MatchMode.ANYWHERE));
			or.add(Restrictions.like("userIds", user.getUserId(),MatchMode.ANYWHERE));
			Iterator<SysRole> iter = user.getSysRoles().iterator();
			while (iter.hasNext()) {
				or.add(Restrictions.like("roleIds", iter.next().getRoleId(),MatchMode.ANYWHERE));
			}
			// The first branch (creator with isAllSee "2") is OR-ed with the disjunction built
			// above, so a user who is not the creator sees an isAllSee "2" row only through the
			// org, user or role matches.
			dcri.add(Restrictions.or(Restrictions.and(Restrictions.eq("createUserId", user.getUserId()),Restrictions.eq("isAllSee","2")),Restrictions.or(or,Restrictions.eq("isAllSee","1"))));
		return dcri;
	}
	@SuppressWarnings("unchecked")
	public LawClient getClient(String clientId,SysUser user,HttpServletRequest request){
		LawClient client=new LawClient();
		boolean flag=false;
		if(clientId!=null&&!"".equals(clientId)){
			client=(LawClient)dbAccessor.get(LawClient.class, clientId);
			if(client!=null){
				if(user.getUserId().equals(client.getCreateUserId())){
					flag=true;
				}
				// Each association is passed to dbAccessor.initialize before the client leaves
				// this method, so callers can read them.
				dbAccessor.initialize(client.getLawTeam());
				dbAccessor.initialize(client.getLawCompany());
				dbAccessor.initialize(client.getLawPerson());
				dbAccessor.initialize(client.getLawCompanyContent());
				dbAccessor.initialize(client.getLawPersonContent());
			}
		}else{
			flag=true;
		}
		request.setAttribute("flag", flag);
		return client;
	}
	@SuppressWarnings({ "unchecked", "static-access" })
	public List<LawClient> getList(LawClient client, SysUser user,int start,int limit,String orderBy,String orderDir) throws Exception {
		List<LawClient> list = null;
		// 获取查询条件
		DetachedCriteria dcri = DetachedCriteria.forClass(LawClient.class);
        dcri = searchHQL(dcri, client, user);
		if(ObjectUtils.notNullAndEmpty(orderBy)){
			this.dbAccessor.addOrder(dcri, orderBy, orderDir);
		}else{
			dcri.addOrder(Order.desc("code"));
		}
		list = this.dbAccessor.findByCriteria(dcri,start,limit);
		return list;
	}
	@SuppressWarnings("unchecked")
	public List<LawClient> getList(LawClient client, SysUser user) throws Exception {
		List<LawClient> list = null;
		// 获取查询条件
		DetachedCriteria dcri = DetachedCriteria.forClass(LawClient.class);
        dcri = searchHQL(dcri, client, user);
		list = this.dbAccessor.findByCriteria(dcri);
		return list;
	}
	@SuppressWarnings("unchecked")
	public List<LawClient> getCurrentList(LawClient client, SysUser user) throws Exception {
		List<LawClient> list = null;
		DetachedCriteria dcri = DetachedCriteria.forClass(LawClient.class);
		if(client.getStatus()!=null&&!"".equals(client.getStatus())){
			dcri.add(Restrictions.eq("status", client.getStatus()));
		}
		if(client.getLawTeam()!=null&&!"*".equals(client.getLawTeam().getTeamId())){
			// The alias is created only on this branch. The else branch tests lawTeam itself and
			// needs no join.
			dcri.createAlias("lawTeam","lawTeam").add(Restrictions.eq("lawTeam.teamId",client.getLawTeam().getTeamId()));
		}else{
			dcri.add(Restrictions.isNull("lawTeam"));
		}
		Disjunction or=Restrictions.disjunction();// 创建或
		or.add(Restrictions.eq("createUserId", user.getUserId()));
		or.add(Restrictions.like("orgIds", user.getSysOrg().getOrgId(),MatchMode.ANYWHERE));
		or.add(Restrictions.like("userIds", user.getUserId(),MatchMode.ANYWHERE));
		Iterator<SysRole> iter = user.getSysRoles().iterator();
		while (iter.hasNext()) {
			or.add(Restrictions.like("roleIds", iter.next().getRoleId(),MatchMode.ANYWHERE));
		}
		dcri.add(Restrictions.or(Restrictions.and(Restrictions.eq("createUserId", user.getUserId()),Restrictions.eq("isAllSee","2")),Restrictions.or(or,Restrictions.eq("isAllSee","1"))));
		list = this.dbAccessor.findByCriteria(dcri);
		return list;
	}
	/**
	 * Counts with the same criteria as getList, so the total matches the pages it returns.
	 */
	public Integer getCount(LawClient client, SysUser user) throws Exception {
		DetachedCriteria dcri = DetachedCriteria.forClass(LawClient.class);
        dcri = searchHQL(dcri, client, user);
		Integer count = this.dbAccessor.getRowCount(dcri);
		return count;
	}
	@SuppressWarnings("static-access")
	public LawClient save(LawClient client,LawCompany company,LawPerson person,List<LawCompanyContent> cContents,List<LawPersonContent> pContents) throws Exception {
		DataAssocNOGenerator generator = (DataAssocNOGenerator)NOGeneratorManager.getInstance().getGeneratorByName("客户编号", DataAssocNOGenerator.class);
		generator.generateAndSave(client, "code");
		if(client.getType()!=null){
			// "个人客户" selects the individual branch. Any other non-null type is handled as a
			// company client.
			if(client.getType().equals("个人客户")){
				if(person!=null){
					person.setLawClient(client);
					this.dbAccessor.save(person);
				}
				if(pContents!=null&&pContents.size()>0){
					for(int i=0;i<pContents.size();i++){
						LawPersonContent  pc=pContents.get(i);
						pc.setLawClient(client);
						// A content row with a non-empty id is updated; one without an id is
						// inserted as new.
						if(ObjectUtils.notNullAndEmpty(pc.getPcId())){
							this.dbAccessor.update(pc);
						}else{
							this.dbAccessor.save(pc);
						}
					}
				}
			}else{
				if(company!=null){
					company.setLawClient(client);
					this.dbAccessor.save(company);
				}
				if(cContents!=null&&cContents.size()>0){
					for(int i=0;i<cContents.size();i++){
						LawCompanyContent cc=cContents.get(i);
						cc.setLawClient(client);
						if(ObjectUtils.notNullAndEmpty(cc.getCcId())){
							this.dbAccessor.update(cc);
						}else{
							this.dbAccessor.save(cc);
						}
					}
				}
			}
		}
		return client;
	}

	/**
	 * Returns null without touching the database when the client id is null or empty. Otherwise
	 * the stored record is loaded, combined with the submitted values through PropertiesUtils,
	 * updated, and returned.
	 */
	public LawClient update(LawClient client,LawCompany company,LawPerson person,List<LawCompanyContent> cContents,List<LawPersonContent> pContents) throws Exception {
		if(client.getClientId()!=null&&!"".equals(client.getClientId())){
			LawClient old=(LawClient)dbAccessor.get(LawClient.class, client.getClientId());
			PropertiesUtils.copyProperties(old, client);
			this.dbAccessor.update(old);
			if(client.getType()!=null){
				if(client.getType().equals("个人客户")){
					if(person!=null){
						person.setLawClient(client);
						if(ObjectUtils.notNullAndEmpty(person.getPersonId())){
							this.dbAccessor.update(person);
						}else{
							this.dbAccessor.save(person);
						}
						// When the type is individual, any company row for this client is
						// bulk-deleted, so the client keeps details of one type only. This runs
						// only when a person was submitted.
						this.dbAccessor.bulkUpdate("delete LawCompany where lawClient.clientId=?", client.getClientId());
					}
					if(pContents!=null&&pContents.size()>0){
						for(int i=0;i<pContents.size();i++){
							LawPersonContent  pc=pContents.get(i);
							pc.setLawClient(client);
							if(ObjectUtils.notNullAndEmpty(pc.getPcId())){
								this.dbAccessor.update(pc);
							}else{
								this.dbAccessor.save(pc);
							}
						}
						// Company content rows are removed only when person contents were
						// submitted.
						this.dbAccessor.bulkUpdate("delete LawCompanyContent where lawClient.clientId=?", client.getClientId());
					}
				}else{
					if(company!=null){
						company.setLawClient(client);
						if(ObjectUtils.notNullAndEmpty(company.getCompanyId())){
							this.dbAccessor.update(company);
						}else{
							this.dbAccessor.save(company);
						}
						// Mirror of the individual branch: person rows are removed once a company
						// is saved for this client.
						this.dbAccessor.bulkUpdate("delete LawPerson where lawClient.clientId=?", client.getClientId());
					}
					if(cContents!=null&&cContents.size()>0){
						for(int i=0;i<cContents.size();i++){
							LawCompanyContent cc=cContents.get(i);
							cc.setLawClient(client);
							if(ObjectUtils.notNullAndEmpty(cc.getCcId())){
								this.dbAccessor.update(cc);
							}else{
								this.dbAccessor.save(cc);
							}
						}
						this.dbAccessor.bulkUpdate("delete LawPersonContent where lawClient.clientId=?", client.getClientId());
					}
				}
			}
			return old;
		}else{
			return null;
		}
	}
	
	/**
	 * clients is a comma-separated id list, for example "a,b". Ids with no matching row are
	 * skipped.
	 */
	public void delete(String clients) throws Exception {
		if(clients!=null){
			String [] clientArray=clients.split(",");
			for(int i=0;i<clientArray.length;i++){
				LawClient client=(LawClient)dbAccessor.get(LawClient.class, clientArray[i]);
				if(client!=null){
					dbAccessor.delete(client);
				}
			}
		}
	}
	/**
	 * Deletes individual content rows by a comma-separated id list. Each id is looked up and
	 * passed straight to delete.
	 */
	public void delPerson(String id){
		if(id!=null){
			String [] ids=id.split(",");
			for(int i=0;i<ids.length;i++){
				LawPersonContent pc=(LawPersonContent)this.dbAccessor.get(LawPersonContent.class, ids[i]);
				this.dbAccessor.delete(pc);
			}
		}
	}
	
	/**
	 * Same as delPerson, for company content rows.
	 */
	public void delCompany(String id){
		if(id!=null){
			String [] ids=id.split(",");
			for(int i=0;i<ids.length;i++){
				LawCompanyContent cc=(LawCompanyContent)this.dbAccessor.get(LawCompanyContent.class, ids[i]);
				this.dbAccessor.delete(cc);
			}
		}
	}
	
}
