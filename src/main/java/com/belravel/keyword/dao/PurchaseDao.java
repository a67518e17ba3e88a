/*
 * Records rows in two tables from a SearchBean: KEYWORD_SEARCH_PRODUCT pairs a product with a
 * shopper and a search type, and KEYWORD_SEARCH_PATTERN pairs a shopper with a keyword at a
 * priority. Each table has an insert and an update. The updates only refresh MODIFY_DATETIME on
 * the row matching the full key, and that timestamp is what SearchDao sorts on. All methods use
 * the caller's connection and close only their own statement.
 */
package com.belravel.keyword.dao;

import com.belravel.keyword.bean.SearchBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class PurchaseDao {
	private static final String TABLE_PURCHASE_PRODUCT = "KEYWORD_SEARCH_PRODUCT";
	private static final String TABLE_PURCHASE_PATTERN = "KEYWORD_SEARCH_PATTERN";
	
	public int insertPurchaseProduct(Connection conn,SearchBean bean) throws SQLException {
		int updated = 0;
		int i=1;
		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;
		try{
			sb = new StringBuilder("INSERT INTO ");
			sb.append(TABLE_PURCHASE_PRODUCT);
			sb.append(" (PRODUCT_REF_NO,SHOPPER_REF_NO,SEARCH_TYPE) ");
			sb.append("VALUES (?,?,?) ");
			
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setInt(i++, bean.getProductRefNo());
			sqlStatement.setInt(i++, bean.getShopperRefNo());
			sqlStatement.setString(i++, bean.getSearchType());
			
			updated = sqlStatement.executeUpdate();
		}finally{
			if(sqlStatement!=null)
				sqlStatement.close();
		}		
		return updated;
	}
	
	/**
	 * Touches only the timestamp of the row keyed by product, shopper and search type. A result of
	 * 0 means no such row exists, and nothing is inserted in that case.
	 */
	public int updatePurchaseProduct(Connection conn,SearchBean bean) throws SQLException {
		int updated = 0;
		int i=1;
		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;
		try{
			sb = new StringBuilder("UPDATE ");
			sb.append(TABLE_PURCHASE_PRODUCT);
			sb.append(" SET MODIFY_DATETIME = CURRENT TIMESTAMP ");
			sb.append("WHERE PRODUCT_REF_NO = ? AND SHOPPER_REF_NO = ? AND SEARCH_TYPE = ? ");
			
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setInt(i++, bean.getProductRefNo());
			sqlStatement.setInt(i++, bean.getShopperRefNo());
			sqlStatement.setString(i++, bean.getSearchType());
			
			updated = sqlStatement.executeUpdate();
		}finally{
			if(sqlStatement!=null)
				sqlStatement.close();
		}		
		return updated;
	}
	
	/**
	 * The bean's level is stored in the PRIORITY column, so level and priority are the same number
	 * across these tables.
	 */
	public int insertPurchasePattern(Connection conn,SearchBean bean) throws SQLException {
		int updated = 0;
		int i=1;
		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;
		try{
			sb = new StringBuilder("INSERT INTO ");
			sb.append(TABLE_PURCHASE_PATTERN);
			sb.append(" (SHOPPER_REF_NO,KEYWORD_REF_NO,PRIORITY) ");
			sb.append("VALUES (?,?,?) ");
			
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setInt(i++, bean.getShopperRefNo());
			sqlStatement.setInt(i++, bean.getKeywordRefNo());
			sqlStatement.setInt(i++, bean.getLevel());
			
			updated = sqlStatement.executeUpdate();
		}finally{
			if(sqlStatement!=null)
				sqlStatement.close();
		}		
		return updated;
	}
	
	/**
	 * Keyed by shopper, keyword and level. It returns 0 rather than inserting when the row is
	 * missing. Refreshing the timestamp moves the row ahead of others at the same priority in
	 * SearchDao.getProductRefNoByLevel.
	 */
	public int updatePurchasePattern(Connection conn,SearchBean bean) throws SQLException {
		int updated = 0;
		int i=1;
		PreparedStatement sqlStatement = null;
		StringBuilder sb = null;
		try{
			sb = new StringBuilder("UPDATE ");
			sb.append(TABLE_PURCHASE_PATTERN);
			sb.append(" SET MODIFY_DATETIME = CURRENT TIMESTAMP ");
			sb.append("WHERE SHOPPER_REF_NO = ? AND KEYWORD_REF_NO = ? AND PRIORITY = ? ");
			
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setInt(i++, bean.getShopperRefNo());
			sqlStatement.setInt(i++, bean.getKeywordRefNo());
			sqlStatement.setInt(i++, bean.getLevel());
			
			updated = sqlStatement.executeUpdate();
		}finally{
			if(sqlStatement!=null)
				sqlStatement.close();
		}		
		return updated;
	}
}
