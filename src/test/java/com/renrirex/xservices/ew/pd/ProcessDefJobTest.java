/*
 * Runs a process definition through the EWPD01 service: create under a category, read its detail,
 * refuse a duplicate key, copy, rename, list per category, move and delete. category creates a
 * root category whose name equals its key and returns its id through CategoryJobTest.categoryId.
 * The steps share the keys pdleave and pdleave2 and the two category ids, so each step relies on
 * those before it.
 */
package com.renrirex.xservices.ew.pd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.xservices.ew.JobTestBase;

import org.junit.Test;

public class ProcessDefJobTest extends JobTestBase {

	private static String category(String key) {
		// A parentId of a single space puts the category at the root.
		ok("admin", "EWPD00", "saveCategoryInfo", "{\"blocks\":{\"categoryInfoA\":{\"rows\":[{\"parentId\":\" \",\"categoryKey\":\""
				+ key + "\",\"categoryName\":\"" + key + "\"}]}}}");
		return CategoryJobTest.categoryId(key);
	}

	@Test
	public void createCopyRenameMoveListAndDeleteDefinitions() {
		String a = category("PDA");
		String b = category("PDB");
		EiInfo saved = ok("admin", "EWPD01", "saveProcessDefInfo", "{\"blocks\":{\"processInfoA\":{\"rows\":[{\"processKey\":\"pdleave\",\"processName\":\"Leave\",\"category\":\""
				+ a + "\",\"description\":\"d\"}]}}}");
		// The new id is returned in attr processDefId. The definition is not yet published, so its
		// detail shows version 0, and Category shows the category key, not its id.
		String id = saved.getString("processDefId");
		assertNotNull(id);

		EiInfo detail = ok("admin", "EWPD01", "getProcessDefDetail", "{\"attr\":{\"processDefId\":\"" + id + "\"}}");
		assertEquals("未发布", detail.getString("ProcessStatus"));
		assertEquals("0", detail.getString("ProcessVersion"));
		assertEquals("pdleave", detail.getString("ProcessDefinitionKey"));
		assertEquals("PDA", detail.getString("Category"));

		// A second definition with key pdleave is refused.
		fails("存在相同流程编码的流程定义！", "admin", "EWPD01", "saveProcessDefInfo",
				"{\"blocks\":{\"processInfoA\":{\"rows\":[{\"processKey\":\"pdleave\",\"processName\":\"Leave\",\"category\":\"" + a + "\"}]}}}");

		// A copy takes the source id and a new key. Copying onto pdleave2 again is then refused,
		// which shows the first copy stored that key.
		ok("admin", "EWPD01", "saveCopyProcessDefInfo", "{\"blocks\":{\"processInfoC\":{\"rows\":[{\"processKey\":\"pdleave2\",\"processName\":\"Leave2\",\"category\":\""
				+ a + "\",\"processDefId\":\"" + id + "\"}]}}}");
		fails("复制失败,存在相同流程编码的流程定义！", "admin", "EWPD01", "saveCopyProcessDefInfo", "{\"blocks\":{\"processInfoC\":{\"rows\":[{\"processKey\":\"pdleave2\",\"processName\":\"x\",\"category\":\""
				+ a + "\",\"processDefId\":\"" + id + "\"}]}}}");

		// The update names the definition by processKey alone, without its id or category.
		ok("admin", "EWPD01", "updateProcessDefInfo", "{\"blocks\":{\"processInfoB\":{\"rows\":[{\"processKey\":\"pdleave\",\"processName\":\"Leave renamed\",\"description\":\"d2\"}]}}}");
		detail = ok("admin", "EWPD01", "getProcessDefDetail", "{\"attr\":{\"processDefId\":\"" + id + "\"}}");
		assertEquals("Leave renamed", detail.getString("ProcessDefinitionName"));

		// refresh lists the definitions of the category given as attr id; after the copy, category
		// a holds two.
		EiInfo list = ok("admin", "EWPD01", "refresh", "{\"attr\":{\"id\":\"" + a + "\"}}");
		assertEquals(2, list.getBlock("result").getRowCount());

		// updateCategory moves the result rows, named by key, to the category in attr. Afterwards
		// b holds only pdleave, and a holds only the copy.
		ok("admin", "EWPD01", "updateCategory", "{\"attr\":{\"category\":\"" + b + "\"},\"blocks\":{\"result\":{\"rows\":[{\"processKey\":\"pdleave\"}]}}}");
		list = ok("admin", "EWPD01", "refresh", "{\"attr\":{\"id\":\"" + b + "\"}}");
		EiBlock rows = list.getBlock("result");
		assertEquals(1, rows.getRowCount());
		// In this list, ProcessDefinitionName carries the key and ProcessDefinitionDisplayName the
		// name.
		assertEquals("pdleave", rows.getCellStr(0, "ProcessDefinitionName"));
		assertEquals("Leave renamed", rows.getCellStr(0, "ProcessDefinitionDisplayName"));

		// The copy's id is fetched by key through EWPD02 and deleted, which leaves a empty.
		String copyId = ok("admin", "EWPD02", "getProcessDefId", "{\"attr\":{\"processKey\":\"pdleave2\"}}").getString("processDefId");
		ok("admin", "EWPD01", "delete", "{\"blocks\":{\"result\":{\"rows\":[{\"processDefId\":\"" + copyId + "\"}]}}}");
		list = ok("admin", "EWPD01", "refresh", "{\"attr\":{\"id\":\"" + a + "\"}}");
		assertEquals(0, list.getBlock("result").getRowCount());
	}
}
