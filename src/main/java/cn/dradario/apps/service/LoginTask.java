/*
 * Runs an ApiClient login with the given credentials as a Runnable for StateService's executor;
 * the result is not read here.
 */
package cn.dradario.apps.service;

import cn.dradario.apps.ApiClient;

class LoginTask implements Runnable {

	final StateService service;
	final String userName;
	final String password;
	
	LoginTask(StateService service, String userName, String password) {
		this.service = service;
		this.userName = userName;
		this.password = password;
	}
	
	@Override
	public void run() {
		ApiClient.getInstance(service).login(userName, password, 1);
	}
}
