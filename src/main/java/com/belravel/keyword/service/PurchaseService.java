/*
 * Records a shopper's purchase as one purchase-product row plus one purchase-pattern row for each
 * keyword linked to the product. Each write is tried as an insert, and when the failure message
 * contains CommonConstant.SQLSTATE_DUPLICATE it is redone as an update. Any other failure rolls
 * back the caller's Connection and is rethrown.
 */
package com.belravel.keyword.service;

import com.belravel.keyword.bean.KeywordBean;
import com.belravel.keyword.bean.PurchaseBean;
import com.belravel.keyword.bean.SearchBean;
import com.belravel.keyword.constant.CommonConstant;
import com.belravel.keyword.dao.ProductDao;
import com.belravel.keyword.dao.PurchaseDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import org.springframework.beans.BeanUtils;

public class PurchaseService {
	
	public boolean addProductPattern(Connection conn, PurchaseBean bean) throws Exception {
		
		boolean updated = false;
		Vector<KeywordBean> keywordBeanVec = null;
		PurchaseDao pDao = null;
		SearchBean sBean = null;
		
		try {
			// Reads the keywords with the flag true, the same call
			// getActiveProductKeywordSetByProductRefNo makes.
			keywordBeanVec = new ProductDao().getKeywordByRefNo(conn, bean.getProductRefNo(), true);
			
			pDao = new PurchaseDao();
			
			sBean = new SearchBean();
			// Copies same-named properties from the purchase bean into the one SearchBean that
			// every write below reuses.
			BeanUtils.copyProperties(bean, sBean);
			
			try {
				// The catch below takes any Exception, so the zero-row exception thrown here also
				// goes through the duplicate-message check.
				if (pDao.insertPurchaseProduct(conn, sBean) < 1) {
					throw new Exception("Fail Insert Purchase Product. Shopper["+bean.getShopperRefNo()+"]'s Product["+bean.getProductRefNo()+"]");
				}
			} catch (Exception e1) {
				// 23505: unique violation, the row already exists so update it instead
				if (e1.getMessage() != null && e1.getMessage().contains(CommonConstant.SQLSTATE_DUPLICATE)) {
					if (pDao.updatePurchaseProduct(conn, sBean) < 1) {
						throw new Exception("Shopper["+bean.getShopperRefNo()+"]'s Product["+bean.getProductRefNo()+"] Not updated");
					}
				} else {
					throw e1;
				}
			}
			for (KeywordBean keywordBean : keywordBeanVec) {
				// Only keywordRefNo and level change per keyword, with level taken from the
				// keyword's priority.
				sBean.setKeywordRefNo(keywordBean.getKeywordRefNo());
				sBean.setLevel(keywordBean.getPriority());
				try {
					if (pDao.insertPurchasePattern(conn, sBean) < 1) {
						throw new Exception("Fail Insert Purchase Pattern. Shopper["+bean.getShopperRefNo()+"]'s Product["+bean.getProductRefNo()+"]");
					}
				} catch (SQLException e1) {
					// This catch takes only SQLException, so a zero-row insert skips the duplicate
					// check and goes straight to the rollback below.
					if (e1.getMessage() != null && e1.getMessage().contains(CommonConstant.SQLSTATE_DUPLICATE)) {
						if (pDao.updatePurchasePattern(conn, sBean) < 1) {
							throw new Exception("Shopper["+bean.getShopperRefNo()+"]'s Product["+bean.getProductRefNo()+"] Not updated");
						}
					} else {
						throw e1;
					}
				}				
			}

		} catch (Exception ex) {
			// Rolls back the connection's uncommitted work, which can include writes the caller
			// made before this call.
			conn.rollback();
			ex.printStackTrace();
			throw ex;
		}
		updated = true;
		
		return updated;
	}

	
	
}
