/*
 * RecyclerView adapter that lists attachments by their Wjm name and downloads one when its name is
 * tapped. onBindViewHolder wires each row's text to downLoadFj. downLoadFj posts Fjmc and Bdfjlj
 * to the attachment endpoint, Base64-decodes the msg of a success reply and writes the bytes to a
 * file named by Wjm inside the download folder. Once the file is written, MyIntent.showFuJian is
 * given that folder and name.
 */
package www.njchh.com.petionpeopleupdate.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

import www.njchh.com.petionpeopleupdate.R;
import www.njchh.com.petionpeopleupdate.bean.FjBean;
import www.njchh.com.petionpeopleupdate.bean.NewXfjBean;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.utils.MyIntent;
import www.njchh.com.petionpeopleupdate.utils.ShiftUtil;

public class FujianListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, held by reference; getItemCount reads its size directly, so it must not be
     * null.
     */
    private List<NewXfjBean.MsgBean.FujianBean.DataBeanX> mList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Used to inflate rows and to show toasts from the network callbacks.
     */
    private Context mContext;

    public FujianListItemAdapter(List<NewXfjBean.MsgBean.FujianBean.DataBeanX> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fujian_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Wjm is both the shown label and, later, the saved file name.
        myViewHolder.mFjmTV.setText(mList.get(position).getWjm());
        // A new listener is set on every bind and replaces the one from the row's earlier
        // position, so a recycled row downloads the item it now shows.
        myViewHolder.mFjmTV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("tester-附件名称:", mList.get(position).getWjm());
                        // Fjmc and Bdfjlj go to the server as fjmc and fjlj; Wjm stays on the
                        // device and names the saved file.
                        downLoadFj(mList.get(position).getFjmc(),mList.get(position).getBdfjlj(),mList.get(position).getWjm());
                    }
                }
        );
        if (mOnItemClickListener != null) {
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mFjmTV;

        public MyViewHolder(View view) {
            super(view);
            mFjmTV = view.findViewById(R.id.xfj_fjm);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Runs asynchronously; the outcome arrives in one of the two callbacks below.
     */
    public void downLoadFj(String fM,String fLJ,String wJM) {
        OkHttpUtils.post().url(MyConstants.GET_fj).
                addParams("fjmc", fM).
                addParams("fjlj", fLJ).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mContext, "附件加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is read twice: first through FjBean to check tag, then as raw
                        // JSON to pull out msg.
                        FjBean fjBean = ShiftUtil.fromJson(response, FjBean.class);
                        if (fjBean.getTag().equals("success")) {
                            InputStream in = null;
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                // msg holds the file content as Base64 text, which is decoded
                                // whole into memory before anything is written.
                                if (jsonObject.getString("tag").equals("success")) {
                                    String msg = jsonObject.getString("msg");
                                    in = new ByteArrayInputStream(Base64.decode(msg));
                                } else {
                                    Toast.makeText(mContext, "附件下载失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Creates the download folder, with any missing parent folders, on
                            // first use.
                            File file = new File(MyConstants.FILE_PATH + MyConstants.DOWNLOAD_DIR_NAME);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            File fileName = new File(file,wJM);
                            try {
                                // Adding the separator makes the prefix test match only paths
                                // inside the folder, so a sibling folder whose name merely starts
                                // with the same text does not match; a Wjm such as ../x resolves
                                // outside the folder and stops here.
                                String basePath = file.getCanonicalPath() + File.separator;
                                if (!fileName.getCanonicalPath().startsWith(basePath)) {
                                    Toast.makeText(mContext, "附件加载失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // createNewFile leaves an existing file in place; the stream below
                                // then truncates and overwrites it.
                                fileName.createNewFile();
                                // try-with-resources closes the output stream even when a write
                                // throws.
                                try (FileOutputStream fos = new FileOutputStream(fileName)) {
                                    // Copies in 1024-byte chunks; read returns -1 once the decoded
                                    // bytes run out.
                                    byte[] by = new byte[1024];
                                    int read;
                                    while ((read = in.read(by)) != -1) {
                                        fos.write(by, 0, read);
                                    }
                                    fos.flush();
                                }
                                in.close();
                                // The attachment is opened only after the file is fully written
                                // and its stream closed.
                                MyIntent.showFuJian(MyConstants.FILE_PATH + MyConstants.DOWNLOAD_DIR_NAME, wJM, mContext);
                            } catch (IOException e) {
                                // Failures of the canonical path lookup, of file creation and of
                                // writing all end here.
                                Toast.makeText(mContext, "附件加载异常", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }else {
                            // Reached when the tag read through FjBean is not success, before the
                            // raw JSON is parsed.
                            Toast.makeText(mContext, "附件加载失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }
}
