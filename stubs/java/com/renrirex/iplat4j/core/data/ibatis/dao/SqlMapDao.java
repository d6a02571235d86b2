/*
 * Stand-in for the platform framework: limits of the SQL map access.
 */
package com.renrirex.iplat4j.core.data.ibatis.dao;

public class SqlMapDao {
	/** the largest page a query reads when the caller gives no limit */
	public static final int MAX_QUERY_COUNT = 1000;
}
