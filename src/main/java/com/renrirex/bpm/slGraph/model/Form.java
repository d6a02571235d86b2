/*
 * Maps a Form element whose text content becomes the value field, through XStream's
 * ToAttributedValueConverter naming value as the text field.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

/**
 * @Title Form
 * @Description 表单设置，Form 元素的文本即表单
 */
@XStreamAlias("Form")
@XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
public class Form {
    private String value;
}
