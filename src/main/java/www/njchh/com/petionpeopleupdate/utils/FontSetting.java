package www.njchh.com.petionpeopleupdate.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

/**
 * 字体
 */

public class FontSetting
{
    /**
     * Bolds characters from x inclusive to y exclusive. setSpan throws if x > y or either index
     * falls outside the string.
     */
    public static SpannableString setFont(String string,int x,int y) {
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), x, y, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
