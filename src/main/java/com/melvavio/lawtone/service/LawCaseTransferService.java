/*
 * Manages case transfer records between users and the to-do entries that move each transfer
 * through its stages. Status "1" sends a request to the receiving user, "2" passes it to the
 * checkers, "3" reports failure to the transferring user and "4" completes it. update merges the
 * submitted fields into the stored record, moves the cases' related-lawyer rows from the
 * transferring lawyer to the receiving one on completion, and then replaces the transfer's to-dos
 * with one for the next party. save notifies the receiver of a new request, delete removes records
 * together with their to-dos, and lists show only transfers the current user takes part in.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawCaseTransfer;
import com.melvavio.lawtone.pojo.LawLawyer;
import com.melvavio.sys.pojo.SysTaskList;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.DateUtils;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;
import com.melvavio.util.Todo;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class LawCaseTransferService extends BaseService{

	/**
	 * Limits results to transfers where the user is the receiver or the transferring user, or
	 * where the user's id appears anywhere in the checkPeopleIds text; count and getList share
	 * this filter so totals match the listed rows.
	 */
	private DetachedCriteria searchHQL(DetachedCriteria dcri,LawCaseTransfer trans, SysUser user)
	{
		String id=user.getId();
		dcri.add(Restrictions.or(Restrictions.or(Restrictions.eq("toPeopleId", id),Restrictions.like("checkPeopleIds",id, MatchMode.ANYWHERE)),Restrictions.eq("transferPeopleId", id)));
		return dcri;
	}
	
	public int count(LawCaseTransfer trans,SysUser user) {
		DetachedCriteria decria = DetachedCriteria.forClass(LawCaseTransfer.class);
		decria=searchHQL(decria,trans,user);
		return this.dbAccessor.getRowCount(decria);
	}
	
	public List<LawCaseTransfer> getList(LawCaseTransfer trans,Integer start, Integer limit,SysUser user,String orderBy,String orderDir) {
		DetachedCriteria decria = DetachedCriteria.forClass(LawCaseTransfer.class);
		decria = searchHQL(decria, trans,user);
		// An order chosen by the caller is applied first and updateDate descending follows as a
		// tiebreaker; without one, the most recently updated transfers come first.
		if(ObjectUtils.notNullAndEmpty(orderBy)){
			dbAccessor.addOrder(decria, orderBy, orderDir);
			decria.addOrder(Order.desc("updateDate"));
		}else{
			decria.addOrder(Order.desc("updateDate"));
		}
		return this.dbAccessor.findByCriteria(decria, start, limit);
	}
	
	public LawCaseTransfer getLawCaseTransferById(String id)
	{
		return (LawCaseTransfer)this.dbAccessor.get(LawCaseTransfer.class, id);
	}
	
	/**
	 * 更新
	 * @param trans
	 * @throws Exception 
	 */
	public void update(LawCaseTransfer trans) throws Exception {
		
			// The fields of trans are copied onto the stored record before it is saved, so the
			// checks and to-do texts below read merged values from item, while the to-do branch
			// taken follows trans.getStatus().
			LawCaseTransfer item = (LawCaseTransfer)this.dbAccessor.get(LawCaseTransfer.class,trans.getTransferId());
			PropertiesUtils.copyProperties(item, trans);
			dbAccessor.update(item);
			//如果交接状态为完成
			if(item.getStatus().equals("4"))
			{
				//修改案件法律人员
				LawLawyer lawyer = getLawyerByUserId(item.getToPeopleId());
				LawLawyer fromLawyer = getLawyerByUserId(item.getTransferPeopleId());
				// lawCaseIds holds case ids joined by "','"; for example "c1','c2" splits into c1
				// and c2, which gives the clause "?,?" and the parameters [receiving lawyer id,
				// receiving name, transferring lawyer id, c1, c2].
				String[] caseIds=String.valueOf(item.getLawCaseIds()).split("','");
				List<Object> params=new ArrayList<Object>();
				// Either lookup returns null when the user has no lawyer record; the reassignment
				// is then skipped.
				params.add(lawyer==null?null:lawyer.getLawyerId());
				params.add(item.getToPeople());
				params.add(fromLawyer==null?null:fromLawyer.getLawyerId());
				StringBuilder inClause=new StringBuilder();
				for(int i=0;i<caseIds.length;i++)
				{
					if(i>0)
					{
						inClause.append(",");
					}
					inClause.append("?");
					params.add(caseIds[i]);
				}
				// Only related-lawyer rows still held by the transferring user's lawyer move to the
				// receiving lawyer; one placeholder per case id keeps the ids bound as parameters.
				String hql="update LawRelatedLawyer set lawyerId=?, lawyerName=? where lawyerId=? and lawCase.caseId in ("+inClause.toString()+")";
				if(lawyer!=null && fromLawyer!=null)
				{
					dbAccessor.bulkUpdate(hql, params.toArray());
				}
			}
			
			// A to-do is prepared for every status but is saved only in one of the four branches
			// below; any other status leaves the existing to-dos untouched.
			SysTaskList tasklist = new SysTaskList();
			tasklist.setIdKey("transferId");
			tasklist.setIdValue(trans.getTransferId());
			tasklist.setAction("LawCaseTransferAction");
			tasklist.setMethod("edit");
			tasklist.setTime(DateUtils.getToday("yyyy-MM-dd HH:mm:ss"));
			tasklist.setStatus("0");
			tasklist.setParams(new StringBuilder("&"+"transferId=").append(trans.getTransferId()).toString());
			//组装url
			String url =new StringBuilder(tasklist.getAction()).append("!")
	        .append(tasklist.getMethod()).append(".action?")
	        .append(tasklist.getIdKey()).append("=").append(tasklist.getIdValue()).toString();
			// The url comes out as "LawCaseTransferAction!edit.action?transferId=" followed by the
			// id, while params holds "&transferId=" and the id.
			tasklist.setUrl(url);
			//交接申请
			if(trans.getStatus().equals("1"))
			{
				//先更新之前的相关待办
				Todo.updateTaskListByIdKeyAndIdValue("transferId", item.getTransferId(), dbAccessor);
				tasklist.setUserId(item.getToPeopleId());
				tasklist.setUserName(trans.getToPeople());
				String text=new StringBuilder("来自:")
				.append(item.getTransferPeople())
				.append(",案件：")
				.append(item.getLawCaseNames())
				.append(",案件交接申请,请查阅处理").toString();
				tasklist.setText(text);
				Todo.saveTask(tasklist, dbAccessor);
			}
			//交接审批
			else if(trans.getStatus().equals("2"))
			{
				//先更新之前的相关待办
				Todo.updateTaskListByIdKeyAndIdValue("transferId", item.getTransferId(), dbAccessor);
				// The checkers' ids and names go into a single to-do exactly as they are stored on
				// the record.
				tasklist.setUserId(item.getCheckPeopleIds());
				tasklist.setUserName(item.getCheckPeoples());
				String text=new StringBuilder("来自:")
				.append(item.getToPeople())
				.append(",案件：")
				.append(item.getLawCaseNames())
				.append(",案件交接审批,请查阅处理").toString();
				tasklist.setText(text);
				Todo.saveTask(tasklist, dbAccessor);
			}
			//交接失败
			else if(trans.getStatus().equals("3"))
			{
				//先更新之前的相关待办
				Todo.updateTaskListByIdKeyAndIdValue("transferId", item.getTransferId(), dbAccessor);
				tasklist.setUserId(item.getTransferPeopleId());
				tasklist.setUserName(item.getTransferPeople());
				String text=new StringBuilder("来自:")
				.append(item.getCheckPeople())
				.append(",案件：")
				.append(item.getLawCaseNames())
				.append(",案件交接失败,请查阅处理").toString();
				tasklist.setText(text);
				Todo.saveTask(tasklist, dbAccessor);
			}
			//交接完成
			else if(trans.getStatus().equals("4"))
			{
				//先更新之前的相关待办
				Todo.updateTaskListByIdKeyAndIdValue("transferId", item.getTransferId(), dbAccessor);
				//通知转交人和被转交人
				tasklist.setUserId(new StringBuilder(String.valueOf(item.getTransferPeopleId())).append(",").append(item.getToPeopleId()).toString());
				tasklist.setUserName(new StringBuilder(String.valueOf(item.getTransferPeople())).append(",").append(item.getToPeople()).toString());
				String text="";
				// The sender named in the text is the checker when a checker id is set, and
				// otherwise the receiving user.
				if(ObjectUtils.notNullAndEmpty(item.getCheckPeopleId()))
				{
					text=new StringBuilder("来自:")
					.append(item.getCheckPeople())
					.append(",案件：")
					.append(item.getLawCaseNames())
					.append(",案件交接完成,请查阅处理").toString();
				}else
				{
					text=new StringBuilder("来自:")
					.append(item.getToPeople())
					.append(",案件：")
					.append(item.getLawCaseNames())
					.append(",案件交接完成,请查阅处理").toString();
				}
				tasklist.setText(text);
				Todo.saveTask(tasklist, dbAccessor);
			}
		
	}
	
	public LawLawyer getLawyerByUserId(String userId) throws Exception
	{
		DetachedCriteria dcri = DetachedCriteria.forClass(LawLawyer.class);
		dcri.add(Restrictions.eq("userId", userId));
		List<LawLawyer> list = this.dbAccessor.findByCriteria(dcri);
		// Returns the first lawyer with this user id, or null when there is none.
		return list.size()<=0?null:list.get(0);
	}
	
	/**
	 * 新增
	 * @param trans
	 */
	public void save(LawCaseTransfer trans)
	{
		// The to-do is built after the save, so it carries the transferId the record holds once
		// saved; only a record with status "1" produces one.
		this.dbAccessor.save(trans);
		
		//交接申请时,通知被转交人
		if(trans.getStatus().equals("1"))
		{
			SysTaskList tasklist = new SysTaskList();
			tasklist.setIdKey("transferId");
			tasklist.setIdValue(trans.getTransferId());
			tasklist.setAction("LawCaseTransferAction");
			tasklist.setMethod("edit");
			tasklist.setTime(DateUtils.getToday("yyyy-MM-dd HH:mm:ss"));
			tasklist.setStatus("0");
			tasklist.setParams(new StringBuilder("&"+"transferId=").append(trans.getTransferId()).toString());
			tasklist.setUserId(trans.getToPeopleId());
			tasklist.setUserName(trans.getToPeople());
			String text=new StringBuilder("来自:")
			.append(trans.getTransferPeople())
			.append(",案件：")
			.append(trans.getLawCaseNames())
			.append(",案件交接申请,请查阅处理").toString();
			tasklist.setText(text);
			String url = new StringBuilder(tasklist.getAction())
        	.append("!").append(tasklist.getMethod())
        	.append(".action?").append(tasklist.getIdKey())
        	.append("=").append(tasklist.getIdValue()).toString();
			tasklist.setUrl(url);
			//添加到待办
			Todo.saveTask(tasklist, dbAccessor);
			
		}
		
	}
	
	public void delete(LawCaseTransfer trans)
	{
		// transferId can hold several ids separated by commas, such as "t1,t2"; each record is
		// loaded, its to-dos are removed by id key and value, and then the record is deleted.
		String[] ids=trans.getTransferId().split(",");
		for(int i=0;i<ids.length;i++)
		{
			LawCaseTransfer item = (LawCaseTransfer)this.dbAccessor.get(LawCaseTransfer.class,ids[i]);
			Todo.deleteTaskListByIdKeyAndIdValue("transferId", ids[i], dbAccessor);
			this.dbAccessor.delete(item);
		}
		
	}
}
