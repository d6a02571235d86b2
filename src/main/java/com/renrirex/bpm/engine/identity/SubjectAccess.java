/*
 * Contract for resolving a subject id, with a variables map, to the list of users it stands for.
 */
package com.renrirex.bpm.engine.identity;

import java.util.List;
import java.util.Map;

public interface SubjectAccess {
 	 List<User> getUsers(String  id, Map variables);
}
