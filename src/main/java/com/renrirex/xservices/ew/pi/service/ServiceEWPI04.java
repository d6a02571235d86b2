/*
 * Runs the EWPI00.queryFromRunAndHis statement through the base query and post-processes every row
 * of the result block. The starter column becomes starter-starterName. duration spans startTime to
 * endTime, or is computed from startTime alone by the one-argument dateDiff when endTime is blank.
 * A failure returns status -1 with the exception message.
 */
package com.renrirex.xservices.ew.pi.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.DateUtils;

import org.apache.commons.lang3.StringUtils;

public class ServiceEWPI04 extends ServiceEPBase {

	public EiInfo initLoad(EiInfo inInfo){
		return inInfo;
	}
	
	@Override
	public EiInfo query(EiInfo inInfo){
		log( "调用EWPI04中query方法开始" );
		EiInfo outInfo=new EiInfo();
		try {
			outInfo=super.query(inInfo,"EWPI00.queryFromRunAndHis");
			for (int i = 0; i < outInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
				outInfo.setCell(EiConstant.resultBlock,i,"starter", outInfo.getCellStr(EiConstant.resultBlock,i,"starter")+"-"+outInfo.getCellStr(EiConstant.resultBlock,i, "starterName"));
				if (StringUtils.isNotBlank(outInfo.getCellStr(EiConstant.resultBlock,i,"endTime"))) {
					outInfo.setCell(EiConstant.resultBlock,i,"duration", DateUtils.dateDiff(outInfo.getCellStr(EiConstant.resultBlock,i,"startTime"), outInfo.getCellStr(EiConstant.resultBlock,i,"endTime")));
				}else {
					outInfo.setCell(EiConstant.resultBlock,i,"duration", DateUtils.dateDiff(outInfo.getCellStr(EiConstant.resultBlock,i,"startTime")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.setMsg(e.getMessage());
			return outInfo;
		}
		log( "调用EWPI04中query方法结束" );
		return outInfo;
	}
	
}
