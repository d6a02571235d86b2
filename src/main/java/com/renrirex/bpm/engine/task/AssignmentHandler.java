/*
 * Contract for pluggable participant resolution: a participant plus a parameter map yields the
 * users to assign, and may throw.
 */
package com.renrirex.bpm.engine.task;

import com.renrirex.bpm.engine.identity.User;

import java.util.List;
import java.util.Map;

public interface AssignmentHandler {
	
	public List<User> getCustomizeParticipants(Participant participant, Map param) throws Exception;
	
}
