/*
 * Holds on/off switches for message notifications, written by XStream as attributes of a
 * MessageNotifySetting element under lower-camel names, while the Java fields start with a capital
 * letter. Besides AmnEnable and PmnEnable, the flags form three groups (process start, activity
 * assignment, activity end). Each group covers the same six channels: email, SMS, WeChat, mobile,
 * IM and OCS voice, for twenty booleans in all, each starting false. getValueOfTrue turns a
 * setting object into the list of field names that are switched on, and it relies on each getter
 * being named is plus the exact field name.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title MessageNotifySetting
 */
@XStreamAlias("MessageNotifySetting")
public class MessageNotifySetting {
    /**
     * 应用消息通知是否启用
     */
    @XStreamAlias("amnEnable")
    @XStreamAsAttribute
    private boolean AmnEnable;

    /**
     * Like every other flag, this is a primitive boolean defaulting to false. It is written as the
     * pmnEnable attribute and reported by getValueOfTrue under the field name PmnEnable.
     */
    @XStreamAlias("pmnEnable")
    @XStreamAsAttribute
    private boolean PmnEnable;

    /**
     * 流程启动邮件通知
     */
    @XStreamAlias("processEmailNotify")
    @XStreamAsAttribute
    private boolean ProcessEmailNotify;

    /**
     * 流程启动手机短信通知
     */
    @XStreamAlias("processSmsNotify")
    @XStreamAsAttribute
    private boolean ProcessSmsNotify;

    /**
     * 流程启动微信消息通知
     */
    @XStreamAlias("processWeChatNotify")
    @XStreamAsAttribute
    private boolean ProcessWeChatNotify;

    /**
     * 流程启动移动消息通知
     */
    @XStreamAlias("processMobileNotify")
    @XStreamAsAttribute
    private boolean ProcessMobileNotify;

    /**
     * 流程启动IM消息通知
     */
    @XStreamAlias("processImNotify")
    @XStreamAsAttribute
    private boolean ProcessImNotify;

    /**
     * 流程启动OCS电话语音消息通知
     */
    @XStreamAlias("processOCSNotify")
    @XStreamAsAttribute
    private boolean ProcessOCSNotify;

    /**
     * 活动激活 邮件通知
     */
    @XStreamAlias("activityAssignEmailNotify")
    @XStreamAsAttribute
    private boolean ActivityAssignEmailNotify;

    /**
     * 活动激活 手机短信通知
     */
    @XStreamAlias("activityAssignSmsNotify")
    @XStreamAsAttribute
    private boolean ActivityAssignSmsNotify;

    /**
     * 活动激活 微信消息通知
     */
    @XStreamAlias("activityAssignWeChatNotify")
    @XStreamAsAttribute
    private boolean ActivityAssignWeChatNotify;

    /**
     * 活动激活 移动消息通知
     */
    @XStreamAlias("activityAssignMobileNotify")
    @XStreamAsAttribute
    private boolean ActivityAssignMobileNotify;

    /**
     * 活动激活 IM消息通知
     */
    @XStreamAlias("activityAssignImNotify")
    @XStreamAsAttribute
    private boolean ActivityAssignImNotify;

    /**
     * 活动激活 OCS电话语音消息通知
     */
    @XStreamAlias("activityAssignOCSNotify")
    @XStreamAsAttribute
    private boolean ActivityAssignOCSNotify;

    /**
     * 活动完成 邮件通知
     */
    @XStreamAlias("activityEndEmailNotify")
    @XStreamAsAttribute
    private boolean ActivityEndEmailNotify;

    /**
     * 活动完成 手机短信通知
     */
    @XStreamAlias("activityEndSmsNotify")
    @XStreamAsAttribute
    private boolean ActivityEndSmsNotify;

    /**
     * 活动完成 微信消息通知
     */
    @XStreamAlias("activityEndWeChatNotify")
    @XStreamAsAttribute
    private boolean ActivityEndWeChatNotify;

    /**
     * 活动完成 移动消息通知
     */
    @XStreamAlias("activityEndMobileNotify")
    @XStreamAsAttribute
    private boolean ActivityEndMobileNotify;

    /**
     * 活动完成 IM消息通知
     */
    @XStreamAlias("activityEndImNotify")
    @XStreamAsAttribute
    private boolean ActivityEndImNotify;

    /**
     * 活动完成 OCS电话语音消息通知
     */
    @XStreamAlias("activityEndOCSNotify")
    @XStreamAsAttribute
    private boolean ActivityEndOCSNotify;

    /**
     * Getter names must stay exactly is plus the field name, here isAmnEnable for AmnEnable.
     * getValueOfTrue builds method names that way, so renaming a field or a getter on its own
     * stops that flag from being read.
     */
    public boolean isAmnEnable() {
        return AmnEnable;
    }

    /**
     * The parameter is lower-case and the field upper-case, so the plain assignment targets the
     * field without this.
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

    /**
     * 通过反射调用每个字段的 is 方法，返回值为 true 的字段名集合
     */
    public List<String> getValueOfTrue(MessageNotifySetting messageNotifySetting) {
        // Reads only the argument, never this object, so a.getValueOfTrue(b) reports b's flags.
        // Names are added in the order the declared fields come back, which Java does not
        // guarantee.
        List<String> list = new ArrayList<>();
        try {
            // Fields come from the argument's runtime class only, not its superclasses, so for a
            // subclass instance only the subclass's own fields would be checked. A null argument
            // throws here, and the catch below then returns the empty list.
            java.lang.reflect.Field[] fields = messageNotifySetting.getClass().getDeclaredFields();
            for (java.lang.reflect.Field field : fields) {
                field.setAccessible(true);
                // Builds the getter name as is plus the unchanged field name, so the field
                // ActivityEndSmsNotify gives isActivityEndSmsNotify. This works because the fields
                // start with a capital letter; a field named amnEnable would give isamnEnable and
                // match nothing.
                StringBuilder m = new StringBuilder();
                m.append("is");
                String fieldName = field.getName();
                m.append(fieldName);
                // Throws NoSuchMethodException if no parameterless method with that exact name is
                // declared on the class. Any field added without a matching is-getter therefore
                // ends the scan at that field.
                Method mm = messageNotifySetting.getClass().getDeclaredMethod(m.toString());
                // The result is cast to Boolean and unboxed; a getter returning another type
                // throws ClassCastException, which is also caught.
                boolean value = (Boolean) mm.invoke(messageNotifySetting);
                if (value) {
                    // Example: with only AmnEnable and ProcessSmsNotify set to true, the result
                    // holds those two Java field names, not the XML attribute names amnEnable and
                    // processSmsNotify.
                    list.add(field.getName());
                }
            }
        } catch (Exception e) {
        }
        // Every Exception thrown above is swallowed, so the caller gets the names collected before
        // the failing field, possibly an empty list, instead of an exception or null.
        return list;

    }
}
