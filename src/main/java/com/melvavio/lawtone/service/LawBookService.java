/*
 * Handles a book catalogue and its borrow records. Books are filtered by searchQBC, shared by
 * count and list, and saved through a named number generator. Borrow and return adjust the book's
 * nowCount and borrowCount in step before the borrow row is written. Borrow listings ask
 * dbAccessor to initialize each borrow's book so callers can read it from the returned records.
 * deleteBorrow removes only returned borrows and reports whether any requested borrow was still
 * out.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawBook;
import com.melvavio.lawtone.pojo.LawBorrow;
import com.melvavio.sys.numbering.DataAssocNOGenerator;
import com.melvavio.sys.numbering.NOGeneratorManager;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class LawBookService extends BaseService {

	/**
	 * Adds one condition per non-empty field of book. name, publishing and writer use substring
	 * matching, bookType must match exactly, and startTime and endTime bound inputDate
	 * inclusively.
	 */
	private DetachedCriteria searchQBC(DetachedCriteria dcri, LawBook book, String startTime,
		String endTime) {
		if(ObjectUtils.notNullAndEmpty(book.getName())) {
			dcri.add(Restrictions.like("name", book.getName(), MatchMode.ANYWHERE));
		}

		if(ObjectUtils.notNullAndEmpty(book.getBookType())) {
			dcri.add(Restrictions.eq("bookType", book.getBookType()));
		}

		if(ObjectUtils.notNullAndEmpty(book.getPublishing())) {
			dcri.add(Restrictions.like("publishing", book.getPublishing(), MatchMode.ANYWHERE));
		}

		if(ObjectUtils.notNullAndEmpty(book.getWriter())) {
			dcri.add(Restrictions.like("writer", book.getWriter(), MatchMode.ANYWHERE));
		}

		if(ObjectUtils.notNullAndEmpty(startTime)) {
			dcri.add(Restrictions.ge("inputDate", startTime));
		}

		if(ObjectUtils.notNullAndEmpty(endTime)) {
			dcri.add(Restrictions.le("inputDate", endTime));
		}
		return dcri;
	}

	public int count(LawBook book, String startTime, String endTime) throws Exception {
		DetachedCriteria dcri = DetachedCriteria.forClass(LawBook.class);
		dcri = searchQBC(dcri, book, startTime, endTime);
		return dbAccessor.getRowCount(dcri);
	}

	public List<LawBook> list(LawBook book, Integer start, Integer limit, String startTime,
		String endTime, String orderBy, String orderDir) throws Exception {
		DetachedCriteria dcri = DetachedCriteria.forClass(LawBook.class);
		dcri = searchQBC(dcri, book, startTime, endTime);
		// A caller-supplied sort replaces the default descending code order.
		if(ObjectUtils.notNullAndEmpty(orderBy)) {
			dbAccessor.addOrder(dcri, orderBy, orderDir);
		} else {
			dcri.addOrder(Order.desc("code"));
		}
		return dbAccessor.findByCriteria(dcri, start, limit);
	}

	public LawBook get(String bookId) throws Exception {
		return (LawBook) dbAccessor.get(LawBook.class, bookId);
	}

	public void save(LawBook book) throws Exception {
		NOGeneratorManager.getInstance().getGeneratorByName("图书编号", DataAssocNOGenerator.class)
			.generateAndSave(book, "code");
	}

	public void update(LawBook book) throws Exception {
		LawBook hisBook = (LawBook) dbAccessor.get(LawBook.class, book.getBookId());
		// After the copy, nowCount is recomputed from the merged values: for example, total 10 and
		// borrowCount 3 give nowCount 7.
		PropertiesUtils.copyProperties(hisBook, book);
		hisBook.setNowCount(hisBook.getTotal() - hisBook.getBorrowCount());
		dbAccessor.update(hisBook);
	}

	public void delete(String bookId) throws Exception {
		if(ObjectUtils.notNullAndEmpty(bookId)) {
			// Comma-separated ids; each one is loaded and deleted in turn.
			String[] ids = bookId.split(",");
			for(int i = 0; i < ids.length; i++) {
				LawBook book = (LawBook) dbAccessor.get(LawBook.class, ids[i]);
				dbAccessor.delete(book);
			}
		}
	}

	// 查询借阅登记
	public int coutBorrow(LawBorrow borrow, String bookId) throws Exception {
		// Only bookId narrows the count; the borrow argument adds no condition.
		DetachedCriteria dcri = DetachedCriteria.forClass(LawBorrow.class);
		if(ObjectUtils.notNullAndEmpty(bookId)) {
			dcri.createAlias("book", "book").add(Restrictions.eq("book.bookId", bookId));
		}
		return dbAccessor.getRowCount(dcri);
	}

	public List<LawBorrow> borrowList(LawBorrow borrow, String bookId, Integer start, Integer limit,
		String orderBy, String orderDir) throws Exception {
		DetachedCriteria dcri = DetachedCriteria.forClass(LawBorrow.class);
		if(ObjectUtils.notNullAndEmpty(bookId)) {
			// The alias joins to the borrow's book, so the filter works on the book's id.
			dcri.createAlias("book", "book").add(Restrictions.eq("book.bookId", bookId));
		}
		if(ObjectUtils.notNullAndEmpty(orderBy)) {
			dbAccessor.addOrder(dcri, orderBy, orderDir);
		}
		// Added after any caller sort, so descending code becomes the tiebreaker when orderBy is
		// given and the only order when it is not.
		dcri.addOrder(Order.desc("code"));
		List<LawBorrow> list = dbAccessor.findByCriteria(dcri, start, limit);
		for(int i = 0; i < list.size(); i++) {
			dbAccessor.initialize(list.get(i).getBook());
		}
		return list;
	}

	// 查询未归还列表
	public List<LawBorrow> noReturnList(String bookId) throws Exception {
		// A borrow with no returnDate counts as not yet returned.
		DetachedCriteria dcri = DetachedCriteria.forClass(LawBorrow.class);
		if(ObjectUtils.notNullAndEmpty(bookId)) {
			dcri.createAlias("book", "book").add(Restrictions.eq("book.bookId", bookId));
		}
		dcri.add(Restrictions.isNull("returnDate"));
		dcri.addOrder(Order.desc("code"));
		List<LawBorrow> list = dbAccessor.findByCriteria(dcri);
		for(int i = 0; i < list.size(); i++) {
			dbAccessor.initialize(list.get(i).getBook());
		}
		return list;
	}

	public void saveBorrow(LawBorrow borrow, LawBook book) throws Exception {
		// 修改图书信息
		if(book != null) {
			// Borrowing moves one copy from available to lent: for example, nowCount 5 and
			// borrowCount 2 become 4 and 3. The book is updated before the borrow record gets its
			// number and is saved.
			book.setNowCount(book.getNowCount() - 1);
			book.setBorrowCount(book.getBorrowCount() + 1);
			dbAccessor.update(book);
		}
		NOGeneratorManager.getInstance().getGeneratorByName("借书单号", DataAssocNOGenerator.class)
			.generateAndSave(borrow, "code");
	}

	public void saveReturn(LawBorrow borrow, LawBook book) throws Exception {
		// 修改图书信息
		if(book != null) {
			// Return reverses saveBorrow's counts, then the incoming borrow values are copied onto
			// the stored record.
			book.setNowCount(book.getNowCount() + 1);
			book.setBorrowCount(book.getBorrowCount() - 1);
			dbAccessor.update(book);
		}
		LawBorrow hisBorrow = (LawBorrow) dbAccessor.get(LawBorrow.class, borrow.getBorrowId());
		PropertiesUtils.copyProperties(hisBorrow, borrow);
		dbAccessor.update(hisBorrow);
	}

	public LawBorrow getBorrow(String borrowId) throws Exception {
		LawBorrow borrow = (LawBorrow) dbAccessor.get(LawBorrow.class, borrowId);
		// borrowId must match a row; the loaded borrow's book is then initialized before the
		// record is returned.
		dbAccessor.initialize(borrow.getBook());
		return borrow;
	}

	public boolean deleteBorrow(String borrowId) throws Exception {
		boolean flag = false;
		if(ObjectUtils.notNullAndEmpty(borrowId)) {
			String[] ids = borrowId.split(",");
			for(int i = 0; i < ids.length; i++) {
				LawBorrow borrow = (LawBorrow) dbAccessor.get(LawBorrow.class, ids[i]);
				// Only returned borrows are deleted. For "a,b" where b has no returnDate, a is
				// deleted, b is kept, and the method returns true.
				if(ObjectUtils.notNullAndEmpty(borrow.getReturnDate())) {
					dbAccessor.delete(borrow);
				} else {
					flag = true;
				}
			}
		}
		return flag;
	}
}
