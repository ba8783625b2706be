/*
 * Subclass that adds nothing to the RecyclerView library's divider, passing context and
 * orientation straight through.
 */
package www.njchh.com.petionpeopleupdate.view;

import android.content.Context;

/**
 * 列表分割线，方向 1 为竖直列表
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
