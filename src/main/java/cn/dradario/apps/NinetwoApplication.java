/*
 * Sets up process-wide state once in onCreate and exposes it through static getters: database,
 * download manager, bitmap loader, event manager, and the guest and logged-in users. These statics
 * stay null until onCreate has run. Login state is only whether loginUser is non-null. toast posts
 * text to a handler bound to the main looper, so it can be called from any thread.
 */
package cn.dradario.apps;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.dradario.apps.service.StateService;

public class NinetwoApplication extends Application {
    public static boolean isSystemApp;

	/**
	 * Message code that toast sends to ToastHandler.
	 */
	private static final int toastWhat = 1;
    public static UserInfo guestUser;
    public static UserInfo loginUser;
    private static DatabaseHelper databaseHelper;
    private static SQLiteDatabase database;
    private static DownloadManager downloadManager;
    static NinetwoApplication instance;
    private static BitmapLoaderManager bitmapLoaderManager;
    private static ReminderConfig reminderConfig;
    private static Drawable userIcon;
	private EventManager messageManager;
    /**
     * Bound to the main looper whatever thread builds it, so messages are handled on the main
     * thread.
     */
    private Handler handler = new ToastHandler(this, Looper.getMainLooper());
    public long mainThreadId;

    private void initGuestUser() {
        guestUser = new UserDao(this).queryUser(null, null);
    }

    public static DownloadManager getDownloadManagerInstance() {
        return downloadManager;
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    public static NinetwoApplication getInstance() {
        return instance;
    }

    public static Drawable getUserIcon() {
        return userIcon;
    }

    /**
     * Set by the avatar picker (modifyIconActivity) to the picked image, as a BitmapDrawable.
     */
    public static void setUserIcon(Drawable icon) {
        userIcon = icon;
    }

    public static BitmapLoaderManager getBitmapLoaderManager() {
        return bitmapLoaderManager;
    }

    public static boolean isUserLogin() {
        Logger.log(loginUser);
        if (null != loginUser)
            return true;
        else
            return false;
    }

    public static void loginOut() {
        // Requires a logged-in user, since loginUser is read before anything checks it.
        loginUser.autoLogin = 0;
        guestUser = loginUser;
        // Must run before loginUser is cleared, because syncUser saves loginUser.
        syncUser();
        loginUser = null;
    }

    public static boolean syncUser() {
        // Uses the static instance, so it needs onCreate to have run first.
        return new UserDao(instance).saveUser(loginUser);
    }

    public Handler getHandler() {
        return handler;
    }

	public EventManager getMessageManager() {
		return messageManager;
	}

    public void onCreate() {
        super.onCreate();
        Logger.log("手机助手进程启动-----------------");
        // Set before the rest of the setup below runs.
        instance = this;
        //在此初始化数据库连接
        databaseHelper = new DatabaseHelper(this);
        // Opens the writable database once; getDatabase hands out this same object.
        database = databaseHelper.getWritableDatabase();
        // onCreate runs on the main thread, so this records the main thread's id.
        mainThreadId = Thread.currentThread().getId();
        messageManager = EventManager.getInstance();
        initGuestUser();
        downloadManager = DownloadManager.getInstance(this);
        bitmapLoaderManager = BitmapLoaderManager.initInstance(this);
        
        isSystemApp = AppUtils.isSystemApp(this);
        Intent intent = new Intent(this, StateService.class);
        intent.putExtra(StateService.START_ID, 2);
        startService(intent);
        
        BitmapDecoder.setContext(this);
    }
    public void toast(String msg) {
    	// A null message is dropped without sending anything.
    	if(msg!=null){
	  	 	  Message message = handler.obtainMessage(toastWhat);
	  	 	  message.obj = msg;
	  	 	  handler.sendMessage(message);
    	 }
    }

}
