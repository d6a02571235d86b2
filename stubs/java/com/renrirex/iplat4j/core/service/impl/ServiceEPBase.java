/*
 * Stand-in for the platform framework: base of the page services.
 */
package com.renrirex.iplat4j.core.service.impl;

public class ServiceEPBase extends ServiceBase {
}
