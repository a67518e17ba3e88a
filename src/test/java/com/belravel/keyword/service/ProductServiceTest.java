/*
 * Checks ProductService on a fresh database for each test, seeded with keywords and product links
 * whose statuses differ, so each list shows which statuses it filters by. Keyword lists come back
 * in link priority order, and product lists hold one entry per link row. Paged overloads take a
 * zero-based offset and a row count. The setup leaves one inactive keyword (LEAF on product 200)
 * and one inactive link (product 300), the two cases that the active-only lists drop.
 */
package com.belravel.keyword.service;

import static com.belravel.keyword.service.Fixture.link;
import static com.belravel.keyword.service.Fixture.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.belravel.keyword.bean.KeywordBean;
import com.belravel.keyword.bean.ProductBean;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 10 to 17: products linked to keywords at priorities, and the lists made from those links.
 */
public class ProductServiceTest {

	private final ProductService service = new ProductService();

	private Connection conn;

	/**
	 * Keywords TEA 1, CUP 2, POT 3 and LEAF 4 (inactive). Product 100: TEA, CUP; 200: CUP, LEAF,
	 * POT; 300: POT, with its link inactive.
	 */
	@Before
	public void setUp() throws Exception {
		conn = Fixture.open();
		Fixture.addKeywords(conn, "tea", "cup", "pot", "leaf");
		// Deactivating keyword 4 changes only the keyword, so product 200's link to LEAF stays
		// active.
		new KeywordService().updateKeywordStatus(conn, 4, "D", "tester");
		Fixture.linkProduct(conn, 100, 1, 2);
		Fixture.linkProduct(conn, 200, 2, 4, 3);
		Fixture.linkProduct(conn, 300, 3);
		// The status is set on product 300's links and not on POT, which stays active for product
		// 200.
		service.updateProductStatus(conn, 300, "D", "tester");
	}

	@After
	public void tearDown() throws Exception {
		conn.close();
	}

	@Test
	public void addProductKeywordWritesOneRowPerBean() throws Exception {
		// Although priority 2 is given before priority 1, the read-back lists TEA then POT, so the
		// order follows priority and not insertion.
		assertTrue(service.addProductKeyword(conn, Arrays.asList(link(400, 3, 2, null), link(400, 1, 1, null))));
		Vector<KeywordBean> keywords = service.getProductKeywordSetByProductRefNo(conn, 400);
		assertEquals("TEA POT", words(keywords));
		assertEquals(2, keywords.get(1).getPriority());
	}

	@Test
	public void updateAddUpdatesAnExistingPriorityAndAddsAMissingOne() throws Exception {
		// Priority 2 already holds CUP and is overwritten with POT, while priority 3 is new and
		// gets LEAF, giving TEA POT LEAF.
		assertTrue(service.updateAddProductKeywordByProductAndPriority(conn,
				Arrays.asList(link(100, 3, 2, null), link(100, 4, 3, null))));
		assertEquals("TEA POT LEAF", words(service.getProductKeywordSetByProductRefNo(conn, 100)));
	}

	@Test
	public void deleteProductKeywordByProdIsTrueThenFalseAndThrowsWhenTheDeleteFails() throws Exception {
		assertTrue(service.deleteProductKeywordByProd(conn, 100));
		assertFalse(service.deleteProductKeywordByProd(conn, 100));
		assertTrue(service.getProductKeywordSetByProductRefNo(conn, 100).isEmpty());
		// Once the connection is closed, the delete throws SQLException rather than returning
		// false.
		conn.close();
		assertThrows(SQLException.class, () -> service.deleteProductKeywordByProd(conn, 200));
	}

	@Test
	public void updateProductStatusSetsEveryLinkOfEachProduct() throws Exception {
		assertTrue(service.updateProductStatus(conn, 100, "D", "tester"));
		// Product 100 appears twice because it has two link rows, and 300 appears once from the
		// setup.
		assertEquals(Arrays.asList(100, 100, 300), sorted(service.getProductSetByStatus(conn, "D")));
		assertTrue(service.updateProductStatus(conn, new int[] { 100, 300 }, "A", "tester"));
		assertEquals(0, service.getTotalProductSetByStatus(conn, "D"));
	}

	@Test
	public void productKeywordMapHoldsActiveLinksToActiveKeywordsInPriorityOrder() throws Exception {
		assertEquals("{100=TEA CUP, 200=CUP POT}", map(service.getProductKeywordMap(conn)));
		// The full rows run 100 TEA, 100 CUP, 200 CUP, 200 POT; offset 1 with count 2 keeps 100
		// CUP and 200 CUP, and the total counts all four.
		assertEquals("{100=CUP, 200=CUP}", map(service.getProductKeywordMap(conn, 1, 2)));
		assertEquals(4, service.getTotalProductKeyword(conn));
	}

	@Test
	public void productKeywordSetIsAllOrActiveOnly() throws Exception {
		assertEquals("CUP LEAF POT", words(service.getProductKeywordSetByProductRefNo(conn, 200)));
		assertEquals("CUP POT", words(service.getActiveProductKeywordSetByProductRefNo(conn, 200)));
		assertEquals("", words(service.getActiveProductKeywordSetByProductRefNo(conn, 300)));
	}

	@Test
	public void productSetByStatusGivesOneEntryPerLinkRow() throws Exception {
		Vector<Integer> active = service.getProductSetByStatus(conn, "A");
		assertEquals(Arrays.asList(100, 100, 200, 200, 200), sorted(active));
		// sorted() sorts active in place, so the sublist holds its last two entries, 200 and 200,
		// which the paged call from offset 3 must return.
		assertEquals(active.subList(3, 5), service.getProductSetByStatus(conn, "A", 3, 5));
		assertEquals(5, service.getTotalProductSetByStatus(conn, "A"));
	}

	@Test
	public void unassignedProductsAreEnglishOnesWithNoPriorityOneKeyword() throws Exception {
		String insert = "INSERT INTO PRODUCT (PROD_REF_NO, PROD_ID, NAME, LOCALE) VALUES (?,?,?,?)";
		Fixture.sql(conn, insert, 100, "P100", "Teapot", "en_US");
		Fixture.sql(conn, insert, 300, "P300", "Mug", "en_US");
		Fixture.sql(conn, insert, 500, "P500", "Kettle", "en_US");
		Fixture.sql(conn, insert, 500, "P500", "Bouilloire", "fr_FR");
		Fixture.sql(conn, insert, 600, "P600", "Strainer", "en_US");
		// Product 600 has a link only at priority 2, so it still counts as unassigned. Products
		// 100 and 300 have priority 1 links, 300's even though it is inactive, and 500's French
		// row is not a second entry.
		service.addProductKeyword(conn, Arrays.asList(link(600, 2, 2, null)));

		Vector<ProductBean> products = service.getProductUnassignKeyword(conn);
		assertEquals(2, products.size());
		// The order of the two products is not fixed, so the kettle is picked by its ref no.
		ProductBean kettle = products.get(products.get(0).getProductRefNo() == 500 ? 0 : 1);
		assertEquals("P500 Kettle", kettle.getProductId() + " " + kettle.getProductName());
		assertEquals(products.get(1).getProductRefNo(), service.getProductUnassignKeyword(conn, 1, 1).get(0).getProductRefNo());
		assertEquals(2, service.getTotalProductUnassignKeyword(conn));
	}

	/**
	 * The ref nos in ascending order.
	 */
	private static Vector<Integer> sorted(Vector<Integer> refNos) {
		Collections.sort(refNos);
		return refNos;
	}

	/**
	 * Each product's keywords, products in ascending order.
	 */
	private static String map(Map<Integer, Vector<KeywordBean>> map) {
		Map<Integer, String> text = new TreeMap<Integer, String>();
		for (Map.Entry<Integer, Vector<KeywordBean>> entry : map.entrySet()) {
			text.put(entry.getKey(), words(entry.getValue()));
		}
		return text.toString();
	}
}
