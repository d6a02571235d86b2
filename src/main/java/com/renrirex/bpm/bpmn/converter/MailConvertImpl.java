/*
 * Converts a mail node into an asynchronous Activiti ServiceTask of type "mail" whose sender,
 * recipient, subject and body travel as named field extensions, and reads those fields back when
 * turning a ServiceTask into a Mail node. Drawing the cell is left to ProcessElementGenerator.
 */
package com.renrirex.bpm.bpmn.converter;

import com.renrirex.bpm.mxGraph.generator.ProcessElementGenerator;
import com.renrirex.bpm.mxGraph.model.Mail;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import java.util.ArrayList;
import java.util.List;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FieldExtension;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.ServiceTask;

public class MailConvertImpl extends TaskListenerConvert implements ProcessNodeConverter {

    @Override
    public FlowElement createFlowElement(ProcessNode processNode) {
        Mail mxEg = (Mail)processNode;
        ServiceTask eg = new ServiceTask();
        eg.setId(mxEg.getSelfName());
        eg.setName(mxEg.getDisplayName());
        // Type "mail" selects Activiti's built-in mail task, and the element is flagged to run
        // asynchronously.
        eg.setType("mail");
        eg.setAsynchronous(true);

        // Five fields are written: from, to, subject and html taken from the node as they are,
        // plus charset fixed to UTF-8 regardless of the node.
        List<FieldExtension> fieldExtensions = new ArrayList<>();
        FieldExtension from = new FieldExtension();
        FieldExtension to = new FieldExtension();
        FieldExtension subject = new FieldExtension();
        FieldExtension content = new FieldExtension();
        FieldExtension charset = new FieldExtension();

        from.setFieldName("from");
        from.setStringValue(mxEg.getFrom());
        to.setFieldName("to");
        to.setStringValue(mxEg.getTo());
        subject.setFieldName("subject");
        subject.setStringValue(mxEg.getSubject());
        // The body is stored under the field name "html", which is the name createProcessNode
        // looks for when restoring it.
        content.setFieldName("html");
        content.setStringValue(mxEg.getHtml());
        charset.setFieldName("charset");
        charset.setStringValue("UTF-8");
        
        fieldExtensions.add(from);
        fieldExtensions.add(to);
        fieldExtensions.add(subject);
        fieldExtensions.add(content);
        fieldExtensions.add(charset);
        
        eg.setFieldExtensions(fieldExtensions);
        
        ActivitiListener listener = new ActivitiListener();
        listener.setImplementation("com.renrirex.bpm.engine.listener.ActivityStartListener");
        listener.setImplementationType("class");
        listener.setEvent("start");
        eg.getExecutionListeners().add(listener);

        return eg;
    }

    @Override
    public ProcessNode createProcessNode(FlowElement flowElement) {
        Mail mxEg = new Mail();
        // Assumes a ServiceTask. Id and name come back, and from, to, subject and html are
        // read from the field extensions.
        ServiceTask eg = (ServiceTask)flowElement;
        mxEg.setId(eg.getId());
        mxEg.setName(eg.getName());
        mxEg.setDisplayName(eg.getName());
        // Field names must match exactly; charset and any unknown field are skipped, and if a name
        // repeats, the last one wins.
        for (FieldExtension field : eg.getFieldExtensions()) {
            if ("from".equals(field.getFieldName())) {
                mxEg.setFrom(field.getStringValue());
            } else if ("to".equals(field.getFieldName())) {
                mxEg.setTo(field.getStringValue());
            } else if ("subject".equals(field.getFieldName())) {
                mxEg.setSubject(field.getStringValue());
            } else if ("html".equals(field.getFieldName())) {
                mxEg.setHtml(field.getStringValue());
            }
        }
        return mxEg;
    }

    @Override
    public mxCell createMxCell(FlowElement flowElement, BpmnModel bpmnModel, mxGraph graph) {
        return ProcessElementGenerator.genMailElement(flowElement,bpmnModel,graph);
    }

}
