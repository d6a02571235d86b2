/*
 * Holds string constants that name key sequences, such as process instance, task, job and form. It
 * also exposes a single shared KeyGenerator, whose getNextKey returns 0 for any key name.
 */
package com.renrirex.bpm.engine.impl;

import com.renrirex.bpm.engine.IdGenerator;

import java.util.HashMap;

public class KeyGenerator extends IdGenerator{
       public static final String KEY_PROCESS_INS = "PROCESS_INS";
       public static final String KEY_NODE_INS = "NODE_INS";
       public static final String KEY_VARIABLE_ID = "DATA_ID";

   public static final String KEY_EXECUTION_ID = "EXECUTION_ID";

   public static final String KEY_TASK_ID = "TASK_ID";

   public static final String KEY_DELEGATE_ID = "DELEGATE_ID";

   public static final String KEY_JOB_ID = "JOB_ID";

   public static final String KEY_FORM_ID = "FORM_ID";

    /**
     * Created eagerly when the class loads, and the private constructor prevents other instances,
     * so getInstance always returns this object.
     */
    private static KeyGenerator keygen = new KeyGenerator();

    private HashMap keyMap = new HashMap(10);

    private KeyGenerator() {
    }

    public static KeyGenerator getInstance() {
        return keygen;
    }

	@Override
	public long getNextKey(String keyName) {
		return 0;
	}
}
