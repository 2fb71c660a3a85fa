/*
 * Handles documents and letters (文书公函) that belong to a case: a paged list filtered by case, a
 * single record written as JSON with its first attachment, the edit form, save with an uploaded
 * file, deletion of a record or an attachment, and export of the filtered list to an .xls sheet.
 * list and exportExcel build the same case filter on the shared model before counting and fetching
 * rows. exportExcel then passes all the rows to saveToExcel, which writes the workbook into the
 * response.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawMaterial;
import com.melvavio.lawtone.service.LawCaseService;
import com.melvavio.lawtone.service.LawMaterialService;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.Button;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.melvavio.util.Upload;
import com.opensymphony.xwork2.ModelDriven;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 文书公函Action
 * 
 */
public class LawMaterialAction extends BaseAction implements
		ModelDriven<LawMaterial> {

	/**
	 * 文书公函业务处理对象
	 */
	private LawMaterialService materialSvc = null;
	/**
	 * Used only by list, to decide whether the current user sees the case's action buttons.
	 */
	private LawCaseService caseSvc = null;
	private SysFileService fileSvc = null;
    
	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	/**
	 * 文书公函模型对象
	 */
	private LawMaterial model = new LawMaterial();

	/**
	 * Struts fills this object from request parameters before an action method runs; edit replaces
	 * it with the stored record.
	 */
	@Override
	public LawMaterial getModel() {
		return model;
	}

	public void setMaterialSvc(LawMaterialService materialSvc) {
		this.materialSvc = materialSvc;
	}

	public void setCaseSvc(LawCaseService caseSvc) {
		this.caseSvc = caseSvc;
	}

	/**
	 * 删除文书公函
	 */
	public void delete() throws Exception {
		materialSvc.delete(model.getMaterialId());
	}

	/**
	 * 查询文书公函列表
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String list() throws Exception {
		// The count and the page fetch get identical filters, so page numbers match the rows
		// returned.
		HttpServletRequest request = getRequest();

		String caseId = getRequest().getParameter("caseId");
		String caseView = Search.paramEncoding(getRequest().getParameter("caseView"));// 模糊查询
		String size = getRequest().getParameter("size");
		boolean buttonFlag = caseSvc.isTagRole(caseId, getCurrentUser().getUserId());
		request.setAttribute("buttonFlag", buttonFlag);
		getRequest().setAttribute("caseId", caseId);
		Search.searchEncoding(model);
		// The model carries a LawCase holding only the caseId from the request.
		LawCase cases = new LawCase();
		cases.setCaseId(caseId);
		model.setLawCase(cases);
		int rowCount = materialSvc.countCert(model, size, caseView, startTime,endTime);
		Page page = new Page(getRequest(), rowCount, pageSize);
		// Offset is (pageNo - 1) * pageSize, e.g. page 3 with 10 rows per page starts at row 20.
		List<LawMaterial> list = materialSvc.getMaterialList(model,
				(page.getPageNo() - 1) * page.getPageSize(),
				page.getPageSize(), size, caseView, startTime,endTime);
		getRequest().setAttribute("list", list);
         // size=all selects the alllist view; any other value, or none, renders list.
         if(size!=null&&size.equals("all")){
        	 return "alllist";
         }
		return "list";
	}

	/**
	 * 显示文书公函
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getMaterial() throws Exception {
		HttpServletResponse response = getResponse();
		LawMaterial material = materialSvc.getMaterial(model.getMaterialId());
		List<SysFile> fileList = fileSvc.getFilesByOwner(material.getMaterialId());
		StringBuilder json = new StringBuilder();
		// Drops the serializer's last character, expected to be the closing brace, then appends
		// fileId and fileName and closes the object. Both are empty strings when the material has
		// no file, and only the name is escaped.
		json.append(JSONSerializer.serialize(material)).deleteCharAt(
				json.length() - 1).append(",fileId:\"").append(fileList.size()>0 ? fileList.get(0).getFileId() : "").append(
						"\",fileName:\"").append(fileList.size()>0 ?  JSONSerializer.escapeJs(fileList.get(0).getFileName()) : "").append("\"}");
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().write(json.toString());
		// Returning null tells Struts that no result page follows, since the response is already
		// written.
		return null;
	}

	/**
	 * 修改或查看文书公函的方法
	 * 
	 * @return String
	 */
	public String edit() {
		// Stays null when no materialId came in or no file is stored, so the form shows no
		// attachment.
		SysFile sysFile = null;
		if (model != null && model.getMaterialId() != null) {
			model = materialSvc.getMaterial(model.getMaterialId());
			List<SysFile> fileList = fileSvc.getFilesByOwner(model.getMaterialId());
			if(fileList!=null&&fileList.size()>0){
				sysFile = fileList.get(0);
			}
		}
		Button.saveCancle(getRequest());
		getRequest().setAttribute("sysFile", sysFile);
		return "alledit";
	}

	/**
	 * 保存文书公函
	 */
	public String save() throws Exception {
		HttpServletRequest request = getRequest();
		// The case link comes from the caseId parameter, not the bound model.
		String caseId = request.getParameter("caseId");
		LawCase cases = new LawCase();
		cases.setCaseId(caseId);
		model.setLawCase(cases);
		// file and fileFileName are the inherited upload fields, handed to the service with the
		// model.
		materialSvc.save(model,this.file,this.fileFileName);
		return null;
	}
	/**
	 * 删除文件
	 */
	public void deleteFile() throws Exception {
		// Deletes by the fileId parameter alone; the material record is not changed here.
		fileSvc.delFileByFileId(getRequest().getParameter("fileId"));
	}
	/**
	 * 导出Excel
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String exportExcel() throws Exception {
		getRequest();
		String caseId = getRequest().getParameter("caseId");
		String caseView = Search.paramEncoding(getRequest().getParameter("caseView"));// 模糊查询
		String size = getRequest().getParameter("size");
		Search.searchEncoding(model);
		LawCase cases = new LawCase();
		cases.setCaseId(caseId);
		model.setLawCase(cases);
		
		int rowCount = materialSvc.countCert(model, size, caseView, startTime,endTime);
		new Page(getRequest(), rowCount, pageSize);
		// Asks for rowCount rows from offset 0, so every matching record goes into one sheet
		// rather than one page.
		List<LawMaterial> list = materialSvc.getMaterialList(model,0,
				rowCount, size, caseView, startTime, endTime);

		// Header order must match the cell indexes written in saveToExcel; the trailing numbers
		// are those indexes.
		ArrayList<String> headList = new ArrayList<String>();
		headList.add("文书编号");//0
		headList.add("文书标题");//1
		headList.add("案件名称");//2
		headList.add("文书类别");//3
		headList.add("发出单位");//4
		headList.add("接收单位");//5
		headList.add("文书日期");//6
		headList.add("持有人");//7

		getResponse().setContentType("application/vnd.ms-excel");
		getResponse().setContentType("application/vnd.ms-excel");
		getResponse().addHeader(
				"Content-Disposition",
				"attachment; filename="
						+ Upload.encodingFileName("文书公函信息.xls"));

		// Headers must be set before this call, since the workbook is written into the response
		// stream.
		saveToExcel(headList,list, getResponse().getOutputStream());

		return null;
	}

	/**
	 * 生成Excel文件
	 * 
	 * @param headList
	 * @param list
	 * @param os
	 */
	public void saveToExcel(ArrayList<String> headList, List<LawMaterial> list,
			OutputStream os) throws IOException {

		// Row 0 holds headList and rows 1..n the n materials; header cells get style1, and data
		// cells get no style of their own.
		HSSFWorkbook workbook2003 = new HSSFWorkbook();
		// 表头字体
		HSSFFont font = workbook2003.createFont();
		font.setFontName("黑体");
		font.setFontHeightInPoints((short) 12);// 设置字体大小
		// 数据字体
		HSSFFont font2 = workbook2003.createFont();
		font2.setFontName("宋体");
		font2.setFontHeightInPoints((short) 12);// 设置字体大小
		// 标题字体
		HSSFFont font3 = workbook2003.createFont();
		font3.setFontName("黑体");
		font3.setFontHeightInPoints((short) 18);// 设置字体大小
		// 创建Excel的sheet对象，相当于一个设置的sheet页
		HSSFSheet sheet = workbook2003.createSheet("文书公函");

		// 设置字体显示风格，表头
		HSSFCellStyle style1 = workbook2003.createCellStyle();
		style1.setFont(font);
		style1.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		style1.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		style1.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		style1.setBorderTop(HSSFCellStyle.BORDER_THIN);
		style1.setBorderRight(HSSFCellStyle.BORDER_THIN);
		style1.setWrapText(true);// 单元格自动换行

		// 设置字体显示风格，数据
		HSSFCellStyle style2 = workbook2003.createCellStyle();
		style2.setFont(font2);
		style2.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		style2.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		style2.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		style2.setBorderTop(HSSFCellStyle.BORDER_THIN);
		style2.setBorderRight(HSSFCellStyle.BORDER_THIN);
		style2.setWrapText(true);// 单元格自动换行

		// 设置字体显示风格,标题，设置左右居中
		HSSFCellStyle style3 = workbook2003.createCellStyle();
		style3.setFont(font3);
		style3.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		style3.setWrapText(true);// 单元格自动换行

		// 设置Excel的列的宽度和默认样式
		for (int i = 0; i < headList.size(); i++) {
			// Width is in POI's units of 1/256 of a character; style2 is set as each column's
			// default.
			sheet.setColumnWidth(i, 4766);
			sheet.setDefaultColumnStyle(i, style2);
		}

		// 数据起始行
		int start = 1;

		// 产生第一行--表格头
		HSSFRow row = sheet.createRow(0);

		// 产生第一行（0起始）的列
		for (int j = 0; j < headList.size(); j++) {
			HSSFCell nameCell = row.createCell(j);
			nameCell.setCellValue(headList.get(j));
			nameCell.setCellStyle(style1);

		}
		
		// 产生具体的文书公函数据列表
		for (int i = start, j = 1; i < list.size() + start; i++, j++) {
			// 当前文书公函
			LawMaterial mater = list.get(i-1);

			// 创建数据行
			row = sheet.createRow(i);
			// Row i holds list element i - 1, e.g. the first material lands in row 1 below the
			// header.
			HSSFCell nameCell = row.createCell(0);

			// 第一列为文书编号
			nameCell.setCellValue(mater.getCode() );
			// 第二列为文书标题
			nameCell = row.createCell(1);

			nameCell.setCellValue(mater.getTitle());

			// 第三列为案件名称
			nameCell = row.createCell(2);
			// Each material needs a LawCase, since its caseView is read without a null check.
			nameCell.setCellValue(mater.getLawCase().getCaseView());

			// 第四列为文书类别
			nameCell = row.createCell(3);
			nameCell.setCellValue(mater.getType());

			// 第五列为发出单位
			nameCell = row.createCell(4);
			nameCell.setCellValue(mater.getSendUnit());

			// 第六列为接收单位
			nameCell = row.createCell(5);
			nameCell.setCellValue(mater.getReceiveUnit());

			// 第七列为文书日期
			nameCell = row.createCell(6);
			nameCell.setCellValue(mater.getFdate());
		

			// 第八列为持有人
			nameCell = row.createCell(7);
			nameCell.setCellValue(mater.getPerson());
		

		}
		// 将workbook的内容写入excel中
		workbook2003.write(os);
	}

}
