/*
 * The library's example: fills the sandbox credentials as a user fills in their own (here with
 * the merchant of the stand-in in stubs/), then calls each operation and prints its reply.
 * Run: java -cp "target/classes:target/lib/*" example/Example.java 8080
 */
import java.time.LocalDate;
import java.util.HashMap;

import SendMe.Config;
import SendMe.Http;
import SendMe.Services;

/**
 * Extends Config only so that its static sandbox fields can be assigned by their simple names in
 * main.
 */
public class Example extends Config {

	public static void main(String[] args) throws Exception {
		HostDev = "http://127.0.0.1:" + args[0];
		// These values equal AccountApiServer's constants, which refuses any request whose
		// faspay-key differs or whose signed headers do not decrypt with its secret and iv.
		VirtualAccountDev = "9920001234";
		FaspayKeyDev = "sandbox-faspay-key";
		FaspaySecretDev = "sandbox-faspay-secret";
		AppKeyDev = "sandbox-app-key";
		AppSecretDev = "sandbox-app-secret";
		ClientKeyDev = "sandbox-client-key";
		ClientSecretDev = "sandbox-client-secret";
		IvDev = "sandbox-iv";
		String account = VirtualAccountDev;
		// LocalDate.toString gives yyyy-MM-dd, and it is used as both start and end so that Mutasi
		// covers only today.
		String today = LocalDate.now().toString();

		// The order matters: the beneficiary virtual account read from this reply is needed by
		// every later call, and AccountApiServer refuses a transfer until RegisterConfirm has run.
		String reply = Services.Register(fields("virtual_account", account, "beneficiary_account", "0123456789",
				"beneficiary_account_name", "Budi Santoso", "beneficiary_va_name", "Budi", "beneficiary_bank_code", "014"));
		System.out.println("Register: " + reply);
		String beneficiary = Http.jsonValue(reply, "beneficiary_virtual_account");

		reply = Services.RegisterConfirm(fields("virtual_account", account, "beneficiary_virtual_account", beneficiary));
		System.out.println("RegisterConfirm: " + reply);

		// The millisecond suffix gives each run its own trx_no; the amount is sent as a string.
		reply = Services.Transfer(fields("virtual_account", account, "beneficiary_virtual_account", beneficiary,
				"trx_no", "INV-" + System.currentTimeMillis(), "trx_amount", "150000", "trx_desc", "Invoice payment"));
		System.out.println("Transfer: " + reply);
		// Both identifiers from the transfer reply are handed to InquiryStatus below.
		String trxNo = Http.jsonValue(reply, "trx_no");
		String trxId = Http.jsonValue(reply, "trx_id");

		System.out.println("BalanceInquiry: " + Services.BalanceInquiry(fields("virtual_account", account)));
		System.out.println("InquiryName: " + Services.InquiryName(fields("virtual_account", account, "beneficiary_virtual_account", beneficiary)));
		System.out.println("Mutasi: " + Services.Mutasi(fields("virtual_account", account, "start_date", today, "end_date", today)));
		System.out.println("InquiryStatus: " + Services.InquiryStatus(fields("virtual_account", account, "trx_no", trxNo, "trx_id", trxId)));
	}

	/**
	 * Pairs arguments as key, value; an odd count throws ArrayIndexOutOfBoundsException, and a
	 * repeated key keeps its last value.
	 */
	private static HashMap<String, String> fields(String... keysAndValues) {
		HashMap<String, String> map = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}
}
