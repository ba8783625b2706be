/*
 * Opens a detail pager for one card ID taken from the "id" extra and hands it, with the fragment
 * manager, to RightProtectionViewPagerAdapter, starting on page 0.
 */
package www.njchh.com.petionpeopleupdate;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import www.njchh.com.petionpeopleupdate.adapter.RightProtectionViewPagerAdapter;

public class RightProtectionDetailActivity extends BaseActivity {
  private static String TAG = "RightProtectionDetailActivity";
  private ViewPager viewPager;
  private RightProtectionViewPagerAdapter pagerAdapter;

  private String rightProtectionID;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    baseSetContentView(R.layout.activity_right_protection_detail);

    // If the extra is absent, getStringExtra returns null and that null goes to the adapter.
    rightProtectionID = getIntent().getStringExtra("id");

    viewPager = (ViewPager) findViewById(R.id.right_protection_detail_viewpager);
    pagerAdapter = new RightProtectionViewPagerAdapter(
        getSupportFragmentManager(),
        RightProtectionDetailActivity.this,
        rightProtectionID);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(0);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

  }
}
