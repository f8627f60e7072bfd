/*
 * Checks that setting the macfamily.backend system property sends every Urls accessor to the host
 * it names. The check covers the plain, open-API, web-service, image and update addresses. The
 * property is global to the JVM, so the field captures its earlier value when the test instance is
 * built, and restore puts it back or clears it afterwards.
 */
package com.valnovo.macfamily.bean;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The setting macfamily.backend points the code's addresses at the stand-in. */
public class UrlsBackendTest {

    /**
     * Read when the instance is built, before the test sets the property; null means it was unset.
     */
    private final String former = System.getProperty("macfamily.backend");

    @After
    public void restore() {
        // The property is cleared rather than set to null, because System.setProperty rejects a
        // null value.
        if (former == null) {
            System.clearProperty("macfamily.backend");
        } else {
            System.setProperty("macfamily.backend", former);
        }
    }

    @Test
    public void everyAddressGoesToTheBackendTheSettingNames() {
        // The test sets the property and then reads the addresses, so every accessor must look at
        // the property each time it builds an address.
        System.setProperty("macfamily.backend", "http://127.0.0.1:8123");
        assertEquals("http://127.0.0.1:8123/bcazj/login/doLogin.action", Urls.login.getValue());
        assertEquals("http://127.0.0.1:8123/question/openApiToken/queryUserMessage", Urls.queryUserMessage.getBaseValue());
        assertEquals("http://127.0.0.1:8123/question/openApi/requestHrApi", Urls.webservice.getRealValue());
        assertEquals("http://127.0.0.1:8123/bcazj/resources/download/qss/", Urls.qssImageBaseUrl.getRealValue());
        assertEquals("http://127.0.0.1:8123/bcazj/resources/download/jcsc/ccf/app/release/",
                Urls.queryPk.getUpdateDownloadUrl());
    }
}
