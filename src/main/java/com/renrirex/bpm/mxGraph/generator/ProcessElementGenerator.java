/*
 * Turns Activiti BPMN flow elements into mxGraph cells for display in an mxGraph diagram. Each
 * node builder first looks in the graph for a cell whose Name attribute equals the element id and
 * returns that cell if found. Otherwise it builds a DOM element with fixed default attributes and
 * an empty Extras child, places it at the BPMN diagram position or at a fallback spot, and returns
 * a new vertex without adding it to the graph. genTransitionElement is the only method here that
 * inserts anything: it adds an edge, first obtaining any missing endpoint through createMxCell.
 * createMxCell picks a converter class by reflection from the element's class name.
 */
package com.renrirex.bpm.mxGraph.generator;

import com.renrirex.bpm.bpmn.converter.ProcessNodeConverter;
import com.renrirex.bpm.mxGraph.NodeStyleConstants;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.util.mxDomUtils;
import com.mxgraph.util.mxPoint;
import com.mxgraph.view.mxGraph;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.CallActivity;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.GraphicInfo;
import org.activiti.bpmn.model.SequenceFlow;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 
 * ProcessElementGenerator
 * 
 * mxgraph对象生成器
 */
public class ProcessElementGenerator {

	/**
	 * Appended to the flow element's simple class name in createMxCell. For example, a
	 * CallActivity element resolves to CallActivityConvertImpl in ProcessNodeConverter's package.
	 */
	private static final String IMPL_SUFFIX = "ConvertImpl";

	private static final Logger logger = Logger
			.getLogger(ProcessElementGenerator.class);

	/**
	 * genManualActivityElement mxCell Manual节点对象生成器
	 * 
	 * @param flowElement
	 * @param bpmnModel
	 * @param graph
	 * @return
	 */
	public static mxCell genManualActivityElement(FlowElement flowElement,
			BpmnModel bpmnModel, mxGraph graph) {
		// 检测如果Cell存在就忽略
		String cellId = flowElement.getId();
		// findCell matches on the Name attribute, and every builder here sets Name to the element
		// id. A repeated id therefore returns the existing cell as is, with no new geometry, style
		// or attributes.
		mxCell cell = findCell(graph, cellId);
		if (cell != null) {
			return cell;
		}

		// 创建节点属性
		Document doc = mxDomUtils.createDocument();
		// The DOM element becomes the cell's value, which is where findCell reads Name from. Form,
		// IsDeffered and HandleType are fixed defaults and are not read from the flow element.
		Element manual = doc.createElement("Manual");
		manual.setAttribute("Name", flowElement.getId());
		manual.setAttribute("DisplayName", flowElement.getName());
		manual.setAttribute("Form", "");
		manual.setAttribute("IsDeffered", "false");
		manual.setAttribute("HandleType", "0");
		manual.setAttribute("Description", flowElement.getDocumentation());
		manual.setAttribute("IsBizNode", "true");
		// Every node gets an empty Extras child of the same shape, whatever the node type.
		Element extras = doc.createElement("Extras");
		manual.appendChild(extras);
		// 生成mxcell（Manual节点）
		GraphicInfo graphicInfo = bpmnModel.getGraphicInfo(flowElement.getId());
		mxGeometry geo = null;
		// graphicInfo is null when the model has no diagram data for this id. Only its x and y are
		// used; the size is always 100x50. For example, x=200, y=80 gives the geometry
		// (200,80,100,50), while a missing entry gives (40,40,100,50), so every such node lands on
		// the same spot.
		if (graphicInfo != null) {
			geo = new mxGeometry(graphicInfo.getX(), graphicInfo.getY(), 100,
					50);
		} else {
			geo = new mxGeometry(40, 40, 100, 50);
		}
		mxCell manualCell = new mxCell(manual, geo,
				NodeStyleConstants.MANUAL_NODE_STYLE);
		// The cell is only marked as a vertex; the caller must add it to the graph, or findCell
		// will not see it on later calls.
		manualCell.setVertex(true);
		// 创建小人
		geo = new mxGeometry(0, 0, 14, 14);
		// With relative geometry, x=0 and y=0 are fractions of the parent's size, which puts the
		// icon at the parent's top-left corner. The offset (5,5) then moves it 5px in on each
		// axis, while the 14x14 size stays absolute.
		geo.setRelative(true);
		geo.setOffset(new mxPoint(5, 5));
		// 生成mxcell（Manual节点-小人）
		mxCell actorCell = new mxCell(null, geo,
				NodeStyleConstants.MANUAL_ACTOR_NODE_STYLE);
		actorCell.setVertex(true);
		// Not connectable, so edges attach to the manual box rather than to its icon.
		actorCell.setConnectable(false);
		// Inserting the icon as a child makes it move with the manual cell. findCell never sees
		// it, because it scans only the default parent's direct children and the icon's value is
		// null.
		manualCell.insert(actorCell);

		return manualCell;
	}

	/**
	 * genSubProcessActivityElement mxCell Subprocess节点对象生成器
	 * 
	 * @param flowElement
	 * @param bpmnModel
	 * @param graph
	 * @return
	 */
	public static mxCell genSubProcessActivityElement(FlowElement flowElement,
			BpmnModel bpmnModel, mxGraph graph) {
		// 检测如果Cell存在就忽略
		String cellId = flowElement.getId();
		mxCell cell = findCell(graph, cellId);
		if (cell != null) {
			return cell;
		}

		// Only a CallActivity works here; any other FlowElement throws ClassCastException before
		// any cell is built.
		CallActivity ca = (CallActivity) flowElement;
		// 创建节点属性
		Document doc = mxDomUtils.createDocument();
		Element sp = doc.createElement("SubProcess");
		sp.setAttribute("Name", ca.getId());
		sp.setAttribute("DisplayName", ca.getName());
		sp.setAttribute("Form", "");
		sp.setAttribute("IsDeffered", "false");
		sp.setAttribute("HandleType", "0");
		sp.setAttribute("Description", ca.getDocumentation());
		sp.setAttribute("IsBizNode", "true");
		// SubProcessName is taken from the called element, so the box records which process it
		// invokes.
		sp.setAttribute("SubProcessName", ca.getCalledElement());
		sp.setAttribute("InvokeType","0");
		sp.setAttribute("IsStay", "0");
		Element extras = doc.createElement("Extras");
		sp.appendChild(extras);
		// 生成mxcell（SubProcess节点）
		GraphicInfo graphicInfo = bpmnModel.getGraphicInfo(flowElement.getId());
		mxGeometry geo = null;
		if (graphicInfo != null) {
			geo = new mxGeometry(graphicInfo.getX(), graphicInfo.getY(), 100,
					50);
		} else {
			geo = new mxGeometry(40, 40, 100, 50);
		}
		mxCell spCell = new mxCell(sp, geo,
				NodeStyleConstants.SUBPROCESS_STYLE);
		spCell.setVertex(true);
		// 创建子流程图标
		geo = new mxGeometry(0.5, 1, 14, 14);
		geo.setRelative(true);
		geo.setOffset(new mxPoint(-6, -12));
		mxCell plusCell = new mxCell(null, geo,
				NodeStyleConstants.PLUS_STYLE);
		plusCell.setVertex(true);
		plusCell.setConnectable(false);
		spCell.insert(plusCell);

		return spCell;
	}

	// mxCell Start节点对象生成器
	public static mxCell genStartActivityElement(FlowElement flowElement,
			BpmnModel bpmnModel, mxGraph graph) {
		// 检测如果Cell存在就忽略
		String cellId = flowElement.getId();
		mxCell cell = findCell(graph, cellId);
		if (cell != null) {
			return cell;
		}

		// 创建节点属性
		Document doc = mxDomUtils.createDocument();
		Element start = doc.createElement("Start");
		start.setAttribute("Name", flowElement.getId());
		start.setAttribute("DisplayName", flowElement.getName());
		start.setAttribute("Form", "");
		start.setAttribute("IsDeffered", "false");
		start.setAttribute("HandleType", "0");
		start.setAttribute("Description", flowElement.getDocumentation());
		start.setAttribute("IsBizNode", "true");
		Element extras = doc.createElement("Extras");
		start.appendChild(extras);
		// 生成mxcell（Start节点）
		GraphicInfo graphicInfo = bpmnModel.getGraphicInfo(flowElement.getId());
		mxGeometry geo = null;
		if (graphicInfo != null) {
			// Start nodes use a fixed 45x45 square, and again only x and y come from the diagram
			// data.
			geo = new mxGeometry(graphicInfo.getX(), graphicInfo.getY(), 45, 45);
		} else {
			geo = new mxGeometry(40, 40, 45, 45);
		}
		mxCell startCell = new mxCell(start, geo,
				NodeStyleConstants.START_NODE_STYLE);
		startCell.setVertex(true);

		return startCell;
	}

	// mxCell End节点对象生成器
	public static mxCell genEndActivityElement(FlowElement flowElement,
			BpmnModel bpmnModel, mxGraph graph) {
		// 检测如果Cell存在就忽略
		String cellId = flowElement.getId();
		mxCell cell = findCell(graph, cellId);
		if (cell != null) {
			return cell;
		}

		// 创建节点属性
		Document doc = mxDomUtils.createDocument();
		Element end = doc.createElement("End");
		end.setAttribute("Name", flowElement.getId());
		end.setAttribute("DisplayName", flowElement.getName());
		end.setAttribute("Form", "");
		end.setAttribute("IsDeffered", "false");
		end.setAttribute("HandleType", "0");
		end.setAttribute("Description", flowElement.getDocumentation());
		end.setAttribute("IsBizNode", "true");
		Element extras = doc.createElement("Extras");
		end.appendChild(extras);
		// 生成mxcell（End节点）
		GraphicInfo graphicInfo = bpmnModel.getGraphicInfo(flowElement.getId());
		mxGeometry geo = null;
		if (graphicInfo != null) {
			geo = new mxGeometry(graphicInfo.getX(), graphicInfo.getY(), 45, 45);
		} else {
			geo = new mxGeometry(40, 40, 45, 45);
		}
		// Same as the start builder apart from the element name and the style.
		mxCell endCell = new mxCell(end, geo, NodeStyleConstants.END_NODE_STYLE);
		endCell.setVertex(true);

		return endCell;
	}

	// mxCell ExclusiveGateway节点对象生成器
	public static mxCell genExclusiveGatewayElement(FlowElement flowElement,
			BpmnModel bpmnModel, mxGraph graph) {
		// 检测如果Cell存在就忽略
		String cellId = flowElement.getId();
		mxCell cell = findCell(graph, cellId);
		if (cell != null) {
			return cell;
		}

		// 创建节点属性
		Document doc = mxDomUtils.createDocument();
		// The element name is the node kind; every gateway, mail, service and annotation builder
		// sets the same seven attributes as the start and end builders.
		Element eg = doc.createElement("ExclusiveGateway");
		eg.setAttribute("Name", flowElement.getId());
		eg.setAttribute("DisplayName", flowElement.getName());
		eg.setAttribute("Form", "");
		eg.setAttribute("IsDeffered", "false");
		eg.setAttribute("HandleType", "0");
		eg.setAttribute("Description", flowElement.getDocumentation());
		eg.setAttribute("IsBizNode", "true");
		Element extras = doc.createElement("Extras");
		eg.appendChild(extras);
		// 生成mxcell（ExclusiveGateway节点）
		GraphicInfo graphicInfo = bpmnModel.getGraphicInfo(flowElement.getId());
		mxGeometry geo = null;
		if (graphicInfo != null) {
			geo = new mxGeometry(graphicInfo.getX(), graphicInfo.getY(), 45, 45);
		} else {
			geo = new mxGeometry(40, 40, 45, 45);
		}
		mxCell egCell = new mxCell(eg, geo,
				NodeStyleConstants.EXCLUSIVEGATEWAY_NODE_STYLE);
		egCell.setVertex(true);

		return egCell;
	}

	// mxCell ParallelGateway节点对象生成器
	public static mxCell genParallelGatewayElement(FlowElement flowElement,
			BpmnModel bpmnModel, mxGraph graph) {
		// 检测如果Cell存在就忽略
		String cellId = flowElement.getId();
		mxCell cell = findCell(graph, cellId);
		if (cell != null) {
			return cell;
		}

		// 创建节点属性
		Document doc = mxDomUtils.createDocument();
		// Matches the exclusive gateway builder apart from the element name and style; the
		// variable name eg is reused.
		Element eg = doc.createElement("ParallelGateway");
		eg.setAttribute("Name", flowElement.getId());
		eg.setAttribute("DisplayName", flowElement.getName());
		eg.setAttribute("Form", "");
		eg.setAttribute("IsDeffered", "false");
		eg.setAttribute("HandleType", "0");
		eg.setAttribute("Description", flowElement.getDocumentation());
		eg.setAttribute("IsBizNode", "true");
		Element extras = doc.createElement("Extras");
		eg.appendChild(extras);
		// 生成mxcell（ParallelGateway节点）
		GraphicInfo graphicInfo = bpmnModel.getGraphicInfo(flowElement.getId());
		mxGeometry geo = null;
		if (graphicInfo != null) {
			geo = new mxGeometry(graphicInfo.getX(), graphicInfo.getY(), 45, 45);
		} else {
			geo = new mxGeometry(40, 40, 45, 45);
		}
		mxCell egCell = new mxCell(eg, geo,
				NodeStyleConstants.PARALLELGATEWAY_NODE_STYLE);
		egCell.setVertex(true);

		return egCell;
	}

	// mxCell InclusiveGateway节点对象生成器
	public static mxCell genInclusiveGatewayElement(FlowElement flowElement,
			BpmnModel bpmnModel, mxGraph graph) {
		// 检测如果Cell存在就忽略
		String cellId = flowElement.getId();
		mxCell cell = findCell(graph, cellId);
		if (cell != null) {
			return cell;
		}

		// 创建节点属性
		Document doc = mxDomUtils.createDocument();
		Element eg = doc.createElement("InclusiveGateway");
		eg.setAttribute("Name", flowElement.getId());
		eg.setAttribute("DisplayName", flowElement.getName());
		eg.setAttribute("Form", "");
		eg.setAttribute("IsDeffered", "false");
		eg.setAttribute("HandleType", "0");
		eg.setAttribute("Description", flowElement.getDocumentation());
		eg.setAttribute("IsBizNode", "true");
		Element extras = doc.createElement("Extras");
		eg.appendChild(extras);
		// 生成mxcell（InclusiveGateway节点）
		GraphicInfo graphicInfo = bpmnModel.getGraphicInfo(flowElement.getId());
		mxGeometry geo = null;
		if (graphicInfo != null) {
			geo = new mxGeometry(graphicInfo.getX(), graphicInfo.getY(), 45, 45);
		} else {
			geo = new mxGeometry(40, 40, 45, 45);
		}
		// Only the style constant and the element name separate this from the other gateway
		// builders.
		mxCell egCell = new mxCell(eg, geo,
				NodeStyleConstants.INCLUSIVEGATEWAY_NODE_STYLE);
		egCell.setVertex(true);

		return egCell;
	}

	// mxCell Mail节点对象生成器
	public static mxCell genMailElement(FlowElement flowElement,
			BpmnModel bpmnModel, mxGraph graph) {
		// 检测如果Cell存在就忽略
		String cellId = flowElement.getId();
		mxCell cell = findCell(graph, cellId);
		if (cell != null) {
			return cell;
		}

		// 创建节点属性
		Document doc = mxDomUtils.createDocument();
		Element eg = doc.createElement("Mail");
		eg.setAttribute("Name", flowElement.getId());
		eg.setAttribute("DisplayName", flowElement.getName());
		eg.setAttribute("Form", "");
		eg.setAttribute("IsDeffered", "false");
		eg.setAttribute("HandleType", "0");
		eg.setAttribute("Description", flowElement.getDocumentation());
		eg.setAttribute("IsBizNode", "true");
		Element extras = doc.createElement("Extras");
		eg.appendChild(extras);
		// 生成mxcell（Mail节点）
		GraphicInfo graphicInfo = bpmnModel.getGraphicInfo(flowElement.getId());
		mxGeometry geo = null;
		if (graphicInfo != null) {
			geo = new mxGeometry(graphicInfo.getX(), graphicInfo.getY(), 45, 45);
		} else {
			geo = new mxGeometry(40, 40, 45, 45);
		}
		// Mail nodes reuse the 45x45 geometry and the bottom-label layout of the gateways.
		mxCell egCell = new mxCell(eg, geo, NodeStyleConstants.Mail_NODE_STYLE);
		egCell.setVertex(true);

		return egCell;
	}
	
	// mxCell Service节点对象生成器
		public static mxCell genServiceElement(FlowElement flowElement,
				BpmnModel bpmnModel, mxGraph graph) {
			// 检测如果Cell存在就忽略
			String cellId = flowElement.getId();
			mxCell cell = findCell(graph, cellId);
			if (cell != null) {
				return cell;
			}

			// 创建节点属性
			Document doc = mxDomUtils.createDocument();
			Element eg = doc.createElement("Service");
			eg.setAttribute("Name", flowElement.getId());
			eg.setAttribute("DisplayName", flowElement.getName());
			eg.setAttribute("Form", "");
			eg.setAttribute("IsDeffered", "false");
			eg.setAttribute("HandleType", "0");
			eg.setAttribute("Description", flowElement.getDocumentation());
			eg.setAttribute("IsBizNode", "true");
			Element extras = doc.createElement("Extras");
			eg.appendChild(extras);
			// 生成mxcell（Service节点）
			GraphicInfo graphicInfo = bpmnModel.getGraphicInfo(flowElement.getId());
			mxGeometry geo = null;
			if (graphicInfo != null) {
				geo = new mxGeometry(graphicInfo.getX(), graphicInfo.getY(), 45, 45);
			} else {
				geo = new mxGeometry(40, 40, 45, 45);
			}
			// Service nodes follow the same geometry rule: 45x45, at the diagram position or
			// (40,40).
			mxCell egCell = new mxCell(eg, geo, NodeStyleConstants.SERVICE_NODE_STYLE);
			egCell.setVertex(true);

			return egCell;
		}
		
		// mxCell AnnotationTask节点对象生成器
		public static mxCell genAnnotationTaskElement(FlowElement flowElement,
				BpmnModel bpmnModel, mxGraph graph) {
			// 检测如果Cell存在就忽略
			String cellId = flowElement.getId();
			mxCell cell = findCell(graph, cellId);
			if (cell != null) {
				return cell;
			}

			// 创建节点属性
			Document doc = mxDomUtils.createDocument();
			Element eg = doc.createElement("AnnotationTask");
			eg.setAttribute("Name", flowElement.getId());
			eg.setAttribute("DisplayName", flowElement.getName());
			eg.setAttribute("Form", "");
			eg.setAttribute("IsDeffered", "false");
			eg.setAttribute("HandleType", "0");
			eg.setAttribute("Description", flowElement.getDocumentation());
			eg.setAttribute("IsBizNode", "true");
			Element extras = doc.createElement("Extras");
			eg.appendChild(extras);
			// 生成mxcell（AnnotationTask节点）
			GraphicInfo graphicInfo = bpmnModel.getGraphicInfo(flowElement.getId());
			mxGeometry geo = null;
			if (graphicInfo != null) {
				geo = new mxGeometry(graphicInfo.getX(), graphicInfo.getY(), 45, 45);
			} else {
				geo = new mxGeometry(40, 40, 45, 45);
			}
			// Annotation tasks are drawn as 45x45 vertices, sized like gateways rather than like
			// the 100x50 manual and subprocess boxes.
			mxCell egCell = new mxCell(eg, geo, NodeStyleConstants.ANNOTATIONTASK_NODE_STYLE);
			egCell.setVertex(true);

			return egCell;
		}

	// mxCell Transition节点对象生成器
	public static mxCell genTransitionElement(FlowElement flowElement,
			BpmnModel bpmnModel, mxGraph graph) {
		// 创建边属性
		SequenceFlow sequenceFlow = (SequenceFlow) flowElement;
		Document doc = mxDomUtils.createDocument();
		Element transition = doc.createElement("Transition");
		transition.setAttribute("Name", sequenceFlow.getId());
		transition.setAttribute("DisplayName", sequenceFlow.getName());
		// DecisionType, ConditionName and Condition are fixed values; nothing from the sequence
		// flow's own condition is copied.
		transition.setAttribute("DecisionType", "ByName");
		transition.setAttribute("ConditionName", "normal");
		transition.setAttribute("Condition", "");

		transition.setAttribute("IsBizNode", "true");
		String sourceId = sequenceFlow.getSourceRef();
		String targetId = sequenceFlow.getTargetRef();
		// Endpoints are looked up by their BPMN ids among the default parent's direct children.
		mxCell sourceCell = findCell(graph, sourceId);
		mxCell targetCell = findCell(graph, targetId);
		// 序列流的源头不存在就生成对象
		if (sourceCell == null) {
			// getFlowElement must resolve this id. A null element makes createMxCell call getClass
			// on null, and the resulting NullPointerException is not among the exceptions it
			// catches.
			FlowElement sourceElement = bpmnModel.getFlowElement(sourceId);
			// Whether the new endpoint becomes part of the graph depends on the converter that
			// createMxCell selects.
			sourceCell = createMxCell(sourceElement, bpmnModel, graph);
		}
		// 序列流的目标不存在就生成对象
		if (targetCell == null) {
			FlowElement targetElement = bpmnModel.getFlowElement(targetId);
			targetCell = createMxCell(targetElement, bpmnModel, graph);
		}
		// 生成mxcell（Transition）
		mxCell transitionEdge = null;
		// beginUpdate and endUpdate group the insertion into one model change. The finally block
		// keeps the update level balanced even if insertEdge throws.
		graph.getModel().beginUpdate();
		try {
			// A null id lets the model assign one, and the Transition element becomes the edge's
			// value. That gives the edge a Name attribute, so later findCell calls can match it as
			// well.
			transitionEdge = (mxCell) graph.insertEdge(graph.getDefaultParent(),
					null, transition, sourceCell, targetCell,
					NodeStyleConstants.TRANSITION_STYLE);
		} finally {
			graph.getModel().endUpdate();
		}

		return transitionEdge;
	}

	/**
	 * 确认mxCell对象的Name属性值(对应节点的id)是否存在
	 * 
	 * @param graph
	 * @param cellName
	 * @return mxCell的Name属性值等于cellName就返回该对象，否则返回null
	 */
	public static mxCell findCell(mxGraph graph, String cellName) {
		// Only the default parent's direct children are scanned, in order, and the first match
		// wins. Nested cells, such as the actor and plus icons, are never examined.
		Object[] cells = graph.getChildCells(graph.getDefaultParent());
		for (Object cell : cells) {
			if (cell instanceof mxCell) {
				mxCell cl = (mxCell) cell;
				Object value = cl.getValue();
				// Cells whose value is not a DOM Element, for example those with a null or string
				// value, are skipped.
				if (value != null && value instanceof Element) {
					String name = ((Element) value).getAttribute("Name");
					if (name != null && name.equals(cellName)) {
						return cl;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 反射创建mxCell对象
	 * 
	 * @param flowElement
	 * @param bpmnModel
	 * @param graph
	 * @return mxCell对象
	 */
	@SuppressWarnings("unchecked")
	public static mxCell createMxCell(FlowElement flowElement,
			BpmnModel bpmnModel, mxGraph graph) {
		try {
			// Builds a fully qualified name from ProcessNodeConverter's package, the element's
			// simple class name and IMPL_SUFFIX. For example, SequenceFlow becomes the package
			// name followed by .SequenceFlowConvertImpl.
			String className = ProcessNodeConverter.class.getPackage()
					.getName()
					+ '.'
					+ flowElement.getClass().getSimpleName()
					+ ProcessElementGenerator.IMPL_SUFFIX;
			// 获取ProcessElementConverter的实现对象
			ProcessNodeConverter processNodeConverter = ((Class<ProcessNodeConverter>) Class
					.forName(className)).newInstance();
			// 创建对应ProcessElement的mxCell对象
			return processNodeConverter.createMxCell(flowElement, bpmnModel,
					graph);
		} catch (ClassNotFoundException e) {
			// Reflection failures are logged and then fall through to return null; exceptions
			// thrown inside the converter's createMxCell are not caught here.
			logger.error(e.getMessage(), e);
		} catch (InstantiationException e) {
			logger.error(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			logger.error(e.getMessage(), e);
		}
		// Reached only after a logged reflection failure. Callers such as genTransitionElement
		// pass this null on as an edge endpoint.
		return null;
	}

}
