/*
 * Drives a call in two rounds over the shared Http state: getToken signs and sends a token request
 * and keeps the returned access token, then generateCredential re-signs for the real section with
 * that token folded in. Each construction reloads Config and stamps one timestamp used by both
 * rounds. Signature and authorization are AES-encrypted with a key and IV derived from the
 * configured secret.
 */
package SendMe;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;

public class Request {

	private static boolean isProduction = false;
	private static Hasherhelper Hash;
	private static String FaspayKey;
	private static String Timestamp;
	private static String Signature;
	private static String Authorization;
	private static String Token;
	private static String AccessToken;
	private static String RequestBody = "";
	
	public Request() {
		
		// toProduction must be called before this point; the flag is static and never cleared, so
		// all later Requests also use production.
		new Config();
		if(isProduction) {
			Config.enableProduction();
		}
		
		new Http();
		
		Http.CurrentTime = Timestamp = DateNow();
		Http.CurrentKey = FaspayKey = Config.FaspayKey;


	}
	
	public static void toProduction() {
		isProduction = true;
	}
	
	protected static void setSection(String args) {
		Http.CurrentSection = args;
	}
	
	protected static void setRequestParam(HashMap<String, String> array) {
		Http.CurrentBody = array;
	}
	
	protected static void getToken(String forSection) throws Exception {
		
		setSection("get_token");
		Http.generateUrl();
		generateToken();
		generateSignature(forSection);
		generateAuthorization();
		
		Http.curl();
		String RespCode = Http.jsonValue(Http.ResponseBody, "response_code");
		String RespDesc = Http.jsonValue(Http.ResponseBody, "response_desc");
		String Status = Http.jsonValue(Http.ResponseBody, "status");
		String Message = Http.jsonValue(Http.ResponseBody, "message");
		
		// Code 00 with status 2 stores the access token; code 00 with any other status throws with
		// the message field.
		if(RespCode.equalsIgnoreCase("00") && Status.equalsIgnoreCase("2")) {
			AccessToken = Http.jsonValue(Http.ResponseBody, "access_token");
		}else if(RespCode.equalsIgnoreCase("00") && !Status.equalsIgnoreCase("2")) {
			System.err.println(Message);
			throw new Exception(Message);
		}else if(RespCode!="00") {
			System.err.println(RespDesc);
			throw new Exception(RespDesc);
		}

	}
	
	protected static void generateCredential(String forSection) throws Exception{
		
		Http.generateUrl();
		generateToken();
		generateSignature(forSection);
		generateAuthorization();
	}
	
	protected static String sendRequest() throws Exception {
		Http.curl();
		return Http.ResponseBody;
	}
	
	/**
	 * The token is Base64 of ClientKey:ClientSecret, with the access token appended as a third
	 * part once the section is no longer get_token.
	 */
	private static void generateToken() {
		String salt = Config.ClientKey +":"+ Config.ClientSecret;
		
		if (Http.CurrentSection!="get_token") {
			salt+=":"+AccessToken;
		}
		
		Token = Base64.getEncoder().encodeToString(salt.getBytes());
	}
	
	private static void generateAuthorization() throws Exception {
		String appCredential = Config.AppKey + ":" + Config.AppSecret;
		Http.CurrentAuth = Authorization = encrypt_auth(appCredential, Config.FaspaySecret);
	}
	
	private static void generateSignature(String forSection) throws Exception {
		String Path = Http.getXml("Path", forSection); // ambil path dari XML
		// The path comes from forSection, so even the token request is signed with the target
		// section's path.
		String signatureBase = Http.CurrentMethod + ":" + Path + ":" + Timestamp + ":" + Token + ":" + RequestBody;
		Http.CurrentSign = Signature = encrypt_auth(signatureBase, Config.FaspaySecret);
	}
	
	
	private static String encrypt_auth(String key, String secret) throws Exception{
		
		byte[] password = Hasherhelper.hashing256(secret);
		// MD5 hex is 32 characters, so substring(16) keeps the last 16, giving exactly the 16 IV
		// bytes the cipher uses.
		String iv = Hasherhelper.hashingMD5(secret+Config.IV).substring(16);
		
		String encrypted = Hasherhelper.openssl_encrypt(key, password, iv.getBytes());
		
		return encrypted;
	}
	
	
	
	private static String DateNow() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}
}
