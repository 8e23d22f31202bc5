package cn.dradario.apps;

import android.content.Context;
import android.os.Handler;

/**
 * Shows a dialog while one game's details load. loadGameInfo() shows it and gives a GameInfoLoader
 * to TaskManager, whose result reaches GameInfoHandler through handler. The activity key and
 * UserAction go to the detail screen and default to 0 and null.
 */
public class GameInfoDialog extends BaseDialog {
    /**
     * This uses Handler's no-argument constructor, so the dialog must be built on a thread with a
     * Looper, and results are handled on that thread.
     */
    Handler     handler = new GameInfoHandler(this);
    int         gameId;
    int         activityKey;
    UserAction  userAction;

    public GameInfoDialog(Context context, int id) {
        super(context);
        gameId = id;
    }

    public GameInfoDialog(Context context, int id, int activityKey) {
        super(context);
        gameId = id;
        this.activityKey = activityKey;
    }

    public GameInfoDialog(Context context, int id, UserAction userAction) {
        super(context);
        gameId = id;
        this.userAction = userAction;
    }

    public void loadGameInfo() {
        show();
        TaskManager.getInstance().execute(new GameInfoLoader(this));
    }
}
