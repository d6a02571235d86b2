/*
 * Start events use StartConvertImpl's conversion unchanged through plain inheritance.
 */
package com.renrirex.bpm.bpmn.converter;

public class StartEventConvertImpl extends StartConvertImpl{
	

}
