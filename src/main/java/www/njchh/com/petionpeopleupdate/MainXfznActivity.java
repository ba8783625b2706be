/*
 * Shows a fixed guide screen from its layout, with the shared navigation bar titled and its left
 * icon closing the activity. baseSetContentView must run first, because the bar and its children
 * are looked up in that layout.
 */
package www.njchh.com.petionpeopleupdate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MainXfznActivity extends BaseActivity {

    //标题栏
    private View lawListNavigation;
    private ImageView lawListNavigationLeftIV;
    private TextView lawListNavigationTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_main_xfzn);
        lawListNavigation = findViewById(R.id.law_list_navigation);
        lawListNavigationLeftIV = (ImageView) lawListNavigation.findViewById(R.id.navigation_left_iv);
        lawListNavigationLeftIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lawListNavigationTitle = (TextView) lawListNavigation.findViewById(R.id.navigation_tv);
        lawListNavigationTitle.setText("信访指南");
    }
}
