/*
 * Stand-in for the platform framework: conversion between EiInfo and its JSON form
 * {"attr":{...},"blocks":{"id":{"attr":{},"meta":[...],"rows":[{...}]}},"status":1,"msg":""}.
 */
package com.renrirex.iplat4j.core.ei.json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;

public class EiInfoJson {
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

	/** the EiInfo as nested maps and lists */
	public static Map<String, Object> toMap(EiInfo info) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("status", info.getStatus());
		out.put("msg", info.getMsg());
		out.put("attr", info.getAttr());
		Map<String, Object> blocks = new LinkedHashMap<String, Object>();
		for (EiBlock block : info.getBlocks().values()) {
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("attr", block.getAttr() == null ? new LinkedHashMap() : block.getAttr());
			b.put("meta", new ArrayList<String>(block.getBlockMeta().getMetas().keySet()));
			b.put("rows", block.getRows());
			blocks.put(block.getId(), b);
		}
		out.put("blocks", blocks);
		return out;
	}

	public static String toJson(EiInfo info) {
		Map<String, Object> map = toMap(info);
		try {
			return MAPPER.writeValueAsString(map);
		} catch (Exception e) {
			// a value Jackson cannot write is written as its toString
			return writeLenient(map);
		}
	}

	private static String writeLenient(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (Exception e) {
			if (value instanceof Map) {
				StringBuilder sb = new StringBuilder("{");
				Iterator<Map.Entry> it = ((Map) value).entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry en = it.next();
					sb.append(writeLenient(String.valueOf(en.getKey()))).append(':').append(writeLenient(en.getValue()));
					if (it.hasNext()) {
						sb.append(',');
					}
				}
				return sb.append('}').toString();
			}
			if (value instanceof List) {
				StringBuilder sb = new StringBuilder("[");
				Iterator it = ((List) value).iterator();
				while (it.hasNext()) {
					sb.append(writeLenient(it.next()));
					if (it.hasNext()) {
						sb.append(',');
					}
				}
				return sb.append(']').toString();
			}
			return writeLenient(String.valueOf(value));
		}
	}

	/** reads {"attr":{},"blocks":{"id":{"attr":{},"rows":[]}},"status":..,"msg":..} */
	public static EiInfo fromMap(Map map) {
		EiInfo info = new EiInfo();
		if (map == null) {
			return info;
		}
		Object attr = map.get("attr");
		if (attr instanceof Map) {
			info.getAttr().putAll((Map) attr);
		}
		Object blocks = map.get("blocks");
		if (blocks instanceof Map) {
			for (Object o : ((Map) blocks).entrySet()) {
				Map.Entry en = (Map.Entry) o;
				EiBlock block = info.addBlock(String.valueOf(en.getKey()));
				if (en.getValue() instanceof Map) {
					Map b = (Map) en.getValue();
					if (b.get("attr") instanceof Map) {
						block.setAttr(new LinkedHashMap((Map) b.get("attr")));
					}
					if (b.get("rows") instanceof List) {
						for (Object row : (List) b.get("rows")) {
							if (row instanceof Map) {
								block.addRow(new LinkedHashMap((Map) row));
							}
						}
					}
				}
			}
		}
		if (map.get("status") instanceof Number) {
			info.setStatus(((Number) map.get("status")).intValue());
		}
		if (map.get("msg") != null) {
			info.setMsg(map.get("msg").toString());
		}
		return info;
	}

	public static EiInfo fromJson(String json) {
		if (json == null || json.trim().length() == 0) {
			return new EiInfo();
		}
		return fromMap(readMap(json));
	}

	/** a JSON object as a Map (nested objects Maps, arrays Lists) */
	public static Map readMap(String json) {
		try {
			return MAPPER.readValue(json, LinkedHashMap.class);
		} catch (Exception e) {
			throw new IllegalArgumentException("invalid JSON: " + e.getMessage(), e);
		}
	}
}
