/*
 * Checks KeywordService against a fresh in-memory database for each test, seeded through the
 * service itself, so each expected ref no comes from insertion order. Lists are compared as their
 * keywords joined by spaces, and every expected list is in alphabetical order of the stored
 * uppercase words. The paged overloads take a zero-based offset and a row count: active ALPHA ALPS
 * BRAVO DELTA at offset 1, count 2 gives ALPS BRAVO, while the totals count the whole unpaged set.
 */
package com.belravel.keyword.service;

import static com.belravel.keyword.service.Fixture.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belravel.keyword.bean.KeywordBean;

import java.sql.Connection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 1 to 9: keywords added, edited, switched on and off, looked up and listed.
 */
public class KeywordServiceTest {

	private final KeywordService service = new KeywordService();

	private Connection conn;

	/**
	 * Ref nos 1 to 6; CHARLIE (3) and ECHO (5) inactive.
	 */
	@Before
	public void setUp() throws Exception {
		conn = Fixture.open();
		Fixture.addKeywords(conn, "delta", "alpha", "charlie", "bravo", "echo", "alps");
		// Marking 3 and 5 with "D" leaves four active keywords, the split that the list and total
		// tests rely on.
		assertTrue(service.updateKeywordStatus(conn, new int[] { 3, 5 }, "D", "tester"));
	}

	@After
	public void tearDown() throws Exception {
		// Closing the connection after each test also discards its in-memory database, so tests
		// share no rows.
		conn.close();
	}

	@Test
	public void addKeywordStoresUpperCaseFromRefNoOneAndRefusesTheSameWord() throws Exception {
		// A separate empty database is needed because the shared setup has already used ref nos 1
		// to 6.
		Connection empty = Fixture.open();
		try {
			assertEquals("00000", service.addKeyword(empty, Fixture.link(0, 0, 0, "green tea")));
			assertEquals("00000", service.addKeyword(empty, Fixture.link(0, 0, 0, "oolong")));
			// The same words in another case give 10127 instead of 00000, and the total afterwards
			// still counts two.
			assertEquals("10127", service.addKeyword(empty, Fixture.link(0, 0, 0, "Green TEA")));
			KeywordBean bean = service.getKeywordBeanByRefNo(empty, 1);
			assertEquals("GREEN TEA", bean.getKeyword());
			assertEquals("A", bean.getStatus());
			assertEquals("OOLONG", service.getKeywordBeanByRefNo(empty, 2).getKeyword());
			assertEquals(2, service.getKeywordAllTotal(empty));
		} finally {
			empty.close();
		}
	}

	@Test
	public void updateKeywordByRefNoReplacesKeywordStatusAndModifier() throws Exception {
		KeywordBean bean = Fixture.link(0, 2, 0, "alpine");
		bean.setStatus("D");
		bean.setUser("editor");
		assertTrue(service.updateKeywordByRefNo(conn, bean));
		bean = service.getKeywordBeanByRefNo(conn, 2);
		assertEquals("ALPINE", bean.getKeyword());
		assertEquals("D", bean.getStatus());
		assertEquals("editor", Fixture.sql(conn, "SELECT MODIFY_BY FROM KEYWORD_PRODUCT WHERE KEYWORD_REF_NO = ?", 2));

		// Ref no 99 matches no row, so the update reports false.
		bean.setKeywordRefNo(99);
		assertFalse(service.updateKeywordByRefNo(conn, bean));
	}

	@Test
	public void updateKeywordStatusSetsOneOrEachListedKeyword() throws Exception {
		// Reactivating CHARLIE leaves ECHO as the only inactive keyword before 1 and 2 are
		// switched off.
		assertTrue(service.updateKeywordStatus(conn, 3, "A", "tester"));
		assertEquals("ECHO", words(service.getKeywordInActiveList(conn)));
		assertTrue(service.updateKeywordStatus(conn, new int[] { 1, 2 }, "D", "tester"));
		assertEquals("ALPHA DELTA ECHO", words(service.getKeywordInActiveList(conn)));
		assertEquals("ALPS BRAVO CHARLIE", words(service.getKeywordActiveList(conn)));
	}

	@Test
	public void getKeywordBeanByRefNoGivesTheBeanOrNull() throws Exception {
		KeywordBean bean = service.getKeywordBeanByRefNo(conn, 5);
		assertEquals("ECHO", bean.getKeyword());
		assertEquals("D", bean.getStatus());
		assertNull(service.getKeywordBeanByRefNo(conn, 99));
	}

	@Test
	public void activeListIsOrderedPagedAndCounted() throws Exception {
		assertEquals("ALPHA ALPS BRAVO DELTA", words(service.getKeywordActiveList(conn)));
		assertEquals("ALPS BRAVO", words(service.getKeywordActiveList(conn, 1, 2)));
		assertEquals(4, service.getKeywordActiveTotal(conn));
	}

	@Test
	public void inactiveListHoldsOnlyStatusD() throws Exception {
		assertEquals("CHARLIE ECHO", words(service.getKeywordInActiveList(conn)));
		assertEquals("ECHO", words(service.getKeywordInActiveList(conn, 1, 1)));
		assertEquals(2, service.getKeywordInActiveTotal(conn));
	}

	@Test
	public void allListHoldsEveryKeywordWithItsStatus() throws Exception {
		assertEquals("ALPHA ALPS BRAVO CHARLIE DELTA ECHO", words(service.getKeywordAllList(conn)));
		// Offset 4 of the six sorted keywords lands on DELTA, and count 2 takes ECHO as well.
		assertEquals("DELTA ECHO", words(service.getKeywordAllList(conn, 4, 2)));
		assertEquals("D", service.getKeywordAllList(conn, 3, 1).get(0).getStatus());
		assertEquals(6, service.getKeywordAllTotal(conn));
	}

	@Test
	public void prefixListFindsUpperCaseKeywordsFromLowerCaseInput() throws Exception {
		// Lowercase "al" finds ALPHA and ALPS, so the input is matched against the uppercase
		// store.
		assertEquals("ALPHA ALPS", words(service.getKeywordPrefixList(conn, "al")));
		assertEquals("ALPS", words(service.getKeywordPrefixList(conn, "al", 1, 1)));
		assertEquals(2, service.getKeywordPrefixTotal(conn, "al"));
	}

	@Test
	public void wildcardListMatchesAnyWordAnywhere() throws Exception {
		// Each space-separated fragment matches inside a keyword: lph in ALPHA, ar in CHARLIE and
		// lt in DELTA.
		assertEquals("ALPHA CHARLIE DELTA", words(service.getKeywordwildcardList(conn, "lph ar lt")));
		assertEquals("CHARLIE", words(service.getKeywordwildcardList(conn, "lph ar lt", 1, 1)));
		assertEquals(3, service.getKeywordwildcardTotal(conn, "lph ar lt"));
	}
}
