package com.belravel.keyword.service;

import com.belravel.keyword.bean.KeywordBean;
import com.belravel.keyword.bean.PurchaseBean;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Test data made through the services, on a private H2 database in DB2 mode loaded with the
 * shipped schema.
 */
class Fixture {

	/**
	 * A new empty database for each call, auto-commit off as the services expect.
	 */
	static Connection open() throws Exception {
		Connection conn = DriverManager.getConnection(
				"jdbc:h2:mem:;MODE=DB2;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
		conn.setAutoCommit(false);
		return conn;
	}

	/**
	 * Adds the keywords in order, so the first on an empty table gets ref no 1.
	 */
	static void addKeywords(Connection conn, String... words) throws Exception {
		for (String word : words) {
			new KeywordService().addKeyword(conn, link(0, 0, 0, word));
		}
	}

	/**
	 * A bean linking the keyword ref no to the product at the priority.
	 */
	static KeywordBean link(int productRefNo, int keywordRefNo, int priority, String keyword) {
		KeywordBean bean = new KeywordBean();
		bean.setProductRefNo(productRefNo);
		bean.setKeywordRefNo(keywordRefNo);
		bean.setPriority(priority);
		bean.setKeyword(keyword);
		bean.setUser("tester");
		return bean;
	}

	/**
	 * Links the product to the keyword ref nos given, at priorities 1, 2, ... in that order.
	 */
	static void linkProduct(Connection conn, int productRefNo, int... keywordRefNos) throws Exception {
		List<KeywordBean> beans = new ArrayList<KeywordBean>();
		for (int i = 0; i < keywordRefNos.length; i++) {
			beans.add(link(productRefNo, keywordRefNos[i], i + 1, null));
		}
		new ProductService().addProductKeyword(conn, beans);
	}

	/**
	 * Shopper 7's action of the type on the product.
	 */
	static PurchaseBean purchase(int productRefNo, String searchType) {
		PurchaseBean bean = new PurchaseBean();
		bean.setShopperRefNo(7);
		bean.setProductRefNo(productRefNo);
		bean.setSearchType(searchType);
		return bean;
	}

	/**
	 * Runs a query and gives the first column of its first row as text, or runs an update and
	 * gives its row count.
	 */
	static String sql(Connection conn, String sql, Object... params) throws Exception {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			if (!ps.execute()) {
				return String.valueOf(ps.getUpdateCount());
			}
			ResultSet rs = ps.getResultSet();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			ps.close();
		}
	}

	/**
	 * The keywords of the beans, in order, joined by spaces.
	 */
	static String words(List<KeywordBean> beans) {
		StringBuilder sb = new StringBuilder();
		for (KeywordBean bean : beans) {
			sb.append(sb.length() > 0 ? " " : "").append(bean.getKeyword());
		}
		return sb.toString();
	}
}
