/*
 * Resolves a set of participants into users. For each participant it asks the AssignmentHandler
 * registered in ParticipantExtendSet under the participant's subject type, then merges the results
 * so each user id appears once.
 */
package com.renrirex.bpm.engine.task;

import com.renrirex.bpm.engine.identity.User;
import com.renrirex.iplat4j.core.exception.PlatException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 流程引擎柔性参与者获取
 */
public class ParticipantSet implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Duplicates are judged by Participant's equals and hashCode. Iteration order is not fixed, so
	 * the order of users across participants is not either.
	 */
	private HashSet<Participant> participants = new HashSet<Participant>();

	public List<User> toUsers(Map param) {

		try {

			Map<String, User> userMap = new HashMap<String, User>();

			Iterator it = participants.iterator();

			List<User> userList = new ArrayList<User>();

			while (it.hasNext()) {

				Participant participant = (Participant) it.next();

				AssignmentHandler participantExtendService = (AssignmentHandler) ParticipantExtendSet
						.getParticipantExtendService(participant.getSubjectType());

				List<User> users = participantExtendService.getCustomizeParticipants(participant, param);

				if (users != null) {
					for (User user : users) {
						// A user is added when its id is new or when its tag is not
						// "collaborator". So a repeated collaborator is skipped, while a repeated
						// ordinary user is added again.
						if (!userMap.containsKey(user.getUserId()) || (user.getTag() == null
								|| !"collaborator".equals(user.getTag().toString()))) { // 已存在的协作者不再重复加入
							userMap.put(user.getUserId(), user);
							userList.add(user);
						}
					}
				}
			}

			// Keeps the first entry per user id. For example, if u1 arrives first as a
			// collaborator and later untagged, both are listed above, but only the collaborator
			// entry survives here.
			List<User> userList1 = new ArrayList<User>();
			Map<String, User> userMap1 = new HashMap<String, User>();
			if (userList != null) {
				for (User user : userList) {
					if (userMap1.containsKey(user.getUserId())) {
						continue;
					}
					userMap1.put(user.getUserId(), user);
					userList1.add(user);
				}
			}

			return userList1;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a label missing from ParticipantExtendSet, is rethrown as
			// PlatException with the cause's message appended.
			throw new PlatException("获取参与者失败！" + e.getMessage());
		}
	}

	public void addParticipant(Participant participant) {
		this.participants.add(participant);
	}

	/**
	 * Returns the live set, so changes through it affect later toUsers calls.
	 */
	public HashSet getParticipantSet() {
		return participants;
	}
}
