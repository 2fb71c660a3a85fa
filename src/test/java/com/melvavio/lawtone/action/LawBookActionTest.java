/*
 * Exercises the library action against LAW_BOOK and LAW_BORROW. One test adds, lists, edits and
 * deletes books as admin. The other runs a single-copy book through a loan, a refused second loan,
 * a change of its total, a return and removal of the loan record, logged in as the clerk. Every
 * book uses writer 'T10', which both the cleanup and the list filter rely on. Throughout,
 * NOW_COUNT is checked as the copies on the shelf: the total minus BORROW_COUNT.
 */
package com.melvavio.lawtone.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.lawtone.pojo.LawBook;
import com.melvavio.lawtone.pojo.LawBorrow;

/** The library: books numbered by the "图书编号" rule, loans by "借书单号", copies counted. */
public class LawBookActionTest extends OfficeTestBase<LawBookAction> {

    /**
     * Loans are deleted first because they are found through the books' BOOK_ID. If the books went
     * first, this query would no longer reach their loans.
     */
    @Before
    public void clean() {
        jdbc.update("DELETE FROM LAW_BORROW WHERE BOOK_ID IN (SELECT BOOK_ID FROM LAW_BOOK WHERE WRITER = 'T10')");
        jdbc.update("DELETE FROM LAW_BOOK WHERE WRITER = 'T10'");
    }

    /**
     * Saves a new book (empty bookId) and reads its id back by name. Each name must therefore be
     * unique among the rows present, or queryForObject fails.
     */
    private String addBook(String name, String total) throws Exception {
        call("/LawBookAction!save.action", "bookId", "", "borrowCount", "0", "name", name, "writer", "T10",
                "bookType", "法律", "total", total, "inputDate", "2026-12-01");
        return jdbc.queryForObject("SELECT BOOK_ID FROM LAW_BOOK WHERE NAME = ?", String.class, name);
    }

    private Map<String, Object> book(String id) {
        return jdbc.queryForMap("SELECT * FROM LAW_BOOK WHERE BOOK_ID = ?", id);
    }

    @Test
    public void booksAreNumberedCountedListedViewedEditedAndDeleted() throws Exception {
        login("admin", "admin");
        // The empty edit form fills in an input date by itself.
        assertNotNull(valueAfter("model.inputDate", "/LawBookAction!edit.action"));
        assertEquals("/lawtone/book/edit.jsp", response.getForwardedUrl());

        String first = addBook("T10 民法典", "3");
        String second = addBook("T10 刑法学", "1");
        Map<String, Object> row = book(first);
        assertTrue(((String) row.get("CODE")).startsWith("TS"));
        // The codes are compared as strings: the book added later gets the larger TS code.
        assertTrue(((String) book(second).get("CODE")).compareTo((String) row.get("CODE")) > 0);
        assertEquals(3, row.get("NOW_COUNT"));
        assertEquals(0, row.get("BORROW_COUNT"));
        // INPUT_PEOPLE is filled from the logged-in admin, whose name is 管理员.
        assertEquals("管理员", row.get("INPUT_PEOPLE"));

        call("/LawBookAction!list.action", "writer", "T10");
        assertEquals("/lawtone/book/list.jsp", response.getForwardedUrl());
        List<LawBook> list = (List<LawBook>) request.getAttribute("list");
        assertEquals(2, list.size());
        // The second book added is listed first.
        assertEquals("T10 刑法学", list.get(0).getName());
        assertNotNull(request.getAttribute("pageHtml"));

        call("/LawBookAction!save.action", "bookId", first, "borrowCount", "0", "name", "T10 民法典释义", "total", "4");
        assertEquals("T10 民法典释义", valueAfter("model.name", "/LawBookAction!view.action", "bookId", first));
        assertEquals("/lawtone/book/view.jsp", response.getForwardedUrl());
        // With borrowCount 0 sent back, the new total of 4 gives NOW_COUNT 4.
        assertEquals(4, book(first).get("NOW_COUNT"));

        // Delete takes several ids joined by commas.
        call("/LawBookAction!delete.action", "bookId", first + "," + second);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM LAW_BOOK WHERE WRITER = 'T10'", Integer.class).intValue());
    }

    @Test
    public void aLoanTakesACopyAReturnGivesItBackAndNoCopyLeftIsRefused() throws Exception {
        loginClerk();
        String id = addBook("T10 合同法", "1");
        call("/LawBookAction!borrow.action", "bookId", id);
        assertEquals("/lawtone/book/borrow.jsp", response.getForwardedUrl());
        assertEquals("行政专员", request.getAttribute("borrowManager"));

        String[] loan = { "bookId", id, "borrowPerson", "王律师", "borrowPersonId", CLERK_ID, "borrowDate", "2026-12-01",
                "borrowManager", "行政专员", "remarks", "借阅" };
        // The one copy is lent: NOW_COUNT goes from 1 to 0 and BORROW_COUNT from 0 to 1.
        call("/LawBookAction!borrowSave.action", loan);
        assertEquals(200, response.getStatus());
        assertEquals(0, book(id).get("NOW_COUNT"));
        assertEquals(1, book(id).get("BORROW_COUNT"));
        // The same loan sent again is refused with this message and status 500, because no copy is
        // left.
        assertEquals("该书剩余量为0，不可借阅！", call("/LawBookAction!borrowSave.action", loan));
        assertEquals(500, response.getStatus());
        Map<String, Object> borrow = jdbc.queryForMap("SELECT * FROM LAW_BORROW WHERE BOOK_ID = ?", id);
        assertTrue(((String) borrow.get("CODE")).startsWith("JS"));
        String borrowId = (String) borrow.get("BORROW_ID");

        // The edit form sends the borrowed count back, so a new total keeps the copy that is out.
        call("/LawBookAction!save.action", "bookId", id, "borrowCount", "1", "total", "2");
        // Traced: total 2 minus the 1 copy out gives 1.
        assertEquals(1, book(id).get("NOW_COUNT"));

        call("/LawBookAction!borrowList.action", "bookId", id);
        assertEquals("/lawtone/book/borrowList.jsp", response.getForwardedUrl());
        assertEquals(1, ((List<LawBorrow>) request.getAttribute("list")).size());
        assertTrue(request.getAttribute("buttons").toString().contains("删除借阅记录"));
        call("/LawBookAction!returnBook.action", "bookId", id);
        assertEquals("/lawtone/book/return.jsp", response.getForwardedUrl());
        assertEquals(borrowId, ((List<LawBorrow>) request.getAttribute("list")).get(0).getBorrowId());
        // A loan that has not been returned cannot be deleted.
        assertEquals("未归还的借阅记录不可删除！", call("/LawBookAction!deleteBorrow.action", "borrowId", borrowId));

        // The return puts the copy back: NOW_COUNT goes from 1 to 2 and BORROW_COUNT from 1 to 0.
        call("/LawBookAction!returnSave.action", "bookId", id, "borrowId", borrowId, "returnDate", "2026-12-05",
                "returnPerson", "王律师", "returnManager", "行政专员");
        assertEquals(2, book(id).get("NOW_COUNT"));
        assertEquals(0, book(id).get("BORROW_COUNT"));
        String json = call("/LawBookAction!getBorrow.action", "borrowId", borrowId);
        assertTrue(json.contains("\"returnDate\":\"2026-12-05\"") && json.contains("T10 合同法"));

        // Once the book is returned, the delete answers with an empty string. MAX over no
        // remaining rows gives null.
        assertEquals("", call("/LawBookAction!deleteBorrow.action", "borrowId", borrowId));
        assertNull(jdbc.queryForObject("SELECT MAX(BORROW_ID) FROM LAW_BORROW WHERE BOOK_ID = ?", String.class, id));
    }
}
