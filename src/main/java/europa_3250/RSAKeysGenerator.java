/*
 * Generates a 2048-bit RSA key pair and writes the private key as PKCS#8 bytes to awesome.key and
 * the public key as X.509 bytes to awesome.pub, printing each key and its format to standard
 * error. Failures are logged through Europa.fileloger and rethrown, so the run ends with an
 * exception.
 */
package europa_3250;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSAKeysGenerator {
    public static void main(String[] args) throws Exception{
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");        
        kpg.initialize(2048);        
        KeyPair kp = kpg.generateKeyPair();        
        PublicKey publicKey = kp.getPublic();        
        PrivateKey privateKey = kp.getPrivate();
        // The base name is relative, so both files land in the working directory, and
        // FileOutputStream truncates any existing file of the same name.
        String outFile = "awesome"; 
        try{
            
            System.err.println("Private key format: " + privateKey);
            System.err.println("Private key format: " + privateKey.getFormat());
            // The spec only wraps the key's own encoding, so the bytes written equal
            // privateKey.getEncoded().
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(privateKey.getEncoded());
            // A failed private key write is logged here and ends the run before the public key is
            // written.
            try (FileOutputStream fos = new FileOutputStream(outFile + ".key")) {
                fos.write(pkcs8EncodedKeySpec.getEncoded());      
            } catch (Exception e) {
                StringWriter StackTrace = new StringWriter();
                e.printStackTrace(new PrintWriter(StackTrace));
                Europa.fileloger.error(e.getMessage()+"\n"+StackTrace.toString());
                // Rethrown into the outer catch, which logs the same exception a second time.
                throw e;
            }
            System.err.println("Public key format: " + publicKey);
            System.err.println("Public key format: " + publicKey.getFormat());
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKey.getEncoded());
            // A failure here leaves awesome.key in place with no matching awesome.pub.
            try (FileOutputStream fos = new FileOutputStream(outFile + ".pub")) {
                fos.write(x509EncodedKeySpec.getEncoded());      
            }
            
        }catch(Exception e){
            StringWriter StackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(StackTrace));
            Europa.fileloger.error(e.getMessage()+"\n"+StackTrace.toString());
            // The start then ends with an error instead of reporting success.
            throw e;
        }
    }
}
