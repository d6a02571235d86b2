/*
 * Loads the classpath file iplatbpm.participantextend.xml into a static map from label to
 * ParticipantExtend. Each entry holds an AssignmentHandler instantiated from its BackgroundService
 * class name. The static initializer runs the first load. refresh() nulls the map, so the next
 * synchronized getter rebuilds it, and the whole document is also kept as XML text.
 */
package com.renrirex.bpm.engine.task;

import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 流程引擎柔性权限通用扩展配置
 */
public class ParticipantExtendSet {

	public static Dao getDao() {
		return (Dao) PlatApplicationContext.getBean("dao");
	}

	/**
	 * A null value means a reload is due. Callers must create a new map before calling initial(),
	 * which only adds to it.
	 */
	private static Map<String, ParticipantExtend> participantMap = new HashMap<String, ParticipantExtend>();

	private static String participantExtendSetXml;

	static {
		initial();
	}

	/**
	 * The label must exist in the map, because getAssignmentService is called on the lookup result
	 * without a check.
	 */
	public static synchronized AssignmentHandler getParticipantExtendService(String label) {
		if (participantMap == null) {
			participantMap = new HashMap<String, ParticipantExtend>();
			initial();
		}
		return participantMap.get(label).getAssignmentService();
	}

	public static synchronized void refresh() {
		participantMap = null;
	}

	public static synchronized String getParticipantExtendSetXml() {
		if (participantMap == null) {
			participantMap = new HashMap<String, ParticipantExtend>();
			initial();
		}
		return participantExtendSetXml;
	}

	private static void initial() {

		try {
			// The stream is closed in the finally block even when parsing throws.
			InputStream inputStream = Thread.currentThread().getContextClassLoader()
					.getResourceAsStream("iplatbpm.participantextend.xml");
			SAXReader saxReader = new SAXReader();
			Document document;
			try {
				document = saxReader.read(inputStream);
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
			}

			// Only ParticipantExtend elements directly under the root are read. The full document
			// is stored as text alongside them.
			List participantElementList = document.getRootElement().elements("ParticipantExtend");
			participantExtendSetXml = document.asXML();

			if (participantElementList != null) {

				for (int i = 0; i < participantElementList.size(); i++) {

					Element participantElement = (Element) participantElementList.get(i);
					String label = participantElement.elementText("Label");
					String name = participantElement.elementText("Name");
					String description = participantElement.elementText("Description");
					String backgroundService = participantElement.elementText("BackgroundService");
					String visible = participantElement.elementText("Visible");

					Element foregroundServiceElement = participantElement.element("ForegroundService");
					// Both values stay "" when ForegroundService or its child is missing.
					// constructParamerer keeps the child's full XML, while ClassName keeps only
					// its text.
					String constructParamerer = "";
					String className = "";
					if (foregroundServiceElement != null) {
						Element constructParamererElement = participantElement.element("ForegroundService")
								.element("constructParamerer");
						if (constructParamererElement != null) {
							constructParamerer = constructParamererElement.asXML();
						}
						Element classNameElement = participantElement.element("ForegroundService").element("ClassName");
						if (classNameElement != null) {
							className = classNameElement.getText();
						}
					}

					ParticipantExtend participantExtend = new ParticipantExtend();
					participantExtend.setLabel(label);
					participantExtend.setName(name);
					participantExtend.setDescription(description);
					// new Boolean gives true only for "true", ignoring case; a missing Visible
					// element yields false.
					participantExtend.setVisible(new Boolean(visible));
					participantExtend.setConstructParamerer(constructParamerer);
					participantExtend.setForegroundService(className);

					// A blank BackgroundService stops the whole load. Entries read before it
					// remain in the map.
					if (backgroundService == null || backgroundService.trim().length() == 0) {
						throw new RuntimeException("backgroundService is null");
					}
					// The class is loaded by name and built through its no-argument constructor,
					// so it must implement AssignmentHandler.
					AssignmentHandler assignmentHandler = (AssignmentHandler) Class.forName(backgroundService)
							.newInstance();
					participantExtend.setAssignmentService(assignmentHandler);

					// If two elements share a label, the later one replaces the earlier.
					participantMap.put(label, participantExtend);
				}
			}

		} catch (DocumentException e) {
			// Checked errors are rethrown unchecked. During the static initializer this surfaces
			// as ExceptionInInitializerError.
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
