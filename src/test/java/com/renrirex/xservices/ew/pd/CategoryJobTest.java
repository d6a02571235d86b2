/*
 * Drives the EWPD00 category service through create, duplicate refusal, read, rename, display and
 * deletion. categoryId recovers the id the service assigned to a key, and ProcessDefJobTest uses
 * it too. CB is created under CA, so the two form a parent and child. The deletions must therefore
 * run child first, then parent.
 */
package com.renrirex.xservices.ew.pd;

import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.xservices.common.ew.domain.Tewpd00;
import com.renrirex.xservices.ew.JobTestBase;

import java.util.HashMap;

import org.junit.Test;

public class CategoryJobTest extends JobTestBase {

	/** The id the program gave the category with this key, or null. */
	static String categoryId(String key) {
		// Queries every category with an empty parameter map and matches the key in Java, so the
		// first row with that key wins. With no match the result is null, which the final
		// assertion relies on after deletion.
		Dao dao = (Dao) PlatApplicationContext.getBean("dao");
		for (Object row : dao.query("tewpd00.query", new HashMap<String, Object>())) {
			if (key.equals(((Tewpd00) row).getCategoryKey())) {
				return ((Tewpd00) row).getId();
			}
		}
		return null;
	}

	@Test
	public void createReadRenameAndDeleteCategories() {
		// A parentId of a single space is what these tests send for a category at the root.
		ok("u1", "EWPD00", "saveCategoryInfo",
				"{\"blocks\":{\"categoryInfoA\":{\"rows\":[{\"parentId\":\" \",\"categoryKey\":\"CA\",\"categoryName\":\"Cat A\"}]}}}");
		String a = categoryId("CA");
		ok("u1", "EWPD00", "saveCategoryInfo",
				"{\"blocks\":{\"categoryInfoA\":{\"rows\":[{\"parentId\":\"" + a + "\",\"categoryKey\":\"CB\",\"categoryName\":\"Cat B\"}]}}}");
		String b = categoryId("CB");

		// Reusing key CA under the same root parent is refused even though the name differs.
		fails("同目录下存在相同编码的目录！", "u1", "EWPD00", "saveCategoryInfo",
				"{\"blocks\":{\"categoryInfoA\":{\"rows\":[{\"parentId\":\" \",\"categoryKey\":\"CA\",\"categoryName\":\"again\"}]}}}");

		EiInfo read = ok("u1", "EWPD00", "getCategoryInfo", "{\"attr\":{\"categoryId\":\"" + a + "\"}}");
		assertEquals("Cat A", read.getString("categoryName"));

		// The update carries both the key and originCategoryKey; here they are equal, so only the
		// name changes.
		ok("u1", "EWPD00", "saveCategoryInfoUpdate", "{\"blocks\":{\"categoryInfoB\":{\"rows\":[{\"id\":\"" + a
				+ "\",\"parentId\":\" \",\"categoryKey\":\"CA\",\"originCategoryKey\":\"CA\",\"categoryName\":\"Renamed\"}]}}}");
		read = ok("u1", "EWPD00", "getCategoryInfo", "{\"attr\":{\"categoryId\":\"" + a + "\"}}");
		assertEquals("Renamed", read.getString("categoryName"));

		// EWPD0001 takes the id under attr id and returns the category as row 0 of block
		// categoryInfo.
		EiInfo shown = ok("u1", "EWPD0001", "initLoad", "{\"attr\":{\"id\":\"" + b + "\"}}");
		assertEquals("Cat B", shown.getBlock("categoryInfo").getCellStr(0, "categoryName"));
		// CA still has CB as a child, so its deletion is refused until CB is gone.
		fails("删除失败,该目录下存在子目录!", "u1", "EWPD00", "deleteCategory", "{\"attr\":{\"categoryId\":\"" + a + "\"}}");
		ok("u1", "EWPD00", "deleteCategory", "{\"attr\":{\"categoryId\":\"" + b + "\"}}");
		ok("u1", "EWPD00", "deleteCategory", "{\"attr\":{\"categoryId\":\"" + a + "\"}}");
		assertEquals(null, categoryId("CA"));
	}
}
