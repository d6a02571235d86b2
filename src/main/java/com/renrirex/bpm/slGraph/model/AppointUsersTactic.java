package com.renrirex.bpm.slGraph.model;

/**
 * @Title AppointUsersTactic
 * @Description 指定任务人策略
 */
public class AppointUsersTactic {
}
