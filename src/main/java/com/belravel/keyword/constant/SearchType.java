package com.belravel.keyword.constant;

/**
 * 
 * Enum of search types used for e-marketer.
 *
 */
public enum SearchType {

	A(
			"All"), 
	P(
			"Purchase"), 
	V(
			"View"), 
	C(
			"Cart"), 
	S(
			"Search"), 
	F("Favourite");

	private String name;

	/**
	 * The constant name is the short code; name holds the display label.
	 */
	private SearchType(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
