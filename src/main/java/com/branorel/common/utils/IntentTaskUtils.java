/*
 * Restarts the app at MainActivity as the root of a new task, so every activity already in the
 * calling task is closed first.
 */
package com.branorel.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.branorel.mainframe.MainActivity;

/**
 * Describe:清理任务栈的跳转
 */

public class IntentTaskUtils {

    public static void toRestartMainActvity(Activity activity){
        Intent intent=new Intent(activity, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK, and together
        // they clear the existing task before MainActivity starts.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK|
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
