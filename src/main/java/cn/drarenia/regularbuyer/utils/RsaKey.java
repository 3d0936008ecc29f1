/*
 * Holds a shared, mutable public-key string used for encryption.
 */
package cn.drarenia.regularbuyer.utils;

/**
 * 加密key
 * 
 */
public class RsaKey {
	public static String PARAMS_PUBLIC_KEY = ""; // 公钥
}
