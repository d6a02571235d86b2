package com.renrirex.bpm.slGraph.model;

/**
 * @Title AnnotationTask
 * @Description 注释
 */
public class AnnotationTask extends ProcessNode {
    public AnnotationTask() {
        // Adds no state or behaviour; only the type differs from ProcessNode.
        super();
    }
}
