/*
 * Identity record that exposes the inherited subject id and name as user id and name, and adds
 * group, department, role and auth strings. These are plain unchecked fields that access classes
 * fill from lookup rows.
 */
package com.renrirex.bpm.engine.identity;

public class User extends Subject {

	private static final long serialVersionUID = 1L;
	private String groupId;
	private String groupName;
	private String groupType;
	private String deptEname;
	private String deptCname;
	private String roleEname;
	private String roleCname;
	private String auth;

	/**
	 * Leaves subjectType at the Subject default, unlike the two-argument constructor.
	 */
	public User() {
	}
	public User(String userId, String userName) {
		// Writes the inherited fields directly, stamping the "User" type without calling the
		// setters.
		this.subjectId = userId;
		this.subjectName = userName;
		this.subjectType = BpmUser.USER_TYPE_USER;
	}

	/**
	 * Reads and writes the tag field inherited from Subject.
	 */
	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * Aliases subjectId, so setUserId and setSubjectId change the same value.
	 */
	public String getUserId() {
		return subjectId;
	}

	public void setUserId(String id) {
		this.subjectId = id;
	}

	/**
	 * Aliases subjectName, so setUserName and setSubjectName change the same value.
	 */
	public String getUserName() {
		return subjectName;
	}

	public void setUserName(String name) {
		this.subjectName = name;
	}

	/**
	 * Group fields are independent of subjectType and are not set by either constructor.
	 */
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	public String getDeptEname() {
		return deptEname;
	}
	public void setDeptEname(String deptEname) {
		this.deptEname = deptEname;
	}

	public String getDeptCname() {
		return deptCname;
	}
	public void setDeptCname(String deptCname) {
		this.deptCname = deptCname;
	}

	public String getRoleEname() {
		return roleEname;
	}
	public void setRoleEname(String roleEname) {
		this.roleEname = roleEname;
	}
	
	public String getRoleCname() {
		return roleCname;
	}
	public void setRoleCname(String roleCname) {
		this.roleCname = roleCname;
	}
	
	/**
	 * Stored as given, with no parsing or validation.
	 */
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
}
