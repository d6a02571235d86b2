/*
 * Stand-in for the platform framework: a named block of rows with its attributes and columns.
 */
package com.renrirex.iplat4j.core.ei;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.renrirex.iplat4j.core.data.DaoEPBase;

public class EiBlock {
	private String id;
	/** null until an attribute is set, as for a block that arrived without attributes */
	private Map attr;
	private List<Map> rows = new ArrayList<Map>();
	private EiBlockMeta blockMeta = new EiBlockMeta();

	public EiBlock(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public int getRowCount() {
		return rows.size();
	}

	/** the live row list */
	public List getRows() {
		return rows;
	}

	public void setRows(List rows) {
		this.rows = new ArrayList<Map>();
		if (rows != null) {
			addRows(rows);
		}
	}

	public Map getRow(int i) {
		return (i >= 0 && i < rows.size()) ? rows.get(i) : null;
	}

	/** appends a row: a Map, or a DaoEPBase bean through toMap() */
	public void addRow(Object row) {
		if (row instanceof DaoEPBase) {
			rows.add(((DaoEPBase) row).toMap());
		} else if (row instanceof Map) {
			rows.add((Map) row);
		} else if (row != null) {
			throw new IllegalArgumentException("row is neither a Map nor a DaoEPBase: " + row.getClass().getName());
		}
	}

	/** appends rows; DaoEPBase beans are turned into maps */
	public void addRows(List list) {
		if (list == null) {
			return;
		}
		for (Object o : list) {
			addRow(o);
		}
	}

	public Object getCell(int row, String col) {
		Map r = getRow(row);
		return r == null ? null : r.get(col);
	}

	/** the cell as a String, "" when the row or the value is missing */
	public String getCellStr(int row, String col) {
		Object v = getCell(row, col);
		return v == null ? "" : v.toString();
	}

	/** sets a cell; rows up to the index are created as needed */
	public void setCell(int row, String col, Object value) {
		while (rows.size() <= row) {
			rows.add(new LinkedHashMap());
		}
		rows.get(row).put(col, value);
	}

	/** the attributes; null when none was set */
	public Map getAttr() {
		return attr;
	}

	public void setAttr(Map attr) {
		this.attr = attr;
	}

	public void set(String key, Object value) {
		if (attr == null) {
			attr = new HashMap();
		}
		attr.put(key, value);
	}

	public Object get(String key) {
		return attr == null ? null : attr.get(key);
	}

	public int getInt(String key) {
		Object v = get(key);
		if (v == null || v.toString().trim().length() == 0) {
			return 0;
		}
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		return Integer.parseInt(v.toString().trim());
	}

	public EiBlockMeta getBlockMeta() {
		return blockMeta;
	}

	public void setBlockMeta(EiBlockMeta meta) {
		this.blockMeta = meta == null ? new EiBlockMeta() : meta;
	}

	public void addMeta(EiColumn column) {
		blockMeta.addMeta(column);
	}

	/** merges the columns of the given meta into this block's meta */
	public void addBlockMeta(EiBlockMeta meta) {
		if (meta == null) {
			return;
		}
		for (EiColumn c : meta.getMetas().values()) {
			blockMeta.addMeta(c);
		}
	}
}
