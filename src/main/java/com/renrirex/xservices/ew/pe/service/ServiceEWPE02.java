/*
 * Prepares a page's initial data by adding eight named blocks to the incoming EiInfo and returning
 * it. Six of them get column metadata from the builder methods here, and userResult and
 * userGroupResult are added without any columns. Each builder creates a fresh EiBlockMeta, adds
 * columns in a fixed order with Chinese display labels, and returns it. The builders share no
 * state, so they can be called in any order.
 */
package com.renrirex.xservices.ew.pe.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

public class ServiceEWPE02 extends ServiceEPBase{
	@Override
	public EiInfo initLoad(EiInfo inInfo){
		inInfo.addBlock("participantSetResult").addBlockMeta(initparticipantSetResult());

        inInfo.addBlock("activityParticipantsResult").addBlockMeta(initactivityParticipantsResult());
        
        inInfo.addBlock("extraResult").addBlockMeta(initextraResult());
        
        inInfo.addBlock("eventsResult").addBlockMeta(initeventsResult());
        
        // The nodeCode block's columns come from initcodeNode: codeKey and codeName.
        inInfo.addBlock("nodeCode").addBlockMeta(initcodeNode());
        
        // The returnSettingResult block's columns come from initRetuenNode: Name and DisplayName.
        inInfo.addBlock("returnSettingResult").addBlockMeta(initRetuenNode());
        
        // These blocks get no column metadata here.
        inInfo.addBlock("userResult");
        
        inInfo.addBlock("userGroupResult");
        
		return inInfo;
	}
	/**
	 * The participant-set columns are Id, Name and Type.
	 */
	public EiBlockMeta initparticipantSetResult(){
		EiBlockMeta eiMetadata = new EiBlockMeta();

        EiColumn eiColumn = new EiColumn("Id");
        eiColumn.setDescName("标识");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("Name");
        eiColumn.setDescName("名称");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("Type");
        eiColumn.setDescName("类型");
        eiMetadata.addMeta(eiColumn);
        return eiMetadata;
	}
	/**
	 * The activity-participant columns are RoleName, RoleDisplayName, DeptType, Dept and DeptName,
	 * in that order.
	 */
	public EiBlockMeta initactivityParticipantsResult() {
		EiBlockMeta eiMetadata = new EiBlockMeta();

        EiColumn eiColumn = new EiColumn("RoleName");
        eiColumn.setDescName("角色类型编码");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("RoleDisplayName");
        eiColumn.setDescName("角色类型名称");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("DeptType");
        eiColumn.setDescName("部门类型");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("Dept");
        eiColumn.setDescName("部门");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("DeptName");
        eiColumn.setDescName("部门名称");
        eiMetadata.addMeta(eiColumn);
        return eiMetadata;
	}
	/**
	 * These are the same three event columns, in the same order, as ServiceEWPE01 builds.
	 */
	public EiBlockMeta initeventsResult(){
		EiBlockMeta eiMetadata = new EiBlockMeta();
        EiColumn eiColumn = new EiColumn("Type");
        eiColumn.setDescName("触发类型");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("Class");
        eiColumn.setDescName("触发方法");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("Description");
        eiColumn.setDescName("描述");
        eiMetadata.addMeta(eiColumn);
        return eiMetadata;
	}
	/**
	 * Unlike the extraResult builder in ServiceEWPE01, this one puts Value first, followed by
	 * Name, Type and Desc.
	 */
	public EiBlockMeta initextraResult() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("Value");
		eiColumn.setDescName("值");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("Name");
		eiColumn.setDescName("名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("Type");
		eiColumn.setDescName("类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("Desc");
		eiColumn.setDescName("描述");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
	public EiBlockMeta initRetuenNode() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("Name");
		eiColumn.setDescName("活动编码");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("DisplayName");
		eiColumn.setDescName("活动名称");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
	public EiBlockMeta initcodeNode() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("codeKey");
		eiColumn.setDescName("节点编码");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("codeName");
		eiColumn.setDescName("节点名称");
		eiMetadata.addMeta(eiColumn);

		return eiMetadata;
	}
}
