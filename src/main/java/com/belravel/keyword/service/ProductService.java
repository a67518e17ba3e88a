/*
 * Maintains product-to-keyword links and reads product listings through a ProductDao shared by all
 * instances in a static field. Writes use the caller's Connection and never commit, so any
 * transaction grouping is up to the caller. updateAddProductKeywordByProductAndPriority builds an
 * upsert over a list, and the other methods either turn row counts into booleans or return DAO
 * results directly. Overloads without startFrom and totalRecord pass 0 for both.
 */
package com.belravel.keyword.service;

import com.belravel.keyword.bean.KeywordBean;
import com.belravel.keyword.bean.ProductBean;
import com.belravel.keyword.dao.ProductDao;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ProductService {
	
	private static ProductDao dao = null;
	
	public ProductService() {
		
		if (dao == null) {
			dao = new ProductDao();
		}
	}
	
	public boolean deleteProductKeywordByProd(Connection conn, int productRefNo) throws Exception {
		
		boolean deleted = false;
		
		try {
			
			// False when the DAO reports no deleted row; the result and any stack trace are also
			// printed to standard output.
			deleted = 0 < dao.deleteProductKeywordByProductRefNo(conn, productRefNo);
			System.out.println("deleted["+deleted+"]");
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return deleted;
	}
	
	
	public boolean addProductKeyword(Connection conn, List<KeywordBean> keywordBeanList) throws Exception {
		
		boolean added = false;
		
		try {
			
			added = 0 < dao.insertProductKeyword(conn, keywordBeanList);
			System.out.println("added["+added+"]");
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return added;
	}

	/**
	 * Tries an update for each bean first and collects the beans whose update touched no row, then
	 * inserts them in one batch. Each successful update adds one to the tally whatever its row
	 * count, and the insert adds its returned count. For example, with three beans where two
	 * update and the insert returns 1, the tally is 3 and the method returns true; if the insert
	 * returned 0, the tally would be 2 and an exception would be thrown.
	 */
	public boolean updateAddProductKeywordByProductAndPriority(final Connection conn, List<KeywordBean> beanList) throws Exception {

		boolean updated = false;
		int totalUpdateAdded = 0;
		List<KeywordBean> addList = new ArrayList<KeywordBean>();
		
		try {
			for (KeywordBean bean : beanList) {
				if (0 == dao.updateProductKeywordByProductAndPriority(conn, bean)) {
					addList.add(bean);
				} else {
					totalUpdateAdded++;
				}
			}
			// Skips the insert call entirely when every bean was updated.
			if (0 < addList.size()) {
				totalUpdateAdded += dao.insertProductKeyword(conn, addList);
			}
			
			// An empty beanList gives 0 on both sides and returns true, so get(0) in the message
			// is only reached with at least one bean. Updates already made are not undone here
			// before throwing.
			if (beanList.size() != totalUpdateAdded) {
				throw new Exception("Update Add Fail. productRefNo["+beanList.get(0).getProductRefNo()+"]");
			}

		} catch (Exception e) {
			throw e;
		}
		updated = true;
		return updated;
	}

	public boolean updateProductStatus(Connection conn, int productRefNo, String status, String user) throws Exception {
		
		// Wraps the single number in a one-element array for the array overload.
		return updateProductStatus(conn, new int[]{productRefNo}, status, user);
	}
	
	public boolean updateProductStatus(Connection conn, int[] productRefNos, String status, String user) throws Exception {
		
		boolean updated = false;
		
		try {
			
			// True when at least one product row changed.
			updated = 0 < dao.updateProductPatternStatusByProduct(conn, productRefNos, status, user);

		} catch (Exception e) {
			throw e;
		}
		return updated;
	}

	public Map<Integer, Vector<KeywordBean>> getProductKeywordMap(Connection conn) throws Exception {
		
		return getProductKeywordMap(conn, 0, 0);
	}
	
	public Map<Integer, Vector<KeywordBean>> getProductKeywordMap(Connection conn, int startFrom, int totalRecord) throws Exception {
		
		Map<Integer, Vector<KeywordBean>> productKeywordMap = null;
		
		try {
			productKeywordMap = dao.getProductKeywordMap(conn, startFrom, totalRecord);
		} catch (Exception e) {
			throw e;
		}
		return productKeywordMap;
	}
	
	public int getTotalProductKeyword(Connection conn) throws Exception {
		
		int totalRecord = 0;
		
		try {
			totalRecord = dao.getTotalProductKeyword(conn);
		} catch (Exception e) {
			throw e;
		}
		return totalRecord;
	}
	
	public Vector<KeywordBean> getProductKeywordSetByProductRefNo(Connection conn, int productRefNo) throws Exception {
		
		Vector<KeywordBean> productKeywordList = null;
		
		try {
			
			// Passes false as the DAO flag; getActiveProductKeywordSetByProductRefNo is identical
			// except that it passes true.
			productKeywordList = dao.getKeywordByRefNo(conn, productRefNo, false);

		} catch (Exception e) {
			throw e;
		}
		return productKeywordList;
	}
	
	public Vector<KeywordBean> getActiveProductKeywordSetByProductRefNo(Connection conn, int productRefNo) throws Exception {
		
		Vector<KeywordBean> productKeywordList = null;
		
		try {
			
			productKeywordList = dao.getKeywordByRefNo(conn, productRefNo, true);

		} catch (Exception e) {
			throw e;
		}
		return productKeywordList;
	}

	public int getTotalProductSetByStatus(Connection conn, String status) throws Exception {
		
		int totalRecord = 0;
		
		try {
			totalRecord = dao.getTotalProductSetByStatus(conn, status);
		} catch (Exception e) {
			throw e;
		}
		return totalRecord;
	}

	public Vector<Integer> getProductSetByStatus(Connection conn, String status) throws Exception {
		
		return getProductSetByStatus(conn, status, 0, 0);
	}
	
	public Vector<Integer> getProductSetByStatus(Connection conn, String status, int startFrom, int totalRecord) throws Exception {
		
		Vector<Integer> productVec = null;
		
		try {
			productVec = dao.getProductSetByStatus(conn, status, startFrom, totalRecord);
		} catch (Exception e) {
			throw e;
		}
		return productVec;
	}
	
	public int getTotalProductUnassignKeyword(Connection conn) throws Exception {
		
		int totalRecord = 0;
		
		try {
			totalRecord = dao.getTotalProductUnassignKeyword(conn);
		} catch (Exception e) {
			throw e;
		}
		return totalRecord;
	}

	public Vector<ProductBean> getProductUnassignKeyword(Connection conn) throws Exception {
		
		return getProductUnassignKeyword(conn, 0, 0);
	}
	
	public Vector<ProductBean> getProductUnassignKeyword(Connection conn, int startFrom, int totalRecord) throws Exception {
		
		Vector<ProductBean> productVec = null;
		
		try {
			productVec = dao.getProductUnassignKeyword(conn, startFrom, totalRecord);
		} catch (Exception e) {
			throw e;
		}
		return productVec;
	}
	
		
}
