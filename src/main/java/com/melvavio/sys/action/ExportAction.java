/*
 * Streams a spreadsheet of chosen columns back as a download. The label and width parameters build
 * a bold header row, and the column parameters pick the fields. The rows come from exportList,
 * which is given the class name, search parameters, order, date column, and the inherited paging
 * and date values. Each value becomes a text cell under its header.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.service.ExportService;

import java.io.OutputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;

public class ExportAction extends BaseAction {
	private ExportService exportSvc = null;
	
	public String export() throws Exception {
		return "export";
	}
	
	// 导出选择的列
	public void exportExcel() throws Exception {
		HttpServletResponse response = this.getResponse();
		HttpServletRequest request = this.getRequest();
		String[] columns = request.getParameterValues("column");
		String[] labels = request.getParameterValues("label");
		String[] widths = request.getParameterValues("width");
		String className = (request.getParameter("className"));
		String searchParams = request.getParameter("searchParams");
		String order = request.getParameter("order");
		String dateColumn = request.getParameter("dateColumn");
		try {
			// The stream is taken before reset, which clears buffered headers and content so the
			// attachment headers apply.
			OutputStream os = response.getOutputStream();// 取得输出流   

			response.reset();// 清空输出流   

			response.setHeader("Content-disposition","attachment; filename=fine.xls");// 设定输出文件头   
			response.setContentType("application/msexcel");// 定义输出类型   

			jxl.write.WritableWorkbook wbook = Workbook.createWorkbook(os);// 建立excel文件

			String tmptitle = "export";// 标题   
			jxl.write.WritableSheet wsheet = wbook.createSheet(tmptitle, 0);// sheet名称   

			// 设置excel标题   
			jxl.write.WritableFont wfont = new jxl.write.WritableFont(
					jxl.write.WritableFont.ARIAL, 10, jxl.write.WritableFont.BOLD,
					false, jxl.format.UnderlineStyle.NO_UNDERLINE,
					jxl.format.Colour.BLACK);
			jxl.write.WritableCellFormat wcfFC = new jxl.write.WritableCellFormat(
					wfont);
			// Labels and widths are matched by index, so widths needs at least as many entries as
			// labels, each a parseable integer.
			for(int i = 0; i < labels.length; i++){
				wsheet.addCell(new jxl.write.Label(i, 0, labels[i], wcfFC));
				wsheet.setColumnView(i, Integer.parseInt(widths[i]));
			}
			
			int pn = pageNo;
			int ps = pageSize;
			List<Object[]> list = exportSvc.exportList(columns, className, pn, ps, startTime, endTime, dateColumn, searchParams, order);
			// Data row i goes to sheet row i + 1 because row 0 holds the headers; null values
			// leave the cell blank.
			for(int i = 0; i < list.size(); i++){
				for(int j = 0; j < columns.length; j++){
					if(list.get(i)[j] != null){						
						wsheet.addCell(new jxl.write.Label(j, i + 1, list.get(i)[j].toString()));
					}
				}
			}
			
			// The workbook is only written to the stream here, so write must come before close.
			wbook.write();// 写入文件   

			wbook.close();
			os.close();// 关闭流   
		}
		catch (Exception ex) {
			// Errors are printed and swallowed, so the method still returns normally.
			ex.printStackTrace();
		}
	}

	public void setExportSvc(ExportService exportSvc) {
		this.exportSvc = exportSvc;
	}
	
}
