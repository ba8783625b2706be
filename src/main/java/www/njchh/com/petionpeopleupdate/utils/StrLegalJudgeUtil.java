/*
 * Static format checks on strings, each a single regular expression match except the
 * case-insensitive suffix test.
 */
package www.njchh.com.petionpeopleupdate.utils;

/**
 * 字符串合法性判断
 */
public class StrLegalJudgeUtil {

    /**
     * str 是否以数组中某一项结尾（不分大小写），如文件名与后缀列表
     */
    public static boolean checkEndsWithInStringArray(String str, String[] endings) {
        // Both sides are lowercased, so photo.JPG matches .jpg; str must not be null.
        String lower = str.toLowerCase();
        for (String ending : endings) {
            if (lower.endsWith(ending.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 手机号码：1 开头的 11 位数字
     */
    public static boolean isMobiPhoneNum(String num) {
        // The second digit must be 3 to 9, so an 11-digit number starting with 12 fails.
        return num != null && num.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 固定电话：区号-号码，如 0791-86123456
     */
    public static boolean isPhoneNumberValid(String num) {
        return num != null && num.matches("^0\\d{2,3}-\\d{7,8}$");
    }

    /**
     * 电子邮箱
     */
    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }
}
