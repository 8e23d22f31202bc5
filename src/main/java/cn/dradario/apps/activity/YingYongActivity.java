/*
 * Supplies BaseYXAndYYActivity with request ids 101 to 104 through its four id getters.
 */
package cn.dradario.apps.activity;

public class YingYongActivity extends BaseYXAndYYActivity {

	@Override
	protected int getZuiXinRequestId() {
		return 101;
	}

	@Override
	protected int getReMenRequestId() {
		return 102;
	}

	@Override
	protected int getHeJiRequestId() {
		return 103;
	}

	@Override
	protected int getFenLeiRequestId() {
		return 104;
	}

}
