package crypto;

import java.nio.charset.StandardCharsets;
import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Password-based DES (PBEWithMD5AndDES) with a fixed salt and iteration count, so the same text
 * and phrase always give the same Base64 cipher text: stored passwords are compared as cipher
 * texts.
 */
public class DesEncrypter {

	private static final String ALGORITHM = "PBEWithMD5AndDES";

	/**
	 * Salt and iteration count must stay as they are: texts encrypted with other values would no
	 * longer match or decrypt.
	 */
	private static final byte[] SALT = {
		(byte) 0xA9, (byte) 0x9B, (byte) 0xC8, (byte) 0x32,
		(byte) 0x56, (byte) 0x35, (byte) 0xE3, (byte) 0x03
	};

	private static final int ITERATION_COUNT = 19;

	private final Cipher ecipher;

	private final Cipher dcipher;

	/**
	 * Constructor
	 * 
	 * @param passPhrase
	 *            Phrase the key is made from
	 */
	public DesEncrypter(String passPhrase) throws Exception {
		// passPhrase must not be null.
		KeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), SALT, ITERATION_COUNT);
		SecretKey key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(keySpec);
		PBEParameterSpec paramSpec = new PBEParameterSpec(SALT, ITERATION_COUNT);

		// Separate ciphers for each direction, so encrypting and decrypting do not reset each
		// other's state.
		ecipher = Cipher.getInstance(ALGORITHM);
		ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
		dcipher = Cipher.getInstance(ALGORITHM);
		dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
	}

	/**
	 * Encrypts text
	 * 
	 * @param str
	 *            Plain text
	 * @return Base64 cipher text
	 */
	public String encrypt(String str) throws Exception {
		// The text is encrypted as UTF-8 bytes; decrypt reads them back with the same charset.
		return Base64.getEncoder().encodeToString(ecipher.doFinal(str.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Decrypts text
	 * 
	 * @param str
	 *            Base64 cipher text
	 * @return Plain text
	 */
	public String decrypt(String str) throws Exception {
		return new String(dcipher.doFinal(Base64.getDecoder().decode(str)), StandardCharsets.UTF_8);
	}

}
