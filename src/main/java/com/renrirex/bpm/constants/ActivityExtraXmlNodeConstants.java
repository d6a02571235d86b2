/*
 * Holds only string constants: an XML declaration and the element names of an extras document,
 * with Extras kept as ROOT and groups for sub-processes, parameters, start parameters,
 * participants and inner processes. Plural names such as SubProcesses pair with a singular such as
 * SubProcess, one for a container and one for each item in it.
 */
package com.renrirex.bpm.constants;

public class ActivityExtraXmlNodeConstants {
    /**
     * Each literal here is a compile-time constant, so code that reads it keeps the value it was
     * built with, and renaming an element means rebuilding every class that uses it. The header
     * fixes the encoding as utf-8, so text that follows it should be written in that encoding.
     */
    public final static String XMLHeader = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?>";

    public final static String ROOT = "Extras";

    public final static String SUBPROCESSES = "SubProcesses";
    public final static String SUBPROCESS = "SubProcess";
    public final static String SUBPROCESS_NAME = "SubProcessName";
    public final static String INVOKE_TYPE = "InvokeType";
    public final static String IsStay = "IsStay";
    public final static String SUBPROCESS_DISPLAYNAME = "SubProcessDisplayName";

    public final static String PARAMETERS = "Parameters";
    public final static String PARAMETER = "Parameter";
    public final static String VARIABLE = "Variable";
    public final static String SUBVARIABLE = "SubVariable";
    public final static String TYPE = "Type";
    public final static String EXPRESSION = "Expression";

    public final static String STARTPARAMETERS = "StartParameters";
    public final static String STARTPARAMETER = "StartParameter";
    public final static String MUSTCOMPLETED = "MustCompleted";

    public final static String ActivityParticipants = "ActivityParticipants";
    public final static String Participants = "Participants";

    public final static String ParticipantType = "ParticipantType";
    public final static String ParticipantTypeName = "ParticipantTypeName";
    public final static String ParticipantDescription = "ParticipantDescription";

    // 内部子流程
    public final static String Processes = "Processes";
    public final static String Process = "Process";
    public final static String InnerVariables = "InnerVariables";
    public final static String InnerVariable = "InnerVariable";
    public final static String InnerActivitys = "InnerActivitys";
    public final static String InnerActivity = "InnerActivity";
    public final static String InnerTransitions = "InnerTransitions";
    public final static String InnerTransition = "InnerTransition";
    public final static String InnerExtras = "InnerExtras";
}
