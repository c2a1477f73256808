/*
 * Resolves an operation name such as transfer into its request path and HTTP verb. setSection
 * stores the name and immediately derives Path and Method from it, so getPath and getMethod return
 * the pair for the most recent setSection call, or null before the first. getXml performs the same
 * lookups on demand without touching that shared static state.
 */
package SendMe.ProcessCredential;

public class Services extends SendMe.CredentialData.Services {
    
    private static String Section;
    private static String Path;
    private static String Method;
    
    /**
     * The name must match a case label exactly, and null makes the string switch throw
     * NullPointerException.
     */
    protected static void setSection(String sc) {
        Section = sc;
        setPath();
        setMethod();
    }
    
    protected static String getPath() {
        return Path;
    }
    private static void setPath() {
        Path = getPathData(Section);
    }
    
    protected static String getMethod() {
        return Method;
    }
    private static void setMethod() {
        Method = getMethodData(Section);
    }
    
    
    private static String getPathData(String sec) {
        // An unknown section yields an empty string rather than null: "Transfer" with a capital T
        // gives "", while "transfer" gives /account/api/transfer.
        String res = "";
        switch(sec) {
            case "get_token":
                res = GetTokenPath;
            break;
            case "register":
                res = RegisterPath;
            break;
            case "register_confirm":
                res = RegisterConfirmPath;
            break;
            case "transfer":
                res = TransferPath;
            break;
            case "balance_inquiry":
                res = BalanceInquiryPath;
            break;
            case "inquiry_name":
                res = InquiryNamePath;
            break;
            case "mutasi":
                res = MutasiPath;
            break;
            case "inquiry_status":
                res = InquiryStatusPath;
            break;
        }
        return res;
    }
    
    private static String getMethodData(String sec) {
        String res = "";
        switch(sec) {
            case "get_token":
                res = GetTokenMethod;
            break;
            case "register":
                res = RegisterMethod;
            break;
            case "register_confirm":
                res = RegisterConfirmMethod;
            break;
            case "transfer":
                res = TransferMethod;
            break;
            case "balance_inquiry":
                res = BalanceInquiryMethod;
            break;
            case "inquiry_name":
                res = InquiryNameMethod;
            break;
            case "mutasi":
                res = MutasiMethod;
            break;
            case "inquiry_status":
                res = InquiryStatusMethod;
            break;
        }
        return res;
    }
    
    /**
     * Rm chooses the lookup: "Path" with Sec "transfer" returns /account/api/transfer, "Method"
     * returns POST, and any other Rm returns null.
     */
    public static String getXml(String Rm, String Sec) {
        String res = null;
        switch(Rm) {
            case "Path":
                res = getPathData(Sec);
            break;
            case "Method":
                res = getMethodData(Sec);
            break;
        }
        return res;
    }
}
