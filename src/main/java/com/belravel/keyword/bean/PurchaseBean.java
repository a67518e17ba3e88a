package com.belravel.keyword.bean;

/**
 * 
 * Bean used for e-marketer product purchase purpose.
 * 
 * 
 */
public class PurchaseBean extends CommonBean {
	/**
	 * Plain int that defaults to 0 when unset.
	 */
	private int shopperRefNo;
	/**
	 * Held as a free String; nothing here checks it against the SearchType codes.
	 */
	private String searchType;

	/**
	 * @return the shopperRefNo
	 */
	public int getShopperRefNo() {
		return shopperRefNo;
	}

	/**
	 * @param shopperRefNo the shopperRefNo to set
	 */
	public void setShopperRefNo(int shopperRefNo) {
		this.shopperRefNo = shopperRefNo;
	}

	/**
	 * @return the searchType
	 */
	public String getSearchType() {
		return searchType;
	}

	/**
	 * @param searchType the searchType to set
	 */
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
	
	
}
