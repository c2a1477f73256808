/*
 * Selects which environment's settings are active and exposes them through protected static
 * getters. A single static flag starts as Development; setProduction switches it, and
 * setCredentials then copies either the sandbox or the live set from the parent class into private
 * static fields. Callers must run setCredentials before any getter, and again after setProduction,
 * or they read null or the previous environment's values. All state is static, so one choice
 * applies to the whole process.
 */
package SendMe.ProcessCredential;

public class Credentials extends SendMe.CredentialData.Credentials {
    
    /**
     * Only setProduction writes this field and nothing resets it, so once switched the class stays
     * in Production for the rest of the process.
     */
    private static String Environment = "Development";        
    /**
     * These copies stay null until setCredentials runs, and later changes to the parent fields are
     * not seen until it runs again.
     */
    private static String host;
    private static String virtual_account;
    private static String faspay_key;
    private static String faspay_secret;
    private static String app_key;
    private static String app_secret;
    private static String client_key;
    private static String client_secret;
    private static String iv;
    
    protected static void setProduction(){
        Environment = "Production";
    }
    
    protected static void setCredentials() {
        //check if production mode then set product credential else use sandbox credential
        if(Environment.equalsIgnoreCase("Development")){
            
            setHost(HostDev);
            setVirtualAccount(VirtualAccountDev);
            setFaspayKey(FaspayKeyDev);
            setFaspaySecret(FaspaySecretDev);
            setAppKey(AppKeyDev);
            setAppSecret(AppSecretDev);
            setClientKey(ClientKeyDev);
            setClientSecret(ClientSecretDev);
            setIv(IvDev);
        }
        else
        {
            setHost(HostProd);
            setVirtualAccount(VirtualAccountProd);
            setFaspayKey(FaspayKeyProd);
            setFaspaySecret(FaspaySecretProd);
            setAppKey(AppKeyProd);
            setAppSecret(AppSecretProd);
            setClientKey(ClientKeyProd);
            setClientSecret(ClientSecretProd);
            setIv(IvProd);
        }
    }
    
    protected static String getHost() {
        return host;
    }
    private static void setHost(String ht) {
        host = ht;
    }
    
    protected static String getVirtualAccount() {
        return virtual_account;
    }
    private static void setVirtualAccount(String va) {
        virtual_account = va;
    };
    
    
    protected static String getFaspayKey() {
         return faspay_key;
    };
    private static void setFaspayKey(String fk) {
         faspay_key = fk;
    };
    
    protected static String getFaspaySecret() {
         return faspay_secret;
    }
    private static void setFaspaySecret(String fs) {
         faspay_secret = fs;
    }
    
    
    protected static String getAppKey() {
         return app_key;
    }
    private static void setAppKey(String ak) {
         app_key = ak;
    }
   
    
    protected static String getAppSecret() {
        return app_secret;
    }
    private static void setAppSecret(String as) {
        app_secret = as;
    }
    
    protected static String getClientKey() {
        return client_key;
    }
    private static void setClientKey(String ck) {
        client_key = ck;
    }
    
    protected static String getClientSecret() {
        return client_secret;
    }
    private static void setClientSecret(String cs) {
        client_secret = cs;
    }

    protected static String getIv() {
        return iv;
    }
    private static void setIv(String ivx) {
        iv = ivx;
    }
}
