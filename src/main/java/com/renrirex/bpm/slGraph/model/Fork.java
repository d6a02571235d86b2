package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * @Title Fork
 * @Description 分支
 */
public class Fork extends ProcessNode {
    /**
     * 连线：节点发出的 Transition 直接作为子元素，To 为目标节点的 Id
     */
    @XStreamImplicit(itemFieldName = "Transition")
    private List<Transition> transitions;

    public List<Transition> getTransitions() {
        return transitions;
    }
}
