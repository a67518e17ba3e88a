/*
 * Runs product searches through a new SearchDao created on each call, passing the caller's
 * Connection and SearchBean straight through and rethrowing any exception unchanged.
 */
package com.belravel.keyword.service;

import com.belravel.keyword.bean.SearchBean;
import com.belravel.keyword.dao.SearchDao;

import java.sql.Connection;
import java.util.Map;
import java.util.Set;

public class SearchService {

	public Set<Integer> getProductListByType(Connection conn, SearchBean searchBean) throws Exception {

		Set<Integer> productList = null;
		
		try {
			productList = new SearchDao().getProductRefNoByType(conn, searchBean);
		} catch (Exception e) {
			throw e;
		}
		return productList;
	}
	
	public Map<Integer, Integer> getProductRefNoByLevel(Connection conn, SearchBean searchBean) throws Exception {

		Map<Integer, Integer> productMap = null;
		
		try {
			productMap = new SearchDao().getProductRefNoByLevel(conn, searchBean);
		} catch (Exception e) {
			throw e;
		}
		return productMap;
	}
	
	public Set<Integer> getProductListByProduct(Connection conn, SearchBean searchBean) throws Exception {

		Set<Integer> productList = null;
		
		try {
			productList = new SearchDao().getProductRefNoByProduct(conn, searchBean);
			// Removes the queried product's own number from the result, so only other products are
			// returned.
			productList.remove(searchBean.getProductRefNo());
		} catch (Exception e) {
			throw e;
		}
		return productList;
	}
	
}
