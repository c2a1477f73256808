/*
 * Provides the digest and AES helpers used to build request credentials: SHA-256 as raw bytes for
 * keys, SHA-1 and MD5 as lowercase hex, and AES-CBC encryption and decryption with Base64 text on
 * the wire.
 */
package SendMe;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Hasherhelper {
	public static byte[] hashing256(String input) throws NoSuchAlgorithmException, Exception {
		MessageDigest sha = MessageDigest.getInstance("SHA-256"); 
		byte[] hashedpassword = sha.digest(input.getBytes("UTF-8"));
		// A SHA-256 digest is 32 bytes, so the copy keeps the length at 32, matching an AES-256
		// key.
		hashedpassword = Arrays.copyOf(hashedpassword, 32);
		return hashedpassword;
	}
	
	public static String hashing1(String input) throws NoSuchAlgorithmException, Exception{
		MessageDigest sha = MessageDigest.getInstance("SHA-1"); 
		byte[] hashedpassword = sha.digest(input.getBytes("UTF-8"));
		// Signum 1 keeps the number positive and %040x left-pads with zeros, so a digest starting
		// with a zero byte still yields 40 hex digits.
		String hex = String.format("%040x", new BigInteger(1, hashedpassword));
		return hex;
	}
	
	public static String hashingMD5(String input) throws NoSuchAlgorithmException{
	    MessageDigest md = MessageDigest.getInstance("MD5");
	    md.update(input.getBytes(StandardCharsets.UTF_8));
	    byte[] digest = md.digest();
	    String hex = String.format("%032x", new BigInteger(1, digest));
	    return hex;
	}
	
	
	public static String openssl_encrypt(String data, byte[] secret, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");  
		SecretKeySpec key = new SecretKeySpec(secret, "AES");  
		// Only the first 16 bytes of iv are used; a shorter array makes the constructor throw.
		IvParameterSpec ivSpec = new IvParameterSpec(iv, 0, 16);  
		
		cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);  
		byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(encrypted);

    }
	
	public static String openssl_decrypt(String data, byte[] secret, byte[] iv) throws Exception {
		byte[] decoded = Base64.getDecoder().decode(data);
		
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");  
		SecretKeySpec key = new SecretKeySpec(secret, "AES");  
		IvParameterSpec ivSpec = new IvParameterSpec(iv, 0, 16);
		
		cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
		// A mismatched key or IV usually surfaces here as a padding exception.
		byte[] decrypted = cipher.doFinal(decoded);
		
		return new String(decrypted, StandardCharsets.UTF_8);
	}

	
	
}
