/*
 * Reads and writes rows of the KEYWORD_PRODUCT table through a JDBC connection that the caller
 * supplies and also closes. Each method builds its SQL in a StringBuilder, binds values in
 * placeholder order, and closes its own result set and statement in a finally block. Exceptions
 * still reach the caller. Keywords are upper-cased on insert, update and the existence check, so
 * all three agree on one stored form. The paged list methods pair with count methods that use the
 * same filter, and they borrow LIMIT handling from LimitDao, binding offset and row count after
 * their own parameters.
 */
package com.belravel.keyword.dao;

import com.belravel.keyword.bean.KeywordBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * 
 * Class that contain DB keyword product actions used for e-marketer backend.
 *
 */
public class KeywordDao extends LimitDao {

	/**
	 * Every query in this class names this table, including the wildcard queries built by
	 * getKeywordWildcardSb.
	 */
	private static final String TABLE_PRODUCT_KEYWORD = "KEYWORD_PRODUCT";

	/**
	 * Upper-cases the keyword before comparing, so "shoes" finds a row stored as "SHOES"; returns
	 * true as soon as one row matches.
	 */
	public boolean isProductKeywordExist(final Connection conn,
			final String keyword) throws SQLException {

		boolean exist = false;

		ResultSet rs = null;
		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;

		try {

			sb = new StringBuilder("SELECT KEYWORD_REF_NO FROM ");
			sb.append(TABLE_PRODUCT_KEYWORD);
			sb.append(" WHERE KEYWORD = ? ");

			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setString(1, keyword.toUpperCase());
			rs = sqlStatement.executeQuery();
			if (rs.next()) {
				exist = true;
			}
			
		} finally {
			// The result set is closed before its statement, and both closes run even when the
			// query throws.
			if (rs != null)
				rs.close();

			if (sqlStatement != null)
				sqlStatement.close();
		}

		return exist;
	}

	/**
	 * Only the keyword and the creating user are bound; the ref number comes from the subquery.
	 * Returns the executeUpdate count, 1 for one inserted row.
	 */
	public int insertProductKeyword(final Connection conn,
			final KeywordBean bean) throws SQLException {

		int updated = 0;

		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;

		int i = 1;
		try {

			sb = new StringBuilder("INSERT INTO ");
			sb.append(TABLE_PRODUCT_KEYWORD);
			sb.append(" (KEYWORD_REF_NO,KEYWORD,CREATE_BY) ");
			sb.append("VALUES ( ");
			// The new ref number is the current highest plus one, computed inside the insert; if
			// the highest is 41, the row gets 42. On an empty table the subquery returns no row,
			// so the ref number is 1.
			sb.append("COALESCE((SELECT (KEYWORD_REF_NO + 1) FROM ").append(TABLE_PRODUCT_KEYWORD).append(" ORDER BY KEYWORD_REF_NO DESC LIMIT 1 ), 1), ");
			sb.append("?,?) ");

			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setString(i++, bean.getKeyword().toUpperCase());
			sqlStatement.setString(i++, bean.getUser());

			updated = sqlStatement.executeUpdate();
		} finally {
			if (sqlStatement != null)
				sqlStatement.close();
		}

		return updated;
	}

	/**
	 * Overwrites status, keyword and modifier of one row. Returns 0 when no row has the ref
	 * number. Bind order must follow the SET list: status, keyword, user, then ref number.
	 */
	public int updateKeywordByRefNo(final Connection conn,
			final KeywordBean bean) throws SQLException {

		int updated = 0;

		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;

		int i = 1;
		try {

			sb = new StringBuilder("UPDATE ");
			sb.append(TABLE_PRODUCT_KEYWORD);
			sb.append(" SET STATUS = ?, KEYWORD = ?, MODIFY_BY = ?, MODIFY_DATETIME = CURRENT TIMESTAMP ");
			sb.append("WHERE KEYWORD_REF_NO = ? ");

			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setString(i++, bean.getStatus());
			sqlStatement.setString(i++, bean.getKeyword().toUpperCase());
			sqlStatement.setString(i++, bean.getUser());
			sqlStatement.setInt(i++, bean.getKeywordRefNo());

			updated = sqlStatement.executeUpdate();
		} finally {
			if (sqlStatement != null)
				sqlStatement.close();
		}

		return updated;
	}

	/**
	 * Sets one status on many rows in a single statement, with one IN placeholder per array
	 * element. Returns the number of rows changed.
	 */
	public int updateKeywordStatusByKeyword(final Connection conn,
			final int[] keywordRefNos, final String status, final String user)
			throws SQLException {

		int updated = 0;

		int i = 1;
		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;

		try {

			sb = new StringBuilder("UPDATE ");
			sb.append(TABLE_PRODUCT_KEYWORD);
			sb.append(" SET STATUS = ?, MODIFY_BY = ?, MODIFY_DATETIME = CURRENT TIMESTAMP WHERE KEYWORD_REF_NO IN ( ");

			// The loop variable is unused; the loop only counts the placeholders.
			for (int refNo : keywordRefNos) {
				sb.append("?,");
			}

			// Drops the trailing comma, so ref numbers [3, 7] give "IN ( ?,?)".
			sb.deleteCharAt(sb.length() - 1);
			sb.append(")");

			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setString(i++, status);
			sqlStatement.setString(i++, user);

			// Ref numbers bind from index 3, because indexes 1 and 2 hold status and user.
			for (int refNo : keywordRefNos) {
				sqlStatement.setInt(i++, refNo);
			}

			updated = sqlStatement.executeUpdate();

		} finally {
			if (sqlStatement != null)
				sqlStatement.close();
		}

		return updated;
	}

	/**
	 * Returns null when no row has the ref number. The ref number on the bean is copied from the
	 * argument, not read from the row.
	 */
	public KeywordBean getKeywordByRefNo(final Connection conn, final int refNo)
			throws SQLException {

		KeywordBean bean = null;

		PreparedStatement sqlStatement = null;
		ResultSet rs = null;

		StringBuilder sb = null;

		try {
			sb = new StringBuilder("SELECT KEYWORD, STATUS FROM ");
			sb.append(TABLE_PRODUCT_KEYWORD);
			sb.append(" WHERE KEYWORD_REF_NO = ? ");

			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setInt(1, refNo);

			rs = sqlStatement.executeQuery();

			if (rs.next()) {
				bean = new KeywordBean();
				bean.setKeyword(rs.getString("KEYWORD"));
				bean.setStatus(rs.getString("STATUS"));
				bean.setKeywordRefNo(refNo);
			}
		} finally {
			if (rs != null)
				rs.close();

			if (sqlStatement != null)
				sqlStatement.close();
		}

		return bean;
	}

	/**
	 * Lists rows with one status, ordered by keyword. A positive totalRecord returns one page;
	 * zero or less returns every matching row.
	 */
	public Vector<KeywordBean> getKeywordByStatusList(final Connection conn,
			final String status, final int startFrom, final int totalRecord)
			throws SQLException {

		Vector<KeywordBean> keywordList = new Vector<KeywordBean>();
		KeywordBean bean = null;

		PreparedStatement sqlStatement = null;
		ResultSet rs = null;

		StringBuilder sb = null;

		int i = 1;
		try {
			sb = new StringBuilder("SELECT KEYWORD_REF_NO, KEYWORD FROM ");
			sb.append(TABLE_PRODUCT_KEYWORD);
			sb.append(" WHERE STATUS = ? ");
			sb.append("ORDER BY KEYWORD ");
			
			if (totalRecord > 0) {
				sb.append(getLimitSb(totalRecord));
			}

			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setString(i++, status);
			
			// The status already holds index 1, so i is 2 here and the offset and count bind at 2
			// and 3.
			if (totalRecord > 0) {
				sqlStatement = getPreparedStatement(sqlStatement, i, startFrom,
						totalRecord);
			}

			rs = sqlStatement.executeQuery();
			while (rs.next()) {
				bean = new KeywordBean();
				bean.setKeywordRefNo(rs.getInt("KEYWORD_REF_NO"));
				bean.setKeyword(rs.getString("KEYWORD"));
				// Taken from the argument rather than the row, since every returned row matched
				// it.
				bean.setStatus(status);
				keywordList.add(bean);
			}

		} finally {
			if (rs != null)
				rs.close();

			if (sqlStatement != null)
				sqlStatement.close();
		}
		return keywordList;
	}
	
	/**
	 * Counts rows under the same status filter as getKeywordByStatusList, for page totals; returns
	 * 0 if the count query yields no row.
	 */
	public int getKeywordByStatusTotal(final Connection conn,
			final String status) throws SQLException {

		int totalRecord = 0;
		PreparedStatement sqlStatement = null;
		ResultSet rs = null;
		StringBuilder sb = null;

		int i = 1;
		try {
			sb = new StringBuilder("SELECT COUNT(KEYWORD_REF_NO) AS TOTAL_COUNT FROM ");
			sb.append(TABLE_PRODUCT_KEYWORD);
			sb.append(" WHERE STATUS = ? ");
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setString(i++, status);

			rs = sqlStatement.executeQuery();

			if (rs.next()) {
				totalRecord = rs.getInt("TOTAL_COUNT");
			}
		} finally {
			if (rs != null)
				rs.close();
			if (sqlStatement != null)
				sqlStatement.close();
		}
		return totalRecord;
	}

	/**
	 * Lists rows of every status. With no other parameters, paging binds at indexes 1 and 2.
	 */
	public Vector<KeywordBean> getKeywordAllList(final Connection conn,
			final int startFrom, final int totalRecord) throws SQLException {

		Vector<KeywordBean> beanList = new Vector<KeywordBean>();
		KeywordBean keywordBean = null;

		PreparedStatement sqlStatement = null;
		ResultSet rs = null;

		StringBuilder sb = null;

		int i = 1;
		try {

			sb = new StringBuilder("SELECT KEYWORD_REF_NO, KEYWORD, STATUS FROM ");
			sb.append(TABLE_PRODUCT_KEYWORD);
			sb.append(" ORDER BY KEYWORD ");
			
			if (totalRecord > 0) {
				sb.append(getLimitSb(totalRecord));
			}

			sqlStatement = conn.prepareStatement(sb.toString());

			if (totalRecord > 0) {
				sqlStatement = getPreparedStatement(sqlStatement, i, startFrom,
						totalRecord);
			}

			rs = sqlStatement.executeQuery();
			while (rs.next()) {
				keywordBean = new KeywordBean();
				keywordBean.setKeywordRefNo(rs.getInt("KEYWORD_REF_NO"));
				keywordBean.setKeyword(rs.getString("KEYWORD"));
				keywordBean.setStatus(rs.getString("STATUS"));

				beanList.add(keywordBean);
			}

		} finally {
			if (rs != null)
				rs.close();

			if (sqlStatement != null)
				sqlStatement.close();
		}

		return beanList;
	}

	/**
	 * Counts all rows regardless of status, as the total for getKeywordAllList.
	 */
	public int getKeywordAllTotal(final Connection conn) throws SQLException {

		int totalRecord = 0;
		PreparedStatement sqlStatement = null;
		ResultSet rs = null;
		
		StringBuilder sb = null;

		try {
			sb = new StringBuilder("SELECT COUNT(KEYWORD_REF_NO) AS TOTAL_COUNT FROM ");
			sb.append(TABLE_PRODUCT_KEYWORD);
			sqlStatement = conn.prepareStatement(sb.toString());

			rs = sqlStatement.executeQuery();

			if (rs.next()) {
				totalRecord = rs.getInt("TOTAL_COUNT");
			}
		} finally {
			if (rs != null)
				rs.close();

			if (sqlStatement != null)
				sqlStatement.close();
		}

		return totalRecord;
	}

	/**
	 * Matches keywords that start with the argument: "AB" becomes "AB%", which matches "ABC".
	 * Paging works as in getKeywordByStatusList.
	 */
	public Vector<KeywordBean> getKeywordPrefixList(final Connection conn,
			final String keyword, final int startFrom, final int totalRecord)
			throws SQLException {

		Vector<KeywordBean> beanList = new Vector<KeywordBean>();
		KeywordBean keywordBean = null;

		PreparedStatement sqlStatement = null;
		ResultSet rs = null;

		StringBuilder sb = null;

		int i = 1;
		try {
			sb = new StringBuilder("SELECT KEYWORD_REF_NO, KEYWORD, STATUS FROM ");
			sb.append(TABLE_PRODUCT_KEYWORD);
			sb.append(" WHERE KEYWORD LIKE ? ");
			sb.append("ORDER BY KEYWORD ");
			
			if (totalRecord > 0) {
				sb.append(getLimitSb(totalRecord));
			}
			
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setString(i++, keyword + "%");

			if (totalRecord > 0) {
				sqlStatement = getPreparedStatement(sqlStatement, i, startFrom,
						totalRecord);
			}

			rs = sqlStatement.executeQuery();
			while (rs.next()) {
				keywordBean = new KeywordBean();
				keywordBean.setKeywordRefNo(rs.getInt("KEYWORD_REF_NO"));
				keywordBean.setKeyword(rs.getString("KEYWORD"));
				keywordBean.setStatus(rs.getString("STATUS"));

				beanList.add(keywordBean);
			}

		} finally {
			if (rs != null)
				rs.close();

			if (sqlStatement != null)
				sqlStatement.close();
		}

		return beanList;
	}
	
	/**
	 * Uses the same "keyword%" pattern as getKeywordPrefixList, so the total matches the unpaged
	 * list.
	 */
	public int getKeywordPrefixTotal(final Connection conn,
			final String keyword) throws SQLException {
		
		int totalRecord = 0;
		PreparedStatement sqlStatement = null;
		ResultSet rs = null;
		StringBuilder sb = null;
		
		int i = 1;
		try {
			sb = new StringBuilder("SELECT COUNT(KEYWORD_REF_NO) AS TOTAL_COUNT FROM ");
			sb.append(TABLE_PRODUCT_KEYWORD);
			sb.append(" WHERE KEYWORD LIKE ? ");
			
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setString(i++, keyword+"%");
			
			rs = sqlStatement.executeQuery();
			if (rs.next()) {
				totalRecord = rs.getInt("TOTAL_COUNT");
			}
			
		} finally {
			if (rs != null)
				rs.close();
			if (sqlStatement != null)
				sqlStatement.close();
		}
		return totalRecord;
	}
	
	/**
	 * Returns rows whose keyword contains any of the terms. The OR filter means a row matching
	 * several terms is still one row.
	 */
	public Vector<KeywordBean> getKeywordWildcardList(final Connection conn, final String[] searchArray, 
			final int startFrom, final int totalRecord)
			throws SQLException {

		Vector<KeywordBean> beanList = new Vector<KeywordBean>();
		KeywordBean keywordBean = null;

		ResultSet rs = null;
		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;

		try {
			sb = new StringBuilder("SELECT DISTINCT(KEYWORD), KEYWORD_REF_NO, STATUS FROM ");
			// The SQL text is finished before the statement is prepared; getKeywordWildcardPs then
			// binds in the same order the placeholders were written.
			sqlStatement = conn.prepareStatement(getKeywordWildcardSb(sb,searchArray,startFrom,totalRecord,false).toString());
			rs = getKeywordWildcardPs(sqlStatement, searchArray, startFrom, totalRecord).executeQuery();

			while (rs.next()) {
				keywordBean = new KeywordBean();
				keywordBean.setKeywordRefNo(rs.getInt("KEYWORD_REF_NO"));
				keywordBean.setKeyword(rs.getString("KEYWORD"));
				keywordBean.setStatus(rs.getString("STATUS"));
				beanList.add(keywordBean);
			}

		} finally {
			if (rs != null)
				rs.close();

			if (sqlStatement != null)
				sqlStatement.close();
		}

		return beanList;
	}

	/**
	 * Passes 0 for offset and count, so no LIMIT text is added and no paging values are bound.
	 * isCount also leaves out ORDER BY.
	 */
	public int getKeywordWildcardTotal(final Connection conn, final String[] searchArray) 
			throws SQLException {
		
		int totalRecord = 0;
		ResultSet rs = null;
		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;
		
		try {
			sb = new StringBuilder("SELECT COUNT(KEYWORD_REF_NO) AS TOTAL_COUNT FROM ");
			sqlStatement = conn.prepareStatement(getKeywordWildcardSb(sb,searchArray,0,0,true).toString());
			rs = getKeywordWildcardPs(sqlStatement, searchArray, 0, 0).executeQuery();
			
			if (rs.next()) {
				totalRecord = rs.getInt("TOTAL_COUNT");
			}
			
		} finally {
			if (rs != null)
				rs.close();
			if (sqlStatement != null)
				sqlStatement.close();
		}
		return totalRecord;
	}
	
	/**
	 * Builds a parenthesised OR of LIKE clauses, one per term. Three terms give "(KEYWORD LIKE ?
	 * OR KEYWORD LIKE ? OR KEYWORD LIKE ? )". The first clause is written before the loop, which
	 * is why the loop starts at 1.
	 */
	private StringBuilder getKeywordWildcardSb(final StringBuilder sb, final String[] searchArray,
			final int startFrom, final int totalRecord, final boolean isCount) {
		
		sb.append(TABLE_PRODUCT_KEYWORD);
		sb.append(" WHERE (KEYWORD LIKE ? ");
		for (int j = 1; j < searchArray.length; j++) {
			sb.append("OR KEYWORD LIKE ? ");
		}
		sb.append(") ");
		
		// Ordering has no effect on a COUNT, so it is left out of the total query.
		if (!isCount) {
			sb.append("ORDER BY KEYWORD ");
		}
		
		// Empty when totalRecord is zero or less; startFrom is not used here, only when binding.
		sb.append(getLimitSb(totalRecord));
		
		return sb;
	}
	
	/**
	 * Binds "%term%" at indexes 1 to n, then the offset and count at n+1 and n+2. With two terms
	 * and paging, four values are bound.
	 */
	private PreparedStatement getKeywordWildcardPs(PreparedStatement sqlStatement, final String[] searchArray,
			final int startFrom, final int totalRecord) throws SQLException {
		
		int i = 1;
		
		try {
			for (String search : searchArray) {
				sqlStatement.setString(i++, "%" + search + "%");
			}
			
			sqlStatement = getPreparedStatement(sqlStatement, i, startFrom, totalRecord);
			
		} catch (SQLException e) {
			throw e;
		}
		
		return sqlStatement;
	}
}
