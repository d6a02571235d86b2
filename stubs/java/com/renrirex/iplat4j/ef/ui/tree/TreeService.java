/*
 * Stand-in for the platform framework: base of the services that serve a tree.
 */
package com.renrirex.iplat4j.ef.ui.tree;

import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

public abstract class TreeService extends ServiceEPBase {
}
