package cn.dradario.apps;

class EventForwarder implements RequestListener {
    final OneKeyInstallPrompt host;
    final AppListRequest callback;


    EventForwarder(OneKeyInstallPrompt oneKeyInstallPrompt,
                   AppListRequest onekeyInstallRequest) {
        host = oneKeyInstallPrompt;
        callback = onekeyInstallRequest;
    }


    /**
     * Only status is passed on. DelayedStart runs on the thread of host's handler.
     */
    @Override
    public void onResult(ApiRequest request, int status) {
        host.handler.post(new DelayedStart(this, status));
    }
}
