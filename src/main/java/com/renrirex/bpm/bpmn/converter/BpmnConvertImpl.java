/*
 * Converts process definitions between the mxGraph editor XML, Activiti BPMN 2.0 XML and a
 * Silverlight workflow XML. XStream instances restricted to the matching model package read and
 * write the editor and Silverlight forms. Toward BPMN, toBpmnXml builds a Process from the root's
 * workflow process and then one flow element per node; the other way, generateMxGraphXml parses
 * BPMN with StAX and hands the BpmnModel to BPMNConvertUtil. Per-node work goes to
 * ProcessNodeConverter classes found by reflection from a simple class name plus "ConvertImpl",
 * created fresh on each call, so no XStream or converter instance is kept between calls.
 */
package com.renrirex.bpm.bpmn.converter;

import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.listener.EndEventListener;
import com.renrirex.bpm.engine.listener.StartEventListener;
import com.renrirex.bpm.mxGraph.model.Event;
import com.renrirex.bpm.mxGraph.model.Extras;
import com.renrirex.bpm.mxGraph.model.MxGraphModel;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.renrirex.bpm.mxGraph.model.Root;
import com.renrirex.bpm.mxGraph.model.Variable;
import com.renrirex.bpm.mxGraph.model.WorkflowProcess;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.mxgraph.io.mxCodec;
import com.mxgraph.model.mxCell;
import com.mxgraph.util.mxUtils;
import com.mxgraph.view.mxGraph;
import com.thoughtworks.xstream.XStream;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.activiti.bpmn.converter.BpmnXMLConverter;
import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.DataObject;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.ItemDefinition;
import org.activiti.bpmn.model.StringDataObject;
import org.apache.commons.collections.CollectionUtils;
import org.apache.tools.ant.filters.StringInputStream;
import org.springframework.stereotype.Service;
import org.w3c.dom.Node;

/**
 * 流程定义转换业务接口
 *
 */
@Service
public class BpmnConvertImpl extends TaskListenerConvert implements BpmnConverter {

    /**
     * Appended to a simple class name to form the converter's class name, e.g. a Mail node maps to
     * MailConvertImpl in this package.
     */
    private static final String IMPL_SUFFIX = "ConvertImpl";


    private static final Logger logger = LoggerFactory.getLogger(BpmnConvertImpl.class);

    @Override
    /**
     * 生成BPMN XML
     */
    public String generateBpmnXml(String xml) {
        return toBpmnXml(xml);
    }
    
    /***
     * mxgraph模型生成BPMN XML
     * @param xml
     * @return
     */
    public String toBpmnXml(String xml) {
        XStream xstream = initXStream();
        MxGraphModel mxGraphModel = (MxGraphModel) xstream.fromXML(xml);
        BpmnModel bpmnModel = new BpmnModel();
        org.activiti.bpmn.model.Process process = createProcess(mxGraphModel);
        bpmnModel.addProcess(process);

        List<ProcessNode> processNodeList = getRoot(mxGraphModel).getProcessNodeList();
        for (ProcessNode processNode: processNodeList) {
            FlowElement flowElement = createFlowElement(processNode);
            // A node whose converter class is missing or cannot be instantiated yields null and is
            // left out of the process, with only a log entry to show for it.
            if (flowElement != null) {
                process.addFlowElement(flowElement);
            }
        }
        BpmnXMLConverter bpmnXMLConverter = new BpmnXMLConverter();
        // The bytes are decoded as UTF-8; that charset is always supported, so the catch only
        // logs, and if it ever fired the empty initial string would be returned.
        byte[] bytes = bpmnXMLConverter.convertToXML(bpmnModel);
        String s= "";
        try {
            s = new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            logger.error(e.getMessage(),e);
        }
        return s;
    }

    @Override
    /**
     * 解析流程节点
     */
    public ProcessNode translateXmlToNode(String xml) {
        XStream xstream = initXStream();
        // Only types in the mxGraph model package pass the security set up in initXStream, and the
        // cast further requires the root element to map to a ProcessNode.
        return (ProcessNode) xstream.fromXML(xml);
    }

    /**
     * 解析流程节点为XML
     */
    @Override
    public String translateNodeToXml(ProcessNode processNode) {
        XStream xstream = initXStream();
        return xstream.toXML(processNode);
    }

    /**
     * 解析mxgraph模型
     * @param mxGraphModel
     * @return
     */
    @Override
    public String translateMxGraphModelToXml(Object mxGraphModel) {
        XStream xstream = initXStream();
        return xstream.toXML(mxGraphModel);
    }

    @Override
    public String translateWorkflowProcessToXml(Object workflowProcess) {
        // Uses the Silverlight-configured XStream, whose annotations and allowed package come from
        // the slGraph model instead of mxGraph.
        XStream xstream = initSilverlightXStream();
        return xstream.toXML(workflowProcess);
    }

    /**
     * 创建执行监听器
     */
    public List<ActivitiListener> createExecutionListeners(WorkflowProcess workflowProcess) {
        // Listener order is the user's events in list order, then the system start and end
        // listeners last; with null extras the list holds just those two.
        List<ActivitiListener> activitiListeners = new ArrayList<>();
        Extras extras = workflowProcess.getExtras();
        if (extras != null) {
            List<Event> events = extras.getEvents();
            Boolean isContainsStart = false;
            Boolean isContainsEnd = false;
            for (Event event:events) {
                String type = event.getType();
                if ("start".equals(type)) {
                	isContainsStart = true;
                } else if ("end".equals(type)) {
                	isContainsEnd = true;
                }
                // Each event's type and listener class name go to createEvent as they are, so an
                // event whose type is neither start nor end is still added.
                activitiListeners.add(createEvent(type,event.getEventListener().getClazz()));
            }
            
        }
        //无论用户有没有定义启动事件和结束事件，都将执行默认系统启动事件和结束事件监听，监听器扩展在自定义事件配置中实现
        activitiListeners.add(createEvent("start",StartEventListener.class.getName()));
        activitiListeners.add(createEvent("end",EndEventListener.class.getName()));
        return activitiListeners;
    }

    /**
     * 创建流程变量
     */
    public List<DataObject> createDataObjects(WorkflowProcess workflowProcess) {
        List<DataObject> dataObjects = new ArrayList<>();
        Extras extras = workflowProcess.getExtras();
        if (extras != null) {
            List<Variable> variables = extras.getProcessExtraParameters();
            for (Variable variable:variables) {
                // Only variables whose type is exactly "String" become data objects; others are
                // dropped without a log. For example a String variable "applicant" with value "x"
                // becomes a StringDataObject with id and name "applicant", typed xsd:string and
                // holding "x".
                if ("String".equals(variable.getType())) {
                    StringDataObject stringDataObject = new StringDataObject();
                    stringDataObject.setId(variable.getName());
                    stringDataObject.setName(variable.getName());
                    ItemDefinition itemDefinition = new ItemDefinition();
                    itemDefinition.setStructureRef("xsd:string");
                    stringDataObject.setItemSubjectRef(itemDefinition);
                    stringDataObject.setValue(variable.getValue());
                    dataObjects.add(stringDataObject);
                }
            }
        }
        return dataObjects;
    }

    /**
     * 实例化xstream对象
     * @return
     */
    public XStream initXStream() {
        // Each call builds and configures a new instance; the annotations on MxGraphModel and,
        // through autodetection, on classes met while reading or writing decide the XML names.
        XStream xstream = new XStream();
        allowModelTypes(xstream, MxGraphModel.class);
        xstream.autodetectAnnotations(true);
        xstream.processAnnotations(MxGraphModel.class);
        // A null alias for the class system attribute stops XStream writing class attributes, so
        // output carries only the annotated names.
        xstream.aliasSystemAttribute(null, "class");
        return xstream;
    }

    /**
     * 实例化silverlight xstream对象
     * @return
     */
    public XStream initSilverlightXStream() {
        // Same setup as initXStream, but bound to the Silverlight WorkflowProcess type and its
        // package.
        XStream xstream = new XStream();
        allowModelTypes(xstream, com.renrirex.bpm.slGraph.model.WorkflowProcess.class);
        xstream.autodetectAnnotations(true);
        xstream.processAnnotations(com.renrirex.bpm.slGraph.model.WorkflowProcess.class);
        xstream.aliasSystemAttribute(null, "class");
        return xstream;
    }

    /**
     * Resets the instance to XStream's default security, then allows only the model type's package
     * and its subpackages, e.g. "com.renrirex.bpm.mxGraph.model.**". Types outside that package
     * are rejected on read.
     */
    private static void allowModelTypes(XStream xstream, Class<?> modelType) {
        XStream.setupDefaultSecurity(xstream);
        xstream.allowTypesByWildcard(new String[] {
            modelType.getPackage().getName() + ".**"
        });
    }

    public FlowElement createFlowElement(ProcessNode processNode) {
        try {
            // For an mxGraph ExclusiveGateway node this builds
            // com.renrirex.bpm.bpmn.converter.ExclusiveGatewayConvertImpl; the class must sit in
            // this package and have an accessible no-argument constructor.
            String className = ProcessNodeConverter.class.getPackage().getName() + "." + processNode.getClass().getSimpleName()+ IMPL_SUFFIX;
            ProcessNodeConverter processNodeConverter = (ProcessNodeConverter) Class.forName(className).newInstance();
            return processNodeConverter.createFlowElement(processNode);
        } catch (ClassNotFoundException e) {
            logger.error(e.getMessage(),e);
        } catch (InstantiationException e) {
            logger.error(e.getMessage(),e);
        } catch (IllegalAccessException e) {
            logger.error(e.getMessage(),e);
        }
        return null;
    }

    public org.activiti.bpmn.model.Process createProcess(MxGraphModel mxGraphModel) {
        // The workflow process on the root is required; its name becomes the BPMN process id and
        // its displayName the process name.
        WorkflowProcess workflowProcess= mxGraphModel.getRoot().getWorkflowProcess();
        org.activiti.bpmn.model.Process process = new org.activiti.bpmn.model.Process();
        process.setId(workflowProcess.getName());
        process.setName(workflowProcess.getDisplayName());
        process.getExecutionListeners().addAll(createExecutionListeners(workflowProcess));
        // Data objects go straight into the flow element collection, and only when at least one
        // extra parameter exists; a null or empty parameter list adds none.
        if (workflowProcess.getExtras() != null && CollectionUtils.isNotEmpty(workflowProcess.getExtras().getProcessExtraParameters())) {
            process.getFlowElements().addAll(createDataObjects(workflowProcess));
        }
        return process;
    }

    public Root getRoot(MxGraphModel mxGraphModel) {
        return mxGraphModel.getRoot();
    }

    @Override
    public MxGraphModel translateMxGraphModel(String mxGraphDefXML) {
        XStream xstream = initXStream();
        MxGraphModel mxGraphModel = (MxGraphModel) xstream.fromXML(mxGraphDefXML);
        Root root =  mxGraphModel.getRoot();
        root.getProcessNodeList();
        // The workflow process is given a reference to the root it was read under before the model
        // is returned.
        root.getWorkflowProcess().setRoot(root);

        return mxGraphModel;
    }

    @Override
    public String generateMxGraphXml(String bpmnXml,String categoryId,String processDefId) throws Exception {
    	
    	//将bpmn xml转成BpmnModel
    	BpmnModel bpmnModel = translateBpmnModel(bpmnXml);
    	//将BpmnModel转成mxGraph对象
        mxGraph graph = BPMNConvertUtil.convertBPMNTomxGraph(bpmnModel, categoryId,processDefId);
        //获取xml
        mxCodec codec = new mxCodec();
        // The graph's model is encoded by mxCodec into a DOM node and printed as indented XML;
        // categoryId and processDefId are used only by BPMNConvertUtil.
        Node node = codec.encode(graph.getModel());
        String mxGraphXml = mxUtils.getPrettyXml(node);
        return mxGraphXml;
    }

    @Override
    public BpmnModel translateBpmnModel(String bpmnXml) {
        BpmnXMLConverter bpmnXMLConverter = new BpmnXMLConverter();
        XMLInputFactory xmlFactory = XMLInputFactory.newInstance();
        // External entities are switched off on this factory before reading, so entity references
        // in the input are not resolved from outside.
        xmlFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        try {
            // The string is encoded as UTF-8 bytes and the reader is told the same charset, so
            // both sides agree on the encoding.
            StringInputStream stringInputStream=new StringInputStream(bpmnXml, "utf-8");
            XMLStreamReader xmlStreamReader = xmlFactory.createXMLStreamReader(
            		stringInputStream,"utf-8");
            BpmnModel model = bpmnXMLConverter
                    .convertToBpmnModel(xmlStreamReader);
            return model;
        } catch (XMLStreamException e) {
            logger.error(e.getMessage(),e);
            // A parse error is logged and rethrown as BpmException, unlike the reflective lookups
            // here, which log and return null.
            throw new BpmException(e.getMessage(),e);
        }
    }

    @Override
    public com.renrirex.bpm.slGraph.model.WorkflowProcess translateSilverlightXmlToWorkflowProcess(String silverlightXml) {
        XStream xstream = initSilverlightXStream();
        // Reading is limited to the slGraph model package, and the cast expects a WorkflowProcess
        // root element.
        return (com.renrirex.bpm.slGraph.model.WorkflowProcess) xstream.fromXML(silverlightXml);
    }

    public ProcessNode createProcessNode(FlowElement flowElement) {
        try {
            // Lookup uses the Activiti element's simple class name, e.g. EndEvent resolves to
            // EndEventConvertImpl, which inherits EndConvertImpl; an element type without a
            // matching class yields null after logging.
            String className = ProcessNodeConverter.class.getPackage().getName() + "." + flowElement.getClass().getSimpleName()+ IMPL_SUFFIX;
            ProcessNodeConverter processNodeConverter = (ProcessNodeConverter) Class.forName(className).newInstance();
            return processNodeConverter.createProcessNode(flowElement);
        } catch (ClassNotFoundException e) {
            logger.error(e.getMessage(),e);
        } catch (InstantiationException e) {
            logger.error(e.getMessage(),e);
        } catch (IllegalAccessException e) {
            logger.error(e.getMessage(),e);
        }
        return null;
    }

    public mxCell createMxCell(FlowElement flowElement, BpmnModel bpmnModel, mxGraph graph) {
        try {
            // Same reflective lookup as createProcessNode, so an element gets a cell only when a
            // converter named after its type exists; otherwise null is returned.
            String className = ProcessNodeConverter.class.getPackage().getName() + "." + flowElement.getClass().getSimpleName()+ IMPL_SUFFIX;
            ProcessNodeConverter processNodeConverter = (ProcessNodeConverter) Class.forName(className).newInstance();
            return processNodeConverter.createMxCell(flowElement,bpmnModel,graph);
        } catch (ClassNotFoundException e) {
            logger.error(e.getMessage(),e);
        } catch (InstantiationException e) {
            logger.error(e.getMessage(),e);
        } catch (IllegalAccessException e) {
            logger.error(e.getMessage(),e);
        }
        return null;
    }
}
