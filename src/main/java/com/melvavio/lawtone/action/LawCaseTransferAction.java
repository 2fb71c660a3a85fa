/*
 * Struts2 model-driven action for handing a case from one user to another. Both list calls are
 * filtered by the current user. edit reloads a transfer and uses its status code and the current
 * user to choose the form view and action buttons. Only the transferrer, the receiver or a listed
 * approver gets actions; anyone else gets cancel only. save updates or creates the record, and
 * delete removes it.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawCaseTransfer;
import com.melvavio.lawtone.service.LawCaseTransferService;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.Button;
import com.melvavio.util.DateUtils;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

public class LawCaseTransferAction extends BaseAction implements ModelDriven<LawCaseTransfer>{

	private LawCaseTransfer model=new LawCaseTransfer();
	private LawCaseTransferService tranSvc;
	/**
	 * 
	 * @param tranSvc
	 *            the tranSvc to set
	 */
	public void setTranSvc(LawCaseTransferService tranSvc) {
		this.tranSvc = tranSvc;
	}
	@Override
	public LawCaseTransfer getModel() {
		return this.model;
	}
	
	/**
	 * 转交案件查询
	 * @return
	 * @throws Exception
	 */
	public String list() throws Exception {
		//处理查询条件中文乱码问题
        Search.searchEncoding(model);
        SysUser user = getCurrentUser();
        // Count and page query both take the current user, so the service scopes results per user.
        // Sort column and direction come from orderBy and orderDir.
        int count = tranSvc.count(model, user);
        Page page = new Page(getRequest(), count, pageSize);
        List<LawCaseTransfer>list=tranSvc.getList(model, page.getStartNo(), page.getPageSize(),user,orderBy,orderDir);
        getRequest().setAttribute("list", list);
      
        return "list";
	}
	
	public String edit(){
		SysUser user = getCurrentUser(); //当前登录用户
		if(ObjectUtils.notNullAndEmpty(model.getTransferId())){
			// The bound model is replaced by the stored record, so later checks use stored values,
			// not request values.
			model = tranSvc.getLawCaseTransferById(model.getTransferId()); 
			if(model.getStatus().equals("0")){
				//转交人
				if(user.getId().equals(model.getTransferPeopleId())){
					String[][] buttons = new String[][]{{"保存并提交","saveAndSubmit","icon203"}};
					Button.elseSaveCancle(getRequest(),buttons);
				}else{
					Button.cancle(getRequest());
				}
				return "edit";
			}else if(model.getStatus().equals("1")){
				//接交人
				if(user.getId().equals(model.getToPeopleId())){
					// The receiver's submit action depends on approvers: submits2 when
					// checkPeopleIds is empty, submits otherwise. Both pre-fill the confirmation
					// time with the current time.
					if(ObjectUtils.isNullOrEmpty(model.getCheckPeopleIds())){
						String[][] buttons = new String[][]{{"提交","submits2","icon203"}};
						model.setSureDate(DateUtils.getToday("yyyy-MM-dd HH:mm:ss"));
						
						Button.elseCancle(getRequest(),buttons);
					}else{
						String[][] buttons = new String[][]{{"提交","submits","icon203"}};
						model.setSureDate(DateUtils.getToday("yyyy-MM-dd HH:mm:ss"));
						Button.elseCancle(getRequest(),buttons);
					}
					
				}else{
					Button.cancle(getRequest());
				}
				return "edit1";
			}else if(model.getStatus().equals("2")){
				//审批人
				if(model.getCheckPeopleIds().contains(user.getId())){
					String[][] buttons = new String[][]{{"同意交接","agreesave","icon203"},{"不同意交接","noagreesave","icon203"}};
					Button.elseCancle(getRequest(),buttons);
					model.setCheckDate(DateUtils.getToday("yyyy-MM-dd HH:mm:ss"));
					model.setCheckPeopleId(user.getId());
					model.setCheckPeople(user.getName());

					
				}else{
					Button.cancle(getRequest());
				}
				return "edit2";
			}else if(model.getStatus().equals("3")){//退回状态
				//转交人（案件退回）
				if(user.getId().equals(model.getTransferPeopleId())){
					String[][] buttons = new String[][]{{"保存并提交","saveAndSubmit","icon203"}};
					Button.elseSaveCancle(getRequest(),buttons);
				}else{
					Button.cancle(getRequest());
				}
				return "edit";
			}else if(model.getStatus().equals("4")){//案件已退回，显示转交信息
				Button.cancle(getRequest());
				return "edit3";
			}
		}else{
			// A new transfer always names the current user as transferrer.
			model.setTransferPeople(user.getName());
			model.setTransferPeopleId(user.getId());
			String[][] buttons = new String[][]{{"保存并提交","saveAndSubmit","icon203"}};
			Button.elseSaveCancle(getRequest(), buttons);
		}
	        
		return "edit";
	}
	
	/**
	 * 保存转交信息
	 * @return
	 * @throws Exception
	 */
	public String save() throws Exception {
		
		if(ObjectUtils.notNullAndEmpty(model.getTransferId())){
			// Status 1 clears the check date, both opinions and the confirmation date before the
			// update is written.
			if(model.getStatus().equals("1")){//提交时清空审批人信息（受交人信息填写后为该状态）
				model.setCheckDate("");
		        model.setCheckPeopleIdea("");
		        model.setToPeopleIdea("");
		        model.setSureDate("");
			}
			tranSvc.update(model);
		}
		else{
			// New records default to status 0 unless one was posted. updateDate is stamped only
			// here, on creation.
			if (ObjectUtils.isNullOrEmpty(model.getStatus())) {
				model.setStatus("0");//提交时状态为0（待交接）
			}
			model.setUpdateDate(DateUtils.getToday("yyyy-MM-dd HH:mm:ss"));
			tranSvc.save(model);
		}
		return null;
	}
	
	
	/**
	 * 删除转交信息
	 * @return
	 */
	public String delete(){
		// Nothing is deleted without a transferId. Both save and delete return null, so no result
		// page is rendered.
		if(ObjectUtils.notNullAndEmpty(model.getTransferId())){
			tranSvc.delete(model);
		}
		return null;
		
	}

}
