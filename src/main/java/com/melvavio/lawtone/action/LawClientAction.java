/*
 * Manages client records in a Struts2 web layer. It serves a lazily loaded tree of clients and
 * teams, prepares the edit form, shows a paged list, exports the same filtered list as an .xls
 * file, and saves, updates or deletes a client. Every request works through the shared model,
 * which the framework fills from request parameters through ModelDriven. Each step then passes
 * that model, usually with the current user, to the two injected services. The edit form's contact
 * tables are built here as HTML strings and handed to the view through request attributes.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawClient;
import com.melvavio.lawtone.pojo.LawCompany;
import com.melvavio.lawtone.pojo.LawCompanyContent;
import com.melvavio.lawtone.pojo.LawPerson;
import com.melvavio.lawtone.pojo.LawPersonContent;
import com.melvavio.lawtone.pojo.LawTeam;
import com.melvavio.lawtone.service.LawClientService;
import com.melvavio.lawtone.service.LawTeamService;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.Button;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.melvavio.util.Upload;
import com.opensymphony.xwork2.ModelDriven;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;


/**
 * The request parameters are bound onto getModel()'s object before an action method runs. A method
 * can therefore read the client id or search fields straight from model.
 */
public class LawClientAction extends BaseAction implements ModelDriven<LawClient> {

	/**
	 * Starts empty for each request and receives the posted fields. edit() swaps it for the stored
	 * client, so the view sees persisted data rather than the raw request.
	 */
	private LawClient model = new LawClient();

	@Override
	public LawClient getModel() {
		return model;
	}

	/**
	 * Set by the container through the setter. Every method except tree() calls through this field
	 * or teamSvc, so both must be injected before any request arrives.
	 */
	private LawClientService clientSvc = null;

	public void setClientSvc(LawClientService clientSvc) {
		this.clientSvc = clientSvc;
	}

	private LawTeamService teamSvc = null;

	public void setTeamSvc(LawTeamService teamSvc) {
		this.teamSvc = teamSvc;
	}

	/**
	 * Only selects the "tree" result. The tree's content is fetched afterwards, one level at a
	 * time, through clientSelect().
	 */
	public String tree() throws Exception {
		return "tree";
	}

	/**
	 * Writes one level of the client tree as a JavaScript array literal with unquoted keys and
	 * single-quoted values. The level's clients come first as leaves, then its child teams as
	 * expandable parents. The node id is taken from "node", else from "id", else "*", which names
	 * the root.
	 */
	public String clientSelect() throws Exception {
		HttpServletResponse response = getResponse();
		HttpServletRequest request = getRequest();

		String nid = request.getParameter("node");
		if (nid == null) {
			nid = request.getParameter("id");
		}
		if (nid == null) {
			nid = "*";
		}

		// The child teams are looked up by parent id. getTeam() below then resolves the node
		// itself, so its clients can be filtered by team.
		List<LawTeam> teamList = teamSvc.getTeamByPid(nid);

		LawTeam team = teamSvc.getTeam(nid);
		LawClient client = new LawClient();
		client.setLawTeam(team);
		// The service receives the current user as well as the team filter, so the list can differ
		// between users looking at the same node.
		List<LawClient> clientList = clientSvc.getCurrentList(client, getCurrentUser());

		StringBuilder json = new StringBuilder();
		json.append("[");
		for (int i = 0; i < clientList.size(); i++) {
			LawClient c = clientList.get(i);
			json.append("{id:'");
			json.append(c.getClientId());
			json.append("',text:'");
			// Only the display text goes through escapeJs. The id is appended as returned, inside
			// single quotes.
			json.append(JSONSerializer.escapeJs(c.getName()));
			json.append("',iconSkin: 'icon25");
			json.append("',leaf: true}");
			if (i < clientList.size() - 1)
				json.append(",");
		}
		// A comma joins the two groups only when both are non-empty. For example, 2 clients and 1
		// team give [{c1},{c2},{t1}], and 0 clients with 1 team give [{t1}] with no leading comma.
		if (clientList.size() > 0 && teamList.size() > 0)
			json.append(",");

		for (int i = 0; i < teamList.size(); i++) {
			LawTeam org = teamList.get(i);

			json.append("{id:'");
			json.append(org.getTeamId());
			json.append("',text:'");
			json.append(JSONSerializer.escapeJs(org.getName()));
			json.append("',leaf: false");
			json.append(",iconCls: 'icon43");
			json.append("',isParent: true}");
			if (i < teamList.size() - 1)
				json.append(",");
		}
		json.append("]");

		// The charset must be set before getWriter() is first called, because the writer's
		// encoding is fixed at that point. Returning null then tells Struts not to render a
		// result, since the body is already written.
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}

	public String edit() throws Exception {
		// A null or empty id means a new client. The flag attribute marks that case for the view,
		// and both contact tables are built with a null list, which gives a header row and no data
		// rows.
		if (model.getClientId() == null || "".equals(model.getClientId())) {
			getRequest().setAttribute("flag", true);
			createCompanyContentHtml(null, getRequest(), "");
			createPersonContentHtml(null, getRequest(), "");
		} else {
			// The bound model is replaced by the stored client, looked up for the current user.
			// The request is passed along, so the service may read or set request data itself.
			model = clientSvc.getClient(model.getClientId(), getCurrentUser(), getRequest());
			// Both tables get an empty-string action. That string is not the same object as "add",
			// "addDel", "delAdd" or "del", so the builders' == tests are false here. The editable
			// inputs and the add and delete icons are produced as a result.
			createCompanyContentHtml(model.getLawCompanyContent(), getRequest(), "");
			createPersonContentHtml(model.getLawPersonContent(), getRequest(), "");
		}
		Set<LawPerson> persons = model.getLawPerson();

		if (persons != null && persons.size() > 0)
			for (LawPerson person : persons) {
				getRequest().setAttribute("person", person);
			}
		Set<LawCompany> companys = model.getLawCompany();
		if (companys != null && companys.size() > 0) {
			for (LawCompany company : companys) {
				getRequest().setAttribute("company", company);
			}
		}
		Button.saveCancle(getRequest());
		return "edit";
	}

	/**
	 * Applies the same filters as list(), but skips paging. It first counts the matches, then
	 * fetches offset 0 with limit equal to that count, so one call returns every matching client.
	 */
	public String exportExcel() throws Exception {
		Search.searchEncoding(model);
		HttpServletRequest request = getRequest();
		String teamId = request.getParameter("teamId");
		LawTeam team = teamSvc.getTeam(teamId);
		model.setLawTeam(team);

		SysUser user = getCurrentUser();
		int rowCount = clientSvc.getCount(model, user);

		List<LawClient> list = clientSvc.getList(model, user, 0, rowCount, orderBy, orderDir);
		
		// The headers are in the order of the cell indices that saveToExcel fills, columns 0 to
		// 11. Adding or moving a column means changing both places together.
		ArrayList<String> headList = new ArrayList<String>();
		headList.add("客户编号");
		headList.add("客户名称");
		headList.add("客户类型");
		headList.add("所在客户组");
		headList.add("常年法律顾问");
		headList.add("客户状态");
		headList.add("联系人姓名");
		headList.add("电话号码");
		headList.add("手机号码");
		headList.add("电子邮件");
		headList.add("通信地址");
		headList.add("客户有效期");
		getResponse().setContentType("application/vnd.ms-excel");
		getResponse().setContentType("application/vnd.ms-excel");
		// The attachment name passes through Upload.encodingFileName so the non-ASCII file name
		// can be carried in the header.
		getResponse().addHeader("Content-Disposition",
				"attachment; filename=" + Upload.encodingFileName("客户信息.xls"));
		// The workbook is streamed straight into the response body, and null is returned so that
		// no view result follows.
		saveToExcel(headList, list, getResponse().getOutputStream());
		return null;
	}

	/**
	 * Builds an HSSF workbook (.xls) with a styled header in row 0 and one row per client below
	 * it. It then writes the whole workbook to os without closing the stream, which stays the
	 * caller's job.
	 */
	public void saveToExcel(ArrayList<String> headList, List<LawClient> list, OutputStream os) throws IOException {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFFont headFont = workbook.createFont();
		headFont.setFontName("黑体");
		headFont.setFontHeightInPoints((short) 12);

		HSSFFont bodyFont = workbook.createFont();
		bodyFont.setFontName("宋体");
		bodyFont.setFontHeightInPoints((short) 12);
		HSSFFont titleFont = workbook.createFont();
		titleFont.setFontName("黑体");
		titleFont.setFontHeightInPoints((short) 18);

		HSSFSheet sheet = workbook.createSheet("客户信息");
		HSSFRow row;
		HSSFCellStyle headStyle = workbook.createCellStyle();
		headStyle.setFont(headFont);
		headStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		headStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		headStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		headStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		headStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		headStyle.setWrapText(true);

		HSSFCellStyle bodyStyle = workbook.createCellStyle();
		bodyStyle.setFont(bodyFont);
		bodyStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

		bodyStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		bodyStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		bodyStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		bodyStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		bodyStyle.setWrapText(true);

		HSSFCellStyle titleStyle = workbook.createCellStyle();
		titleStyle.setFont(titleFont);
		titleStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		titleStyle.setWrapText(true);

		for (int i = 0; i < headList.size(); i++) {
			// POI measures column width in 1/256 of a character, so 4766 is about 18.6 characters
			// for each header column. Cells in these columns default to bodyStyle.
			sheet.setColumnWidth(i, 4766);
			sheet.setDefaultColumnStyle(i, bodyStyle);
		}

		int start = 1;

		row = sheet.createRow(0);
		for (int j = 0; j < headList.size(); j++) {
			HSSFCell nameCell = row.createCell(j);
			nameCell.setCellValue(headList.get(j));
			nameCell.setCellStyle(headStyle);
		}
		int j = 1;
		int i = 1;
		// Row i holds list element i-1, because row 0 is the header. With 3 clients, rows 1, 2 and
		// 3 are written, and an empty list leaves only the header.
		for (; i < list.size() + 1; i++) {
			LawClient client = list.get(i-1);
			row = sheet.createRow(i);

			HSSFCell nameCell = row.createCell(0);
			nameCell.setCellValue(client.getCode());

			nameCell = row.createCell(1);
			nameCell.setCellValue(client.getName());

			nameCell = row.createCell(2);
			nameCell.setCellValue(client.getType());

			nameCell = row.createCell(3);
			// getName() is called on the team directly. Every exported client therefore needs a
			// non-null team here.
			LawTeam team = client.getLawTeam();
			nameCell.setCellValue(team.getName());

			nameCell = row.createCell(4);
			nameCell.setCellValue(client.getLegalAdviser());

			nameCell = row.createCell(5);
			nameCell.setCellValue(client.getStatus());

			nameCell = row.createCell(6);
			nameCell.setCellValue(client.getLinkMan());

			nameCell = row.createCell(7);
			nameCell.setCellValue(client.getPhone());

			nameCell = row.createCell(8);
			nameCell.setCellValue(client.getMobile());

			nameCell = row.createCell(9);
			nameCell.setCellValue(client.getEmail());

			nameCell = row.createCell(10);
			nameCell.setCellValue(client.getAddress());
			
			nameCell = row.createCell(11);
			// Column 11 holds the value of getUsefulTime() under the header at index 11 of
			// headList.
			nameCell.setCellValue(client.getUsefulTime());

			j++;
		}
		workbook.write(os);
	}

	/**
	 * Builds the company contacts table and stores the StringBuilder under "companyHtml". When
	 * action is one of "add", "addDel" or "delAdd", the header shows a blocked add icon and the
	 * rows are read-only; otherwise it shows an icon that calls uadd1(). In the same way, "del",
	 * "addDel" or "delAdd" block deletion, and any other action shows uremove1() and udel1(this).
	 */
	public void createCompanyContentHtml(Collection<LawCompanyContent> list, HttpServletRequest request, String action) {
		StringBuilder fileHtml = new StringBuilder();
		fileHtml.append("<table cellspacing='0' class='utable' cellpadding='0' border='0'>");
		if (action == "add" || action == "addDel" || action == "delAdd")
			fileHtml.append(
					"<tr><th width='5%'><span title='禁止添加' class='icon311'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th>");
		else
			fileHtml.append(
					"<tr><th width='5%'><span onclick='uadd1()' title='添加联系人' class='icon04'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th>");
		fileHtml.append("<th width='10%'>联系人姓名</th>");
		fileHtml.append("<th width='10%'>证件号码</th>");
		fileHtml.append("<th width='10%'>生日</th>");
		fileHtml.append("<th width='10%'>职位</th>");
		fileHtml.append("<th width='10%'>联系电话</th>");
		fileHtml.append("<th width='10%'>移动电话</th>");
		fileHtml.append("<th width='10%'>Email</th>");

		if (action == "del" || action == "addDel" || action == "delAdd")
			fileHtml.append("<th width='5%'><span title='禁止删除' class='icon180'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th></tr>");
		else
			fileHtml.append("<th width='5%'><span title='删除所有' onclick='uremove1()' class='icon36'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th></tr>");

		// Holds the 1-based row number printed in each row's first cell, next to the hidden ccId
		// that ties the row back to its stored record.
		int i = 1;
		// A null list adds no data rows, so only the header and the closing tag are written.
		if (list == null)
		;
		else if (action == "add" || action == "addDel" || action == "delAdd")
			for (LawCompanyContent content : list) {
				fileHtml.append("<tr><td>").append(i);
				// Values are placed inside single-quoted attributes. escapeHtml turns an
				// apostrophe into &#39;, so a value such as O'Neil stays within its own attribute.
				fileHtml.append("<input type='hidden' name='ccId'  value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getCcId()))).append("' /></td>");
				fileHtml.append("<td><input type='text' name='contentName' class='inputBox readonly' readonly='readonly' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentName()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='zjhm' class='inputBox readonly' readonly='readonly' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getZjhm()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='contentBirthday' class='inputBox readonly' readonly='readonly' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentBirthday()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='contentZW' class='inputBox readonly' readonly='readonly' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentZW()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='contentTel' class='inputBox readonly' readonly='readonly' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentTel()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='contentPhone' class='inputBox readonly' readonly='readonly' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentPhone()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='contentEmail' class='inputBox readonly' readonly='readonly' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentEmail()))).append("'/>&nbsp;</td>");
				if (action == "del" || action == "addDel" || action == "delAdd")
					fileHtml.append("<td><span title='禁止删除' class='icon310'>&nbsp;&nbsp;&nbsp;&nbsp;</span></td></tr>");
				else
					fileHtml.append(
							"<td><span title='删除联系人' onclick='udel1(this)' class='icon32'>&nbsp;&nbsp;&nbsp;&nbsp;</span></td></tr>");
				i++;
			}
		else
			for (LawCompanyContent content : list) {
				fileHtml.append("<tr><td>").append(i);
				fileHtml.append("<input type='hidden' name='ccId'  value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getCcId()))).append("' /></td>");
				// This editable branch posts the same field names as the read-only one. The list
				// that save() builds from the request therefore has the same shape whichever
				// branch built the form.
				fileHtml.append("<td><input type='text' name='contentName' class='inputBox'  value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentName()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='zjhm' class='inputBox'  value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getZjhm()))).append("'/>&nbsp;</td>");
				// The birthday field opens WdatePicker with the yyyy-MM-dd format, so the picker
				// fills it with dates such as 1980-05-01.
				fileHtml.append("<td><input type='text' name='contentBirthday' style='80%;' class='Wdate' onclick=\"WdatePicker({dateFmt:'yyyy-MM-dd'})\"  " + " value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentBirthday()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='contentZW' class='inputBox'  value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentZW()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='contentTel' class='inputBox'  value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentTel()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='contentPhone' class='inputBox'  value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentPhone()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='contentEmail' class='inputBox' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentEmail()))).append("'/>&nbsp;</td>");

				if (action == "del" || action == "addDel" || action == "delAdd")
					fileHtml.append("<td><span title='禁止删除' class='icon310'>&nbsp;&nbsp;&nbsp;&nbsp;</span></td></tr>");
				else
					fileHtml.append(
							"<td><span title='删除联系人' onclick='udel1(this)' class='icon32'>&nbsp;&nbsp;&nbsp;&nbsp;</span></td></tr>");
				i++;
			}
		fileHtml.append("</table>");
		request.setAttribute("companyHtml", fileHtml);
	}

	/**
	 * The person counterpart of createCompanyContentHtml follows the same action rules, calls
	 * uadd2, uremove2 and udel2, and stores its table under "personHtml". Each row has a hidden
	 * pcId plus sex, relationship, work or school, and home address columns.
	 */
	public void createPersonContentHtml(Collection<LawPersonContent> list, HttpServletRequest request, String action) {
		StringBuilder fileHtml = new StringBuilder();
		fileHtml.append("<table cellspacing='0' class='utable' cellpadding='0' border='0'>");
		if (action == "add" || action == "addDel" || action == "delAdd")
			fileHtml.append(
					"<tr><th width='5%'><span title='禁止添加' class='icon311'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th>");
		else
			fileHtml.append(
					"<tr><th width='5%'><span onclick='uadd2()' title='添加联系人' class='icon04'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th>");
		fileHtml.append("<th width='10%'>联系人姓名</th>");
		fileHtml.append("<th width='10%'>证件号码</th>");
		fileHtml.append("<th width='10%'>性别</th>");
		fileHtml.append("<th width='10%'>生日</th>");
		fileHtml.append("<th width='10%'>亲属关系</th>");
		fileHtml.append("<th width='10%'>联系电话</th>");
		fileHtml.append("<th width='15%'>工作地址/学校</th>");
		fileHtml.append("<th width='15%'>家庭住址</th>");
		if (action == "del" || action == "addDel" || action == "delAdd")
			fileHtml.append("<th width='5%'><span title='禁止删除' class='icon180'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th></tr>");
		else
			fileHtml.append("<th width='5%'><span title='删除所有' onclick='uremove2()' class='icon36'>&nbsp;&nbsp;&nbsp;&nbsp;</span></th></tr>");

		int i = 1;
		if (list == null)
		;
		else if (action == "add" || action == "addDel" || action == "delAdd")
			for (LawPersonContent content : list) {
				// The row number and the hidden pcId share the first cell. delPerson() later reads
				// the same pcId parameter name.
				fileHtml.append("<tr><td>").append(i);
				fileHtml.append("<input type='hidden' name='pcId'  value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getPcId()))).append("' /></td>");
				fileHtml.append("<td><input type='text' name='contentName' class='inputBox readonly' readonly='readonly' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentName()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='zjhm' class='inputBox readonly' readonly='readonly' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getZjhm()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='contentSex' class='inputBox readonly' readonly='readonly' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentSex()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='contentBirthday' class='inputBox readonly' readonly='readonly' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentBirthday()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='qsgx' class='inputBox readonly' readonly='readonly' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getQsgx()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='contentTel' class='inputBox readonly' readonly='readonly' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentTel()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='workSchool' class='inputBox readonly' readonly='readonly' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getWorkSchool()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='contentAddress' class='inputBox readonly' readonly='readonly' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentAddress()))).append("'/>&nbsp;</td>");
				if (action == "del" || action == "addDel" || action == "delAdd")
					fileHtml.append("<td><span title='禁止删除' class='icon310'>&nbsp;&nbsp;&nbsp;&nbsp;</span></td></tr>");
				else
					fileHtml.append(
							"<td><span title='删除联系人' onclick='udel2(this)' class='icon32'>&nbsp;&nbsp;&nbsp;&nbsp;</span></td></tr>");
				i++;
			}
		else
			for (LawPersonContent content : list) {
				fileHtml.append("<tr><td>").append(i);
				fileHtml.append("<input type='hidden' name='pcId'  value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getPcId()))).append("' /></td>");
				fileHtml.append("<td><input type='text' name='contentName' class='inputBox'  value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentName()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='zjhm' class='inputBox'  value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getZjhm()))).append("'/>&nbsp;</td>");
				// 'M' is preselected when no sex is set
				fileHtml.append("<td><select name='contentSex'><option value='M'").append((content.getContentSex() != null && !content.getContentSex().equals("M")) ? "" : "selected='selected'").append(">男</option>")
						.append("<option  value='F'").append((content.getContentSex() != null && content.getContentSex()
								.equals("F")) ? "selected='selected'" : "").append(">女</option></select>&nbsp;</td>");
				// Uses the same yyyy-MM-dd picker as the company table, so both kinds of contact
				// keep birthdays in one text format.
				fileHtml.append("<td><input type='text' name='contentBirthday' style='80%;' class='Wdate' onclick=\"WdatePicker({dateFmt:'yyyy-MM-dd'})\" " + " value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentBirthday()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='qsgx' class='inputBox'  value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getQsgx()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='contentTel' class='inputBox'  value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentTel()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='workSchool' class='inputBox' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getWorkSchool()))).append("'/>&nbsp;</td>");
				fileHtml.append("<td><input type='text' name='contentAddress' class='inputBox' value='")
						.append(escapeHtml(ObjectUtils.nullToEmpty(content.getContentAddress()))).append("'/>&nbsp;</td>");
				if (action == "del" || action == "addDel" || action == "delAdd")
					fileHtml.append("<td><span title='禁止删除' class='icon310'>&nbsp;&nbsp;&nbsp;&nbsp;</span></td></tr>");
				else
					fileHtml.append(
							"<td><span title='删除联系人' onclick='udel2(this)' class='icon32'>&nbsp;&nbsp;&nbsp;&nbsp;</span></td></tr>");
				i++;
			}
		fileHtml.append("</table>");
		request.setAttribute("personHtml", fileHtml);
	}

	/**
	 * Counts the matches first so that Page can work out the current page. The offset is (pageNo -
	 * 1) * pageSize, so page 3 at 20 per page asks for rows from offset 40. The slice is placed
	 * under "list" for the view.
	 */
	public String list() throws Exception {

		Search.searchEncoding(model);

		HttpServletRequest request = getRequest();
		String teamId = request.getParameter("teamId");
		LawTeam team = teamSvc.getTeam(teamId);
		// getTeam() resolves the teamId parameter, and the result is set on the model as the team
		// filter used by both getCount and getList.
		model.setLawTeam(team);

		SysUser user = getCurrentUser();
		int rowCount = clientSvc.getCount(model, user);
		// pageSize, orderBy and orderDir are not declared in this class and come from BaseAction.
		Page page = new Page(request, rowCount, pageSize);

		List<LawClient> list = clientSvc.getList(model, user, (page.getPageNo() - 1) * page.getPageSize(),
				page.getPageSize(), orderBy, orderDir);
		request.setAttribute("list", list);

		return "list";
	}

	/**
	 * Removes a single person contact by the pcId request parameter. Being void, it renders no
	 * result and writes no response body.
	 */
	public void delPerson() {
		String id = getRequest().getParameter("pcId");
		clientSvc.delPerson(id);
	}

	/**
	 * Removes one company contact by the ccId request parameter, which matches the hidden ccId
	 * input of the company rows.
	 */
	public void delCompany() {
		String id = getRequest().getParameter("ccId");
		clientSvc.delCompany(id);
	}

	/**
	 * Collects all parts of the form from the POST. The company and person objects are filled
	 * field by field, and each contact table becomes a list of content objects. The service then
	 * stores the client and its parts together in one call, either as a new record or as an
	 * update.
	 */
	public String save() throws Exception {
		HttpServletRequest request = getRequest();
		String teamId = request.getParameter("teamId");
		LawTeam team = teamSvc.getTeam(teamId);
		LawCompany company = new LawCompany();
		company = (LawCompany) Search.setClassValueOfPost(company, request);

		LawPerson person = new LawPerson();
		person = (LawPerson) Search.setClassValueOfPost(person, request);
		
		List<LawPersonContent> pContents = Search.setClassValueOfPost1(LawPersonContent.class, getRequest());
		List<LawCompanyContent> cContents = Search.setClassValueOfPost1(LawCompanyContent.class, getRequest());
		
		// "*" is the root id that clientSelect uses, so a client saved under the root, or with an
		// unknown team, is stored with no team.
		if (team == null || "*".equals(team.getTeamId()))
			model.setLawTeam(null);
		else
			model.setLawTeam(team);

		// As in edit(), a null or empty id means a new client. Only then are the creator's id and
		// name stamped, so an update keeps the original creator.
		if (model.getClientId() == null || "".equals(model.getClientId())) {
			SysUser user = getCurrentUser();
			model.setCreateUserId(user.getUserId());
			model.setCreateUserName(user.getName());
			clientSvc.save(model, company, person, cContents, pContents);
		} else{
			clientSvc.update(model, company, person, cContents, pContents);
		}
		return null;
	}

	/**
	 * Deletes using the clientId bound onto the model from the request, and renders no result.
	 */
	public void delete() throws Exception {
		clientSvc.delete(model.getClientId());
	}

	/**
	 * Escapes the five characters that are special in HTML text and in quoted attributes, one
	 * character at a time, and copies all others unchanged. String.valueOf turns a null argument
	 * into "null". For example, O'Neil & Co becomes O&#39;Neil &amp; Co.
	 */
	private static String escapeHtml(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
