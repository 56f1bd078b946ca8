/*
 * A date dialog that shows one DatePicker and, when OK is pressed, passes the picked year, month
 * and day to a listener. The constructor sets up the buttons, inflates the layout and seeds the
 * picker, and onClick reads the picker back.
 */
package com.example.bluetoothproject.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.example.bluetoothproject.R;

/**
 * 选择日期的对话框：确定后把选中的年月日交给监听器
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnDateSetListener {
		void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth);
	}

	private final DatePicker datePicker;
	private final OnDateSetListener callBack;

	public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, boolean isDayVisible) {
		super(context, theme);
		this.callBack = callBack;
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
		View view = LayoutInflater.from(context).inflate(R.layout.date_picker_dialog, null);
		setView(view);
		datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		// The month uses DatePicker's zero-based numbering, so 0 is January; no change listener is
		// attached.
		datePicker.init(year, monthOfYear, dayOfMonth, null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && callBack != null) {
			// Clearing focus makes the picker take in any value still being typed before it is
			// read.
			datePicker.clearFocus();
			callBack.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		}
	}
}
