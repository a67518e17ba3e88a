/*
 * Looks up product reference numbers with three read-only queries, each capped at the bean's
 * noOfRecords. The first returns recent products from a shopper's KEYWORD_SEARCH_PRODUCT rows. The
 * second returns products linked to keywords in the shopper's search pattern up to a priority
 * level. The third returns products sharing keywords with a given product. Results come back as
 * hash-based sets or maps, so the SQL ordering decides which rows fall inside the limit, and for
 * the map which priority is kept, but not the order in which results are iterated.
 */
package com.belravel.keyword.dao;

import com.belravel.keyword.bean.SearchBean;
import com.belravel.keyword.constant.CommonConstant;
import com.belravel.keyword.constant.SearchType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SearchDao {
	
	/**
	 * Returns the shopper's most recently modified products, up to noOfRecords rows. The HashSet
	 * drops duplicate products and the recency order, so fewer numbers than the limit may come
	 * back.
	 */
	public Set<Integer> getProductRefNoByType(Connection conn,SearchBean searchBean) throws SQLException {
		Set<Integer> productList = new HashSet<Integer>();
		PreparedStatement sqlStatement = null;
		ResultSet rs = null;
		StringBuilder sb = null;
		int index = 1;
		try{
			sb = new StringBuilder("SELECT PRODUCT_REF_NO ");
			sb.append("FROM KEYWORD_SEARCH_PRODUCT ");
			sb.append("WHERE SHOPPER_REF_NO = ? ");
			// When the search type equals the name of SearchType.A, ignoring case, the SEARCH_TYPE
			// filter is left out and its parameter is not bound, so the limit moves from index 3
			// to 2. The search type must be non-null or this call throws NullPointerException.
			if(!searchBean.getSearchType().equalsIgnoreCase(SearchType.A.name()))
				sb.append("AND SEARCH_TYPE = ? ");
			sb.append("ORDER BY MODIFY_DATETIME DESC LIMIT ? ");
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setInt(index++, searchBean.getShopperRefNo());
			if(!searchBean.getSearchType().equalsIgnoreCase(SearchType.A.name()))
				sqlStatement.setString(index++, searchBean.getSearchType());
			sqlStatement.setInt(index++, searchBean.getNoOfRecords());
			rs = sqlStatement.executeQuery();
			while (rs.next()) {
				productList.add(rs.getInt("PRODUCT_REF_NO"));
			}
		}finally{
			if(rs!=null)
				rs.close();
			if(sqlStatement!=null)
				sqlStatement.close();
		}		
		return productList;
	}
	
	/**
	 * Maps each product, reached through active keywords and active links, to the lowest priority
	 * at which the shopper's search pattern reaches it. Only pattern rows with priority up to the
	 * bean's level count.
	 */
	public Map<Integer, Integer> getProductRefNoByLevel(Connection conn,SearchBean searchBean) throws SQLException {
		Map<Integer, Integer> productMap = new HashMap<Integer, Integer>();
		PreparedStatement sqlStatement = null;
		ResultSet rs = null;
		StringBuilder sb = null;
		int index = 1;
		try{
			sb = new StringBuilder("SELECT ");
			sb.append("A.PRODUCT_REF_NO, B.PRIORITY AS MEMBER_PRIORITY ");
			sb.append("FROM KEYWORD_PRODUCT_PATTERN A ");
			sb.append("JOIN KEYWORD_SEARCH_PATTERN B ON (B.KEYWORD_REF_NO = A.KEYWORD_REF_NO AND B.PRIORITY <= ? ");
			sb.append(" AND B.SHOPPER_REF_NO = ? ) ");
			sb.append("JOIN KEYWORD_PRODUCT C ON (C.KEYWORD_REF_NO = A.KEYWORD_REF_NO AND C.STATUS = ? ) ");
			sb.append("WHERE A.STATUS = ? ");
			// Sorting puts the lowest priority first and the newest row first within a priority,
			// so the first row seen for each product carries its lowest priority. The limit is on
			// joined rows before deduplication, so the map can hold fewer entries than
			// noOfRecords.
			sb.append("ORDER BY B.PRIORITY, B.MODIFY_DATETIME DESC LIMIT ? ");
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setInt(index++, searchBean.getLevel());
			sqlStatement.setInt(index++, searchBean.getShopperRefNo());
			sqlStatement.setString(index++, CommonConstant.STATUS_ACTIVE);
			sqlStatement.setString(index++, CommonConstant.STATUS_ACTIVE);
			sqlStatement.setInt(index++, searchBean.getNoOfRecords());
			rs = sqlStatement.executeQuery();
			while (rs.next()) {
				// Keeps only the first row per product: rows (5,1), (5,2), (8,2) give {5=1, 8=2}.
				if(!productMap.containsKey(rs.getInt("PRODUCT_REF_NO"))){
					productMap.put(rs.getInt("PRODUCT_REF_NO"), rs.getInt("MEMBER_PRIORITY"));
				}
			}
		}finally{
			if(rs!=null)
				rs.close();
			if(sqlStatement!=null)
				sqlStatement.close();
		}		
		return productMap;
	}
	
	/**
	 * Returns products with an active link at a priority up to the level whose keyword is also
	 * linked to the given product. The inner query filters on neither status nor priority, and the
	 * given product itself is included when it meets the outer filters.
	 */
	public Set<Integer> getProductRefNoByProduct(Connection conn,SearchBean searchBean) throws SQLException {
		Set<Integer> productList = new HashSet<Integer>();
		PreparedStatement sqlStatement = null;
		ResultSet rs = null;
		StringBuilder sb = null;
		int index = 1;
		try{
			sb = new StringBuilder("SELECT PRODUCT_REF_NO ");
			sb.append("FROM KEYWORD_PRODUCT_PATTERN ");
			sb.append("WHERE STATUS = ? AND PRIORITY <= ? AND ");
			sb.append("KEYWORD_REF_NO IN (SELECT KEYWORD_REF_NO FROM KEYWORD_PRODUCT_PATTERN WHERE PRODUCT_REF_NO = ? ) ");
			// Puts the newest-modified links first and limits the result to noOfRecords rows
			// before the HashSet merges repeated products.
			sb.append("ORDER BY MODIFY_DATETIME DESC LIMIT ? ");
			sqlStatement = conn.prepareStatement(sb.toString());
			sqlStatement.setString(index++, CommonConstant.STATUS_ACTIVE);
			sqlStatement.setInt(index++, searchBean.getLevel());
			sqlStatement.setInt(index++, searchBean.getProductRefNo());
			sqlStatement.setInt(index++, searchBean.getNoOfRecords());
			rs = sqlStatement.executeQuery();
			while (rs.next()) {
				productList.add(rs.getInt("PRODUCT_REF_NO"));
			}
		}finally{
			if(rs!=null)
				rs.close();
			if(sqlStatement!=null)
				sqlStatement.close();
		}		
		return productList;
	}
}
