/*
 * Supplies BaseYXAndYYActivity with request ids 32, 31, 7 and 8 through its four id getters.
 */
package cn.dradario.apps.activity;

public class YonXiActivity extends BaseYXAndYYActivity {

	@Override
	protected int getZuiXinRequestId() {
		return 32;
	}

	@Override
	protected int getReMenRequestId() {
		return 31;
	}

	@Override
	protected int getHeJiRequestId() {
		return 7;
	}

	@Override
	protected int getFenLeiRequestId() {
		return 8;
	}

}
