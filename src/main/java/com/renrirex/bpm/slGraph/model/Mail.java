package com.renrirex.bpm.slGraph.model;

/**
 * @Title Mail
 * @Description 邮件
 */
public class Mail extends ProcessNode {
}
