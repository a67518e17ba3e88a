/*
 * Adds optional paging for subclasses: LIMIT ?,? text plus binding of offset then row count, both
 * only when totalRecord is positive, so callers pass the same totalRecord to both.
 */
package com.belravel.keyword.dao;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 
 * Abstract Class that contain limit/offset database common.
 *
 */
public abstract class LimitDao {
	
	protected String getLimitSb(final int totalRecord) {
		
		String sql = "";
		
		if (totalRecord > 0) {
			sql = " LIMIT ?,? ";
		}
		
		return sql;
	}
	
	/**
	 * i advances only locally; startFrom 20 and totalRecord 10 return rows 21 to 30.
	 */
	protected PreparedStatement getPreparedStatement(PreparedStatement sqlStatement,
			int i, final int startFrom, final int totalRecord) throws SQLException {
		
		if (totalRecord > 0) {
			sqlStatement.setInt(i++, startFrom);
			sqlStatement.setInt(i++, totalRecord);
		}
		
		return sqlStatement;
	}
}
