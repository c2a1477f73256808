/*
 * Runs each SendMe.Services operation against AccountApiServer, started in this JVM on a free
 * port, with Config's sandbox fields set to that server's constants. The server keeps its
 * accounts, beneficiaries and transfers in static collections shared by all tests, so each test
 * registers its own beneficiary and compares relative values, not depending on test order. Replies
 * are read with Http.jsonValue or org.json.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.time.LocalDate;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import SendMe.Config;
import SendMe.Http;
import SendMe.Services;

/**
 * The jobs of SendMe.Services against the stand-in, with the sandbox fields filled in as the
 * example fills them. Every call fetches its token first.
 */
public class ServicesJobsTest extends Config {

	/**
	 * This is the merchant account, which the server opens with a balance of 10000000.
	 */
	private static final String Account = AccountApiServer.VirtualAccount;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Port 0 lets the system choose a free port, which is read back from the started server;
		// all fields are set once, before any test runs.
		HostDev = "http://127.0.0.1:" + AccountApiServer.start(0).getAddress().getPort();
		VirtualAccountDev = AccountApiServer.VirtualAccount;
		FaspayKeyDev = AccountApiServer.FaspayKey;
		FaspaySecretDev = AccountApiServer.FaspaySecret;
		AppKeyDev = AccountApiServer.AppKey;
		AppSecretDev = AccountApiServer.AppSecret;
		ClientKeyDev = AccountApiServer.ClientKey;
		ClientSecretDev = AccountApiServer.ClientSecret;
		IvDev = AccountApiServer.Iv;
	}

	@Test
	public void registerSendsTheBeneficiaryAndGetsItsVirtualAccount() throws Exception {
		String reply = register("Budi \"Bud\" Santoso");
		assertEquals("00", Http.jsonValue(reply, "response_code"));
		assertEquals("Budi \"Bud\" Santoso", Http.jsonValue(reply, "beneficiary_account_name"));
		// The server numbers beneficiaries as the merchant account plus a four-digit counter, so
		// the first gets 9920001234 + "0001".
		assertTrue(Http.jsonValue(reply, "beneficiary_virtual_account").startsWith(Account));
		// a name outside ASCII is sent and read back as UTF-8
		assertEquals("Jos\u00e9 Ram\u00edrez", Http.jsonValue(register("Jos\u00e9 Ram\u00edrez"), "beneficiary_account_name"));
	}

	@Test
	public void refusedTokenIsRaisedToTheCaller() throws Exception {
		// A wrong key makes the server refuse even the token call, with code 01. The test expects
		// that refusal's response_desc as the exception message. The finally block restores the
		// static field so later tests are not refused.
		FaspayKeyDev = "another-key";
		try {
			Services.BalanceInquiry(fields("virtual_account", Account));
			fail("a refused token must raise an exception");
		} catch (Exception refused) {
			assertEquals("Invalid faspay-key or missing faspay-timestamp", refused.getMessage());
		} finally {
			FaspayKeyDev = AccountApiServer.FaspayKey;
		}
	}

	@Test
	public void registerConfirmLetsTheBeneficiaryReceiveTransfers() throws Exception {
		String beneficiary = Http.jsonValue(register("Sari"), "beneficiary_virtual_account");
		// Before confirmation the server answers the transfer with code 06, so response_code is
		// not "00".
		assertNotEquals("00", Http.jsonValue(transfer(beneficiary, "100"), "response_code"));
		String reply = Services.RegisterConfirm(fields("virtual_account", Account, "beneficiary_virtual_account", beneficiary));
		assertEquals(beneficiary, Http.jsonValue(reply, "beneficiary_virtual_account"));
		assertEquals("00", Http.jsonValue(transfer(beneficiary, "100"), "response_code"));
	}

	@Test
	public void transferTakesTheAmountFromTheMerchantBalance() throws Exception {
		String beneficiary = confirmed("Andi");
		// The merchant balance is shared by all tests, so only the difference is checked; if this
		// test ran first, 10000000 would become 9997500.
		long before = Long.parseLong(balance(Account));
		String reply = transfer(beneficiary, "2500");
		assertEquals("2500", Http.jsonValue(reply, "trx_amount"));
		assertEquals("2", Http.jsonValue(reply, "status"));
		assertEquals(before - 2500, Long.parseLong(balance(Account)));
	}

	@Test
	public void balanceInquiryGivesTheAccountsBalance() throws Exception {
		String beneficiary = confirmed("Dewi");
		transfer(beneficiary, "700");
		// A newly registered beneficiary opens at 0, so one transfer of 700 leaves exactly "700".
		assertEquals("700", balance(beneficiary));
	}

	@Test
	public void inquiryNameGivesTheRegisteredNames() throws Exception {
		String beneficiary = confirmed("Rina");
		String reply = Services.InquiryName(fields("virtual_account", Account, "beneficiary_virtual_account", beneficiary));
		assertEquals("Rina", Http.jsonValue(reply, "beneficiary_account_name"));
		// "014" is the bank code that the register helper always sends.
		assertEquals("014", Http.jsonValue(reply, "beneficiary_bank_code"));
	}

	@Test
	public void mutasiListsTodaysTransfer() throws Exception {
		String trxNo = Http.jsonValue(transfer(confirmed("Eko"), "4200"), "trx_no");
		String today = LocalDate.now().toString();
		// The server keeps transfers whose trx_date lies between both dates inclusive, so other
		// tests' transfers from today appear too; the loop only needs one entry matching both
		// trx_no and amount.
		String reply = Services.Mutasi(fields("virtual_account", Account, "start_date", today, "end_date", today));
		JSONArray data = new JSONObject(reply).getJSONArray("data");
		boolean listed = false;
		for (int i = 0; i < data.length(); i++) {
			JSONObject trx = data.getJSONObject(i);
			listed |= trxNo.equals(trx.getString("trx_no")) && "4200".equals(trx.getString("trx_amount"));
		}
		// Passing the reply as the message shows the whole body when the assertion fails.
		assertTrue(reply, listed);
	}

	@Test
	public void inquiryStatusFindsTheTransferWithOrWithoutTrxId() throws Exception {
		String transfer = transfer(confirmed("Tono"), "900");
		String trxNo = Http.jsonValue(transfer, "trx_no");
		String trxId = Http.jsonValue(transfer, "trx_id");

		// Without trx_id the server matches on account and trx_no alone.
		String byNumber = Services.InquiryStatus(fields("virtual_account", Account, "trx_no", trxNo));
		assertEquals(trxId, Http.jsonValue(byNumber, "trx_id"));
		String byBoth = Services.InquiryStatus(fields("virtual_account", Account, "trx_no", trxNo, "trx_id", trxId));
		assertEquals("900", Http.jsonValue(byBoth, "trx_amount"));
		// the trx_id goes into the path: another one is refused, and the refusal comes back to the caller
		String other = Services.InquiryStatus(fields("virtual_account", Account, "trx_no", trxNo, "trx_id", "TRX99999999"));
		// Unlike a refused token, this refusal does not throw: it arrives as the returned JSON
		// with the server's code 14.
		assertEquals("14", Http.jsonValue(other, "response_code"));
	}

	private static String register(String name) throws Exception {
		// The name fills both the account name and the VA name; the beneficiary account and bank
		// code are fixed.
		return Services.Register(fields("virtual_account", Account, "beneficiary_account", "0123456789",
				"beneficiary_account_name", name, "beneficiary_va_name", name, "beneficiary_bank_code", "014"));
	}

	/**
	 * Registers and then confirms, ignoring the confirm reply, so the returned account can receive
	 * transfers at once.
	 */
	private static String confirmed(String name) throws Exception {
		String beneficiary = Http.jsonValue(register(name), "beneficiary_virtual_account");
		Services.RegisterConfirm(fields("virtual_account", Account, "beneficiary_virtual_account", beneficiary));
		return beneficiary;
	}

	private static String transfer(String beneficiary, String amount) throws Exception {
		return Services.Transfer(fields("virtual_account", Account, "beneficiary_virtual_account", beneficiary,
				"trx_no", "T-" + System.nanoTime(), "trx_amount", amount));
	}

	private static String balance(String account) throws Exception {
		// If the server refuses, the reply has no balance key, so this returns "no such key exist"
		// and Long.parseLong in the callers throws.
		return Http.jsonValue(Services.BalanceInquiry(fields("virtual_account", account)), "balance");
	}

	/**
	 * It uses the same pairing rule as the helper in Example: an odd count throws, and a repeated
	 * key keeps its last value.
	 */
	private static HashMap<String, String> fields(String... keysAndValues) {
		HashMap<String, String> map = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}
}
