/*
 * ToAttributedValueConverter with "value" named maps the element's text to that field. It has a
 * getter only, so XStream fills it by reflection.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

/**
 * 表单设置，Form 元素的文本即表单。流程属性 Form 为空时使用此处的值。
 */
@XStreamAlias("Form")
@XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
public class Form {
	private String value;

	public String getValue() {
		return value;
	}
}
