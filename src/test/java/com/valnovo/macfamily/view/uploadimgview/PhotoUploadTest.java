/*
 * Tests how SystemPhotoGalleryView uploads a photo picked in the gallery, against a local
 * PortalServer that replies by action path. setUp stores a login, answers the attachment query
 * with an empty list, builds the view on the folder activity with group G-7 and waits for its
 * first query. pickPhoto writes a real JPEG, opens the photo grid with that one photo, ticks it
 * and confirms, then returns the result intent, which each test hands to setActivtyResult. A good
 * upload must be followed by a new query whose file fills the grid; a failed one must show the
 * server's text and query nothing more.
 */
package com.valnovo.macfamily.view.uploadimgview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.bean.PhotoBean;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.standin.PortalServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Photos picked in the gallery are uploaded to the attachment group and listed again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PhotoUploadTest {

    private static final String UPLOAD = Urls.uploadFilesDefault.getValue();
    private static final String QUERY = Urls.queryAffix.getValue();

    private PortalServer portal;
    private SystemPhotoGalleryParentActivity folders;
    private SystemPhotoGalleryView gallery;

    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        portal = PortalServer.start();
        StartSupport.storeLogin("upload-token");
        // Answered before the view is built, since giving it G-7 leads to the query waited for
        // below.
        portal.reply(QUERY, "{\"fileInfoList\":[]}");
        folders = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), SystemPhotoGalleryParentActivity.class));
        gallery = new SystemPhotoGalleryView(folders, null);
        gallery.setAffixNo("G-7");
        StartSupport.waitForRequest(portal, QUERY);
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /** A photo on the device, ticked in the folder's grid and confirmed: the gallery's result. */
    private Intent pickPhoto() throws Exception {
        // A real 40x30 red JPEG, so the picked path names a file that exists.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "receipt.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The grid reads its photos from the grid_data extra as a JSON list of PhotoBean; the one
        // bean points at the file just written.
        Intent open = new Intent(folders, SystemPhotoGalleryActivity.class)
                .putExtra("SystemPhotoGalleryFragment.grid_data", JSON.toJSONString(Collections.singletonList(
                        new PhotoBean("Camera", "receipt.jpg", file.getAbsolutePath()))))
                .putExtra("SystemPhotoGalleryFragment.title", "相機");
        ActivityController<SystemPhotoGalleryActivity> controller = Robolectric.buildActivity(SystemPhotoGalleryActivity.class, open).setup();
        SystemPhotoGalleryActivity grid = controller.get();
        GridView photos = grid.findViewById(R.id.photo_grid);
        // The adapter's view for position 0, the only photo, is built and clicked to tick it.
        photos.getAdapter().getView(0, null, photos).performClick();
        // Confirming by the menu item must end the grid with RESULT_OK and the pick in its result
        // intent.
        shadowOf(grid).clickMenuItem(R.id.ensure_menu_id);
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        Intent result = shadowOf(grid).getResultIntent();
        // Taken down only after the result code and intent have been read from it.
        controller.pause().stop().destroy();
        return result;
    }

    @Test
    public void pickedPhotoIsUploadedAndShown() throws Exception {
        portal.reply(UPLOAD, "{\"affixGroupNo\":\"G-7\"}");
        Intent picked = pickPhoto();
        assertTrue(picked.getStringExtra("SystemPhotoGalleryView.photo").contains("receipt.jpg"));
        // Set before the result is delivered, so the query after the upload returns the one
        // uploaded file.
        portal.reply(QUERY, "{\"fileInfoList\":[{\"affixId\":\"A1\",\"fileName\":\"f1.jpg\","
                + "\"fileOldName\":\"receipt.jpg\",\"filePath\":\"att/G-7\"}]}");

        gallery.setActivtyResult(17, Activity.RESULT_OK, picked);
        PortalServer.Request upload = StartSupport.waitForRequest(portal, UPLOAD);
        // The upload must name the group in its query string, carry the stored token as a header
        // and send the file as a multipart part with a filename.
        assertTrue(upload.query.contains("affixGroupNo=G-7"));
        assertEquals("upload-token", upload.header("token"));
        assertTrue(upload.body().contains("filename=\""));

        GridView grid = gallery.findViewById(R.id.photo_grid);
        // Polled, because the upload and the following query finish asynchronously.
        StartSupport.waitUntil("the uploaded photo", () -> grid.getAdapter().getCount() == 1);
        assertEquals(1, gallery.size());
    }

    @Test
    public void aRefusedUploadShowsTheServersReasonAndListsNothing() throws Exception {
        portal.fail(UPLOAD, 551, "附件超过大小限制");
        Intent picked = pickPhoto();
        // Counted before the result is delivered, so the check below proves the failure brought no
        // new query.
        int queries = (int) portal.requests().stream().filter(r -> r.path.endsWith("queryAffix.action")).count();

        gallery.setActivtyResult(17, Activity.RESULT_OK, picked);
        StartSupport.waitForRequest(portal, UPLOAD);
        StartSupport.waitUntil("the reason", () -> ShadowDialog.getLatestDialog() != null
                && StartSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("附件超过大小限制"));
        assertEquals(queries, portal.requests().stream().filter(r -> r.path.endsWith("queryAffix.action")).count());
        assertEquals(0, gallery.size());
    }
}
