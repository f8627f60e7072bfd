/*
 * Static parts run in textual order, so JniManager.init runs before any URL is computed, and
 * apiUrl and furnaceUrl keep the baseUrl value seen at that moment.
 */
package app.rest.client;

import com.valnovo.macfamily.util.Backend;
import com.zentaria.iportal.api.JniManager;

public class ApiUrls {

    static {
        JniManager.init();
    }
    public static String baseUrl = Backend.url("https://portal.example/");
    public static final String apiUrl = baseUrl + "AKDAPI/api/N";
    public static final String furnaceUrl = baseUrl + "APIFurnace/API/N";
    public static final String dynamicUrl = JniManager.getDynamicString(0);
}
