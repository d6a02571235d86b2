/*
 * Gives Subject value equality: two participants are equal when subjectType, subjectId and
 * subjectName all match, with null matching only null. tag takes no part in equality or hashing.
 */
package com.renrirex.bpm.engine.task;

import com.renrirex.bpm.engine.identity.Subject;

/**
 * 运行时的任务参与者定义。subjectType 为参与者类型（User、Role、PRCESS_INS_STARTER
 * 或 iplatbpm.participantextend.xml 中扩展参与者的 Label），subjectId/subjectName 为该类型下的
 * 标识与内容（扩展参与者的 subjectName 为参与者组 XML）。
 * <p>
 * 作为 ParticipantSet 中 HashSet 的元素，类型、标识、名称都相同的两个参与者视为同一个。
 */
public class Participant extends Subject {

	private static final long serialVersionUID = 1L;

	public Participant() {
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// getClass is used rather than instanceof, so an instance of a subclass never equals a
		// plain Participant.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Participant other = (Participant) obj;
		return same(subjectType, other.subjectType) && same(subjectId, other.subjectId)
				&& same(subjectName, other.subjectName);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields as equals with the usual 17/31 scheme, so equal
		// participants share a HashSet bucket; changing one of these fields after insertion leaves
		// the element unfindable.
		int result = 17;
		result = 31 * result + (subjectType == null ? 0 : subjectType.hashCode());
		result = 31 * result + (subjectId == null ? 0 : subjectId.hashCode());
		result = 31 * result + (subjectName == null ? 0 : subjectName.hashCode());
		return result;
	}

	/**
	 * Null-safe string comparison: two nulls match, and null never matches a non-null value.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
