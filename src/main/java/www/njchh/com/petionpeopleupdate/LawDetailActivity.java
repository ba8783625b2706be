/*
 * Fetches one law item's HTML body from the server and shows it in a com.tencent.smtt WebView. The
 * LawListBean from the "bean" extra supplies both the title and the id posted to
 * MyConstants.LAW_DETAIL. On a "success" tag, the "msg" HTML is wrapped in a minimal page with a
 * device-width viewport and loaded. Any other tag shows msg as a toast, and parse or network
 * errors show a fixed message. A non-cancelable loading dialog covers the request and is dismissed
 * in both callbacks.
 */
package www.njchh.com.petionpeopleupdate;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import www.njchh.com.petionpeopleupdate.bean.LawListBean;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;

public class LawDetailActivity extends BaseActivity implements View.OnClickListener {
    private View lawDetailNavigation;
    private ImageView lawDetailNavigationLeftIV;
    private TextView lawDetailNavigationTitle;
    /**
     * Must come from the intent as non-null, since initViews reads its title and id right away.
     */
    private LawListBean bean;
    private WebView mWebView;
    private static String TAG = "LawDetailActivity";
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_law_detail);
        // Read before initViews, because both the title and the request need it.
        bean = (LawListBean) getIntent().getSerializableExtra("bean");
        initViews();
    }

    private void initViews() {
        lawDetailNavigation = findViewById(R.id.law_detail_navigation);
        lawDetailNavigationLeftIV = (ImageView) lawDetailNavigation.findViewById(R.id.navigation_left_iv);
        lawDetailNavigationLeftIV.setOnClickListener(this);
        lawDetailNavigationTitle = (TextView) lawDetailNavigation.findViewById(R.id.navigation_tv);
        lawDetailNavigationTitle.setText(bean.getZcfgmc());
        mWebView = (WebView) findViewById(R.id.law_detail_web_view);
        getLawDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigation_left_iv:
                finish();
                break;
        }
    }


    private void getLawDetail() {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("id", bean.getId());

        dialog = LoadingDialog.getLoadingDialog(this, "加载中...");
        dialog.show();
        // Because it is not cancelable, Back cannot close the dialog, so it stays up until a
        // callback dismisses it.
        dialog.setCancelable(false);

        client.post(MyConstants.LAW_DETAIL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e(TAG, "法规详情数据：" + content);
                dialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(content);
                    if (jsonObject.getString("tag").equals("success")) {
                        Html.fromHtml(jsonObject.getString("msg")).toString();
                        Log.e("dev-source", jsonObject.getString("msg"));
                        // The WebView is configured only after a successful reply, just before
                        // content is loaded into it.
                        WebSettings settings = mWebView.getSettings();
                        settings.setJavaScriptEnabled(true);
                        settings.setJavaScriptCanOpenWindowsAutomatically(true);
                        settings.setAllowFileAccess(true);
                        settings.setSupportZoom(false);
                        settings.setBuiltInZoomControls(false);
                        settings.setUseWideViewPort(true);
                        settings.setSupportMultipleWindows(true);
                        settings.setDefaultTextEncodingName("utf-8");
                        settings.setAppCacheEnabled(true);
                        settings.setDomStorageEnabled(true);
                        settings.setAppCacheMaxSize(Long.MAX_VALUE);
                        mWebView.setWebViewClient(new WebViewClient() {

                            @Override
                            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                                super.onPageStarted(webView, s, bitmap);
                            }

                            @Override
                            public void onPageFinished(WebView webView, String s) {
                                super.onPageFinished(webView, s);
                            }

                            // Every clicked link opens in this same WebView; returning true marks
                            // the URL as handled here.
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                                //打开超链接
                                webView.loadUrl(s);
                                return true;
                            }

                            @Override
                            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

                                // On any SSL error the load is cancelled, so pages with
                                // certificate problems are not shown.
                                sslErrorHandler.cancel();
                            }

                        });

                        // The server's HTML fragment is placed inside body. The viewport meta fits
                        // the page to the device width with user scaling off, matching the
                        // disabled zoom settings.
                        String sourceContent = "" + "<!DOCTYPE html>\n" +
                                "<html>\n" +
                                "<head>\n" +
                                "    <meta charset=\"UTF-8\">\n" +
                                "    <meta name=\"content-type\" content=\"text/html; charset=utf-8\">\n" +
                                "    <meta http-equlv=\"Content-Type\" content=\"text/html;charset=utf-8\">\n" +
                                "    <meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">\n" +
                                "</head>\n" +
                                "<body>" +
                                jsonObject.getString("msg") +
                                "</body>\n" +
                                "</html>";
                        // With no base URL, the page is loaded as standalone HTML decoded as
                        // UTF-8.
                        mWebView.loadDataWithBaseURL(null, sourceContent, "text/html", "utf-8", null);
                    } else {
                        Toast.makeText(LawDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LawDetailActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A failure closes the non-cancelable dialog; otherwise the screen would stay
                // blocked.
                dialog.dismiss();
                Toast.makeText(LawDetailActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "详情数据获取，与服务器连接失败:" + error);
            }
        });
    }

}
