/*
 * Pins helper results to fixed expected values: digest hex strings, AES-CBC output as Base64 with
 * its round trip, JSON built from a map and read back, and the path or method looked up by
 * operation name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigInteger;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

import SendMe.Hasherhelper;
import SendMe.Http;
import SendMe.ProcessCredential.Services;

public class HelpersTest {

	@Test
	public void hashingGivesKnownDigestsWithLeadingZeros() throws Exception {
		// The expected strings keep all 40 and 32 hex digits, including the leading zeros, so the
		// helpers must pad rather than drop them.
		assertEquals("00bf3b7855292626877128ff258375f897eb5000", Hasherhelper.hashing1("abc41521"));
		assertEquals("007ea296b42a3f1baf355e9642c19000", Hasherhelper.hashingMD5("abc41521"));
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
				String.format("%064x", new BigInteger(1, Hasherhelper.hashing256("abc"))));
	}

	@Test
	public void opensslEncryptIsAes256CbcInBase64AndDecryptReversesIt() throws Exception {
		// A 32-byte key selects AES-256, and the IV is one 16-byte block.
		byte[] key = "kkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk".getBytes();
		byte[] iv = "iiiiiiiiiiiiiiii".getBytes();
		String encrypted = Hasherhelper.openssl_encrypt("METHOD:PATH", key, iv);
		assertEquals("NEL9WIYCkR6Wdx5MXecJzQ==", encrypted);
		assertEquals("METHOD:PATH", Hasherhelper.openssl_decrypt(encrypted, key, iv));
	}

	@Test
	public void assArrayToJsonEscapesQuotesAndJsonValueReadsOrSaysNoSuchKey() {
		HashMap<String, String> map = new HashMap<>();
		map.put("name", "Budi \"Bud\" \\ Santoso");
		map.put("bank", "014");
		String json = Http.assArrayToJson(map);
		// Parsing with org.json proves the quotes and backslash were escaped, leaving exactly two
		// keys.
		assertEquals(2, new JSONObject(json).length());
		assertEquals("Budi \"Bud\" \\ Santoso", Http.jsonValue(json, "name"));
		// A missing key yields this literal text rather than null or an exception.
		assertEquals("no such key exist", Http.jsonValue(json, "trx_id"));
	}

	@Test
	public void getXmlGivesPathOrMethodEmptyForUnknownSectionNullForOtherArgument() {
		// The lookup answers alike through ProcessCredential.Services and Http; an unknown section
		// gives "" and an unknown attribute gives null.
		assertEquals("/account/api/register/confirm", Services.getXml("Path", "register_confirm"));
		assertEquals("POST", Http.getXml("Method", "transfer"));
		assertEquals("GET", Services.getXml("Method", "get_token"));
		assertEquals("", Services.getXml("Path", "refund"));
		assertNull(Services.getXml("Url", "transfer"));
	}
}
