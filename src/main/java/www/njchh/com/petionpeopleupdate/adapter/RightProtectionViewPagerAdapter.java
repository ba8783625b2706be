/*
 * Supplies the seven pages of one case's detail screen to a ViewPager. Each page is a different
 * fragment built by its static newInstance with the page index and the case id. The id is fixed
 * when the adapter is built and passed to every page. FragmentPagerAdapter calls getItem only when
 * its FragmentManager has no fragment yet for that index, so a page is created once and then kept.
 */
package www.njchh.com.petionpeopleupdate.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import www.njchh.com.petionpeopleupdate.fragment.ApplyCheckAgainHandleFragment_1;
import www.njchh.com.petionpeopleupdate.fragment.ApplyCheckAgainHandleFragment_2;
import www.njchh.com.petionpeopleupdate.fragment.ApplyReviewHandleFragment_1;
import www.njchh.com.petionpeopleupdate.fragment.ApplyReviewHandleFragment_2;
import www.njchh.com.petionpeopleupdate.fragment.FirstReceptionHandleFragment_1;
import www.njchh.com.petionpeopleupdate.fragment.FirstReceptionHandleFragment_2;
import www.njchh.com.petionpeopleupdate.fragment.XinFangBasicTableFragment;

public class RightProtectionViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Passed unchanged to every page's newInstance.
     */
    private String rightProtectionID ;
    private Context context;
    public RightProtectionViewPagerAdapter(FragmentManager fm, Context context, String rightProtectionID) {
        super(fm);
        this.context = context;
        this.rightProtectionID = rightProtectionID;
    }

    @Override
    public Fragment getItem(int position) {

        // Each case returns the fragment from newInstance, with the page index as its first
        // argument, so for example index 3 builds ApplyCheckAgainHandleFragment_1 with 3.
        switch (position) {
            case 0:
                XinFangBasicTableFragment xinFangBasicTableFragment = new XinFangBasicTableFragment();
                return XinFangBasicTableFragment.newInstance(position,rightProtectionID);

            case 1:
                FirstReceptionHandleFragment_1 firstReceptionHandleFragment_1 = new FirstReceptionHandleFragment_1();
                return FirstReceptionHandleFragment_1.newInstance(position,rightProtectionID);

            case 2:
                FirstReceptionHandleFragment_2 firstReceptionHandleFragment_2 = new FirstReceptionHandleFragment_2();
                return FirstReceptionHandleFragment_2.newInstance(position,rightProtectionID);

            case 3:
                ApplyCheckAgainHandleFragment_1 applyCheckAgainHandleFragment_1 = new ApplyCheckAgainHandleFragment_1();
                return ApplyCheckAgainHandleFragment_1.newInstance(position,rightProtectionID);

            case 4:
                ApplyCheckAgainHandleFragment_2 applyCheckAgainHandleFragment_2 = new ApplyCheckAgainHandleFragment_2();
                return ApplyCheckAgainHandleFragment_2.newInstance(position,rightProtectionID);

            case 5:
                ApplyReviewHandleFragment_1 applyReviewHandleFragment_1 = new ApplyReviewHandleFragment_1();
                return ApplyReviewHandleFragment_1.newInstance(position,rightProtectionID);

            case 6:
                ApplyReviewHandleFragment_2 applyReviewHandleFragment_2 = new ApplyReviewHandleFragment_2();
                return ApplyReviewHandleFragment_2.newInstance(position,rightProtectionID);

        }
        // Only reached for an index outside 0..6, which the ViewPager does not ask for while
        // getCount returns 7.
        return null;
    }

    @Override
    public int getCount() {
        // Must match the number of cases above; adding a page means adding both a case and one to
        // this count.
        return 7;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title leaves every tab without text.
        return null;
    }
}
