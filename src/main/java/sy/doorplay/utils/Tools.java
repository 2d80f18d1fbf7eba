/*
 * Opens AlertActivity for a result to show an info, success, error or exit message, passing type,
 * text, alignment and display time as intent extras.
 */
package sy.doorplay.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import sy.doorplay.dialog.AlertActivity;

public class Tools {
    /**
     * Sent as the remainTime extra for every helper except alertAlignInfo.
     */
    private static final int MaxRemainTime=5; //秒
    private static void alert(Activity context, int requestcode, int type, String msg, int align, int remaintime){
        Intent intent=new Intent(context, AlertActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("message",msg);
        intent.putExtra("align",align);
        intent.putExtra("remainTime",remaintime);
        // Every helper passes request code 999, so the result comes back with the same code
        // whichever helper opened it.
        context.startActivityForResult(intent,requestcode);
    }

    //提示信息
    public static void alertInfo(Activity context, String msg){
        alert(context, 999, AlertActivity.AlertType_Info, msg, Gravity.CENTER, MaxRemainTime);
    }
    //提示操作成功
    public static void alertSuccess(Activity context, String msg){
        alert(context, 999, AlertActivity.AlertType_Success, msg, Gravity.CENTER, MaxRemainTime);
    }
    //提示操作错误
    public static void alertError(Activity context, String msg){
        alert(context, 999, AlertActivity.AlertType_Error, msg, Gravity.CENTER, MaxRemainTime);
    }
    //提示错误，关闭时退出程序
    public static void alertExitApp(Activity context, String msg){
        alert(context, 999, AlertActivity.AlertType_ExitApp, msg, Gravity.CENTER, MaxRemainTime);
    }

    /**
     * Lets the caller choose the Gravity value and display time instead of centred text and
     * MaxRemainTime.
     */
    public static void alertAlignInfo(Activity context, String msg, int align, int remaintime){
        alert(context, 999, AlertActivity.AlertType_Info, msg, align,remaintime);
    }

    public static void showToast(Activity context, String msg){
    }

}
