package cn.dradario.apps;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A helper class to display a background dialog without blocking UI thread. It
 * has a simple doInBackground() method and a message id where the result should
 * be sent to.
 */
public abstract class BackgroundDialog extends BaseDialog {
	Handler handler;
	int messageWhat;
	/**
	 * Written by the worker thread in BackgroundTask and read through isFinished from other
	 * threads, hence volatile.
	 */
	volatile boolean finished;
	/**
	 * If this is set before doInBackground returns, BackgroundTask skips the result message and
	 * the cancel.
	 */
	boolean stopped;
	private Context dialogContext;

	public BackgroundDialog(Context context, Handler handler, int messageWhat) {
		this(context, handler, messageWhat, -1);
	}

	public BackgroundDialog(Context context, Handler handler, int messageWhat, int layoutId) {
		super(context);
		dialogContext = context;
		this.handler = handler;
		this.messageWhat = messageWhat;
		// Only positive ids are inflated. The default -1 keeps the base_dialog layout that
		// BaseDialog set.
		if (layoutId > 0) {
			LinearLayout layout = new LinearLayout(dialogContext);
			LayoutInflater.from(dialogContext).inflate(layoutId, layout);
			setContentView(layout);
		}
	}

	public BackgroundDialog(Context context, Handler handler, int messageWhat, View view) {
		super(context);
		dialogContext = context;
		this.handler = handler;
		this.messageWhat = messageWhat;
		if (view != null) {
			setContentView(view);
		}
	}

	protected abstract Object doInBackground();

	public void showAndRun(boolean shown) {
		if (shown) {
			show();
		}

		// The task runs whether or not the dialog was shown. The result still goes to handler
		// under messageWhat.
		TaskManager.getInstance().execute(new BackgroundTask(this));
	}

	public boolean isFinished() {
		return finished;
	}

	@Override
	public View findViewById(int id) {
		return getWindow().findViewById(id);
	}

	/**
	 * Callbacks of a background request; onBackgroundAction runs on the worker thread.
	 */
	public interface BackgroundTaskListener {
		void onPreAction();

		void onBackgroundAction(int requestTicket, Object data);

		void onFinished(Object result);

		void onError(Exception e);

		void onCancel();
	}
}
