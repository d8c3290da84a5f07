/*
 * Robolectric tests of AndroidApi's file, gallery, AES, charset, clipboard and location helpers,
 * and of GameFlag bits. Media stands in for the system MediaStore: it is registered under the
 * "media" authority, and each test decides through its file field whether image writes succeed.
 * Setup goes through LobbyTestBase's activity and the shadows; after each test, resetStatics
 * clears the AES key, the cached clipboard text and the game flag so that none of them carries
 * over.
 */
package com.pelranor.common;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.pelranor.lobby.LobbyTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Bitmap compress and decode work on real pixels, which the width check
 * on the saved image needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilesAndTextTest extends LobbyTestBase {
    // The device's MediaStore: remembers the values and keeps the image in one file.
    public static class Media extends ContentProvider {
        /**
         * Collects the values from every insert and update, so a test can read the display name
         * that was written.
         */
        final ContentValues values = new ContentValues();
        File file;

        public boolean onCreate() { return true; }
        /**
         * Every insert gets id 1 appended to the given Uri.
         */
        public Uri insert(Uri uri, ContentValues v) { values.putAll(v); return ContentUris.withAppendedId(uri, 1); }
        public int update(Uri uri, ContentValues v, String s, String[] a) { values.putAll(v); return 1; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public String getType(Uri uri) { return null; }
        /**
         * Answers with one row holding file's path. MatrixCursor.addRow throws unless exactly one
         * column is asked for.
         */
        public Cursor query(Uri uri, String[] cols, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(cols);
            cursor.addRow(new Object[] {file.getPath()});
            return cursor;
        }
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // While file is null this throws, and that is how a test makes the save into the
            // gallery fail.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @After
    public void resetStatics() {
        // The AES key is kept in the AESUtil singleton and the clipboard text in a static field,
        // so both are cleared here.
        AESUtil.getInstance().SetAesKey("");
        AndroidApi.m_strGetClipText = null;
        GameFlag.SetGameFlag(0);
    }

    private void setLastLocation() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLongitude(116.5);
        location.setLatitude(39.5);
        // This position is stored as "116.5,39.5", with longitude first.
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    private static File touch(File dir, String name) throws IOException {
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        return file;
    }

    // Init_app asks for the missing permissions and stores the location it may read.
    @Test
    public void initAppAsksMissingPermissionsAndStoresLocation() {
        // Because location is already granted, it is not requested again and the position is saved
        // right away.
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        setLastLocation();
        AndroidThirdApi.sdkThirdApiCommand("init_app", "", "", "", "", "");
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("116.5,39.5", AndroidApi.SetJWDBase("2"));
    }

    // Nothing stored until the location grant comes back; only type 2 reads it.
    @Test
    public void locationStoredWhenGrantComesBack() {
        setLastLocation();
        AndroidThirdApi.sdkThirdApiCommand("init_app", "", "", "", "", "");
        // None were granted, so all three are requested, in the order RUNTIME_PERMISSIONS lists
        // them.
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // When nothing has been stored, the result is the text "null".
        assertEquals("null", AndroidApi.SetJWDBase("2"));
        String[] asked = {READ_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION};
        // The location entry is denied, so nothing is saved; the storage result makes no
        // difference.
        activity.onRequestPermissionsResult(1, asked, new int[] {0, PackageManager.PERMISSION_DENIED});
        assertEquals("null", AndroidApi.SetJWDBase("2"));
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        // Now the location entry is granted, so this callback saves the position.
        activity.onRequestPermissionsResult(1, asked, new int[] {-1, PackageManager.PERMISSION_GRANTED});
        assertEquals("116.5,39.5", AndroidApi.SetJWDBase("2"));
        // Type "1" gives "0" even though a position is stored.
        assertEquals("0", AndroidApi.SetJWDBase("1"));
    }

    // Only .apk and .patch files directly inside the folder are deleted.
    @Test
    public void deleteTempApkFileDeletesOnlyApkAndPatch() throws IOException {
        File dir = new File(activity.getFilesDir(), "download");
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdirs());
        File apk = touch(dir, "a.apk"), patch = touch(dir, "b.patch");
        // "c.apk.txt" only contains ".apk", it does not end with it, and "d.apk" sits one level
        // down, so both survive.
        File other = touch(dir, "c.apk.txt"), inner = touch(sub, "d.apk");
        AndroidApi.DeleteTempApkFile(dir.getPath());
        assertFalse(apk.exists() || patch.exists());
        assertTrue(other.exists() && inner.exists());
    }

    // DeleteLowVerRes removes the whole tree, "0" for a missing folder.
    @Test
    public void deleteLowVerResRemovesTree() throws IOException {
        File dir = new File(activity.getFilesDir(), "res_1.0");
        File deep = new File(dir, "a/b");
        assertTrue(deep.mkdirs());
        touch(dir, "x.png");
        touch(deep, "y.lua");
        // "1" means the folder and everything below it were removed.
        assertEquals("1", AndroidApi.DeleteLowVerRes(dir.getPath()));
        assertFalse(dir.exists());
        // When the folder is already gone, the result is "0", whether or not the path ends with
        // '/'.
        assertEquals("0", AndroidApi.DeleteLowVerRes(dir.getPath() + "/"));
    }

    // The image goes into the MediaStore under DCIM/word_neptune/ and its file path comes back.
    @Test
    public void imageSavedToGallery() throws IOException {
        String dcim = AndroidApi.GetImagePhotoPath();
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/word_neptune/", dcim);
        assertTrue(new File(dcim).isDirectory());
        // The same String instance comes back, which shows that the path is worked out once and
        // then reused.
        assertSame(dcim, AndroidApi.GetImagePhotoPath());

        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registered under "media", the authority MediaStore Uris use, so the app's inserts reach
        // this class.
        Media media = Robolectric.setupContentProvider(Media.class, "media");
        // With no file to write the insert fails: "", and a WhatsApp share sends the text alone.
        assertEquals("", AndroidApi.SendImageToSysPhoto(png.getPath(), "shot"));
        // GameShare with type "9" and an image path starts an intent whose type shows whether the
        // image went with it.
        AndroidShare.GameShare("9", png.getPath(), "c", "hi", "https://d.test", "", "", "", "", "");
        assertEquals("text/plain", shadowOf(activity).getNextStartedActivity().getType());

        // With a real file to write to, the save succeeds and the gallery path comes back.
        media.file = new File(dcim, "1.jpg");
        assertEquals(media.file.getPath(), AndroidApi.SendImageToSysPhoto(png.getPath(), "shot"));
        assertEquals("shot", media.values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // Width 4 from the decoded file shows that the bitmap itself was written, not just an
        // empty file.
        assertEquals(4, BitmapFactory.decodeFile(media.file.getPath()).getWidth());
    }

    // A missing image file gives "" and inserts nothing.
    @Test
    public void missingImageGivesEmptyPath() {
        Media media = Robolectric.setupContentProvider(Media.class, "media");
        assertEquals("", AndroidApi.SendImageToSysPhoto("/nowhere/shot.png", "shot"));
        // The missing image is found before any insert, so no values reach Media.
        assertEquals(0, media.values.size());
    }

    // AES/CBC/PKCS5 with the key as IV in Base64, and decrypt gives the text back.
    @Test
    public void aesEncryptsWithKeyAsIv() throws Exception {
        // 16 bytes, so AES-128; the same bytes also serve as the IV.
        String key = "0123456789abcdef";
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(key.getBytes()));
        String expected = Base64.getEncoder().encodeToString(cipher.doFinal("金币=100".getBytes(UTF_8)));
        String encrypted = AndroidApi.GetAesEncryptStr("金币=100", key);
        assertEquals(expected, encrypted);
        // decrypt takes no key: it uses the one GetAesEncryptStr left in the AESUtil singleton.
        assertEquals("金币=100", AESUtil.getInstance().decrypt(encrypted));
    }

    // A key of the wrong length gives null both ways.
    @Test
    public void aesBadKeyGivesNull() {
        String encrypted = AndroidApi.GetAesEncryptStr("text", "0123456789abcdef");
        // A 5-byte key is not a valid AES key length, so null comes back.
        assertNull(AndroidApi.GetAesEncryptStr("text", "short"));
        // Decryption fails too, so the short key has replaced the good stored one.
        assertNull(AESUtil.getInstance().decrypt(encrypted));
    }

    // The bytes are re-encoded; an unknown charset gives null.
    @Test
    public void convertsCharset() throws Exception {
        byte[] utf8 = "海王星 neptune".getBytes(UTF_8);
        assertArrayEquals("海王星 neptune".getBytes("GBK"), AndroidApi.convertToPointedCode("UTF-8", "GBK", utf8));
        // An unknown name on either the source side or the target side gives null instead of an
        // exception.
        assertNull(AndroidApi.convertToPointedCode("UTF-8", "NO-SUCH", utf8));
        assertNull(AndroidApi.convertToPointedCode("NO-SUCH", "GBK", utf8));
    }

    // The text copied on the worker thread comes back from the clipboard.
    @Test
    public void copiedTextComesBack() throws InterruptedException {
        AndroidApi.CopyTextToSysClipBoard("ad id 42");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // The copy is done on another thread, so this waits up to 500 * 10 ms, which is 5 seconds,
        // for the clip to appear.
        for (int i = 0; i < 500 && !clipboard.hasPrimaryClip(); i++) {
            Thread.sleep(10);
        }
        assertEquals("ad id 42", AndroidApi.GetSysClipBoardText());
    }

    // An empty clipboard gives the last text again, and "" when there is none.
    @Test
    public void emptyClipboardGivesLastTextNeverNull() {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "first"));
        assertEquals("first", AndroidApi.GetSysClipBoardText());
        clipboard.clearPrimaryClip();
        assertEquals("first", AndroidApi.GetSysClipBoardText());
        // Without a cached text, an empty clipboard gives "", never null.
        AndroidApi.m_strGetClipText = null;
        assertEquals("", AndroidApi.GetSysClipBoardText());
    }

    // GetFlagValue gives bit i of the flag.
    @Test
    public void gameFlagGivesBit() {
        // 0b101 is 5, which has bits 0 and 2 set.
        GameFlag.SetGameFlag(0b101);
        assertTrue(GameFlag.GetFlagValue(0));
        assertFalse(GameFlag.GetFlagValue(1));
        assertTrue(GameFlag.GetFlagValue(2));
    }

    // False outside 0..31 even with all bits set.
    @Test
    public void gameFlagFalseOutsideRange() {
        GameFlag.SetGameFlag(-1);
        // -1 has all 32 bits set, so bit 31, the sign bit, reads true.
        assertTrue(GameFlag.GetFlagValue(31));
        assertFalse(GameFlag.GetFlagValue(-1));
        // Java's int shift uses only the low five bits, so 1 << 32 is 1. A false result here means
        // the index is range-checked, not just shifted.
        assertFalse(GameFlag.GetFlagValue(32));
    }
}
