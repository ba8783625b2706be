/*
 * Stand-in for the Baidu map SDK's PoiSearch (its search goes through the native engine to Baidu's
 * cloud): searchNearby asks the petition server's nearby search, GET <base>/nearby?keyword=&lat=&lng=
 * &radius=&pageCapacity= with <base> the scheme, host and port of MyConstants.URL; the reply, a JSON
 * array [{name,address,city,lat,lng}] nearest first, comes back as a PoiResult on the main thread:
 * NO_ERROR with the places, RESULT_NOT_FOUND for none, NETWORK_ERROR when the request fails.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import www.njchh.com.petionpeopleupdate.constants.MyConstants;

public class PoiSearch {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(final PoiNearbySearchOption option) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult result = new PoiResult();
                try {
                    result.pois = nearby(option);
                    if (result.pois.isEmpty()) {
                        result.pois = null;
                        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    }
                } catch (Exception e) {
                    Log.w("PoiSearch", "nearby search failed", e);
                    result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onGetPoiResult(result);
                    }
                });
            }
        }).start();
    }

    /** Drops the listener: replies still under way are not delivered. */
    public void destroy() {
        listener = null;
    }

    private static List<PoiInfo> nearby(PoiNearbySearchOption option) throws Exception {
        URL base = new URL(MyConstants.URL);
        URL url = new URL(base.getProtocol() + "://" + base.getAuthority() + "/nearby?keyword="
                + URLEncoder.encode(option.keyword, "UTF-8") + "&lat=" + option.location.latitude
                + "&lng=" + option.location.longitude + "&radius=" + option.radius + "&pageCapacity=" + option.pageCapacity);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        List<PoiInfo> pois = new ArrayList<>();
        try (Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                PoiInfo info = new PoiInfo();
                info.name = o.get("name").getAsString();
                info.address = o.get("address").getAsString();
                info.city = o.get("city").getAsString();
                info.location = new LatLng(o.get("lat").getAsDouble(), o.get("lng").getAsDouble());
                pois.add(info);
            }
        } finally {
            conn.disconnect();
        }
        return pois;
    }
}
