/*
 * Sequence flows reuse the transition conversion unchanged by inheriting TransitionConvertImpl.
 */
package com.renrirex.bpm.bpmn.converter;

public class SequenceFlowConvertImpl extends TransitionConvertImpl{


}
