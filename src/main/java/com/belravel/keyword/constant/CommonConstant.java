package com.belravel.keyword.constant;

/**
 * 
 * Class that contain DB common constant used for e-marketer.
 *
 */
public class CommonConstant {
	/*Database Status*/
	public static final String STATUS_ACTIVE    = "A";
	public static final String STATUS_DELETED   = "D";
	public static final String STATUS_PENDING   = "P";
	
	/* ERROR CATEGORIES */
	public static final String SQLSTATE_DUPLICATE    = "23505";
	
	/* ERROR CODE MESSAGE */
	public static final String ERROR_CODE_SUCCESS           = "00000";
	public static final String ERROR_CODE_SSYSTEM_ERROR     = "10106";
	public static final String ERROR_CODE_DUPLICATE         = "10127";

}
