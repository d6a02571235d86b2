/*
 * Stand-in for the platform framework: plain SQL text run on the DataSource.
 */
package com.renrirex.iplat4j.core.data.dao;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.collections.map.ListOrderedMap;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class NamedSqlDao {
	private JdbcTemplate jdbcTemplate;

	public NamedSqlDao() {
	}

	public NamedSqlDao(DataSource dataSource) {
		setDataSource(dataSource);
	}

	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	/** the rows of the select as ListOrderedMap, keyed by column label in select order */
	public List queryForList(String sql) {
		return jdbcTemplate.query(sql, new RowMapper<ListOrderedMap>() {
			@Override
			public ListOrderedMap mapRow(ResultSet rs, int rowNum) throws SQLException {
				ListOrderedMap row = new ListOrderedMap();
				ResultSetMetaData md = rs.getMetaData();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					row.put(md.getColumnLabel(i), rs.getObject(i));
				}
				return row;
			}
		});
	}
}
