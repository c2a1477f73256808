/*
 * Loads credential values through the inherited Credentials methods and copies them into public
 * static fields that the rest of the package reads, so every instance shares one set of values.
 */
package SendMe;

import SendMe.ProcessCredential.Credentials;

public class Config extends Credentials {
	public static String HostDomain;
	public static String VirtualAccount;
	public static String FaspayKey;
	public static String FaspaySecret;
	public static String AppKey;
	public static String AppSecret;
	public static String ClientKey;
	public static String ClientSecret;
	public static String IV;
	
	public Config() {
		setCredentials();
		activateCredential();
	}
	
	/**
	 * setProduction runs first, then the static fields are reloaded from the base class.
	 */
	public static void enableProduction() {
		setProduction();
		setCredentials();
		activateCredential();
	}
	
	private static void activateCredential() {
		HostDomain = getHost();
		VirtualAccount = getVirtualAccount();
		FaspayKey = getFaspayKey();
		FaspaySecret = getFaspaySecret();
		AppKey = getAppKey();
		AppSecret = getAppSecret();
		ClientKey = getClientKey();
		ClientSecret = getClientSecret();
		IV = getIv();
	}
}
