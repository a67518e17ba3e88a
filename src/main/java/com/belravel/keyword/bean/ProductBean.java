package com.belravel.keyword.bean;

/**
 * 
 * Bean used for e-marketer product purpose.
 * 
 * 
 */
public class ProductBean extends CommonBean {
	
	private String productId;
	
	private String productName;

	/**
	 * @return the productId
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * @param productId the productId to set
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * @return the productName
	 */
	public String getProductName() {
		return productName;
	}

	/**
	 * @param productName the productName to set
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	
}
