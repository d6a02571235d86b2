/*
 * Stand-in for the platform framework: static access to the running Spring context and to the
 * properties file (ew.properties; a system property of the same key takes precedence).
 * Declared as a bean in the context, which hands itself over through ApplicationContextAware.
 */
package com.renrirex.iplat4j.core.ioc.spring;

import java.io.InputStream;
import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

import com.renrirex.iplat4j.core.exception.PlatException;

public class PlatApplicationContext implements ApplicationContextAware {
	/** the properties file on the classpath */
	public static final String PROPERTIES_FILE = "ew.properties";

	private static volatile ApplicationContext context;
	private static volatile Properties properties;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		setContext(applicationContext);
	}

	public static void setContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static ApplicationContext getApplicationContext() {
		return context;
	}

	/** the bean of that id in the running context */
	public static Object getBean(String id) {
		ApplicationContext ctx = context;
		if (ctx == null) {
			throw new PlatException("the application context is not loaded, bean " + id + " unavailable");
		}
		return ctx.getBean(id);
	}

	/** the property of that key: system property first, then the properties file; null if absent */
	public static String getProperty(String key) {
		String value = System.getProperty(key);
		if (value != null) {
			return value;
		}
		return loadProperties().getProperty(key);
	}

	/** the properties file, read once */
	public static Properties loadProperties() {
		Properties p = properties;
		if (p == null) {
			synchronized (PlatApplicationContext.class) {
				p = properties;
				if (p == null) {
					p = new Properties();
					InputStream in = PlatApplicationContext.class.getClassLoader().getResourceAsStream(PROPERTIES_FILE);
					if (in != null) {
						try {
							p.load(new java.io.InputStreamReader(in, "UTF-8"));
						} catch (java.io.IOException e) {
							throw new PlatException("cannot read " + PROPERTIES_FILE + ": " + e.getMessage(), e);
						} finally {
							try {
								in.close();
							} catch (java.io.IOException e) {
								// nothing to do
							}
						}
					}
					properties = p;
				}
			}
		}
		return p;
	}
}
