/*
 * Lets the reflective lookup for Activiti's EndEvent class reach EndConvertImpl's conversions
 * unchanged.
 */
package com.renrirex.bpm.bpmn.converter;

public class EndEventConvertImpl extends EndConvertImpl {
}
