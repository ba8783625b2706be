/*
 * Keeps link navigation inside the same Tencent WebView by loading each clicked URL itself and
 * returning true, so the link is not handed elsewhere.
 */
package www.njchh.com.petionpeopleupdate;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页内的链接在本 WebView 中打开
 */
public class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
