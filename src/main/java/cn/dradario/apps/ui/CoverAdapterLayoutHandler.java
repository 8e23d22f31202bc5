package cn.dradario.apps.ui;

import android.os.Handler;

class CoverAdapterLayoutHandler extends Handler implements Runnable{
	final CoverAdapterView owner;
	CoverAdapterLayoutHandler(CoverAdapterView view){
		owner=view;
	}
	@Override
    public void run() {
        // Re-posts itself while dataChanged is set, so syncSelection runs only after the data has
        // settled.
        if (owner.dataChanged) {
            // Data has changed between when this request was posted and now.
            // We need to wait until the AdapterView has been synched to the data.
            post(this);
        } else {
        	owner.        syncSelection();
    	}
	}
}
