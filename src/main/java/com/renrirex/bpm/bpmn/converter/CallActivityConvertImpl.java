/*
 * Converts call activities with SubProcessConvertImpl's behavior, adding nothing of its own.
 */
package com.renrirex.bpm.bpmn.converter;

public class CallActivityConvertImpl extends SubProcessConvertImpl {

}
