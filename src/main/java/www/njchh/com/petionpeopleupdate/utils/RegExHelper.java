/*
 * Checks identity card numbers by their layout with two regular expressions and hands mobile
 * numbers to StrLegalJudgeUtil.
 */
package www.njchh.com.petionpeopleupdate.utils;

/**
 * 常用格式校验
 */
public class RegExHelper {
    // 18 位：6 位地区码 + 出生日期 + 3 位顺序码 + 校验位；15 位：旧证
    private static final String ID_CARD_18 = "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$";
    private static final String ID_CARD_15 = "^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$";

    /**
     * 身份证号码
     */
    public static boolean isIdCard(String idCard) {
        // Null gives false; only the layout is checked, such as month 01 to 12, day 01 to 31 and a
        // last character that is a digit or X, not the value of the check character.
        return idCard != null && (idCard.matches(ID_CARD_18) || idCard.matches(ID_CARD_15));
    }

    /**
     * 手机号码
     */
    public static boolean checkMobile(String mobile) {
        return StrLegalJudgeUtil.isMobiPhoneNum(mobile);
    }
}
