/*
 * Lets the user collect attachment paths in a grid and confirm them. The constructor inflates the
 * layout, sets up the grid and a bottom popup, and ties the confirm button to the SureBack
 * listener. Tapping the first grid cell opens the popup, whose buttons start an image picker or
 * the system file chooser through the host activity. Tapping any other cell asks whether to delete
 * the matching entry of mSelectPath. The grid adapter is built on mSelectPath, so any change to
 * that list needs notifyDataSetChanged before the grid shows it.
 */
package www.njchh.com.petionpeopleupdate.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import www.njchh.com.petionpeopleupdate.R;
import www.njchh.com.petionpeopleupdate.adapter.GridViewAdapter;

public class FuJianView extends FrameLayout {


    /**
     * Host activity that launches the pickers, so their results reach its onActivityResult with
     * request code TAKE_PICTURE or TAKE_FILE.
     */
    Activity activity;
    Button sure_Button;

    private MyGridView mXinfang_complain_attachment;
    public GridViewAdapter mGridViewAdapter;
    /**
     * Holds the selected paths. It is shared with GridViewAdapter and passed to the image picker.
     * Grid cell i maps to index i-1 here.
     */
    public ArrayList<String> mSelectPath = new ArrayList<>();

    private final static int TAKE_PICTURE = 1;
    private final static int TAKE_FILE = 2;
    public LinearLayout ll_popup;
    public PopupWindow picPopUp = null;
    /**
     * Stays null until setShowSureBack is called, and the confirm button does nothing until then.
     */
    public SureBack sureBack;

    public FuJianView(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.fujian_view, this);

        // Must run after the inflate above, because it looks up views inside the inflated layout.
        initAttachmentPopUpWindow();
        sure_Button = findViewById(R.id.fujian_view_sure);
        sure_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureBack != null) {
                    // Sends only a fixed label, so a listener that needs the chosen paths must
                    // read the public mSelectPath.
                    sureBack.sureStrEvent("附件");
                }
            }
        });
    }

    public void initAttachmentPopUpWindow() {
        mXinfang_complain_attachment = (MyGridView) findViewById(R.id.fujian_view_MyGridView);
        mGridViewAdapter = new GridViewAdapter(getContext(), mSelectPath);
        mXinfang_complain_attachment.setAdapter(mGridViewAdapter);
        picPopUp = new PopupWindow(getContext());

        View view = LayoutInflater.from(getContext()).inflate(R.layout.attachment_popupwindows, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        picPopUp.setWidth(LayoutParams.MATCH_PARENT);
        picPopUp.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable, together with the focusable and outside-touchable settings, lets
        // a tap outside the popup or the back key dismiss it.
        picPopUp.setBackgroundDrawable(new BitmapDrawable());
        picPopUp.setFocusable(true);
        picPopUp.setOutsideTouchable(true);
        picPopUp.setContentView(view);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Files);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        // Tapping the popup's root area outside its buttons closes it like cancel.
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                picPopUp.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts before the popup is dismissed, so the popup closes while the
                // new activity opens.
                choosePicture();
                picPopUp.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFile();
                picPopUp.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                picPopUp.dismiss();
                ll_popup.clearAnimation();
            }
        });

        mXinfang_complain_attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as the add cell and opens the source popup, sliding
                // ll_popup in from the bottom.
                if (position == 0) {
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.popupwindow_translate_in));
                    picPopUp.showAtLocation((View) findViewById(R.id.fujian_view_MyGridView), Gravity.BOTTOM, 0, 0);
                } else {
                    // The other cells are shifted by one to index mSelectPath. For example,
                    // tapping cell 3 offers to delete mSelectPath entry 2.
                    deleteDialog(position - 1);
                }
            }
        });
    }

    private void choosePicture() {
        Intent intent = new Intent(getContext(), MultiImageSelectorActivity.class);

        // 是否显示调用相机拍照
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, "true");
        // 最大图片选择数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 5);
        // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者
        // 多选/MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, 1);
        // 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            // Marks the paths already chosen as selected when the picker opens.
            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
        }

        // Allows at most 5 images, with camera capture offered.
        activity.startActivityForResult(intent, TAKE_PICTURE);
    }

    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // Shows a chooser for any openable content type. If no app can handle it, the
            // ActivityNotFoundException is caught and a toast is shown.
            activity.startActivityForResult(Intent.createChooser(intent, "选择打开方式"), TAKE_FILE);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "手机没有文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The position is already an index into mSelectPath, not a grid position.
     */
    private void deleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("是否删除附件？");
        builder.setTitle("提示");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The entry is removed only when the user confirms, and the grid is then refreshed
                // to match the list.
                mSelectPath.remove(position);
                mGridViewAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    public interface SureBack {
        void sureStrEvent(String str);
    }

    public void setShowSureBack(SureBack sureBack) {

        this.sureBack = sureBack;

    }
}
