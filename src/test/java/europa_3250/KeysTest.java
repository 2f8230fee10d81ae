/*
 * Runs RSAKeysGenerator and checks that awesome.key and awesome.pub load as PKCS#8 and X.509 keys
 * of one 2048-bit pair, and that text encrypted with the public key through Db.encrypt comes back
 * unchanged from Decrypt.getDeciphered. It then puts a directory where the private key file goes,
 * so that the generator fails. The finally block removes that directory and generates the pair
 * again, so that the key files exist after this test.
 */
package europa_3250;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.junit.jupiter.api.Test;

import com.edm.internal.Decrypt;

class KeysTest {

	@Test
	void generatorWritesAPairThatDecryptReads() throws Exception {
		RSAKeysGenerator.main(new String[0]);
		KeyFactory rsa = KeyFactory.getInstance("RSA");
		RSAPrivateKey priv = (RSAPrivateKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(Paths.get("awesome.key"))));
		RSAPublicKey pub = (RSAPublicKey) rsa.generatePublic(new X509EncodedKeySpec(Files.readAllBytes(Paths.get("awesome.pub"))));
		assertEquals(2048, pub.getModulus().bitLength());
		// Equal moduli show that the two files belong to the same pair.
		assertEquals(pub.getModulus(), priv.getModulus());
		assertEquals("{\"directory\":\"/in\"}", Decrypt.getDeciphered(Db.encrypt("{\"directory\":\"/in\"}")));
		// a private key that cannot be written ends the run before the public key is written
		Path keyFile = Paths.get("awesome.key"), pubFile = Paths.get("awesome.pub");
		Files.delete(keyFile);
		Files.delete(pubFile);
		Files.createDirectory(keyFile);
		try {
			assertThrows(Exception.class, () -> RSAKeysGenerator.main(new String[0]));
			assertFalse(Files.exists(pubFile));
		} finally {
			Files.delete(keyFile);
			RSAKeysGenerator.main(new String[0]);
		}
	}
}
