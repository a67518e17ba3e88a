/*
 * Wraps KeywordDao calls for keyword records, each method passing the caller's Connection straight
 * through without opening, committing or closing it. One DAO object is kept in a static field that
 * every KeywordService instance shares. Listings come in pairs of a total count and a list, and
 * the short overloads pass 0 for both startFrom and totalRecord. Search terms are upper-cased here
 * before they reach the DAO, and exceptions are rethrown unchanged.
 */
package com.belravel.keyword.service;

import com.belravel.keyword.bean.KeywordBean;
import com.belravel.keyword.constant.CommonConstant;
import com.belravel.keyword.dao.KeywordDao;
import com.google.gson.Gson;

import java.sql.Connection;
import java.util.Vector;

public class KeywordService {

	/**
	 * The first constructor call creates this DAO, and the null check makes every later instance
	 * reuse that same object.
	 */
	private static KeywordDao dao = null;
	
	public KeywordService() {

		if (dao == null) {
			dao = new KeywordDao();
		}
	}

	/**
	 * Returns ERROR_CODE_DUPLICATE when the keyword text already exists. When the insert reports
	 * at least one row it returns ERROR_CODE_SUCCESS, and when it reports zero it returns the
	 * system-error code. The existence check and the insert are two separate DAO calls on the same
	 * connection.
	 */
	public String addKeyword(Connection conn, KeywordBean bean) throws Exception {

		String errorCode = null;
		boolean isExist = false;

		try {
			// Logs the whole bean as JSON to standard output before any database work.
			System.out.println("addKeyword[" + new Gson().toJson(bean) + "]");
			
			isExist = dao.isProductKeywordExist(conn, bean.getKeyword());
			if (isExist) {
				errorCode = CommonConstant.ERROR_CODE_DUPLICATE;
			} else {
				errorCode = (0 < dao.insertProductKeyword(conn, bean)) ? CommonConstant.ERROR_CODE_SUCCESS : CommonConstant.ERROR_CODE_SSYSTEM_ERROR;
			}
		} catch (Exception e) {
			throw e;
		}
		return errorCode;
	}
	
	public boolean updateKeywordByRefNo(Connection conn, KeywordBean bean) throws Exception {
		
		boolean updated = false;
		
		try {
			
			// Any positive row count from the DAO becomes true, and a count of zero gives false.
			updated = 0 < dao.updateKeywordByRefNo(conn, bean);			

		} catch (Exception e) {
			throw e;
		}
		return updated;
	}
	
	/**
	 * Wraps the single number in a one-element array so both overloads share the array path.
	 */
	public boolean updateKeywordStatus(Connection conn, int keywordRefNo, String status, String user) throws Exception {
		
		return updateKeywordStatus(conn, new int[]{keywordRefNo}, status, user);
	}
	
	public boolean updateKeywordStatus(Connection conn, int[] keywordRefNos, String status, String user) throws Exception {
		
		boolean updated = false;
		
		try {
			
			// True when at least one row changed, so with several numbers a partial update still
			// reports true.
			updated = 0 < dao.updateKeywordStatusByKeyword(conn, keywordRefNos, status, user);			

		} catch (Exception e) {
			throw e;
		}
		return updated;
	}

	public KeywordBean getKeywordBeanByRefNo(Connection conn, int refNo) throws Exception {

		KeywordBean bean = null;
		
		try {
			bean = dao.getKeywordByRefNo(conn, refNo);
		} catch (Exception e) {
			throw e;
		}
		return bean;
	}

	public int getKeywordActiveTotal(Connection conn) throws Exception {

		int totalRecord = 0;

		try {
			// Counts only rows with STATUS_ACTIVE, while getKeywordInActiveTotal counts
			// STATUS_DELETED instead.
			totalRecord = dao.getKeywordByStatusTotal(conn, CommonConstant.STATUS_ACTIVE);
		} catch (Exception e) {
			throw e;
		}
		return totalRecord;
	}

	public Vector<KeywordBean> getKeywordActiveList(Connection conn) throws Exception {
		
		// Passes 0 for both startFrom and totalRecord, so how the DAO treats zeros decides whether
		// the list is paged.
		return getKeywordActiveList(conn, 0, 0);
	}
	
	public Vector<KeywordBean> getKeywordActiveList(Connection conn, int startFrom, int totalRecord) throws Exception {
		
		Vector<KeywordBean> keywordVector = null;
		
		try {
			keywordVector = dao.getKeywordByStatusList(conn, CommonConstant.STATUS_ACTIVE, startFrom, totalRecord);
		} catch (Exception e) {
			// Prints the trace before rethrowing, which of the list methods here only this one and
			// getKeywordAllList do.
			e.printStackTrace();
			throw e;
		}
		return keywordVector;
	}
	
	public int getKeywordInActiveTotal(Connection conn) throws Exception {
		
		int totalRecord = 0;
		
		try {
			// Inactive here means STATUS_DELETED, so this method and getKeywordInActiveList count
			// and list deleted keywords.
			totalRecord = dao.getKeywordByStatusTotal(conn, CommonConstant.STATUS_DELETED);
		} catch (Exception e) {
			throw e;
		}
		return totalRecord;
	}

	public Vector<KeywordBean> getKeywordInActiveList(Connection conn) throws Exception {
		
		return getKeywordInActiveList(conn, 0, 0);
	}
	
	public Vector<KeywordBean> getKeywordInActiveList(Connection conn, int startFrom, int totalRecord) throws Exception {
		
		Vector<KeywordBean> beanVector = null;
		try {
			beanVector = dao.getKeywordByStatusList(conn, CommonConstant.STATUS_DELETED, startFrom, totalRecord);
		} catch (Exception e) {
			throw e;
		}
		return beanVector;
	}

	public int getKeywordAllTotal(Connection conn) throws Exception {

		int totalRecord = 0;
		try {
			totalRecord = dao.getKeywordAllTotal(conn);
		} catch (Exception e) {
			throw e;
		}
		return totalRecord;
	}

	public Vector<KeywordBean> getKeywordAllList(Connection conn) throws Exception {
		
		return getKeywordAllList(conn, 0, 0);
	}
	
	@SuppressWarnings("static-access")
	public Vector<KeywordBean> getKeywordAllList(Connection conn, int startFrom, int totalRecord) throws Exception {

		Vector<KeywordBean> beanVector = null;
		try {
			beanVector = dao.getKeywordAllList(conn, startFrom, totalRecord);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return beanVector;
	}
	
	public int getKeywordPrefixTotal(Connection conn, String search) throws Exception {

		int totalRecord = 0;
		try {
			// Upper-cases the search term first, so a null search fails with NullPointerException
			// before the DAO is called.
			totalRecord = dao.getKeywordPrefixTotal(conn, search.toUpperCase());
		} catch (Exception e) {
			throw e;
		}
		return totalRecord;
	}

	public Vector<KeywordBean> getKeywordPrefixList(Connection conn, String search) throws Exception {
		
		return getKeywordPrefixList(conn, search, 0, 0);
	}
	
	public Vector<KeywordBean> getKeywordPrefixList(Connection conn, String search, int startFrom, int totalRecord) throws Exception {

		Vector<KeywordBean> beanVector = null;
		try {
			beanVector = dao.getKeywordPrefixList(conn, search.toUpperCase(), startFrom, totalRecord);
		} catch (Exception e) {
			throw e;
		}
		return beanVector;
	}
	
	public int getKeywordwildcardTotal(Connection conn, String search) throws Exception {

		int totalRecord = 0;
		try {
			// Splits the upper-cased search on single spaces. For example, "red shoe" becomes
			// ["RED", "SHOE"], while "red  shoe" with two spaces also yields an empty middle token
			// that the DAO receives as is.
			totalRecord = dao.getKeywordWildcardTotal(conn, search.toUpperCase().split(" "));
		} catch (Exception e) {
			throw e;
		}
		return totalRecord;
	}

	public Vector<KeywordBean> getKeywordwildcardList(Connection conn, String search) throws Exception {
		
		return getKeywordwildcardList(conn, search, 0, 0);
	}
	
	public Vector<KeywordBean> getKeywordwildcardList(Connection conn, String search, int startFrom, int totalRecord) throws Exception {

		Vector<KeywordBean> beanVector = null;
		try {
			// Applies the same upper-case and split as getKeywordwildcardTotal, so the count and
			// the list work from identical tokens.
			beanVector = dao.getKeywordWildcardList(conn, search.toUpperCase().split(" "), startFrom, totalRecord);
		} catch (Exception e) {
			throw e;
		}
		return beanVector;
	}
	
	
}
