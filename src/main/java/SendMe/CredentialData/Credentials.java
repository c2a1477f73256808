/*
 * Holds two parallel sets of connection settings as protected static fields, a sandbox set and a
 * live set, each a host plus eight key, secret and account values, for the ProcessCredential
 * subclass to copy from.
 */
package SendMe.CredentialData;

public class Credentials {
    
    // Set Credential Sandbox
    protected static String HostDev            = "https://dev2.faspay.co.id";
    protected static String VirtualAccountDev  = "";
    protected static String FaspayKeyDev       = "";
    protected static String FaspaySecretDev    = "";
    protected static String AppKeyDev          = "";
    protected static String AppSecretDev       = "";
    protected static String ClientKeyDev       = "";
    protected static String ClientSecretDev    = "";
    protected static String IvDev              = "";

    // Set Credential Live
    protected static String HostProd           = "https://web.faspay.co.id";
    /**
     * Every live field mirrors a sandbox field of the same role, so a new setting needs both
     * entries and a matching line in each branch of setCredentials.
     */
    protected static String VirtualAccountProd = "";
    protected static String FaspayKeyProd      = "";
    protected static String FaspaySecretProd   = "";
    protected static String AppKeyProd         = "";
    protected static String AppSecretProd      = "";
    protected static String ClientKeyProd      = "";
    protected static String ClientSecretProd   = "";
    protected static String IvProd             = "";
}
