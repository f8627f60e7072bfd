/*
 * Holds address constants only: two base addresses read from ApiUrls when the class loads, and
 * three request addresses that alias them. The private constructor means no instance is ever made,
 * so all use is through the static fields.
 */
package app.rest.client;

/**
 * The API addresses of the scan and OneID requests. The API answers every call on one address and
 * picks the call by its "Func" parameter; the form-encoded OneID calls go to the furnace address.
 * RestClientBuilder appends its URL parameters only to addresses under URL_TAG or QUERY_TAG.
 */
public final class ConnectTypeHandler {

    public static final String URL_TAG = ApiUrls.apiUrl;
    public static final String QUERY_TAG = ApiUrls.furnaceUrl;

    /** The "Scan-Scan" call of a scanned code. */
    public static final String scanUrl = URL_TAG;
    /** The system information of a OneID login code. */
    public static final String oneIdUrl = QUERY_TAG;
    /** The "UAC-ScanQRLogin" call that confirms a PC scan login. */
    public static final String API_URL = URL_TAG;

    private ConnectTypeHandler() {
    }
}
