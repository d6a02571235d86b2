/*
 * User tasks use the manual node's conversion unchanged through ManualConvertImpl.
 */
package com.renrirex.bpm.bpmn.converter;

public class UserTaskConvertImpl extends ManualConvertImpl {
	
}
