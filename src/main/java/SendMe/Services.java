/*
 * Exposes one public call per API section; each builds a Request, fetches an access token, points
 * the shared state at its section with the caller's map, signs, sends, and returns the raw
 * response text. The sequence is identical, only the section name differs.
 */
package SendMe;

import java.util.HashMap;

public class Services extends Request{
	
	public static String Register(HashMap<String, String> array) throws Exception {
		String section = "register";
		Request req = new Request();
		// The token must come first because generateCredential folds AccessToken into the new
		// token.
		req.getToken(section);
		req.setSection(section);
		// The map is stored by reference and read by generateUrl, so it must be set before
		// generateCredential.
		req.setRequestParam(array);
		req.generateCredential(section);
		
		return req.sendRequest();
	}
	
	public static String RegisterConfirm(HashMap<String, String> array) throws Exception {
		String section = "register_confirm";
		Request req = new Request();
		req.getToken(section);
		req.setSection(section);
		req.setRequestParam(array);
		req.generateCredential(section);
		
		return req.sendRequest();
	}
	
	public static String Transfer(HashMap<String, String> array) throws Exception {
		String section = "transfer";
		Request req = new Request();
		req.getToken(section);
		req.setSection(section);
		req.setRequestParam(array);
		req.generateCredential(section);
		
		return req.sendRequest();
	}
	
	/**
	 * The map needs virtual_account, which generateUrl appends to the URL.
	 */
	public static String BalanceInquiry(HashMap<String, String> array) throws Exception {
		String section = "balance_inquiry";
		Request req = new Request();
		req.getToken(section);
		req.setSection(section);
		req.setRequestParam(array);
		req.generateCredential(section);
		
		return req.sendRequest();
	}
	
	public static String InquiryName(HashMap<String, String> array) throws Exception {
		String section = "inquiry_name";
		Request req = new Request();
		req.getToken(section);
		req.setSection(section);
		req.setRequestParam(array);
		req.generateCredential(section);
		
		return req.sendRequest();
	}
	
	/**
	 * virtual_account, start_date and end_date become URL segments in that order.
	 */
	public static String Mutasi(HashMap<String, String> array) throws Exception {
		String section = "mutasi";
		Request req = new Request();
		req.getToken(section);
		req.setSection(section);
		req.setRequestParam(array);
		req.generateCredential(section);
		
		return req.sendRequest();
	}
	
	/**
	 * Needs virtual_account and trx_no; trx_id is optional.
	 */
	public static String InquiryStatus(HashMap<String, String> array) throws Exception {
		String section = "inquiry_status";
		Request req = new Request();
		req.getToken(section);
		req.setSection(section);
		req.setRequestParam(array);
		req.generateCredential(section);
		
		return req.sendRequest();
	}
	
}
