/*
 * Builds and sends one HTTP request from static fields shared with Request: the caller fills
 * section, body, key, timestamp, signature and authorization, generateUrl turns the section into a
 * method and URL, and curl sends it and stores the reply in ResponseBody. Section paths and
 * methods come from the inherited setSection, getPath and getMethod. Because all state is static,
 * only one request can be prepared at a time.
 */
package SendMe;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Http extends SendMe.ProcessCredential.Services{

	private static String HeadKey = "faspay-key";
	private static String HeadTime = "faspay-timestamp";
	private static String HeadSign = "faspay-signature";
	private static String HeadAuth = "faspay-authorization";
	private static String HeadType = "Content-Type";
	
	protected static String CurrentSection = "get_token";
	protected static String CurrentUrl;
	protected static String CurrentContentType = "application/json";
	protected static String CurrentMethod;
	protected static String CurrentPath;
	protected static String CurrentTime;
	protected static String CurrentSign;
	protected static String CurrentAuth;
	protected static String CurrentKey;
	protected static HashMap<String, String> CurrentBody;
	protected static String ResponseBody;
	
	private static String Headers;
	private static String Reqd;
	private static String Reqx;
	private static String Rspx;
	private static String VirtualAcount;
	
	/**
	 * Appends path segments from CurrentBody for four sections, so the body must be set before
	 * this runs; e.g. balance_inquiry with virtual_account 123 gives the host, the section path
	 * and /123.
	 */
	protected static void generateUrl() {
		setSection(CurrentSection);
		
		CurrentPath = getPath();
		CurrentMethod = getMethod();
		CurrentUrl = Config.HostDomain + CurrentPath;
		
		
		switch(CurrentSection) {
			case "balance_inquiry":
				CurrentUrl += "/" + CurrentBody.get("virtual_account");
				break;
			case "inquiry_name":
				CurrentUrl += "/" + CurrentBody.get("virtual_account") + 
				"/" + CurrentBody.get("beneficiary_virtual_account");
				break;
			case "mutasi":
				CurrentUrl += "/" + CurrentBody.get("virtual_account") + 
				"/" + CurrentBody.get("start_date") + 
				"/" + CurrentBody.get("end_date");
				break;
			case "inquiry_status":
				CurrentUrl += "/" + CurrentBody.get("virtual_account") + 
				"/" + CurrentBody.get("trx_no");
		
				// trx_id is optional and adds a third segment only when present.
				if(CurrentBody.get("trx_id")!=null) {
					CurrentUrl += "/" + CurrentBody.get("trx_id");
				}
			break;
			
		}
		
	}
	
	
	public static void curl() throws MalformedURLException, ProtocolException, IOException {

		URL obj = new URL(CurrentUrl);
		HttpURLConnection con = (HttpURLConnection) obj.openConnection();

		con.setRequestMethod(CurrentMethod);
		con.setRequestProperty(HeadType, CurrentContentType);
		con.setRequestProperty(HeadKey, CurrentKey);
		con.setRequestProperty(HeadTime, CurrentTime);
		con.setRequestProperty(HeadSign, CurrentSign);
		con.setRequestProperty(HeadAuth, CurrentAuth);

		// Only POST sends the body as JSON; other methods carry everything in the URL and headers.
		if(CurrentMethod.equalsIgnoreCase("POST")) {
			String body = assArrayToJson(CurrentBody);
			
			con.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream(con.getOutputStream());
			wr.write(body.getBytes(StandardCharsets.UTF_8));
			wr.flush();
			wr.close();
		}


		
		// HttpURLConnection throws an IOException here for status codes of 400 and above, so such
		// a reply leaves ResponseBody unchanged.
		BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8));

		String inputLine;
		StringBuffer response = new StringBuffer();

		while ((inputLine = in.readLine()) != null) {
			response.append(inputLine);
		}
		in.close();
		
		ResponseBody = response.toString();
		
	}
	
	
	/**
	 * Writes a flat JSON object of string values in HashMap iteration order; an empty map gives {}
	 * and a null value becomes the string "null".
	 */
	public static String assArrayToJson(HashMap<String, String> selects) {
		String json = "{";
		int flag = 0;
		
		for(Map.Entry<String, String> entry : selects.entrySet()){
			String key = entry.getKey();
			String value = entry.getValue();
			
			if(flag==1) {
				json+=",";
			}else {
				flag=1;
			}
			// quote() escapes the text so it cannot break out of the JSON string
			json+= JSONObject.quote(String.valueOf(key))+":"+JSONObject.quote(String.valueOf(value));
		}
		
		json += "}";
		
		return json;
	}
	
	/**
	 * Returns the text "no such key exist" instead of throwing when the data is not a JSON object
	 * or the key is absent.
	 */
	public static String jsonValue(String data, String key) {
		try {
			JSONObject obj = new JSONObject(data);
			return obj.getString(key);
		}catch(Exception e) {
			return "no such key exist";
		}
		
	}
}
