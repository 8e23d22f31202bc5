package cn.dradario.apps;

/**
 * The key AesCrypto reads. The real value is not part of this source and none is invented here,
 * so it stays empty.
 */
public class CommonUtils {
	public static final String fixedKey = "";
}
