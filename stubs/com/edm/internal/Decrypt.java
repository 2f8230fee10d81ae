package com.edm.internal;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Stand-in for the outside library's Decrypt, written from its callers: the connection details in
 * the database are RSA-encrypted Base64 text, read back with the private key that
 * europa_3250.RSAKeysGenerator writes to awesome.key (PKCS#8) in the working directory.
 */
public class Decrypt {

	public static String getDeciphered(String encrypted) throws Exception {
		byte[] key = Files.readAllBytes(Paths.get("awesome.key"));
		PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.trim())), StandardCharsets.UTF_8);
	}
}
