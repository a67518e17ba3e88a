package com.belravel.keyword.bean;

/**
 *
 * Bean used for e-marketer common purpose.
 *
 *
 */
public class CommonBean {

	/**
	 * Plain int, so a reference number that was never set reads as 0 rather than null.
	 */
	private int productRefNo;
	
	private int keywordRefNo;

	/**
	 * @return the productRefNo
	 */
	public int getProductRefNo() {
		return productRefNo;
	}

	/**
	 * @param productRefNo the productRefNo to set
	 */
	public void setProductRefNo(int productRefNo) {
		this.productRefNo = productRefNo;
	}

	/**
	 * @return the keywordRefNo
	 */
	public int getKeywordRefNo() {
		return keywordRefNo;
	}

	/**
	 * @param keywordRefNo the keywordRefNo to set
	 */
	public void setKeywordRefNo(int keywordRefNo) {
		this.keywordRefNo = keywordRefNo;
	}
	
	
}
