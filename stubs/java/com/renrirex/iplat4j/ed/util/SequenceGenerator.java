/*
 * Stand-in for the platform framework: numbered sequences. Type id X draws from the database
 * sequence SEQ_X (created by stubs-schema/*.sql), so numbers stay unique across restarts.
 */
package com.renrirex.iplat4j.ed.util;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

public class SequenceGenerator {
	/** the next number of the sequence type */
	public static String getNextSequence(String typeId) {
		return getNextSequenceList(1, typeId).get(0);
	}

	/** the next n numbers of the sequence type, increasing */
	public static List<String> getNextSequenceList(int n, String typeId) {
		if (typeId == null || !typeId.matches("[A-Za-z0-9_]+")) {
			throw new PlatException("invalid sequence type " + typeId);
		}
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) PlatApplicationContext.getBean("dataSource"));
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			Long next = jdbc.queryForObject("SELECT NEXT VALUE FOR SEQ_" + typeId.toUpperCase(), Long.class);
			list.add(String.valueOf(next));
		}
		return list;
	}
}
