/*
 * A bottom sheet menu built in steps: builder inflates the layout and creates the dialog, the
 * setters and addSheetItem configure it, and show turns the stored items into rows. Items live in
 * three lists that share an index, so the name, color and listener of one item sit at the same
 * position. builder must run before setTitle, setCancelable, setCanceledOnTouchOutside and show,
 * since those use the views and dialog it creates.
 */
package com.example.bluetoothproject.show;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bluetoothproject.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单：标题、若干选项和取消
 */
public class ActionSheetDialog {

	/**
	 * Each color holds a hex string that show passes to Color.parseColor.
	 */
	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout lLayout_content;
	private final List<String> names = new ArrayList<String>();
	private final List<SheetItemColor> colors = new ArrayList<SheetItemColor>();
	private final List<OnSheetItemClickListener> listeners = new ArrayList<OnSheetItemClickListener>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// The window sits at the bottom left of the screen.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
		names.add(name);
		// A null color falls back to Blue, so show can always parse one.
		colors.add(color == null ? SheetItemColor.Blue : color);
		listeners.add(listener);
		return this;
	}

	public void show() {
		// Rows are rebuilt on each call, so showing the sheet again does not duplicate items.
		lLayout_content.removeAllViews();
		for (int i = 0; i < names.size(); i++) {
			// Item numbers given to listeners start at 1: the first added item reports 1, the
			// third reports 3.
			final int which = i + 1;
			TextView item = new TextView(context);
			item.setText(names.get(i));
			item.setTextSize(18);
			item.setGravity(Gravity.CENTER);
			item.setPadding(0, 30, 0, 30);
			item.setTextColor(Color.parseColor(colors.get(i).getName()));
			item.setBackgroundResource(R.drawable.click_bg);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnSheetItemClickListener listener = listeners.get(which - 1);
					if (listener != null) {
						// The listener runs before the sheet closes; a null listener just closes
						// it.
						listener.onClick(which);
					}
					dialog.dismiss();
				}
			});
			lLayout_content.addView(item);
		}
		dialog.show();
	}
}
