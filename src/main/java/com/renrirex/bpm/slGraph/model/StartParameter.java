/*
 * Maps a StartParameter element: ToAttributedValueConverter puts its text content in value and its
 * MustCompleted attribute in mustCompleted.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

@XStreamAlias("StartParameter")
@XStreamConverter(value = ToAttributedValueConverter.class, strings={"value"})
public class StartParameter {
    @XStreamAlias("MustCompleted")
    private String mustCompleted;

    private String value;

}
