/*
 * Download observer that sends an empty message to the adapter's BitmapLoadHandler when a job
 * reaches STATE_FINISHED. Because that message carries no bitmap, the handler only refreshes the
 * adapter. Progress and all other states are ignored.
 */
package cn.dradario.apps;

/**
 * 下载消息回调监听器
 */
class DownloadRefreshListener implements DownloadObserver {
    final AbstractBitmapAdapter adapter;
    private int position;

    DownloadRefreshListener(AbstractBitmapAdapter imageAdapter, int position) {
        this.adapter = imageAdapter;
        this.position = position;
    }

    @Override
    public void onProgress(DownloadJob job) {

    }

    @Override
    public void onStateChanged(DownloadJob job, int state) {
        switch (state) {
            case DownloadJob.STATE_FINISHED:
                adapter.handler.sendEmptyMessage(0);
                break;
        }
    }
}
