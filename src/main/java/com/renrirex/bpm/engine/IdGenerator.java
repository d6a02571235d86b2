/*
 * Issues long keys per namespace string; the KEY_ constants are the namespaces. One default
 * instance comes from KeyGenerator.getInstance() when the class loads, and both static getters
 * return that same instance.
 */
package com.renrirex.bpm.engine;

import com.renrirex.bpm.engine.impl.KeyGenerator;

public abstract class IdGenerator {
  static IdGenerator defaultIdGenerator = KeyGenerator.getInstance();

  public static final String KEY_EXECUTION_ID = "EXECUTION_ID";

  public static final String KEY_NODE_INS = "NODE_INS";

  public static final String KEY_TASK_ID = "TASK_ID";

  public static final String KEY_VARIABLE_ID = "DATA_ID";

  public static final String KEY_DELEGATE_ID = "DELEGATE_ID";

  public static final String KEY_JOB_ID = "JOB_ID";


  public static IdGenerator getIdGenerator() {
    return getDefaultIdGenerator();
  }

  public static IdGenerator getDefaultIdGenerator() {
    return defaultIdGenerator;
  }

  public abstract long getNextKey(String namespace);
}
