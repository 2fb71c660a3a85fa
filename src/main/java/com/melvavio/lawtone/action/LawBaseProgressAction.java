/*
 * Struts action behind the benchmark time point settings page. It serves the left-hand category
 * tree, pages through the time point items of a type group, and saves, loads, deletes or clears
 * those items. The tree is lazy: getBaseTree answers each node expansion with a JavaScript array
 * literal of child nodes, built by hand and escaped through jsString. The other methods delegate
 * to LawBaseProgressService, using the model filled from request parameters.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawBaseProgress;
import com.melvavio.lawtone.pojo.LawExtendsProgressType;
import com.melvavio.lawtone.service.LawBaseProgressService;
import com.melvavio.lawtone.service.LawExtendsProgressTypeService;
import com.melvavio.lawtone.service.LawProcessTimingService;
import com.melvavio.sys.pojo.SysDict;
import com.melvavio.sys.service.SysDictService;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * 关键流程时间点设置
 */
public class LawBaseProgressAction extends BaseAction implements ModelDriven<LawBaseProgress>{

	private LawBaseProgress model = new LawBaseProgress();
	private LawBaseProgressService baseProgressSvc = null;
	private LawProcessTimingService timingSvc = null;
	private LawExtendsProgressTypeService extendsTypeSvc = null;
	private SysDictService dictSvc = null;

	@Override
	public LawBaseProgress getModel() {
		return model;
	}

	public void setBaseProgressSvc(LawBaseProgressService baseProgressSvc) {
		this.baseProgressSvc = baseProgressSvc;
	}

	public void setDictSvc(SysDictService dictSvc) {
		this.dictSvc = dictSvc;
	}

	public void setExtendsTypeSvc(LawExtendsProgressTypeService extendsTypeSvc) {
		this.extendsTypeSvc = extendsTypeSvc;
	}

	public void setTimingSvc(LawProcessTimingService timingSvc) {
		this.timingSvc = timingSvc;
	}

	/**
	 * 加载树(基准时间点设置时左边的树)
	 * @return
	 * @throws Exception
	 */
	public String toBaseTree()throws Exception{
		// The tree menu comes from a request attribute set before this action runs. It is exposed
		// as buttons only when a non-empty tree parameter is present.
		StringBuilder treemenu = (StringBuilder) this.getRequest().getAttribute("treemenu");
		if(this.getRequest().getParameter("tree") != null && !"".equals(this.getRequest().getParameter("tree"))){
			this.getRequest().setAttribute("buttons", treemenu);
		}
		return "tree";
	}
	
	/**
	 * 获得树节点(基准时间点设置时左边的树)
	 * @return
	 * @throws Exception
	 */
	public String getBaseTree()throws Exception{
		HttpServletResponse response = ServletActionContext.getResponse();
		StringBuilder json = new StringBuilder();
		// The tree widget sends the expanded node as node, with id as a fallback; when neither is
		// present, this is the root request.
		String pid = this.getRequest().getParameter("node");
		if(pid==null) pid = this.getRequest().getParameter("id");
		if(pid!=null){
			// Children of the default category are dictionary entries under a fixed function ID.
			// Each is marked non-leaf so it can be expanded, and its dict ID becomes the pid of
			// that next request.
			if("baseType".equals(pid)){		// 返回基准时间点树节点
				List<SysDict> dictList = dictSvc.getDictsByfunId("40283781352d67e001352d814c5d0004");
				json.append("[");
				for(int i=0;i<dictList.size();i++){
					SysDict item = dictList.get(i);
					json.append("{id:'");
					json.append(jsString(item.getDictId()));
					json.append("',text:'");
					json.append(jsString(item.getName()));
					json.append("',isParent:true");
					json.append(",leaf: false}");
					if(i<dictList.size()-1) json.append(",");
				}
				json.append("]");
			}else if("extendsType".equals(pid)){		// 返回自定义类别树节点
				LawExtendsProgressType extendsType = new LawExtendsProgressType();
				// Loads custom types from offset 0 with a limit of 1000, so at most 1000 are
				// shown.
				List<LawExtendsProgressType> extendsTypeList = extendsTypeSvc.getList(extendsType, 0, 1000);
				json.append("[");
				for(int i=0;i<extendsTypeList.size();i++){
					LawExtendsProgressType item = extendsTypeList.get(i);
					json.append("{id:'");
					json.append(jsString(item.getExtendsTypeId()));
					json.append("',text:'");
					json.append(jsString(item.getName()));
					json.append("',isParent:true");
					json.append(",leaf: false}");
					if(i<extendsTypeList.size()-1) json.append(",");
				}
				json.append("]");
			}else{	// 返回数据字典树节点
				// Any other pid, such as the ID of a node returned above, is looked up as a
				// dictionary function ID.
				List<SysDict> dictList = dictSvc.getDictsByfunId(pid);
				json.append("[");
				for(int i=0;i<dictList.size();i++){
					SysDict item = dictList.get(i);
					json.append("{id:'");
					json.append(jsString(item.getDictId()));
					json.append("',text:'");
					json.append(jsString(item.getName()));
					json.append("',isParent:true");
					json.append(",leaf: false}");
					if(i<dictList.size()-1) json.append(",");
				}
				json.append("]");
			}
		}else{		// 返回标准时间点大类别树节点
			// The output is a JavaScript object literal with unquoted keys and single quotes, not
			// strict JSON. The two roots have fixed IDs that route the next request into the
			// branches above.
			json.append("[{id:'baseType',text:'默认类别',isParent:true,leaf: false},{id:'extendsType',text:'自定义类别',isParent:true,leaf: false}]");
		}
		// The encoding must be set before getWriter is called to take effect on the writer.
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}

	/**
	 * 转义为单引号JS字符串内容
	 */
	private static String jsString(String value){
		// String.valueOf turns null into the text null, so a missing name shows as that word
		// instead of failing.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			switch(c){
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if(c < 0x20 || c == '<' || c == '>' || c == '&' || (int)c == 0x2028 || (int)c == 0x2029){
						sb.append(String.format("\\u%04x", (int)c));
					}else{
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}
	
	/**
	 * 基准时间点设置列表
	 * @return
	 * @throws Exception
	 */
	public String getBaseItemList()throws Exception{
		Search.searchEncoding(model);
		int rowCount = this.baseProgressSvc.getBaseItemCount(model.getBaseTypeGroup());
		Page page = new Page(getRequest(), rowCount, this.pageSize);
		// The offset is (pageNo - 1) * pageSize, and both the count and the list filter only by
		// the type group.
		List<LawBaseProgress> list = baseProgressSvc.getBaseItemList(model.getBaseTypeGroup(), (page.getPageNo()-1)*page.getPageSize(),page.getPageSize());
		getRequest().setAttribute("list", list);	
		List<LawBaseProgress> timingList = new ArrayList<LawBaseProgress>(); 
		// The timing list for the same group is loaded in full, unpaged, alongside the current
		// page.
		timingList = baseProgressSvc.getTimingList(model.getBaseTypeGroup());
		getRequest().setAttribute("timingList", timingList);
		return "list";
	}
	
	/**
	 * 保存基准事件点设置
	 * @throws Exception
	 */
	public void save()throws Exception{
		baseProgressSvc.save(model);
	}
	
	/**
	 * 获取基准事件点设置
	 * @throws Exception
	 */
	public void getBaseProgress()throws Exception{
		LawBaseProgress basePro = baseProgressSvc.getBaseProgress(model.getBaseProgressId());
		writeJSON(JSONSerializer.serialize(basePro));
	}
	
	/**
	 * 删除基准事件点设置
	 * @throws Exception
	 */
	public void delete()throws Exception{
		LawBaseProgress baseProgress = baseProgressSvc.getBaseProgress(model.getBaseProgressId());
		// An item that other items use as their reference time point is not deleted. In that case
		// the client gets the message text instead of the empty response a successful delete
		// gives.
		List<LawBaseProgress> list = baseProgressSvc.getIsquote(baseProgress);
		if(list != null&& list.size() >0){
			writeJSON("对不起，该流程被其他流程作为参照时间点，不能被删除！");
		}else{
			baseProgressSvc.delete(model.getBaseProgressId());
		}
	}

	/**
	 * 清空时间点重新设置
	 * @throws Exception
	 */
	public void deleteAll()throws Exception{
		// Removes every item of the model's type group, not just one.
		baseProgressSvc.deleteAll(model.getBaseTypeGroup());
	}

}
