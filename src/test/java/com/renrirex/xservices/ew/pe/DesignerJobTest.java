package com.renrirex.xservices.ew.pe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.xservices.common.ew.domain.Tewpd00;
import com.renrirex.xservices.ew.JobTestBase;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

import org.junit.Test;

public class DesignerJobTest extends JobTestBase {

	static String sample() {
		InputStream in = DesignerJobTest.class.getResourceAsStream("/samples/leave.xml");
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return s.next();
	}

	static String categoryId(String key) {
		Dao dao = (Dao) PlatApplicationContext.getBean("dao");
		for (Object row : dao.query("tewpd00.query", new HashMap<String, Object>())) {
			if (key.equals(((Tewpd00) row).getCategoryKey())) {
				return ((Tewpd00) row).getId();
			}
		}
		return null;
	}

	static String q(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c == '\n') b.append("\\n");
			else if (c == '\r') b.append("\\r");
			else if (c == '\t') b.append("\\t");
			else b.append(c);
		}
		return b.append('"').toString();
	}

	@Test
	public void saveDraftThenPublish() {
		ok("admin", "EWPD00", "saveCategoryInfo",
				"{\"blocks\":{\"categoryInfoA\":{\"rows\":[{\"parentId\":\" \",\"categoryKey\":\"PEA\",\"categoryName\":\"PE A\"}]}}}");
		String a = categoryId("PEA");
		String xml = sample().replace("CATEGORY_ID", a).replace("\"leave\"", "\"leavepe\"");
		EiInfo out = call("admin", "EWPE00", "saveAsNewProcess", "{\"attr\":{\"ProcessDefinitionXMLInfo\":" + q(xml) + "}}");
		System.out.println("DRAFT " + out.getStatus() + " " + out.getMsg() + " " + out.get("processDefId"));
		assertEquals(1, out.getStatus());
		out = call("admin", "EWPE00", "saveAsNewProcess", "{\"attr\":{\"ProcessDefinitionXMLInfo\":" + q(xml.replace("Status=\"draft\"", "Status=\"published\"")) + "}}");
		System.out.println("PUB " + out.getStatus() + " " + out.getMsg() + " " + out.get("processDefId"));
		assertEquals(2, out.getStatus());
	}
}
