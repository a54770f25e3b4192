/*
 * Restarts the app in two steps. restartApp launches this activity in a new task, carrying the
 * caller's process id and the intents to open next. Its onCreate kills that process, starts those
 * intents, finishes itself and exits its own process.
 */
package com.brametia.All_Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Restarts the app by killing the current process and starting the given intents.
 */
public final class ProcessPhoenix extends Activity {
    public static void restartApp(Context context, Intent... nextIntents) {
        if (nextIntents.length < 1) {
            throw new IllegalArgumentException("intents cannot be empty");
        }
        // Only the first intent gets CLEAR_TASK and NEW_TASK, so it replaces the old task and any
        // further intents stack on top of it; the empty check above keeps this index valid.
        nextIntents[0].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = new Intent(context, ProcessPhoenix.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putParcelableArrayListExtra("phoenix_restart_intents", new ArrayList<>(Arrays.asList(nextIntents)));
        intent.putExtra("phoenix_main_process_pid", android.os.Process.myPid());
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the pid that restartApp stored; the fallback -1 applies only when that extra is
        // missing.
        android.os.Process.killProcess(getIntent().getIntExtra("phoenix_main_process_pid", -1));
        ArrayList<Intent> nextIntents = getIntent().getParcelableArrayListExtra("phoenix_restart_intents");
        Intent[] nextIntentsArray = new Intent[nextIntents.size()];
        nextIntentsArray = nextIntents.toArray(nextIntentsArray);
        startActivities(nextIntentsArray);

        finish();
        Runtime.getRuntime().exit(0);
    }
}
