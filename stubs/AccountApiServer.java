/*
 * A stand-in for the remote account API, for runs and tests on this machine. It holds one
 * sandbox merchant in memory, checks each request's headers as the library signs them, and
 * keeps beneficiaries, balances and transfers until it stops.
 * Run: java -cp "target/lib/*" stubs/AccountApiServer.java 8080
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountApiServer {

	// The sandbox merchant
	public static final String VirtualAccount = "9920001234";
	public static final String FaspayKey = "sandbox-faspay-key";
	public static final String FaspaySecret = "sandbox-faspay-secret";
	public static final String AppKey = "sandbox-app-key";
	public static final String AppSecret = "sandbox-app-secret";
	public static final String ClientKey = "sandbox-client-key";
	public static final String ClientSecret = "sandbox-client-secret";
	public static final String Iv = "sandbox-iv";
	public static final long OpeningBalance = 10000000;

	private static final String Api = "/account/api/";
	private static final Set<String> AccessTokens = new HashSet<>();
	private static final Map<String, Long> Balances = new HashMap<>(Map.of(VirtualAccount, OpeningBalance));
	private static final Map<String, JSONObject> Beneficiaries = new HashMap<>();
	private static final Set<String> Pending = new HashSet<>();
	private static final List<JSONObject> Transactions = new ArrayList<>();

	static class Refusal extends Exception {
		final String code;

		Refusal(String code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("account API stand-in listening on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Listens on 127.0.0.1 at the port (0: a free one); one thread serves all requests. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", AccountApiServer::serve);
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JSONObject reply;
		try {
			reply = answer(exchange, body);
			reply.put("response_code", "00").put("response_desc", "Success");
		} catch (Refusal refusal) {
			reply = new JSONObject().put("response_code", refusal.code).put("response_desc", refusal.getMessage());
		}
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static JSONObject answer(HttpExchange exchange, String body) throws Refusal {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		boolean tokenCall = path.equals(Api + "tokens");
		authenticate(exchange, method, path, tokenCall);

		String[] parts = path.substring(Math.min(path.length(), Api.length())).split("/");
		String route = method + " " + (path.startsWith(Api) ? parts[0] : "");
		if (route.equals("POST register") && parts.length == 2) {
			route += "/" + parts[1];
		}
		switch (route) {
			case "GET tokens":
				String accessToken = UUID.randomUUID().toString().replace("-", "");
				AccessTokens.add(accessToken);
				return new JSONObject().put("status", "2").put("message", "Token issued").put("access_token", accessToken);
			case "POST register":
				return register(fields(body));
			case "POST register/confirm":
				return confirm(fields(body));
			case "POST transfer":
				return transfer(fields(body));
			case "GET balance_inquiry":
				need(parts, 2);
				return new JSONObject().put("virtual_account", parts[1]).put("balance", String.valueOf(balanceOf(parts[1])));
			case "GET inquiry_name":
				need(parts, 3);
				return new JSONObject(beneficiary(parts[1], parts[2]).toMap());
			case "GET mutasi":
				need(parts, 4);
				return mutasi(parts[1], date(parts[2]), date(parts[3]));
			case "GET inquiry_status":
				need(parts, 3);
				return status(parts[1], parts[2], parts.length > 3 ? parts[3] : null);
			default:
				throw new Refusal("05", "Unknown operation: " + method + " " + path);
		}
	}

	/** Checks faspay-key, faspay-authorization and faspay-signature as the library builds them. */
	private static void authenticate(HttpExchange exchange, String method, String path, boolean tokenCall) throws Refusal {
		String key = exchange.getRequestHeaders().getFirst("faspay-key");
		String timestamp = exchange.getRequestHeaders().getFirst("faspay-timestamp");
		if (!FaspayKey.equals(key) || timestamp == null) {
			throw new Refusal("01", "Invalid faspay-key or missing faspay-timestamp");
		}
		if (!(AppKey + ":" + AppSecret).equals(decrypt(exchange.getRequestHeaders().getFirst("faspay-authorization")))) {
			throw new Refusal("01", "Invalid faspay-authorization");
		}
		// METHOD:PATH:TIMESTAMP:TOKEN: where the timestamp holds colons of its own
		String signature = decrypt(exchange.getRequestHeaders().getFirst("faspay-signature"));
		int stamp = signature.lastIndexOf(":" + timestamp + ":");
		if (!signature.startsWith(method + ":") || stamp < 0 || !signature.endsWith(":")) {
			throw new Refusal("01", "Invalid faspay-signature");
		}
		String signedPath = signature.substring(method.length() + 1, stamp);
		String token = signature.substring(stamp + timestamp.length() + 2, signature.length() - 1);
		String client = ClientKey + ":" + ClientSecret;
		String salt;
		try {
			salt = new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw new Refusal("01", "Invalid token in faspay-signature");
		}
		if (tokenCall ? !salt.equals(client)
				: !salt.startsWith(client + ":") || !AccessTokens.contains(salt.substring(client.length() + 1))) {
			throw new Refusal("01", "Invalid or unknown access token");
		}
		if (!tokenCall && (signedPath.isEmpty() || !path.startsWith(signedPath))) {
			throw new Refusal("01", "faspay-signature was made for another path");
		}
	}

	/** AES/CBC/PKCS5Padding: key SHA-256 of the faspay secret, IV the last 16 of MD5 hex of secret + iv. */
	private static String decrypt(String base64) throws Refusal {
		try {
			byte[] key = MessageDigest.getInstance("SHA-256").digest(FaspaySecret.getBytes(StandardCharsets.UTF_8));
			byte[] md5 = MessageDigest.getInstance("MD5").digest((FaspaySecret + Iv).getBytes(StandardCharsets.UTF_8));
			String iv = String.format("%032x", new java.math.BigInteger(1, md5)).substring(16);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new Refusal("01", "Header cannot be decrypted");
		}
	}

	private static JSONObject register(JSONObject in) throws Refusal {
		merchant(text(in, "virtual_account"));
		JSONObject beneficiary = new JSONObject();
		for (String field : new String[] {"beneficiary_account", "beneficiary_account_name", "beneficiary_va_name", "beneficiary_bank_code"}) {
			beneficiary.put(field, text(in, field));
		}
		String number = VirtualAccount + String.format("%04d", Beneficiaries.size() + 1);
		beneficiary.put("virtual_account", VirtualAccount).put("beneficiary_virtual_account", number);
		Beneficiaries.put(number, beneficiary);
		Pending.add(number);
		Balances.put(number, 0L);
		return new JSONObject(beneficiary.toMap());
	}

	private static JSONObject confirm(JSONObject in) throws Refusal {
		String number = text(in, "beneficiary_virtual_account");
		beneficiary(text(in, "virtual_account"), number);
		if (!Pending.remove(number)) {
			throw new Refusal("06", "Registration is not pending: " + number);
		}
		return new JSONObject().put("virtual_account", VirtualAccount).put("beneficiary_virtual_account", number);
	}

	private static JSONObject transfer(JSONObject in) throws Refusal {
		String from = text(in, "virtual_account");
		String to = text(in, "beneficiary_virtual_account");
		beneficiary(from, to);
		if (Pending.contains(to)) {
			throw new Refusal("06", "Beneficiary is not confirmed: " + to);
		}
		String trxNo = text(in, "trx_no");
		long amount;
		try {
			amount = Long.parseLong(text(in, "trx_amount"));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			throw new Refusal("13", "trx_amount must be a positive whole number");
		}
		if (Balances.get(from) < amount) {
			throw new Refusal("51", "Balance too low");
		}
		Balances.put(from, Balances.get(from) - amount);
		Balances.put(to, Balances.get(to) + amount);
		JSONObject trx = new JSONObject().put("trx_id", String.format("TRX%08d", Transactions.size() + 1))
				.put("trx_no", trxNo).put("trx_amount", String.valueOf(amount)).put("trx_date", LocalDate.now().toString())
				.put("trx_desc", in.optString("trx_desc")).put("virtual_account", from).put("beneficiary_virtual_account", to);
		Transactions.add(trx);
		return new JSONObject(trx, "trx_id", "trx_no", "trx_amount", "trx_date").put("status", "2").put("message", "Transfer done");
	}

	private static JSONObject mutasi(String account, LocalDate start, LocalDate end) throws Refusal {
		balanceOf(account);
		JSONArray data = new JSONArray();
		for (JSONObject trx : Transactions) {
			LocalDate day = LocalDate.parse(trx.getString("trx_date"));
			boolean mine = account.equals(trx.getString("virtual_account")) || account.equals(trx.getString("beneficiary_virtual_account"));
			if (mine && !day.isBefore(start) && !day.isAfter(end)) {
				data.put(trx);
			}
		}
		return new JSONObject().put("virtual_account", account).put("data", data);
	}

	private static JSONObject status(String account, String trxNo, String trxId) throws Refusal {
		for (JSONObject trx : Transactions) {
			if (account.equals(trx.getString("virtual_account")) && trxNo.equals(trx.getString("trx_no"))
					&& (trxId == null || trxId.equals(trx.getString("trx_id")))) {
				return new JSONObject(trx, "trx_id", "trx_no", "trx_amount").put("status", "2").put("message", "Transfer done");
			}
		}
		throw new Refusal("14", "Unknown transaction: " + trxNo);
	}

	private static void merchant(String account) throws Refusal {
		if (!VirtualAccount.equals(account)) {
			throw new Refusal("14", "Unknown virtual account: " + account);
		}
	}

	private static JSONObject beneficiary(String account, String number) throws Refusal {
		merchant(account);
		JSONObject beneficiary = Beneficiaries.get(number);
		if (beneficiary == null) {
			throw new Refusal("14", "Unknown beneficiary virtual account: " + number);
		}
		return beneficiary;
	}

	private static long balanceOf(String account) throws Refusal {
		Long balance = Balances.get(account);
		if (balance == null) {
			throw new Refusal("14", "Unknown virtual account: " + account);
		}
		return balance;
	}

	private static JSONObject fields(String body) throws Refusal {
		try {
			return new JSONObject(body);
		} catch (Exception e) {
			throw new Refusal("30", "Body is not a JSON object");
		}
	}

	private static String text(JSONObject in, String field) throws Refusal {
		String value = in.optString(field);
		if (value.isEmpty()) {
			throw new Refusal("30", "Missing field: " + field);
		}
		return value;
	}

	private static LocalDate date(String text) throws Refusal {
		try {
			return LocalDate.parse(text);
		} catch (Exception e) {
			throw new Refusal("30", "Date is not yyyy-MM-dd: " + text);
		}
	}

	private static void need(String[] parts, int count) throws Refusal {
		if (parts.length < count) {
			throw new Refusal("30", "Missing path parameter");
		}
	}
}
