/*
 * Wraps on-screen feedback: a short Toast that is skipped when the context is null, and one
 * progress dialog held in a static field. A flag of 1 opens that dialog and a flag of 0 dismisses
 * it.
 */
package com.example.bluetoothproject.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * @文件描述： 专用于做显示处理的工具类：比如Toast,progressdialog...
 */

public class ShowUtils {
    int START_DIALOG = 1;
    int STOP_DIALOG = 0;
    private static ProgressDialog proDialog; // flag 1 打开的对话框
        /**
         * 对Toast的简单封装
         */
        public static void showToast(Context context, String text) {
            if (context != null) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * 对progressdialog的封装
         */
        public static void showProDialog(Context context,String titile,String msg,int flag){
            if(flag==1){
                 // Opening again replaces the stored reference, so only the most recent dialog can
                 // later be closed with flag 0.
                 proDialog = ProgressDialog.show(context,titile,msg);
            }if(flag==0){
                 // Flag 0 closes the dialog opened earlier with flag 1.
                 if(proDialog!=null){
                     proDialog.dismiss();
                     // Clearing the field turns a repeated flag-0 call into a no-op.
                     proDialog = null;
                 }
            }
        }
}
