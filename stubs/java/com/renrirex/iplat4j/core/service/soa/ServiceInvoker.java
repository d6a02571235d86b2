/*
 * Stand-in for the platform framework: calls the method of a service bean by service name.
 * The bean of service name X is "ServiceX" (the component-scan name of class ServiceX), else the
 * bean named X itself; the method is its public EiInfo method(EiInfo).
 */
package com.renrirex.iplat4j.core.service.soa;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.springframework.context.ApplicationContext;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

public class ServiceInvoker {
	/**
	 * Invokes the method; an exception thrown by the service comes out as itself (unchecked) or
	 * wrapped in PlatException. An unknown service or method throws PlatException.
	 */
	public static EiInfo invoke(String serviceName, String methodName, EiInfo inInfo) {
		ApplicationContext ctx = PlatApplicationContext.getApplicationContext();
		if (ctx == null) {
			throw new PlatException("the application context is not loaded");
		}
		if (serviceName == null || serviceName.length() == 0 || methodName == null || methodName.length() == 0) {
			throw new PlatException("service name and method name are required");
		}
		Object bean;
		if (ctx.containsBean("Service" + serviceName)) {
			bean = ctx.getBean("Service" + serviceName);
		} else if (ctx.containsBean(serviceName)) {
			bean = ctx.getBean(serviceName);
		} else {
			throw new PlatException("service " + serviceName + " not found");
		}
		Method method;
		try {
			method = bean.getClass().getMethod(methodName, EiInfo.class);
		} catch (NoSuchMethodException e) {
			throw new PlatException("service " + serviceName + " has no method " + methodName);
		}
		if (!EiInfo.class.isAssignableFrom(method.getReturnType())) {
			throw new PlatException("method " + serviceName + "." + methodName + " does not return EiInfo");
		}
		try {
			return (EiInfo) method.invoke(bean, inInfo);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new PlatException(cause == null ? e.toString() : String.valueOf(cause.getMessage()), cause);
		} catch (IllegalAccessException e) {
			throw new PlatException("method " + serviceName + "." + methodName + " is not accessible", e);
		}
	}

	/** the message of an exception, never empty */
	public static String message(Throwable t) {
		String msg = t.getMessage();
		return (msg == null || msg.length() == 0) ? t.getClass().getName() : msg;
	}
}
