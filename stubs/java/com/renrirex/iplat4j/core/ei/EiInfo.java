/*
 * Stand-in for the platform framework: the data exchange object of a service call.
 * Attributes, named blocks of rows, status (1 ok, -1 error) and message.
 */
package com.renrirex.iplat4j.core.ei;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.renrirex.iplat4j.core.ei.json.EiInfoJson;

public class EiInfo {
	private Map attr = new HashMap();
	private final Map<String, EiBlock> blocks = new LinkedHashMap<String, EiBlock>();
	/** 0 = not set; services set 1 on success and -1 on error */
	private int status = 1;
	private String msg = "";
	private String msgKey;

	/**
	 * Splits a key of the form block-row-column (exactly three parts, numeric middle).
	 * Returns null for a plain attribute key.
	 */
	private static String[] cellKey(String key) {
		if (key == null) {
			return null;
		}
		String[] parts = key.split("-", -1);
		if (parts.length != 3 || parts[0].length() == 0 || parts[2].length() == 0) {
			return null;
		}
		String row = parts[1];
		if (row.length() == 0) {
			return null;
		}
		for (int i = 0; i < row.length(); i++) {
			if (!Character.isDigit(row.charAt(i))) {
				return null;
			}
		}
		return parts;
	}

	public Object get(String key) {
		String[] cell = cellKey(key);
		if (cell != null) {
			EiBlock block = blocks.get(cell[0]);
			return block == null ? null : block.getCell(Integer.parseInt(cell[1]), cell[2]);
		}
		return attr.get(key);
	}

	/** the value as a String; null when absent */
	public String getString(String key) {
		Object v = get(key);
		return v == null ? null : v.toString();
	}

	public void set(String key, Object value) {
		String[] cell = cellKey(key);
		if (cell != null) {
			addBlock(cell[0]).setCell(Integer.parseInt(cell[1]), cell[2], value);
		} else {
			attr.put(key, value);
		}
	}

	public Map getAttr() {
		return attr;
	}

	public void setAttr(Map attr) {
		this.attr = attr == null ? new HashMap() : attr;
	}

	/** the block, or null when absent */
	public EiBlock getBlock(String id) {
		return blocks.get(id);
	}

	public Map<String, EiBlock> getBlocks() {
		return blocks;
	}

	/** the existing block of that id, or a new one */
	public EiBlock addBlock(String id) {
		EiBlock block = blocks.get(id);
		if (block == null) {
			block = new EiBlock(id);
			blocks.put(id, block);
		}
		return block;
	}

	public EiBlock addBlock(EiBlock block) {
		blocks.put(block.getId(), block);
		return block;
	}

	public void setBlock(EiBlock block) {
		blocks.put(block.getId(), block);
	}

	/** the cell as a String, "" when the block, row or value is missing */
	public String getCellStr(String blockId, int row, String col) {
		EiBlock block = blocks.get(blockId);
		return block == null ? "" : block.getCellStr(row, col);
	}

	public void setCell(String blockId, int row, String col, Object value) {
		addBlock(blockId).setCell(row, col, value);
	}

	public void addRows(String blockId, List rows) {
		addBlock(blockId).addRows(rows);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void addMsg(String msg) {
		this.msg = (this.msg == null ? "" : this.msg) + (msg == null ? "" : msg);
	}

	public String getMsgKey() {
		return msgKey;
	}

	public void setMsgKey(String msgKey) {
		this.msgKey = msgKey;
	}

	/** JSON of attr, blocks (attr, meta, rows), status and msg */
	public String toJSONString() {
		return EiInfoJson.toJson(this);
	}
}
