package com.renrirex.bpm.domain;

import com.renrirex.bpm.engine.identity.User;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 多实例活动给定的userList每次指定的单元
 * 
 */
public class BpmMultiInstanceAssignUnit implements Serializable {

	/**
	 * 指定的单元变量
	 */
	private Map<String, ?> assignUnitVariables;

	/**
	 * 指定的单元处理人
	 */
	private List<User> appointedUsers;

	/**
	 * @return the appointedUsers
	 */
	public List<User> getAppointedUsers() {
		// Returns the held list itself rather than a copy, so changes made by the caller show up
		// in this unit.
		return appointedUsers;
	}

	/**
	 * @param appointedUsers
	 *            the appointedUsers to set
	 */
	public void setAppointedUsers(List<User> appointedUsers) {
		this.appointedUsers = appointedUsers;
	}

	/**
	 * @return the assignUnitVariables
	 */
	public Map<String, ?> getAssignUnitVariables() {
		return assignUnitVariables;
	}

	/**
	 * @param assignUnitVariables
	 *            the assignUnitVariables to set
	 */
	public void setAssignUnitVariables(Map assignUnitVariables) {
		// Takes a raw Map, so a map of any key type is stored unchecked under the Map<String, ?>
		// field.
		this.assignUnitVariables = assignUnitVariables;
	}

}
