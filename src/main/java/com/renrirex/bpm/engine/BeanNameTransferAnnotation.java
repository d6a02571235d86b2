/*
 * A Spring bean-name generator that capitalizes default names starting with "service".
 */
package com.renrirex.bpm.engine;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.AnnotationBeanNameGenerator;

/**
 * Bean名称生成器,默认生成的Bean名称首字母小写,以service开头的名称将首字母转为大写
 * 
 * 
 */
public class BeanNameTransferAnnotation extends AnnotationBeanNameGenerator {
	private static final String	SERVICE_PREFIX	= "service";

	/**
	 * Only default names pass through here. For example, class ServiceOrder gets Spring's
	 * "serviceOrder", which is returned as "ServiceOrder"; any other name is returned unchanged.
	 */
	@Override
	protected String buildDefaultBeanName(BeanDefinition definition) {
		String str = super.buildDefaultBeanName(definition);
		if(str.startsWith(SERVICE_PREFIX)){
			str = str.substring(0, 1).toUpperCase() + str.substring(1);
		}
		return str;
	}
}
