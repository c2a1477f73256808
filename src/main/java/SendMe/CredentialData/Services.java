/*
 * Maps each of eight API operations to a relative request path and an HTTP verb through two groups
 * of protected static strings that the ProcessCredential subclass selects from by section name.
 */
package SendMe.CredentialData;

public class Services {
    
    /**
     * Paths carry no host part, and each is reached only through one case label in the subclass
     * lookup methods.
     */
    protected static String GetTokenPath         = "/account/api/tokens";
    protected static String RegisterPath         = "/account/api/register";
    protected static String RegisterConfirmPath  = "/account/api/register/confirm";
    protected static String TransferPath         = "/account/api/transfer";
    protected static String BalanceInquiryPath   = "/account/api/balance_inquiry";
    protected static String InquiryNamePath      = "/account/api/inquiry_name";
    protected static String MutasiPath           = "/account/api/mutasi";
    protected static String InquiryStatusPath    = "/account/api/inquiry_status";

    /**
     * Only register, register_confirm and transfer use POST; the other five are GET.
     */
    protected static String GetTokenMethod          = "GET";
    protected static String RegisterMethod          = "POST";
    protected static String RegisterConfirmMethod   = "POST";
    protected static String TransferMethod          = "POST";
    protected static String BalanceInquiryMethod    = "GET";
    protected static String InquiryNameMethod       = "GET";
    protected static String MutasiMethod            = "GET";
    protected static String InquiryStatusMethod     = "GET";
}
