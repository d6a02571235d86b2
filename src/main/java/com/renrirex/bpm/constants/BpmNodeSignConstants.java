/*
 * Four pairs of string codes, each pair using "0" and "1".
 */
package com.renrirex.bpm.constants;

public class BpmNodeSignConstants {
    /**
     * Every pair shares these two values, so a stored code only has meaning next to the field it
     * was read for.
     */
    public final static String DECIDE_TYPE_PASS = "0";// 重要人物优先
    public final static String DECIDE_TYPE_REFUSE = "1";// 特殊控制优先
    public final static String VOTE_TYPE_ABSOLUTE = "0";// 按人数
    public final static String VOTE_TYPE_PERCENT = "1";// 按百分比
    
    public final static String IS_AGREE_PASS = "0";// 同意
    public final static String IS_AGREE_REFUSE = "1";// 拒绝
    
    public final static String IS_COMPLETE_NO = "0";// 不便于投票结束,人数不足
    public final static String IS_COMPLETE_YES = "1";// 便于投票结束,人数足够了
}
