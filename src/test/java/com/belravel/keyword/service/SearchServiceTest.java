/*
 * Builds a shopper history on a fresh database and checks the three searches made from it. The
 * pattern rows recorded for shopper 7 carry the keywords of the products acted on, with those
 * products' priorities: TEA 1 and CUP 2 from 100, and POT 1 from 300.
 */
package com.belravel.keyword.service;

import static org.junit.Assert.assertEquals;

import com.belravel.keyword.bean.SearchBean;

import java.sql.Connection;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 20 to 22: suggestions made from a shopper's recorded actions.
 */
public class SearchServiceTest {

	private final SearchService service = new SearchService();

	private Connection conn;

	/**
	 * Product 100: TEA 1, CUP 2; 200: CUP 1; 300: POT 1; 400: CUP 1, link inactive. Shopper 7
	 * bought 100 and viewed 300.
	 */
	@Before
	public void setUp() throws Exception {
		conn = Fixture.open();
		Fixture.addKeywords(conn, "tea", "cup", "pot");
		Fixture.linkProduct(conn, 100, 1, 2);
		Fixture.linkProduct(conn, 200, 2);
		Fixture.linkProduct(conn, 300, 3);
		Fixture.linkProduct(conn, 400, 2);
		// Product 400 shares CUP, but its link is inactive, and it shows up in none of the
		// results.
		new ProductService().updateProductStatus(conn, 400, "D", "tester");
		new PurchaseService().addProductPattern(conn, Fixture.purchase(100, "P"));
		new PurchaseService().addProductPattern(conn, Fixture.purchase(300, "V"));
	}

	@After
	public void tearDown() throws Exception {
		conn.close();
	}

	@Test
	public void productListByTypeAIsEveryTypeAndAnotherTypeFilters() throws Exception {
		// Comparing as a set avoids relying on the order in which the two products come back.
		assertEquals("[100, 300]", new TreeSet<Integer>(service.getProductListByType(conn, search(0, "A", 0))).toString());
		assertEquals("[300]", service.getProductListByType(conn, search(0, "V", 0)).toString());
		assertEquals("[]", service.getProductListByType(conn, search(0, "C", 0)).toString());
	}

	@Test
	public void productRefNoByLevelKeepsEachProductsLowestPriority() throws Exception {
		// Level 2 admits all three pattern keywords. Product 200 is reached only through CUP at 2,
		// while 100 is reached through TEA at 1 and CUP at 2 and keeps 1. At level 1, CUP drops
		// out and 200 goes with it.
		assertEquals("{100=1, 200=2, 300=1}", new TreeMap<Integer, Integer>(service.getProductRefNoByLevel(conn, search(0, null, 2))).toString());
		assertEquals("{100=1, 300=1}", new TreeMap<Integer, Integer>(service.getProductRefNoByLevel(conn, search(0, null, 1))).toString());
	}

	@Test
	public void productListByProductLeavesTheProductItselfOut() throws Exception {
		// From product 100, CUP leads to 200; from 300, POT leads only back to 300 itself, so the
		// list is empty.
		assertEquals("[200]", service.getProductListByProduct(conn, search(100, null, 2)).toString());
		assertEquals("[]", service.getProductListByProduct(conn, search(300, null, 2)).toString());
	}

	/**
	 * A search of shopper 7's history, at most ten rows.
	 */
	private static SearchBean search(int productRefNo, String searchType, int level) {
		SearchBean bean = new SearchBean();
		bean.setShopperRefNo(7);
		bean.setProductRefNo(productRefNo);
		bean.setSearchType(searchType);
		bean.setLevel(level);
		bean.setNoOfRecords(10);
		return bean;
	}
}
