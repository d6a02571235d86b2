/*
 * Stand-in for the platform framework: random ids.
 */
package com.renrirex.iplat4j.core.data.id;

import java.util.UUID;

public class UUIDHexIdGenerator {
	/** a random UUID as 32 lowercase hex characters */
	public static String generate() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
