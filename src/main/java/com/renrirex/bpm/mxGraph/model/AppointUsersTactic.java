/*
 * Empty class without fields, methods or XStream annotations, so its instances carry no state.
 */
package com.renrirex.bpm.mxGraph.model;

public class AppointUsersTactic {
}
