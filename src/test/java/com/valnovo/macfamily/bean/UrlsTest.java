/*
 * Pins how Urls constants build their addresses when no backend property is set. getValue puts the
 * application root in front of the path, getRealValue keeps the relative path alone, and
 * getBaseShareValue drops the scheme. The open-API, download, test-download and update accessors
 * each use their own base. The plain Application class is configured, so the app's own startup
 * does not run.
 */
package com.valnovo.macfamily.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How each constant turns its path into the URLs that the requests use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlsTest {

    @Test
    public void relativePathsHangUnderTheApplicationRoot() {
        assertEquals("https://hrm.portal.example/bcazj/login/doLogin.action", Urls.login.getValue());
        // For a relative path, getRealValue returns the path alone, without the bcazj root.
        assertEquals("login/doLogin.action", Urls.login.getRealValue());
        // The share value is the full address without its scheme.
        assertEquals("hrm.portal.example/bcazj/login/doLogin.action", Urls.login.getBaseShareValue());
    }

    @Test
    public void openApiPathsUseTheBareHost() {
        assertEquals("https://hrm.portal.example/question/openApiToken/queryUserMessage",
                Urls.queryUserMessage.getBaseValue());
    }

    @Test
    public void downloadUrlsAppendThePathAndUpdatesFollowTheReleaseChannel() {
        // Download addresses append the constant's own path to the download base.
        assertEquals("https://hrm.portal.example/bcazj/resources/download/resources/download/",
                Urls.loadImage.getBaseDownloadUrl());
        // The test download base uses the test host for the same download path.
        assertEquals("https://hrm-test.portal.example/bcazj/resources/download/",
                Urls.base.getBaseTestDownloadUrl());
        assertEquals("https://hrm.portal.example/bcazj/resources/download/jcsc/ccf/app/release/",
                Urls.queryPk.getUpdateDownloadUrl());
    }
}
