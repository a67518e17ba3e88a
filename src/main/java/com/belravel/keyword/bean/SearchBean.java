package com.belravel.keyword.bean;

/**
 * 
 * Bean used for e-marketer compute keyword level purpose.
 * 
 * 
 */
public class SearchBean extends PurchaseBean {
	/**
	 * Both default to 0 when unset, and neither setter enforces any range.
	 */
	private int level;
	private int noOfRecords;

	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * @return the noOfRecords
	 */
	public int getNoOfRecords() {
		return noOfRecords;
	}

	/**
	 * @param noOfRecords the noOfRecords to set
	 */
	public void setNoOfRecords(int noOfRecords) {
		this.noOfRecords = noOfRecords;
	}

	
	
}
