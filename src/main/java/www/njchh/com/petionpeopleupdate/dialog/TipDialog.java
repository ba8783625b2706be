/*
 * Shows a fixed "new version found" notice dialog, sized to a share of the screen, that only its
 * confirm button closes: outside touches are ignored and the back key is consumed.
 */
package www.njchh.com.petionpeopleupdate.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import www.njchh.com.petionpeopleupdate.R;

@SuppressLint("HandlerLeak")
public class TipDialog {
	// Swallows the back key so the dialog stays open
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only the first back-key event, with a repeat count of 0, is consumed. Repeated
			// events return false and pass on.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};
	private Context mContext;

	public TipDialog(Context mContext) {
		this.mContext = mContext;
	}

	public void showNoticeDialog() {
		
		View view = View.inflate(mContext, R.layout.update_dialog, null);
		final Dialog noticeDialog = new android.app.AlertDialog.Builder(mContext).create();
		noticeDialog.show();
		// The layout is set after show(), and the window attributes are adjusted after that.
		noticeDialog.setContentView(view);

		Display d = noticeDialog.getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = noticeDialog.getWindow().getAttributes();

		// The dialog takes 30% of the display height and 50% of its width. For example, a
		// 1080×1920 display gives a height of 576 and a width of 540.
		p.height = (int) (d.getHeight() * 0.3);
		p.width = (int) (d.getWidth() * 0.5);
		noticeDialog.getWindow().setAttributes(p);
		
		TextView titleTextView = (TextView) view.findViewById(R.id.update_title);
		titleTextView.setText("软件更新");
		TextView contentTextView = (TextView) view.findViewById(R.id.update_content);
		contentTextView.setText("发现新版本");
		Button btnOK = (Button) view.findViewById(R.id.btn_comfirm);
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				noticeDialog.dismiss();

			}
		});

		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.setOnKeyListener(keylistener);
	}

	
}
