/*
 * Static helpers that launch this app's own activities by intent action, look up names in the
 * voice database and step the music volume. Every launch is limited to the calling context's
 * package and uses NEW_TASK with CLEAR_TOP. Some launchers return false when startActivity throws,
 * while the others let the exception reach the caller.
 */
package com.almefen.control;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.brivelia.dev.common.util.AppLog;
import com.brivelia.voice.db.VoiceDbHelper;
import com.brivelia.voice.db.VoiceInfo;

import java.util.ArrayList;
import java.util.Locale;

public class VoiceHelper {

    /**
     * 启动直播播放器
     */
    public static void startLivePlayer(Context context, String vid) {
        Intent it = new Intent("elnerex.intent.action.LivePlayer");
        // NEW_TASK lets a non-activity context start the activity; CLEAR_TOP finishes any
        // activities above an existing instance in the task.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("isCustom", 0)
                .putExtra("vid", vid)
                .setPackage(context.getPackageName());
        context.startActivity(it);
    }

    public static void startSearchActivity(Context context, String q) {
        AppLog.debug("big", "go2Search-->" + q);
        Intent it = new Intent("elnerex.intent.action.SearchActivity");
        it.putExtra("search_word", q);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setPackage(context.getPackageName());
        context.startActivity(it);
    }

    public static boolean startVodTypeActivity(Context context, String vodName) {
        try {
            String action = "elnerex.intent.action.VodTypeActivity";
            Intent it = new Intent(action);
            it.putExtra("vodtype", vodName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.setPackage(context.getPackageName());
            context.startActivity(it);
        } catch (Exception e) {
            // Reached when startActivity throws, for example when no activity in this package
            // handles the action.
            return false;
        }
        return true;
    }

    /**
     * 打开intent
     *
     * @param context
     * @param action
     * @return
     */
    public static boolean startAction(Context context, String action) {
        try {
            Intent it = new Intent(action);
            it.setPackage(context.getPackageName());
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 文本中所包含的名字或别名
     *
     * @param context
     * @param query
     * @return
     */
    public static String findNameByQuery(Context context, String query) {
        VoiceDbHelper dbHelper = null;
        try {
            dbHelper = VoiceDbHelper.getInstance(context);
            ArrayList<VoiceInfo> infos = null;
            // If open fails, the list stays null and null is returned; close still runs in
            // finally.
            if (dbHelper.open()) {
                infos = dbHelper.queryVoiceinfos();
            }
            if (infos != null && !infos.isEmpty()) {
                Locale locale = Locale.getDefault();
                for (VoiceInfo it : infos) {
                    // Only the alias is lowercased, so matching ignores case only when the query
                    // is already lowercase. The match works both ways: a query of "open alpha"
                    // contains the alias "alpha", and a query of "alp" is contained in it. The
                    // first match in database order wins.
                    String alias = it.alias.toLowerCase(locale);
                    if (query.contains(alias) || alias.contains(query)) {
                        return it.name;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            dbHelper.close();
        }
        return null;
    }

    public static String getNameById(Context context, int id) {
        String name = null;
        VoiceDbHelper dbHelper = null;
        try {
            dbHelper = VoiceDbHelper.getInstance(context);
            ArrayList<VoiceInfo> infos = null;
            if (dbHelper.open()) {
                infos = dbHelper.queryVoiceinfos();
            }

            if (infos != null && !infos.isEmpty()) {
                // The first entry with a matching id wins. The result is null when none matches,
                // when the database cannot be opened, or when an exception occurs.
                for (VoiceInfo it : infos) {
                    if (id == it.id) {
                        name = it.name;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            name = null;
        } finally {
            dbHelper.close();
        }
        return name;
    }

    public static void startStarActivity(Context mContext, String starName) {
        Intent intent = new Intent("elnerex.intent.action.StarActivity").putExtra("starName",starName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setPackage(mContext.getPackageName());
        Log.e("big", "starName-->" + starName);
        mContext.startActivity(intent);
    }

    public static void adjustVolume(Context mContext, boolean up) {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Moves the music stream one step and shows the system volume UI.
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI);
    }
}
