/*
 * Passes product-keyword writes, status changes and lookups to a ProductAuditDao that lives in a
 * static field shared by all instances. The first constructor call creates that DAO. Each write
 * method turns the DAO's row count into a boolean, and every exception is rethrown unchanged.
 */
package com.belravel.keyword.service;

import com.belravel.keyword.bean.KeywordBean;
import com.belravel.keyword.dao.ProductAuditDao;

import java.sql.Connection;
import java.util.List;
import java.util.Vector;

public class ProductAuditService {
	
	private static ProductAuditDao dao = null;
	
	public ProductAuditService() {
		
		if (dao == null) {
			dao = new ProductAuditDao();
		}
	}
	
	public boolean addProductKeyword(Connection conn, List<KeywordBean> keywordBeanList) throws Exception {
		
		boolean updated = false;
		
		try {
			
			// The whole list goes to the DAO in one call, and true means at least one row was
			// written, not necessarily every one.
			updated = 0 < dao.insertProductKeyword(conn, keywordBeanList);

		} catch (Exception e) {
			throw e;
		}
		return updated;
	}
	
	public boolean deleteProductKeyword(Connection conn, int productRefNo) throws Exception {
		
		boolean updated = false;
		
		try {
			
			updated = 0 < dao.deleteProductKeyword(conn, productRefNo);

		} catch (Exception e) {
			throw e;
		}
		return updated;
	}
	
	public boolean updateProductStatus(Connection conn, int[] productRefNos, String status, String user) throws Exception {
		
		boolean updated = false;
		
		try {
			
			updated = 0 < dao.updateProductPatternStatusByProduct(conn, productRefNos, status, user);

		} catch (Exception e) {
			throw e;
		}
		return updated;
	}
	
	public Vector<KeywordBean> getProductKeywordVecByProductRefNo(Connection conn, int productRefNo) throws Exception {
		
		Vector<KeywordBean> productKeywordList = null;
		
		try {
			
			productKeywordList = dao.getKeywordByRefNo(conn, productRefNo);

		} catch (Exception e) {
			throw e;
		}
		return productKeywordList;
	}

	
}
