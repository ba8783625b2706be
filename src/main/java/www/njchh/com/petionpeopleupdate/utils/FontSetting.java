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
     * Bolds characters from start inclusive to end exclusive. setSpan throws if start > end or
     * either index falls outside the string.
     */
    public static SpannableString setFont(String string,int start,int end) {
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
