/*
 * Drives SystemOperation against a set-up BaseActivity and records what it does: events that reach
 * the bridge, clipboard contents, media inserts and scan requests, and share intents. Each test
 * starts a fresh activity, attaches a receiver that appends "name json" to events, and empties
 * FileProvider's cache. The receiver is detached after each test. The share tests unwrap the
 * chooser to check the real intent, and the missing-file tests check that nothing was inserted,
 * scanned or started.
 */
package org.cocos2dx.javascript.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.core.EventBridge;

import org.cocos2dx.javascript.wrapper.BaseActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SystemOperationTest {

    /**
     * Content URIs for shared files are expected to start with this prefix, followed by the root
     * name and the file name.
     */
    private static final String AUTHORITY = "content://org.cocos2dx.javascript.FileProvider/";

    private final List<String> events = new ArrayList<>();
    private BaseActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Each event becomes one string, so a test can compare the whole list in a single
        // assertion.
        EventBridge.setReceiver((name, json) -> events.add(name + " " + json));
        // FileProvider keeps each authority's roots for the process; every test has new folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void detachEngine() {
        // Detaching lets later events be dropped instead of being added to this test's list.
        EventBridge.setReceiver(null);
    }

    private File image(String name) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 4 by 4 PNG into the activity's files folder, where the share and save
            // calls are given paths.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The intent inside the chooser that the share started. */
    private Intent sharedIntent() {
        // Takes and removes the next started intent, so each test sees only the intent its own
        // call started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void copyThenPasteSendsTheTextThroughTheBridge() {
        SystemOperation.copyToClipboard("invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        SystemOperation.getCopyFromClipboard();
        // Comparing the whole list also proves the copy itself sent no event and the paste sent
        // exactly one.
        assertEquals(List.of("ProEvent.OnGetClipBoard {\"clipboard\":\"invite-42\"}"), events);
    }

    @Test
    public void clipThatIsNotPlainTextSendsNoEvent() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A clip that holds only a URI has no text, so the paste must send nothing.
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://example.org/")));

        SystemOperation.getCopyFromClipboard();
        assertTrue(events.isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveImageToGalleryInsertsItUnderItsFileNameAndAsksForAScan() throws Exception {
        String path = image("score.png").getPath();

        SystemOperation.saveImageToGallery(path);

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        // The gallery entry is named after the file, and the file's own path goes to the media
        // scanner.
        assertEquals("score.png", inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }

    @Test
    public void saveImageToGalleryOfAMissingFileReturnsQuietly() {
        String path = new File(activity.getFilesDir(), "gone.png").getPath();

        SystemOperation.saveImageToGallery(path);

        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        // A path to a file that doesn't exist must lead to no insert and no scan request.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void shareImageAndTextSendsTheContentUriAndText() throws Exception {
        image("card.png");

        SystemOperation.shareImageAndText("Beat my score", new File(activity.getFilesDir(), "card.png").getPath(),
                "com.example.chat", "Share with");

        Intent shared = sharedIntent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.getAction());
        assertEquals("*/*", shared.getType());
        assertEquals("Beat my score", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.example.chat", shared.getPackage());
        ArrayList<Uri> uris = shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The file in the files folder is shared as a FileProvider URI under the "files" root, not
        // as its file path.
        assertEquals(List.of(Uri.parse(AUTHORITY + "files/card.png")), uris);
    }

    @Test
    public void shareImgSendsOneImage() throws Exception {
        String path = image("card.png").getPath();

        SystemOperation.shareImg(path, null);

        Intent shared = sharedIntent();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("image/*", shared.getType());
        assertEquals(Uri.parse(AUTHORITY + "files/card.png"), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // A null package leaves the intent open to any app that can take it.
        assertNull(shared.getPackage());
    }

    @Test
    public void shareUrlSendsPlainText() {
        SystemOperation.shareUrl("https://example.org/invite", "com.example.chat", "Invite");

        Intent shared = sharedIntent();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        assertEquals("https://example.org/invite", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.example.chat", shared.getPackage());
    }

    @Test
    public void sharingAMissingImageStartsNothing() {
        String missing = new File(activity.getFilesDir(), "gone.png").getPath();

        SystemOperation.shareImageAndText("text", missing, null, "title");
        SystemOperation.shareImg(missing, null);
        SystemOperation.shareImg(null, null);

        // None of the three calls, including the null path, may start an activity, so the queue of
        // started intents stays empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
