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
     * Only byteSent is passed on. DelayedStart runs on the thread of host's handler.
     */
    @Override
    public void onResult(ApiRequest request, int byteSent) {
        host.handler.post(new DelayedStart(this, byteSent));
    }
}
