/*
 * Struts action for the library book module: paged book lists, book create, edit, view and delete,
 * and the borrow and return registrations that change a book's stock. Borrow and return forms are
 * read straight from request parameters into LawBorrow objects, because the ModelDriven model is
 * the LawBook. The service's saveBorrow and saveReturn calls receive both the record and the
 * loaded book.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawBook;
import com.melvavio.lawtone.pojo.LawBorrow;
import com.melvavio.lawtone.service.LawBookService;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.Button;
import com.melvavio.util.DateUtils;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 图书管理
 */
public class LawBookAction extends BaseAction implements ModelDriven<LawBook> {

	private LawBook model = new LawBook();
	private LawBookService bookSvc;

	/**
	 * 展示图书列表
	 * @return
	 * @throws Exception
	 */
	public String list()throws Exception{
		HttpServletRequest request = getRequest();
		Search.searchEncoding(model);
		int count = bookSvc.count(model,startTime,endTime);
		Page page = new Page(request, count, pageSize,true,"LawBook");
		// getStartNo gives the row offset of the current page; orderBy and orderDir are inherited
		// sort fields passed through unchanged.
		List<LawBook> list=bookSvc.list(model,page.getStartNo(),page.getPageSize(),startTime,endTime,orderBy,orderDir);
		request.setAttribute("list", list);
		return "list";
	}
	
	/**
	 * 图书编辑页面
	 * @return
	 * @throws Exception
	 */
	public String edit()throws Exception{
		HttpServletRequest request = getRequest();
		// Today's date is set first so a new book defaults to it; loading an existing book
		// replaces the whole model and so discards that date.
		model.setInputDate(DateUtils.getToday());
		if(ObjectUtils.notNullAndEmpty(model.getBookId())){
			model=bookSvc.get(model.getBookId());
		}
		Button.saveCancle(request);
		return "edit";
	}
	
	/**
	 * 图书查看页面
	 * @return
	 * @throws Exception
	 */
	public String view()throws Exception{
		HttpServletRequest request = getRequest();
		if(ObjectUtils.notNullAndEmpty(model.getBookId())){
			model=bookSvc.get(model.getBookId());
		}
		Button.cancle(request);
		return "view";
	}
	
	/**
	 * 保存图书信息
	 * @throws Exception
	 */
	public void save()throws Exception{
		SysUser user = getCurrentUser();
		// A non-empty bookId means update. A new book records the current user as its inputter and
		// starts with every copy available, e.g. total 5 gives nowCount 5 and borrowCount 0.
		if(ObjectUtils.notNullAndEmpty(model.getBookId())){
			bookSvc.update(model);
		}else{
			model.setInputPeople(user.getName());
			model.setInputPeopleId(user.getUserId());
			model.setNowCount(model.getTotal());
			model.setBorrowCount(0);
			bookSvc.save(model);
		}
	}
	
	/**
	 * 删除图书
	 * @throws Exception
	 */
	public void delete()throws Exception{
		bookSvc.delete(model.getBookId());
	}
	
	/**
	 * 借阅登记页面
	 * @return
	 * @throws Exception
	 */
	public String borrow()throws Exception{
		HttpServletRequest request = getRequest();
		if(ObjectUtils.notNullAndEmpty(model.getBookId())){
			LawBook book=bookSvc.get(model.getBookId());
			request.setAttribute("book", book);
			request.setAttribute("borrowManager", getCurrentUser().getName());
			request.setAttribute("borrowDate", DateUtils.getToday());
		}
		Button.saveCancle(request);
		return "borrow";
	}
	
	/**
	 * 保存借阅登记
	 * @throws Exception
	 */
	public void borrowSave()throws Exception{
		HttpServletRequest request = getRequest();
		LawBook book=bookSvc.get(model.getBookId());
		// Refuses the loan when no copies remain: status 500 lets the client treat it as an error
		// and show the message, and nothing is saved.
		if(book.getNowCount()==0){
			this.getResponse().setStatus(500);
			writeJSON("该书剩余量为0，不可借阅！");
			return;
		}
		LawBorrow borrow=new LawBorrow();
		borrow.setCode(request.getParameter("code"));
		borrow.setBorrowDate(request.getParameter("borrowDate"));
		borrow.setBorrowManager(request.getParameter("borrowManager"));
		borrow.setBorrowPerson(request.getParameter("borrowPerson"));
		borrow.setBorrowPersonId(request.getParameter("borrowPersonId"));
		borrow.setRemarks(request.getParameter("remarks"));
		// The book loaded above is passed both on the record and as a separate argument to
		// saveBorrow.
		borrow.setBook(book);
		bookSvc.saveBorrow(borrow,book);
	}
	

	/**
	 * 根据图书ID，加载相关的借阅记录
	 * @return
	 * @throws Exception
	 */
	public String borrowList()throws Exception{
		HttpServletRequest request = getRequest();
		String bookId=request.getParameter("bookId");
		// An empty LawBorrow acts as a filter with no conditions, so only bookId narrows the list.
		LawBorrow borrow = new LawBorrow();
		int count = bookSvc.coutBorrow(borrow,bookId);
		Page page = new Page(request, count, pageSize);
		List<LawBorrow> list=bookSvc.borrowList(borrow,bookId,page.getStartNo(),page.getPageSize(),orderBy,orderDir);
		request.setAttribute("list", list);
		// The extra view and delete buttons are added only when the list is opened on its own,
		// that is, without a non-empty inner parameter.
		if(ObjectUtils.isNullOrEmpty(request.getParameter("inner"))){
			String[][] btns = new String[][]{
					{"查看借阅记录","view","icon200"}
					,{"删除借阅记录","del","icon32"}
			};
			Button.elseCancle(request, btns);
		}
		return "borrowList";
	}
	
	/**
	 * 图书归还页面
	 * @return
	 * @throws Exception
	 */
	public String returnBook()throws Exception{
		HttpServletRequest request = getRequest();
		request.setAttribute("returnManager", getCurrentUser().getName());
		request.setAttribute("returnDate", DateUtils.getToday());
		// Only borrow records of this book that are not yet returned are offered for return.
		List<LawBorrow> list = bookSvc.noReturnList(model.getBookId());
		request.setAttribute("list", list);
		Button.saveCancle(request);
		return "return";
	}
	
	/**
	 * 图书归还处理
	 * @throws Exception
	 */
	public void returnSave()throws Exception{
		HttpServletRequest request = getRequest();
		LawBook book=bookSvc.get(model.getBookId());
		LawBorrow borrow=new LawBorrow();
		// Only the borrow ID and the return fields are set, so saveReturn works from the record ID
		// and the loaded book.
		borrow.setBorrowId(request.getParameter("borrowId"));
		borrow.setReturnDate(request.getParameter("returnDate"));
		borrow.setReturnManager(request.getParameter("returnManager"));
		borrow.setReturnPerson(request.getParameter("returnPerson"));
		borrow.setRemarks(request.getParameter("remarks"));
		bookSvc.saveReturn(borrow,book);
	}
	
	
	/**
	 * 通过借阅记录ID获取借阅对象
	 * @throws Exception
	 */
	public void getBorrow()throws Exception{
		String borrowId=this.getRequest().getParameter("borrowId");
		LawBorrow borrow=bookSvc.getBorrow(borrowId);
		String borrowJson=JSONSerializer.serialize(borrow);
		writeJSON(borrowJson);
	}
	
	/**
	 * 删除借阅登记
	 * @throws Exception
	 */
	public void deleteBorrow()throws Exception{
		String borrowId=this.getRequest().getParameter("borrowId");
		// A true result is answered with the message that unreturned records cannot be deleted;
		// false leaves the response empty.
		if(bookSvc.deleteBorrow(borrowId)){
			writeJSON("未归还的借阅记录不可删除！");
		}
	}
	
	/**
	 * Under ModelDriven, Struts fills this object from request parameters before the action method
	 * runs.
	 */
	@Override
	public LawBook getModel() {
		return model;
	}

	public void setBookSvc(LawBookService bookSvc) {
		this.bookSvc = bookSvc;
	}
	
}
