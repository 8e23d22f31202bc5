package cn.dradario.apps;

/**
 * The key material AesCrypto reads. The real values are not part of this source and none is
 * invented here, so they stay empty.
 */
public class AppConfig {
	public static final String encryptedConfigE = "";
	public static final String encryptedConfigG = "";
	public static final String encryptedConfigF = "";
	public static final String encryptedConfigZ = "";
}
