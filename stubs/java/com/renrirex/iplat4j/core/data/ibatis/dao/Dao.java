/*
 * Stand-in for the platform framework: access to the named SQL statements ("namespace.id").
 */
package com.renrirex.iplat4j.core.data.ibatis.dao;

import java.util.List;

public interface Dao {
	/** the rows of the select statement */
	List query(String statement, Object params);

	/** one page of the rows; a negative limit means all rows from offset */
	List query(String statement, Object params, int offset, int limit);

	/** the number of rows the same select statement returns */
	int count(String statement, Object params);

	int insert(String statement, Object params);

	int update(String statement, Object params);

	int delete(String statement, Object params);

	/** runs the insert statement once per row */
	int insertBatch(String statement, List rows);

	/** runs the update statement once per row */
	int updateBatch(String statement, List rows);
}
