/*
 * Receives suggested-app results on the handler's thread and updates IntroductionFragment. It
 * clears requesting, then appends a non-empty page to allItems and shows it. A null or empty
 * result only reveals the list, or shows the empty view if nothing was ever loaded.
 */
package cn.dradario.apps;

import android.os.Handler;
import android.os.Message;

import java.util.Arrays;

class GuessHandler extends Handler {

    GuessHandler(IntroductionFragment frg) {
        this.fragment = frg;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case IntroductionFragment.MSG_GUESS_INFO:
                AppInfo[] infos = (AppInfo[]) msg.obj;
                fragment.requesting = false;
                if (infos == null || infos.length == 0) {
                    Logger.log("IntroductionFragment----------------------没有获取更多数据-----------------");
                    fragment.showGuessList();
                    if (fragment.allItems.size() == 0)
                        fragment.showEmpty();
                    break;
                }
                // pageItems becomes this page, so the fragment's onItemClick indexes into it.
                fragment.pageItems = Arrays.asList(infos);
                fragment.allItems.addAll(fragment.pageItems);
                fragment.showGuessItems(fragment.pageItems);
                break;
            default:
                break;
        }
    }

    final IntroductionFragment fragment;
}
