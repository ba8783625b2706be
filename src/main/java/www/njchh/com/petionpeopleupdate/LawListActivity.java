/*
 * Shows a paged list of policy and law entries fetched from the server, with pull-to-refresh and
 * load-more on scroll. getLawList posts the current page number, parses the "msg" array of a
 * successful reply into beans and appends them to mList, which the adapter renders directly.
 * Refresh resets currentPage, mList and canLoad before fetching page 0. Scrolling to the last item
 * fetches the next page. The visible load-more layout blocks a second request while one is
 * running. Tapping a row opens the detail screen with that bean.
 */
package www.njchh.com.petionpeopleupdate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.njchh.com.petionpeopleupdate.adapter.LawListItemAdapter;
import www.njchh.com.petionpeopleupdate.bean.LawListBean;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.view.DividerItemDecoration;
import www.njchh.com.petionpeopleupdate.view.ProgressWheel;

public class LawListActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = "LawListActivity";

    //SwipeRefreshLayout控件
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //RecyclerView控件
    private RecyclerView mRecyclerView;
    //适配器
    private LawListItemAdapter mAdapter;
    //数据容器
    private List<LawListBean> mList = new ArrayList<>();

    //标题栏
    private View lawListNavigation;
    private ImageView lawListNavigationLeftIV;
    private TextView lawListNavigationTitle;

    //提示加载布局
    private LinearLayout loadMoreLL;
    /**
     * Spins while a load-more request is running; every response path stops it together with
     * hiding loadMoreLL.
     */
    private ProgressWheel mProgressWheel;
    //是否可以加载更多，默认为true
    private boolean canLoad = true;
    //当前页
    private int currentPage = 0;

    /**
     * Shown only when a successful load leaves mList empty, and hidden again once rows exist.
     */
    private TextView noRecordTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_law_list);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The request starts before the views below are assigned; its response handler uses them,
        // so they must be set before any response is handled.
        getLawList();

        lawListNavigation = findViewById(R.id.law_list_navigation);
        lawListNavigationLeftIV = (ImageView) lawListNavigation.findViewById(R.id.navigation_left_iv);
        lawListNavigationLeftIV.setOnClickListener(this);
        lawListNavigationTitle = (TextView) lawListNavigation.findViewById(R.id.navigation_tv);
        lawListNavigationTitle.setText("政策法规");

        noRecordTextView =(TextView)findViewById(R.id.law_list_no_record);

        //加载更多视图
        loadMoreLL = (LinearLayout) findViewById(R.id.law_list_load_layout);
        //进度条
        mProgressWheel = (ProgressWheel) findViewById(R.id.law_list_pw);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.to_do_list_swipeRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.law_list_recyclerView);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);

        //设置RecyclerView自身的显示效果，及搜索类型（瀑布流或下拉列表）
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        // The adapter holds the same mList instance, so appending to or clearing mList followed by
        // notifyDataSetChanged is how rows change.
        mAdapter = new LawListItemAdapter(mList, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        //设置下拉进度条的Y轴偏移
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        //第一次加载，自动刷新
        mSwipeRefreshLayout.setRefreshing(true);
        // A refresh restarts paging: page 0, an empty list and canLoad re-enabled, so a list that
        // had hit its last page can load more again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                mList.clear();
                canLoad = true;
                // Notifying right after the clear removes the old rows while the new page is still
                // loading.
                mAdapter.notifyDataSetChanged();
                getLawList();
            }
        });

        // lastVisibleItem is stored across callbacks because onScrollStateChanged does not report
        // positions, only the new state.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // 最后一个可见的item索引
            int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //记录最后一个可见的item，用于加载更多
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load more only once scrolling stops with the last adapter item visible and no
                // load-more is under way. For example, with 10 items the last visible index is 9,
                // and 9 + 1 == 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && loadMoreLL.getVisibility() != View.VISIBLE) {
                    // 加载更多功能的代码
                    if (canLoad) {
                        // The page is advanced before the request is sent; onFailure steps it back
                        // so a retry asks for the same page.
                        currentPage++;
                        loadMoreLL.setVisibility(View.VISIBLE);
                        mProgressWheel.startSpinning();
                        getLawList();
                    } else {
                        // canLoad is false after a short page, so reaching the end only shows a
                        // notice instead of requesting more.
                        Toast.makeText(LawListActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // position indexes mList directly, which matches the adapter because both share that list;
        // the cast throws if LawListBean is not Serializable.
        mAdapter.setOnItemClickListener(new LawListItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(LawListActivity.this, LawDetailActivity.class);
                intent.putExtra("bean", (Serializable) mList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the navigation back icon registers this listener, and it closes the screen.
        if (view.getId() == R.id.navigation_left_iv) {
            finish();
        }
    }

    /**
     * Posts the page as a decimal string, for example "0" for the first page, together with an
     * empty "nrfl" value to MyConstants.LAW_LIST.
     */
    private void getLawList() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("page", "" + currentPage);
        params.put("nrfl", "");
        client.post(MyConstants.LAW_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(TAG, "法规列表数据：" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    Gson gson = new Gson();
                    List<LawListBean> newlist = new ArrayList<>();
                    // A reply whose "tag" is "success" carries the entries as a JSON array in
                    // "msg"; any other tag carries an error text in "msg".
                    if (jsonObject.getString("tag").equals("success")) {
                        //将后台返回的json信息转化为list
                        newlist = gson.fromJson(jsonObject.getJSONArray("msg").toString(), new TypeToken<List<LawListBean>>() {
                        }.getType());
                        // Pages are taken to hold 10 entries, so a reply of 7, or of 0, marks the
                        // last page and stops further load-more requests.
                        if (newlist.size() < 10) {
                            canLoad = false;
                        }

                        //取消刷新的图标显示
                        mSwipeRefreshLayout.setRefreshing(false);
                        loadMoreLL.setVisibility(View.GONE);
                        mProgressWheel.stopSpinning();
                        // Appending lets pages accumulate, so page 2 follows pages 0 and 1; only a
                        // refresh clears earlier pages.
                        mList.addAll(newlist);
                        if(mList.size()==0){
                            noRecordTextView.setVisibility(View.VISIBLE);
                        }else{
                            noRecordTextView.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();

                        }


                    } else {
                        //取消刷新的图标显示
                        mSwipeRefreshLayout.setRefreshing(false);
                        loadMoreLL.setVisibility(View.GONE);
                        mProgressWheel.stopSpinning();
                        Toast.makeText(LawListActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "服务器返回数据异常:" + jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mSwipeRefreshLayout.setRefreshing(false);
                    loadMoreLL.setVisibility(View.GONE);
                    mProgressWheel.stopSpinning();
                    Toast.makeText(LawListActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A failed load-more asks for the same page again next time.
                if (currentPage > 0) {
                    // The check keeps a failed refresh at page 0 instead of going negative.
                    currentPage--;
                }
                //取消刷新的图标显示
                mSwipeRefreshLayout.setRefreshing(false);
                loadMoreLL.setVisibility(View.GONE);
                mProgressWheel.stopSpinning();
                Toast.makeText(LawListActivity.this, "数据获取，与服务器连接失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "数据获取，与服务器连接失败:" + error);
            }
        });
    }
}
