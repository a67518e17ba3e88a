/*
 * Writes audit links for product 100, with keyword 1 at priority 2 and keyword 2 at priority 1,
 * and reads them back in priority order as CUP TEA. It then marks both rows "D" under a named
 * modifier and deletes them.
 */
package com.belravel.keyword.service;

import static com.belravel.keyword.service.Fixture.link;
import static com.belravel.keyword.service.Fixture.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.Arrays;

import org.junit.Test;

/**
 * Job 18: the audit copy of a product's keyword links.
 */
public class ProductAuditServiceTest {

	@Test
	public void auditRowsAreWrittenReadInPriorityOrderSetAndDeleted() throws Exception {
		ProductAuditService service = new ProductAuditService();
		Connection conn = Fixture.open();
		try {
			Fixture.addKeywords(conn, "tea", "cup");
			assertTrue(service.addProductKeyword(conn, Arrays.asList(link(100, 1, 2, null), link(100, 2, 1, null))));
			assertEquals("CUP TEA", words(service.getProductKeywordVecByProductRefNo(conn, 100)));

			assertTrue(service.updateProductStatus(conn, new int[] { 100 }, "D", "auditor"));
			// The status change is checked in the audit table directly, counting rows that carry
			// both the new status and the modifier.
			assertEquals("2", Fixture.sql(conn,
					"SELECT COUNT(*) FROM KEYWORD_PRODUCT_PATTERN_AUDIT WHERE STATUS = ? AND MODIFY_BY = ?", "D", "auditor"));

			assertTrue(service.deleteProductKeyword(conn, 100));
			// A second delete finds no rows and returns false, and the list that follows is empty.
			assertFalse(service.deleteProductKeyword(conn, 100));
			assertEquals("", words(service.getProductKeywordVecByProductRefNo(conn, 100)));
		} finally {
			conn.close();
		}
	}
}
