/*
 * Builds and immediately shows a centered, title-less dialog with a message, an optional title and
 * one or two buttons, depending on which constructor runs. Both constructors fill the fields
 * first, because the build methods read fields, not parameters. One listener routes button taps to
 * the matching DialogClick method and does not dismiss the dialog. The other public methods all
 * act on the single mDialog field and do nothing once recycleDialog has cleared it.
 */
package com.bm.customer.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.bm.customer.wm.R;
import com.bm.xtools.util.BM_Tools;

/**
 * 通用的dialog
 */
public class CommonDialog {
	private Dialog mDialog;
	/**
	 * leftStr also holds the label of the single button in the one-button form.
	 */
	private String title, contentStr, leftStr, rightStr;
	private DialogClick click;

	public CommonDialog(Context context, String title, String contentStr,
						String leftStr, String rightStr, DialogClick click) {
		this.title = title;
		this.contentStr = contentStr;
		this.leftStr = leftStr;
		this.rightStr = rightStr;
		this.click = click;
		twoBtnViewDialog(context);
	}

	/**
	 * rightStr stays unset here, and the one-button layout has no second button, so rightBtn is
	 * never called from this form.
	 */
	public CommonDialog(Context context, String title, String contentStr,
						String btnStr, DialogClick click) {
		this.title = title;
		this.contentStr = contentStr;
		this.leftStr = btnStr;
		this.click = click;
		oneBtnViewDialog(context);
	}

	public void twoBtnViewDialog(Context context) {
		mDialog = new Dialog(context, R.style.Dialog_image);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.xdg_two_bt);
		// These attributes are read before show and written back right after it.
		LayoutParams params = mDialog.getWindow().getAttributes();
		TextView textView = (TextView) mDialog
				.findViewById(R.id.text_message);
		TextView tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
		Button one = (Button) mDialog.findViewById(R.id.btn_one);
		Button two = (Button) mDialog.findViewById(R.id.btn_two);

		// A null or empty title hides the title view instead of leaving a blank line.
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			BM_Tools.setText(tv_title, title);
		}

		BM_Tools.setText(textView, contentStr);
		BM_Tools.setText(one, leftStr);
		BM_Tools.setText(two, rightStr);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.show();
		mDialog.getWindow().setAttributes(params);

		OnClickListener oc = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both buttons share this listener, so the view id decides which callback runs,
				// and any other id is ignored.
				switch (v.getId()) {
				case R.id.btn_one:
					click.leftBtn();
					break;
				case R.id.btn_two:
					click.rightBtn();
					break;
				default:
					break;
				}

			}
		};
		one.setOnClickListener(oc);
		two.setOnClickListener(oc);

	}

	public void oneBtnViewDialog(Context context) {
		mDialog = new Dialog(context, R.style.Dialog_image);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.xdg_one_bt);
		LayoutParams params = mDialog.getWindow().getAttributes();

		TextView textView = (TextView) mDialog
				.findViewById(R.id.text_message);
		TextView tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
		Button one = (Button) mDialog.findViewById(R.id.btn_one);

		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			BM_Tools.setText(tv_title, title);
		}

		// Unlike the two-button form, an empty label hides the only button.
		if (TextUtils.isEmpty(leftStr)) {
			one.setVisibility(View.GONE);
		} else {
			BM_Tools.setText(one, leftStr);
		}
		BM_Tools.setText(textView, contentStr);

		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.show();
		mDialog.getWindow().setAttributes(params);

		OnClickListener oc = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_one:
					click.leftBtn();
					break;
				default:
					break;
				}

			}
		};
		one.setOnClickListener(oc);
	}

	/**
	 * 关闭dialog
	 */
	public void closeDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * dialog 显示
	 */
	public void showDialog() {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * 顶层窗口
	 */
	public void setAllWindowDialog() {
		// The window type changes only while the dialog is hidden, so a dialog that is showing, as
		// it is right after construction, must be closed first.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
	}

	/**
	 * 销毁
	 */
	public void recycleDialog() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// After this, every method here does nothing, because each one checks mDialog for
			// null.
			mDialog = null;
		}

	}

	/**
	 * 设置是否可取消
	 */
	public void setCancel(boolean flag) {
		if (mDialog != null)
			mDialog.setCancelable(flag);
	}

	public interface DialogClick {
		public void leftBtn();

		public void rightBtn();
	}

}
