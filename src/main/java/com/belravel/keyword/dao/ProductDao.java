/*
 * Reads and writes rows of KEYWORD_PRODUCT_PATTERN, which link a product reference number to
 * keyword reference numbers at numbered priorities, each row also carrying a status and audit
 * columns. Write methods delete, insert, re-point or change the status of these links. Read
 * methods join the links to KEYWORD_PRODUCT to fetch keyword text, or check PRODUCT for products
 * lacking a priority-1 link. Paged reads append the clause from the inherited getLimitSb, then
 * pass the statement to getPreparedStatement after binding their own parameters, and each paged
 * read has a count method with the same filters for computing pages. Every method uses the
 * caller's connection, closes only its own statement and result set, and never commits.
 */
package com.belravel.keyword.dao;

import com.belravel.keyword.bean.KeywordBean;
import com.belravel.keyword.bean.ProductBean;
import com.belravel.keyword.constant.CommonConstant;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ProductDao extends LimitDao{
	/**
	 * Table of product–keyword links, concatenated into each statement of this class; SearchDao
	 * names the same table literally in its own SQL, so a rename here does not reach it.
	 */
	private static final String TABLE_PRODUCT_PATTERN = "KEYWORD_PRODUCT_PATTERN";
	
	/**
	 * Removes every link row of one product regardless of priority or status and returns the
	 * number of rows deleted, which is 0 when the product had none.
	 */
	public int deleteProductKeywordByProductRefNo (Connection conn,int productRefNo) throws SQLException {
		int updated = 0;
		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;
		try{
			sb = new StringBuilder("DELETE FROM ");
			sb.append(TABLE_PRODUCT_PATTERN);
			sb.append(" WHERE PRODUCT_REF_NO = ? ");
			
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setInt(1, productRefNo);
			updated = sqlStatement.executeUpdate();
		}catch(Exception e){
			// Unlike the other methods, this one prints the failure before rethrowing it, so the
			// caller still receives the exception.
			e.printStackTrace();
			throw e;
		}finally{
			// The finally block closes the statement whether the update succeeds or throws; the
			// connection stays open because it belongs to the caller.
			if(sqlStatement!=null)
				sqlStatement.close();
		}		
		return updated;
	}
	
	/**
	 * Inserts one link row per bean through a single prepared statement, executing each row
	 * separately rather than as a batch, and returns the sum of the per-row counts. For three
	 * beans that each insert one row it returns 3; for an empty list it executes nothing and
	 * returns 0. Rows executed before a failing one are not undone here.
	 */
	public int insertProductKeyword(Connection conn,List<KeywordBean> beanList) throws SQLException {
		int updated = 0;
		int i=1;
		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;
		try{
			sb = new StringBuilder("INSERT INTO ");
			sb.append(TABLE_PRODUCT_PATTERN);
			sb.append(" (PRODUCT_REF_NO,KEYWORD_REF_NO,PRIORITY,CREATE_BY) ");
			sb.append("VALUES (?,?,?,?)");
			
			sqlStatement = conn.prepareStatement(sb.toString());
			for(KeywordBean bean : beanList){
				// Resetting the index for each bean makes every row bind parameters 1 to 4 again;
				// without it the second bean would try to bind index 5 on a four-placeholder
				// statement and fail.
				i = 1;
				sqlStatement.setInt(i++, bean.getProductRefNo());
				sqlStatement.setInt(i++, bean.getKeywordRefNo());
				sqlStatement.setInt(i++, bean.getPriority());
				sqlStatement.setString(i++, bean.getUser());
				updated += sqlStatement.executeUpdate();
			}
		}finally{
			if(sqlStatement!=null)
				sqlStatement.close();
		}		
		return updated;
	}
	
	/**
	 * Points the link at a given product and priority to a new keyword and stamps the modifier. It
	 * never inserts, so a return of 0 means no row had that product and priority.
	 */
	public int updateProductKeywordByProductAndPriority(Connection conn, KeywordBean bean) throws SQLException {
		int updated = 0;
		int i=1;
		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;
		try{
			sb = new StringBuilder("UPDATE ");
			sb.append(TABLE_PRODUCT_PATTERN);
			sb.append(" SET KEYWORD_REF_NO = ?, MODIFY_BY = ?, MODIFY_DATETIME = CURRENT TIMESTAMP ");
			sb.append(" WHERE PRODUCT_REF_NO = ? AND PRIORITY = ? ");
			sqlStatement = conn.prepareStatement(sb.toString());
			// Binding follows placeholder order, the SET values (keyword, user) before the WHERE
			// keys (product, priority); swapping them would match different rows or none.
			sqlStatement.setInt(i++, bean.getKeywordRefNo());
			sqlStatement.setString(i++, bean.getUser());
			sqlStatement.setInt(i++, bean.getProductRefNo());
			sqlStatement.setInt(i++, bean.getPriority());
			updated = sqlStatement.executeUpdate();
		}finally{
			if(sqlStatement!=null)
				sqlStatement.close();
		}		
		return updated;
	}
	
	/**
	 * Sets the status of all link rows of each listed product with one update per product and
	 * returns the total rows changed, which can exceed the array length: products 5 and 7 with
	 * three and two link rows give 5. An empty array runs nothing and returns 0.
	 */
	public int updateProductPatternStatusByProduct(Connection conn, int[] productRefNos, String status, String user) throws SQLException {
		int updated = 0;
		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;
		try{
			sb = new StringBuilder("UPDATE ");
			sb.append(TABLE_PRODUCT_PATTERN);
			sb.append(" SET STATUS = ?, MODIFY_BY = ?, MODIFY_DATETIME = CURRENT TIMESTAMP ");
			sb.append(" WHERE PRODUCT_REF_NO = ? ");
			sqlStatement = conn.prepareStatement(sb.toString());
			// Status and user stay bound across executions; only the product at index 3 is rebound
			// inside the loop.
			sqlStatement.setString(1, status);
			sqlStatement.setString(2, user);
			for(int refNo : productRefNos){
				sqlStatement.setInt(3, refNo);
				updated += sqlStatement.executeUpdate();
			}		
		}finally{
			if(sqlStatement!=null)
				sqlStatement.close();
		}		
		return updated;
	}
	
	/**
	 * Builds a map from product reference number to that product's active keywords by joining
	 * active links with active KEYWORD_PRODUCT rows. Each bean carries product, keyword text and
	 * priority but not the keyword reference number.
	 */
	public Map<Integer,Vector<KeywordBean>> getProductKeywordMap(Connection conn, int startFrom, int totalRecord) throws SQLException {
		Map<Integer,Vector<KeywordBean>> keywordMap = new HashMap<Integer,Vector<KeywordBean>>();
		Vector<KeywordBean> keywordVec = null;
		KeywordBean keywordBean = null;
		PreparedStatement sqlStatement = null;
		ResultSet rs = null;
		StringBuilder sb = null;
		int i=1;
		try{
			sb = new StringBuilder("SELECT B.KEYWORD, A.PRIORITY, A.PRODUCT_REF_NO FROM ");
			sb.append(TABLE_PRODUCT_PATTERN).append(" A, KEYWORD_PRODUCT B ");
			sb.append("WHERE A.KEYWORD_REF_NO = B.KEYWORD_REF_NO AND ");
			sb.append("A.STATUS = ? AND B.STATUS = ? ");
			// Ordering by product and then priority makes each product's vector come out in
			// ascending priority, since rows are appended as read. The limit applies to joined
			// rows, not products, so one product's keywords can be split across two pages.
			sb.append("ORDER BY A.PRODUCT_REF_NO, A.PRIORITY ");
			sb.append(getLimitSb(totalRecord));
			
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setString(i++, CommonConstant.STATUS_ACTIVE);
			sqlStatement.setString(i++, CommonConstant.STATUS_ACTIVE);
			// The inherited helper receives the next free index, 3 here after the two status
			// values, and its returned statement replaces the local one, which the finally block
			// then closes.
			sqlStatement = getPreparedStatement(sqlStatement,i,startFrom,totalRecord);
			
			rs = sqlStatement.executeQuery();
			while (rs.next()) {
				keywordBean = new KeywordBean();
				keywordBean.setProductRefNo(rs.getInt("PRODUCT_REF_NO"));
				keywordBean.setKeyword(rs.getString("KEYWORD"));
				keywordBean.setPriority(rs.getInt("PRIORITY"));
				// Groups rows by product: rows for product 10 with keywords a and b and a row for
				// product 12 with keyword c yield {10=[a,b], 12=[c]}. The HashMap keeps no product
				// order.
				if(keywordMap.containsKey(rs.getInt("PRODUCT_REF_NO"))){
					keywordMap.get(rs.getInt("PRODUCT_REF_NO")).add(keywordBean);
				}else{
					keywordVec = new Vector<KeywordBean>();
					keywordVec.add(keywordBean);
					keywordMap.put(rs.getInt("PRODUCT_REF_NO"), keywordVec);
				}
			}
		}finally{
			if(rs!=null) rs.close();
			if(sqlStatement!=null) sqlStatement.close();
		}		
		return keywordMap;
	}
	
	/**
	 * Counts the joined rows that getProductKeywordMap pages through, using the same filters, so
	 * it is a row total rather than a product total; the guard on rs.next leaves 0 if no row is
	 * returned.
	 */
	public int getTotalProductKeyword(Connection conn) throws SQLException {
		int totalRecord = 0;
		PreparedStatement sqlStatement = null;
		ResultSet rs = null;
		StringBuilder sb = null;
		int i=1;
		try{
			sb = new StringBuilder("SELECT COUNT(A.PRODUCT_REF_NO) AS TOTAL_COUNT FROM ");
			sb.append(TABLE_PRODUCT_PATTERN).append(" A, KEYWORD_PRODUCT B ");
			sb.append("WHERE A.KEYWORD_REF_NO = B.KEYWORD_REF_NO AND ");
			sb.append("A.STATUS = ? AND B.STATUS = ? ");
			
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setString(i++, CommonConstant.STATUS_ACTIVE);
			sqlStatement.setString(i++, CommonConstant.STATUS_ACTIVE);
			
			rs = sqlStatement.executeQuery();
			if(rs.next()){
				totalRecord = rs.getInt("TOTAL_COUNT");
			}
		}finally{
			if(rs!=null) rs.close();
			if(sqlStatement!=null) sqlStatement.close();
		}		
		return totalRecord;
	}
	
	/**
	 * Lists one product's keywords in ascending priority and includes each keyword's reference
	 * number. With activeOnly false, rows of any status on either table are returned.
	 */
	public Vector<KeywordBean> getKeywordByRefNo(Connection conn, int productRefNo, boolean activeOnly) throws SQLException {
		Vector<KeywordBean> keywordVec = new Vector<KeywordBean>();
		KeywordBean keywordBean = null;
		PreparedStatement sqlStatement = null;
		ResultSet rs = null;
		StringBuilder sb = null;
		int i=1;
		try{
			sb = new StringBuilder("SELECT B.KEYWORD, A.PRIORITY, A.KEYWORD_REF_NO FROM ");
			sb.append(TABLE_PRODUCT_PATTERN).append(" A, KEYWORD_PRODUCT B ");
			sb.append("WHERE A.KEYWORD_REF_NO = B.KEYWORD_REF_NO ");
			if(activeOnly)
				sb.append("AND A.STATUS = ? AND B.STATUS = ? ");
			// The product placeholder is parameter 1 without the status filter and 3 with it,
			// which is why the index is counted rather than fixed.
			sb.append("AND PRODUCT_REF_NO = ? ");
			sb.append("ORDER BY A.PRIORITY ");
			
			sqlStatement = conn.prepareStatement(sb.toString());
			if(activeOnly) {
				sqlStatement.setString(i++, CommonConstant.STATUS_ACTIVE);
				sqlStatement.setString(i++, CommonConstant.STATUS_ACTIVE);
			}
			sqlStatement.setInt(i++, productRefNo);
		
			rs = sqlStatement.executeQuery();
			while (rs.next()) {
				keywordBean = new KeywordBean();
				// The product number is copied from the argument because the query does not select
				// it.
				keywordBean.setProductRefNo(productRefNo);
				keywordBean.setKeywordRefNo(rs.getInt("KEYWORD_REF_NO"));
				keywordBean.setKeyword(rs.getString("KEYWORD"));
				keywordBean.setPriority(rs.getInt("PRIORITY"));
				keywordVec.add(keywordBean);
			}
		}finally{
			if(rs!=null) rs.close();
			if(sqlStatement!=null) sqlStatement.close();
		}		
		return keywordVec;
	}
	
	/**
	 * Returns product numbers of link rows with the given status, ordered and paged through the
	 * inherited limit helper. Without DISTINCT, a product with three matching links appears three
	 * times, and paging counts those rows.
	 */
	public Vector<Integer> getProductSetByStatus(Connection conn, String status, int startFrom, int totalRecord) throws SQLException {
		Vector<Integer> productSet = new Vector<Integer>();
		PreparedStatement sqlStatement = null;
		ResultSet rs = null;
		StringBuilder sb = null;
		int i=1;
		try{
			sb = new StringBuilder("SELECT PRODUCT_REF_NO FROM ");
			sb.append(TABLE_PRODUCT_PATTERN);
			sb.append(" WHERE STATUS = ? ORDER BY PRODUCT_REF_NO ");
			sb.append(getLimitSb(totalRecord));
			
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setString(i++, status);
			sqlStatement = getPreparedStatement(sqlStatement,i,startFrom,totalRecord);
			
			rs = sqlStatement.executeQuery();
			while (rs.next()) {
				productSet.add(rs.getInt("PRODUCT_REF_NO"));
			}
		}finally{
			if(rs!=null) rs.close();
			if(sqlStatement!=null) sqlStatement.close();
		}		
		return productSet;
	}
	
	/**
	 * Counts rows with the same filter as getProductSetByStatus, so pages computed from this count
	 * line up with that method's rows.
	 */
	public int getTotalProductSetByStatus(Connection conn, String status) throws SQLException {
		int totalRecord = 0;
		PreparedStatement sqlStatement = null;
		ResultSet rs = null;
		StringBuilder sb = null;
		int i=1;
		try{
			sb = new StringBuilder("SELECT COUNT(PRODUCT_REF_NO) AS TOTAL_COUNT FROM ");
			sb.append(TABLE_PRODUCT_PATTERN);
			sb.append(" WHERE STATUS = ? ");
			
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setString(i++, status);
			
			rs = sqlStatement.executeQuery();
			if(rs.next()){
				totalRecord = rs.getInt("TOTAL_COUNT");
			}
		}finally{
			if(rs!=null) rs.close();
			if(sqlStatement!=null) sqlStatement.close();
		}		
		return totalRecord;
	}
	
	/**
	 * Pages through en_US products in PRODUCT that have no link at priority 1; a product whose
	 * links are all at priority 2 or higher is still listed. The two fixed values are bound as
	 * parameters 1 and 2 before the limit helper takes index 3.
	 */
	public Vector<ProductBean> getProductUnassignKeyword(Connection conn, int startFrom, int totalRecord) throws SQLException {
		Vector<ProductBean> productVec = new Vector<ProductBean>();
		ProductBean bean = null;
		PreparedStatement sqlStatement = null;
		ResultSet rs = null;
		StringBuilder sb = null;
		int i=1;
		try{
			sb = new StringBuilder("SELECT PROD_REF_NO, PROD_ID, NAME ");
			sb.append("FROM PRODUCT ");
			sb.append("WHERE PROD_REF_NO NOT IN ( ");
			sb.append("SELECT DISTINCT(PRODUCT_REF_NO) ");
			sb.append("FROM ");
			sb.append(TABLE_PRODUCT_PATTERN);
			sb.append(" WHERE PRIORITY = ?) ");
			sb.append("AND LOCALE = ? ORDER BY PROD_REF_NO ");
			sb.append(getLimitSb(totalRecord));				
			
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setInt(i++, 1);
			sqlStatement.setString(i++, "en_US");
			sqlStatement = getPreparedStatement(sqlStatement,i,startFrom,totalRecord);
			
			rs = sqlStatement.executeQuery();
			while (rs.next()) {
				bean = new ProductBean();
				bean.setProductRefNo(rs.getInt("PROD_REF_NO"));
				bean.setProductId(rs.getString("PROD_ID"));
				bean.setProductName(rs.getString("NAME"));
				productVec.add(bean);
			}
		}finally{
			if(rs!=null) rs.close();
			if(sqlStatement!=null) sqlStatement.close();
		}		
		return productVec;
	}
	
	/**
	 * Counts the same products that getProductUnassignKeyword pages through, using identical
	 * priority and locale values, so its page count matches.
	 */
	public int getTotalProductUnassignKeyword(Connection conn) throws SQLException {
		int totalRecord = 0;
		PreparedStatement sqlStatement = null;
		ResultSet rs = null;
		StringBuilder sb = null;
		int i=1;
		try{
			sb = new StringBuilder("SELECT COUNT(PROD_REF_NO) AS TOTAL_COUNT ");
			sb.append("FROM PRODUCT ");
			sb.append("WHERE PROD_REF_NO NOT IN ( ");
			sb.append("SELECT DISTINCT(PRODUCT_REF_NO) ");
			sb.append("FROM ");
			sb.append(TABLE_PRODUCT_PATTERN);
			sb.append(" WHERE PRIORITY = ?) ");
			sb.append("AND LOCALE = ? ");
			
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setInt(i++, 1);
			sqlStatement.setString(i++, "en_US");
			
			rs = sqlStatement.executeQuery();
			if(rs.next()){
				totalRecord = rs.getInt("TOTAL_COUNT");
			}
		}finally{
			if(rs!=null) rs.close();
			if(sqlStatement!=null) sqlStatement.close();
		}		
		return totalRecord;
	}
}
