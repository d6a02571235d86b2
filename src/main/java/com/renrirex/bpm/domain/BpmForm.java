package com.renrirex.bpm.domain;

import com.renrirex.bpm.mxGraph.model.Form;

/**
 * 表单
 */
public class BpmForm extends Form {
}
