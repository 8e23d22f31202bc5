package cn.dradario.apps;

import android.os.Message;

/**
 * Fetches suggested apps off the UI thread. The result, even null, is always posted as message
 * MSG_GUESS_INFO, which GuessHandler turns into list updates.
 */
class GuessInfoThread extends Thread {

    GuessInfoThread(IntroductionFragment frg, int pageIndex) {
        this.fragment = frg;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        Logger.log("getGuessinfos------Thread ------------Run");
        fragment.requesting = true;
        Message msg = fragment.guessHandler.obtainMessage(IntroductionFragment.MSG_GUESS_INFO);
        msg.obj = ApiClient.getInstance(fragment.context).getAppInfo(
                42, pageIndex, String.valueOf(fragment.appInfo.id));
        msg.sendToTarget();
    }

    final IntroductionFragment fragment;
    final int pageIndex;
}
