/*
 * Holds on/off switches for message notifications. There are two top-level enable flags, plus one
 * flag per channel (email, SMS, WeChat, mobile, IM, OCS) for each of three cases: process,
 * activity assignment and activity end. XStream writes all of them as boolean attributes under
 * lower-camel aliases. Every flag is a primitive boolean, so any unset flag reads false.
 * getValueOfTrue turns a setting into the list of flags that are on by pairing each declared field
 * with its is-getter through reflection.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * This alias applies when the object is written as a root or list item; as a field in Extras, it
 * is named by that field's alias, which is the same text.
 */
@XStreamAlias("MessageNotifySetting")
public class MessageNotifySetting {
	/**
	 * Field names start with a capital letter while the XML aliases start lower case. The capital
	 * is what lets getValueOfTrue build the getter name isAmnEnable from the field name, so
	 * renaming a field to start lower case breaks that lookup for it.
	 */
	@XStreamAlias("amnEnable")
	@XStreamAsAttribute
	private boolean AmnEnable;

	/**
	 * Top-level switch with no channel in its name; getValueOfTrue reports it as "PmnEnable" when
	 * it is true.
	 */
	@XStreamAlias("pmnEnable")
	@XStreamAsAttribute
	private boolean PmnEnable;

	//发起人是否发送邮件
	@XStreamAlias("processEmailNotify")
	@XStreamAsAttribute
	private boolean ProcessEmailNotify;

	//发起人是否发送短信
	@XStreamAlias("processSmsNotify")
	@XStreamAsAttribute
	private boolean ProcessSmsNotify;

	//发起人是否发送微信消息
	@XStreamAlias("processWeChatNotify")
	@XStreamAsAttribute
	private boolean ProcessWeChatNotify;

	//发起人是否发送手机端消息
	@XStreamAlias("processMobileNotify")
	@XStreamAsAttribute
	private boolean ProcessMobileNotify;

	//发起人是否发送IM消息
	@XStreamAlias("processImNotify")
	@XStreamAsAttribute
	private boolean ProcessImNotify;

	//发起人是否发送OCS消息
	@XStreamAlias("processOCSNotify")
	@XStreamAsAttribute
	private boolean ProcessOCSNotify;

	//活动分配是否发送邮件
	@XStreamAlias("activityAssignEmailNotify")
	@XStreamAsAttribute
	private boolean ActivityAssignEmailNotify;

	//活动分配是否发送短信
	@XStreamAlias("activityAssignSmsNotify")
	@XStreamAsAttribute
	private boolean ActivityAssignSmsNotify;

	//活动分配是否发送微信消息
	@XStreamAlias("activityAssignWeChatNotify")
	@XStreamAsAttribute
	private boolean ActivityAssignWeChatNotify;

	//活动分配是否发送手机端消息
	@XStreamAlias("activityAssignMobileNotify")
	@XStreamAsAttribute
	private boolean ActivityAssignMobileNotify;

	//活动分配是否发送IM消息
	@XStreamAlias("activityAssignImNotify")
	@XStreamAsAttribute
	private boolean ActivityAssignImNotify;

	//活动分配是否发送OCS消息
	@XStreamAlias("activityAssignOCSNotify")
	@XStreamAsAttribute
	private boolean ActivityAssignOCSNotify;

	//活动结束是否发送邮件
	@XStreamAlias("activityEndEmailNotify")
	@XStreamAsAttribute
	private boolean ActivityEndEmailNotify;

	//活动结束是否发送短信
	@XStreamAlias("activityEndSmsNotify")
	@XStreamAsAttribute
	private boolean ActivityEndSmsNotify;

	//活动结束是否发送微信消息
	@XStreamAlias("activityEndWeChatNotify")
	@XStreamAsAttribute
	private boolean ActivityEndWeChatNotify;

	//活动结束是否发送手机端消息
	@XStreamAlias("activityEndMobileNotify")
	@XStreamAsAttribute
	private boolean ActivityEndMobileNotify;

	//活动结束是否发送IM消息
	@XStreamAlias("activityEndImNotify")
	@XStreamAsAttribute
	private boolean ActivityEndImNotify;

	//活动结束是否发送OCS消息
	@XStreamAlias("activityEndOCSNotify")
	@XStreamAsAttribute
	private boolean ActivityEndOCSNotify;

	/**
	 * The getter name is "is" followed by the exact field name, which getValueOfTrue depends on.
	 */
	public boolean isAmnEnable() {
		return AmnEnable;
	}

	/**
	 * Assigned without this because the parameter differs from the field only in the case of its
	 * first letter.
	 */
	public void setAmnEnable(boolean amnEnable) {
		AmnEnable = amnEnable;
	}

	public boolean isPmnEnable() {
		return PmnEnable;
	}

	public void setPmnEnable(boolean pmnEnable) {
		PmnEnable = pmnEnable;
	}

	public boolean isProcessEmailNotify() {
		return ProcessEmailNotify;
	}

	public void setProcessEmailNotify(boolean processEmailNotify) {
		ProcessEmailNotify = processEmailNotify;
	}

	public boolean isProcessSmsNotify() {
		return ProcessSmsNotify;
	}

	public void setProcessSmsNotify(boolean processSmsNotify) {
		ProcessSmsNotify = processSmsNotify;
	}

	public boolean isProcessWeChatNotify() {
		return ProcessWeChatNotify;
	}

	public void setProcessWeChatNotify(boolean processWeChatNotify) {
		ProcessWeChatNotify = processWeChatNotify;
	}

	public boolean isProcessMobileNotify() {
		return ProcessMobileNotify;
	}

	public void setProcessMobileNotify(boolean processMobileNotify) {
		ProcessMobileNotify = processMobileNotify;
	}

	public boolean isProcessImNotify() {
		return ProcessImNotify;
	}

	public void setProcessImNotify(boolean processImNotify) {
		ProcessImNotify = processImNotify;
	}

	public boolean isProcessOCSNotify() {
		return ProcessOCSNotify;
	}

	public void setProcessOCSNotify(boolean processOCSNotify) {
		ProcessOCSNotify = processOCSNotify;
	}

	/**
	 * Activity-assignment flags are independent of the process flags, so any mix may be true at
	 * once.
	 */
	public boolean isActivityAssignEmailNotify() {
		return ActivityAssignEmailNotify;
	}

	public void setActivityAssignEmailNotify(boolean activityAssignEmailNotify) {
		ActivityAssignEmailNotify = activityAssignEmailNotify;
	}

	public boolean isActivityAssignSmsNotify() {
		return ActivityAssignSmsNotify;
	}

	public void setActivityAssignSmsNotify(boolean activityAssignSmsNotify) {
		ActivityAssignSmsNotify = activityAssignSmsNotify;
	}

	public boolean isActivityAssignWeChatNotify() {
		return ActivityAssignWeChatNotify;
	}

	public void setActivityAssignWeChatNotify(boolean activityAssignWeChatNotify) {
		ActivityAssignWeChatNotify = activityAssignWeChatNotify;
	}

	public boolean isActivityAssignMobileNotify() {
		return ActivityAssignMobileNotify;
	}

	public void setActivityAssignMobileNotify(boolean activityAssignMobileNotify) {
		ActivityAssignMobileNotify = activityAssignMobileNotify;
	}

	public boolean isActivityAssignImNotify() {
		return ActivityAssignImNotify;
	}

	public void setActivityAssignImNotify(boolean activityAssignImNotify) {
		ActivityAssignImNotify = activityAssignImNotify;
	}

	public boolean isActivityAssignOCSNotify() {
		return ActivityAssignOCSNotify;
	}

	public void setActivityAssignOCSNotify(boolean activityAssignOCSNotify) {
		ActivityAssignOCSNotify = activityAssignOCSNotify;
	}

	/**
	 * Activity-end flags appear in the getValueOfTrue result under names starting with
	 * "ActivityEnd".
	 */
	public boolean isActivityEndEmailNotify() {
		return ActivityEndEmailNotify;
	}

	public void setActivityEndEmailNotify(boolean activityEndEmailNotify) {
		ActivityEndEmailNotify = activityEndEmailNotify;
	}

	public boolean isActivityEndSmsNotify() {
		return ActivityEndSmsNotify;
	}

	public void setActivityEndSmsNotify(boolean activityEndSmsNotify) {
		ActivityEndSmsNotify = activityEndSmsNotify;
	}

	public boolean isActivityEndWeChatNotify() {
		return ActivityEndWeChatNotify;
	}

	public void setActivityEndWeChatNotify(boolean activityEndWeChatNotify) {
		ActivityEndWeChatNotify = activityEndWeChatNotify;
	}

	public boolean isActivityEndMobileNotify() {
		return ActivityEndMobileNotify;
	}

	public void setActivityEndMobileNotify(boolean activityEndMobileNotify) {
		ActivityEndMobileNotify = activityEndMobileNotify;
	}

	public boolean isActivityEndImNotify() {
		return ActivityEndImNotify;
	}

	public void setActivityEndImNotify(boolean activityEndImNotify) {
		ActivityEndImNotify = activityEndImNotify;
	}

	public boolean isActivityEndOCSNotify() {
		return ActivityEndOCSNotify;
	}

	public void setActivityEndOCSNotify(boolean activityEndOCSNotify) {
		ActivityEndOCSNotify = activityEndOCSNotify;
	}
	/*********************************** 消息提醒  ****************************************************/
	/**
	 * 获取勾选的字段值
	 *
	 * @param messageNotifySetting
	 * @return
	 */
	public List<String> getValueOfTrue(MessageNotifySetting messageNotifySetting){

		//设置存放集合
		List<String> list = new ArrayList<>();

		// Reads the argument, not this object. For each declared field, it calls the getter named
		// "is" plus the field name, so field ProcessSmsNotify maps to isProcessSmsNotify(). If
		// only ProcessSmsNotify and ActivityEndImNotify are true, the result holds those two Java
		// field names, not the XML aliases, in the order getDeclaredFields returns, which the JDK
		// does not fix. Any exception ends the loop silently and returns what has been collected
		// so far. That includes a null argument, which gives an empty list, and a field with no
		// matching getter.
		try {
			//获取属性（获取该类所有的属性，包括了private修饰的属性）
			Field[] fields = messageNotifySetting.getClass().getDeclaredFields();
			//遍历所有属性
			for (Field f : fields) {
				//设置访问权限，避免private修饰的属性抛异常
				f.setAccessible(true);
				//获取每个属性的名字
				String m = "is" + f.getName();
				//获取属性对应的is方法
				Method mm = messageNotifySetting.getClass().getDeclaredMethod(m.toString());
				//调用is方法，获取当前属性值
				boolean value = (Boolean) mm.invoke(messageNotifySetting);
				//判断是否为true
				if (value) {
					//将true的属性名字记录
					list.add(f.getName());
				}
			}
		} catch (Exception e) {

		}
		//把记录属性名字为true的字段以集合的形式返回
		return list;
	}
}
