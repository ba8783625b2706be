/*
 * Persists lists as JSON strings in a private SharedPreferences file chosen by name, one list per
 * key. setDataList replaces the stored value with a synchronous commit. getDataList parses the
 * value back and returns an empty list when the key was never written.
 */
package www.njchh.com.petionpeopleupdate.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ListDataSave {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public ListDataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // A single editor is kept and reused for every write on this instance.
        editor = preferences.edit();
    }

    /**
     * 列表存储
     */
    public <T> void setDataList(String key, List<T> datalist) {
        Gson gson = new Gson();
        String strJson = gson.toJson(datalist);
        editor.putString(key, strJson);
        editor.commit();
    }

    /**
     * 读取存储的列表
     */
    public <T> List<T> getDataList(String key) {
        List<T> datalist = new ArrayList<>();
        String strJson = preferences.getString(key, null);
        if (strJson == null) {
            return datalist;
        }
        Gson gson = new Gson();
        //使用匿名类获取type后传入
        datalist = gson.fromJson(strJson, new TypeToken<List<T>>() {}.getType());
        return datalist;
    }
}
