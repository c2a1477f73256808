import static org.junit.Assert.assertEquals;

import org.junit.Test;

import SendMe.Config;
import SendMe.Request;

/** Runs in a JVM of its own (see pom.xml): the switch to production lasts for the whole JVM. */
public class EnvironmentSwitchTest extends Config {

	@Test
	public void sandboxByDefaultAndLiveSetAfterToProduction() {
		FaspayKeyDev = "sandbox-key";
		FaspayKeyProd = "live-key";
		AppSecretProd = "live-app-secret";
		IvProd = "live-iv";

		new Request();
		assertEquals(HostDev, HostDomain);
		assertEquals("sandbox-key", FaspayKey);

		// The live values show only on a Request built after toProduction, so a second one is made
		// before the checks.
		Request.toProduction();
		new Request();
		assertEquals(HostProd, HostDomain);
		assertEquals("live-key", FaspayKey);
		assertEquals("live-app-secret", AppSecret);
		assertEquals("live-iv", IV);
	}
}
