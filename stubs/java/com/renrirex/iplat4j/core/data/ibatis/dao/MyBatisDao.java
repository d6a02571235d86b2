/*
 * Stand-in for the platform framework: the Dao on MyBatis through mybatis-spring's
 * SqlSessionTemplate, so that the statements join the Spring transaction of the DataSource.
 */
package com.renrirex.iplat4j.core.data.ibatis.dao;

import java.util.List;

import org.apache.ibatis.session.RowBounds;
import org.mybatis.spring.SqlSessionTemplate;

public class MyBatisDao implements Dao {
	private SqlSessionTemplate sqlSessionTemplate;

	public MyBatisDao() {
	}

	public MyBatisDao(SqlSessionTemplate sqlSessionTemplate) {
		this.sqlSessionTemplate = sqlSessionTemplate;
	}

	public void setSqlSessionTemplate(SqlSessionTemplate sqlSessionTemplate) {
		this.sqlSessionTemplate = sqlSessionTemplate;
	}

	@Override
	public List query(String statement, Object params) {
		return sqlSessionTemplate.selectList(statement, params);
	}

	@Override
	public List query(String statement, Object params, int offset, int limit) {
		int from = offset < 0 ? 0 : offset;
		int size = limit < 0 ? RowBounds.NO_ROW_LIMIT : limit;
		return sqlSessionTemplate.selectList(statement, params, new RowBounds(from, size));
	}

	@Override
	public int count(String statement, Object params) {
		return sqlSessionTemplate.selectList(statement, params).size();
	}

	@Override
	public int insert(String statement, Object params) {
		return sqlSessionTemplate.insert(statement, params);
	}

	@Override
	public int update(String statement, Object params) {
		return sqlSessionTemplate.update(statement, params);
	}

	@Override
	public int delete(String statement, Object params) {
		return sqlSessionTemplate.delete(statement, params);
	}

	@Override
	public int insertBatch(String statement, List rows) {
		int n = 0;
		if (rows != null) {
			for (Object row : rows) {
				n += sqlSessionTemplate.insert(statement, row);
			}
		}
		return n;
	}

	@Override
	public int updateBatch(String statement, List rows) {
		int n = 0;
		if (rows != null) {
			for (Object row : rows) {
				n += sqlSessionTemplate.update(statement, row);
			}
		}
		return n;
	}
}
