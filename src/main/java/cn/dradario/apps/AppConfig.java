/*
 * Holds four public string constants and no behaviour; each is final, so readers can never
 * reassign them.
 */
package cn.dradario.apps;

/**
 * The key material AesCrypto reads. The real values are not part of this source and none is
 * invented here, so they stay empty.
 */
public class AppConfig {
	public static final String keyBase = "";
	public static final String keyEnds = "";
	public static final String keyIv = "";
	public static final String fixedKeyIv = "";
}
