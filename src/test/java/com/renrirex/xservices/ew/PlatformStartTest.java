/*
 * Checks the service dispatch of JobTestBase: EWPE01 initLoad answers status 1 with an
 * eventsResult block, and an unknown method answers status -1 rather than throwing.
 */
package com.renrirex.xservices.ew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiInfo;

import org.junit.Test;

public class PlatformStartTest extends JobTestBase {

	@Test
	public void initLoadScreensAnswerTheirBlocks() {
		EiInfo out = ok("admin", "EWPE01", "initLoad", "{}");
		assertEquals(1, out.getStatus());
		assertTrue(out.getBlock("eventsResult") != null);
	}

	@Test
	public void unknownMethodAnswersAnError() {
		EiInfo out = call("admin", "EWPE01", "noSuchMethod", "{}");
		assertEquals(-1, out.getStatus());
	}
}
