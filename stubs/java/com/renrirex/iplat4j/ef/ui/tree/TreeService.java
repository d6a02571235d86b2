/*
 * Stand-in for the platform framework: base of the services that serve a tree. query(EiInfo)
 * answers one level of the tree: attr "node" names the parent node (absent, blank or "$" = the
 * top level); the child nodes come back as the rows of a block named after that node ("$" for
 * the top), with the columns of initMetaData.
 */
package com.renrirex.iplat4j.ef.ui.tree;

import java.util.List;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

public abstract class TreeService extends ServiceEPBase {

	public abstract List getTopNodes();

	public abstract List getChildNodes(String parent);

	public abstract EiBlockMeta initMetaData();

	@Override
	public EiInfo query(EiInfo inInfo) {
		String node = inInfo.getString("node");
		boolean top = node == null || node.trim().length() == 0 || "$".equals(node);
		EiInfo outInfo = new EiInfo();
		EiBlock block = outInfo.addBlock(top ? "$" : node);
		block.addBlockMeta(initMetaData());
		block.addRows(top ? getTopNodes() : getChildNodes(node));
		outInfo.setStatus(1);
		return outInfo;
	}
}
