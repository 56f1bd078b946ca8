/*
 * A simple prompt dialog set up in steps: builder inflates the layout, hides both buttons and the
 * divider, and creates the dialog; setTitle, setMsg and the button setters fill it in; show makes
 * visible only the buttons that were set. builder must run first, because the setters use the
 * views it creates.
 */
package com.example.bluetoothproject.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bluetoothproject.R;

/**
 * 提示对话框：标题、内容、确定和取消按钮，点按钮后关闭
 */
public class AlertDialog {

	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	/**
	 * Flags set by the button setters; show reads them to decide which buttons appear.
	 */
	private boolean showPos;
	private boolean showNeg;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);
		img_line.setVisibility(View.GONE);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPos = true;
		btn_pos.setText(text);
		btn_pos.setOnClickListener(dismissing(listener));
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNeg = true;
		btn_neg.setText(text);
		btn_neg.setOnClickListener(dismissing(listener));
		return this;
	}

	/**
	 * Wraps a listener so the dialog closes after it runs; a null listener just closes the dialog.
	 */
	private View.OnClickListener dismissing(final View.OnClickListener listener) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		};
	}

	public void show() {
		btn_pos.setVisibility(showPos ? View.VISIBLE : View.GONE);
		btn_neg.setVisibility(showNeg ? View.VISIBLE : View.GONE);
		// The divider between the buttons shows only when both buttons are present.
		img_line.setVisibility(showPos && showNeg ? View.VISIBLE : View.GONE);
		dialog.show();
	}
}
