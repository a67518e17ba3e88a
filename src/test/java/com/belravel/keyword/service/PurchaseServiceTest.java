/*
 * Records shopper 7's actions on product 100 through PurchaseService and counts the rows left in
 * the two search tables. A first action writes one product row and one pattern row per active
 * keyword, here TEA and CUP but not the inactive POT. Repeating the action leaves the counts
 * unchanged and leaves no row at its backdated time.
 */
package com.belravel.keyword.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Timestamp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 19: a shopper's action on a product recorded, first time and again.
 */
public class PurchaseServiceTest {

	private final PurchaseService service = new PurchaseService();

	private Connection conn;

	/**
	 * Product 100 linked to TEA 1, CUP 2 and POT 3, with POT inactive; committed.
	 */
	@Before
	public void setUp() throws Exception {
		conn = Fixture.open();
		Fixture.addKeywords(conn, "tea", "cup", "pot");
		new KeywordService().updateKeywordStatus(conn, 3, "D", "tester");
		Fixture.linkProduct(conn, 100, 1, 2, 3);
		// Committing here means the rollback in the failure test undoes only the rows the test
		// writes, not the keywords and links.
		conn.commit();
	}

	@After
	public void tearDown() throws Exception {
		conn.close();
	}

	@Test
	public void sameActionTwiceRefreshesTheRowsInsteadOfFailing() throws Exception {
		assertTrue(service.addProductPattern(conn, Fixture.purchase(100, "P")));
		assertEquals("1", count("KEYWORD_SEARCH_PRODUCT"));
		assertEquals("2", count("KEYWORD_SEARCH_PATTERN"));
		assertEquals("2", Fixture.sql(conn,
				"SELECT COUNT(*) FROM KEYWORD_SEARCH_PATTERN WHERE SHOPPER_REF_NO = ? AND KEYWORD_REF_NO = PRIORITY", 7));
		// Backdating both tables to a fixed past time makes the second call's refresh show up as
		// no row keeping that time.
		Timestamp old = Timestamp.valueOf("2000-01-01 00:00:00");
		Fixture.sql(conn, "UPDATE KEYWORD_SEARCH_PRODUCT SET MODIFY_DATETIME = ?", old);
		Fixture.sql(conn, "UPDATE KEYWORD_SEARCH_PATTERN SET MODIFY_DATETIME = ?", old);

		assertTrue(service.addProductPattern(conn, Fixture.purchase(100, "P")));
		assertEquals("1", count("KEYWORD_SEARCH_PRODUCT"));
		assertEquals("2", count("KEYWORD_SEARCH_PATTERN"));
		assertEquals("0", Fixture.sql(conn, "SELECT COUNT(*) FROM KEYWORD_SEARCH_PRODUCT WHERE MODIFY_DATETIME = ?", old));
		assertEquals("0", Fixture.sql(conn, "SELECT COUNT(*) FROM KEYWORD_SEARCH_PATTERN WHERE MODIFY_DATETIME = ?", old));
	}

	@Test
	public void aFailureOtherThanDuplicateRollsBackAndThrows() throws Exception {
		assertTrue(service.addProductPattern(conn, Fixture.purchase(100, "V")));
		assertThrows(Exception.class, () -> service.addProductPattern(conn, Fixture.purchase(100, null)));
		// Both tables are empty, so the rollback also removed the uncommitted rows of the earlier
		// "V" call.
		assertEquals("0", count("KEYWORD_SEARCH_PRODUCT"));
		assertEquals("0", count("KEYWORD_SEARCH_PATTERN"));
	}

	/**
	 * The number of rows in the table.
	 */
	private String count(String table) throws Exception {
		return Fixture.sql(conn, "SELECT COUNT(*) FROM " + table);
	}
}
