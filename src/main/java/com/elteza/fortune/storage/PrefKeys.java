package com.elteza.fortune.storage;

/**
 * Preference keys
 */
public class PrefKeys {
    public static String feedbackName = "KEY_FEEDBACK_NAME";//意见反馈名称

    public static String userNowLevel = "KEY_USER_NOW_LEVEL";//用户当前等级

    /**
     * Prefix only: full keys are this text plus a suffix, so renaming it orphans every value
     * stored under the old keys.
     */
    public static String sudoMaxLevelPrefix = "KEY_SUDO_MAX_LEVEL_";// 最大等级 前缀

    public static String sudoCustomTime = "KEY_SUDO_CUSTOM_TIME";//自定义次数
    public static String sudoCustomLastPrefix = "KEY_SUDO_CUSTOM_LAST_";//上次自定义时间 前缀

    public static String userNickname = "KEY_USER_NICKNAME";//用户昵称

    public static String hadMarket = "KEY_HAD_MARKET";//是否去过应用商店
}
