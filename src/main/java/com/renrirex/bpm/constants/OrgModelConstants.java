/*
 * Key and display label for the process-instance starter participant.
 */
package com.renrirex.bpm.constants;

public class OrgModelConstants {
    //流程启动者
    public final static String PROCESS_INS_STARTER = "PRCESS_INS_STARTER";
    public final static String PROCESS_INS_STARTER_NAME = "流程启动者";
}
