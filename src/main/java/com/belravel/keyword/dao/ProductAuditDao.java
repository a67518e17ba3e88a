/*
 * Keeps the priority-ordered keyword links of each product in KEYWORD_PRODUCT_PATTERN_AUDIT, using
 * a connection that the caller owns and closes. Inserts and status updates reuse one prepared
 * statement per call, execute it once per item and add up the row counts. Reads join to
 * KEYWORD_PRODUCT to fetch the keyword text. Each method closes its own statement and result set
 * in finally.
 */
package com.belravel.keyword.dao;

import com.belravel.keyword.bean.KeywordBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

/**
 * 
 * Class that contain DB keyword product audit actions used for e-marketer backend.
 *
 */
public class ProductAuditDao {

	private static final String TABLE_PRODUCT_PATTERN_AUDIT = "KEYWORD_PRODUCT_PATTERN_AUDIT";

	/**
	 * Writes one row per bean and returns the total inserted; an empty list runs nothing and
	 * returns 0.
	 */
	public int insertProductKeyword(final Connection conn,
			final List<KeywordBean> beanList) throws SQLException {

		int updated = 0;

		int i = 1;
		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;

		try {

			sb = new StringBuilder("INSERT INTO ");
			sb.append(TABLE_PRODUCT_PATTERN_AUDIT);
			sb.append(" (PRODUCT_REF_NO,KEYWORD_REF_NO,PRIORITY,CREATE_BY) ");
			sb.append("VALUES (?,?,?,?)");

			sqlStatement = conn.prepareStatement(sb.toString());

			for (KeywordBean bean : beanList) {
				// Resetting i lets each bean bind from index 1 again on the shared statement.
				i = 1;
				
				sqlStatement.setInt(i++, bean.getProductRefNo());
				sqlStatement.setInt(i++, bean.getKeywordRefNo());
				sqlStatement.setInt(i++, bean.getPriority());
				sqlStatement.setString(i++, bean.getUser());
				
				updated += sqlStatement.executeUpdate();
			}

		} finally {
			if (sqlStatement != null)
				sqlStatement.close();
		}

		return updated;
	}
	
	/**
	 * Removes every keyword link of one product and returns how many were removed.
	 */
	public int deleteProductKeyword(final Connection conn,
			final int productRefNo) throws SQLException {
		
		int updated = 0;
		
		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;
		
		try {
			
			sb = new StringBuilder("DELETE FROM ");
			sb.append(TABLE_PRODUCT_PATTERN_AUDIT);
			sb.append(" WHERE PRODUCT_REF_NO = ? ");
			
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setInt(1, productRefNo);
			
			updated = sqlStatement.executeUpdate();
			
		} finally {
			if (sqlStatement != null)
				sqlStatement.close();
		}
		
		return updated;
	}

	/**
	 * Status and user bind once at indexes 1 and 2, and bound values carry over between
	 * executions.
	 */
	public int updateProductPatternStatusByProduct(final Connection conn,
			final int[] productRefNos, final String status, final String user)
			throws SQLException {

		int updated = 0;

		int i = 1;
		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;

		try {
			sb = new StringBuilder("UPDATE ");
			sb.append(TABLE_PRODUCT_PATTERN_AUDIT);
			sb.append(" SET STATUS = ?, MODIFY_BY = ?, MODIFY_DATETIME = CURRENT TIMESTAMP ");
			sb.append(" WHERE PRODUCT_REF_NO = ? ");

			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setString(i++, status);
			sqlStatement.setString(i++, user);
			
			for (int refNo : productRefNos) {
				// i stays 3 here, so each product ref number replaces the previous one before the
				// next execution; counts are summed.
				sqlStatement.setInt(i, refNo);
				updated += sqlStatement.executeUpdate();
			}

		} finally {
			if (sqlStatement != null)
				sqlStatement.close();
		}

		return updated;
	}

	/**
	 * Returns the product's keywords joined to their text, lowest priority first. Returns an empty
	 * vector when the product has no rows.
	 */
	public Vector<KeywordBean> getKeywordByRefNo(final Connection conn,
			final int productRefNo) throws SQLException {

		Vector<KeywordBean> keywordVec = new Vector<KeywordBean>();
		KeywordBean keywordBean = null;

		PreparedStatement sqlStatement = null;
		ResultSet rs = null;
		
		StringBuilder sb = null;

		int i = 1;
		
		try {

			sb = new StringBuilder("SELECT B.KEYWORD, A.PRIORITY, A.KEYWORD_REF_NO FROM ");
			sb.append(TABLE_PRODUCT_PATTERN_AUDIT).append(" A, KEYWORD_PRODUCT B ");
			sb.append("WHERE A.KEYWORD_REF_NO = B.KEYWORD_REF_NO ");
			sb.append("AND A.PRODUCT_REF_NO = ? ");
			sb.append("ORDER BY A.PRIORITY ");

			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setInt(i++, productRefNo);

			rs = sqlStatement.executeQuery();
			while (rs.next()) {
				keywordBean = new KeywordBean();
				keywordBean.setProductRefNo(productRefNo);
				keywordBean.setKeywordRefNo(rs.getInt("KEYWORD_REF_NO"));
				keywordBean.setKeyword(rs.getString("KEYWORD"));
				keywordBean.setPriority(rs.getInt("PRIORITY"));
				keywordVec.add(keywordBean);
			}
		} finally {
			if (rs != null)
				rs.close();
			if (sqlStatement != null)
				sqlStatement.close();
		}

		return keywordVec;
	}

}
