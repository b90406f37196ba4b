/*
 * Wraps Android clipboard, gallery and share-sheet actions, all run against the current activity
 * singleton. Clipboard writes and reads are posted to the UI thread. A read delivers its text
 * asynchronously by dispatching ProEvent.OnGetClipBoard with a clipboard field, rather than
 * returning it. Both clipboard methods share the modern clipboard manager cached in a static
 * field. Saving an image inserts the file into the media store and then triggers a media scan, and
 * the share methods build send intents wrapped in a chooser.
 */
package org.cocos2dx.javascript.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.core.EventBridge;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.cocos2dx.javascript.wrapper.BaseActivity;
import org.cocos2dx.javascript.wrapper.js.Json;

public class SystemOperation {

	/**
	 * Filled lazily by copyToClipboard and reassigned on every getCopyFromClipboard run on
	 * HONEYCOMB and later.
	 */
	private static ClipboardManager clipboard;

	public static void copyToClipboard(final String text){
		try {
			System.out.println("copyToClipboard copy string:"+text);
			Runnable copyTask = new Runnable() {
				public void run() {
					// HONEYCOMB and later use ClipData, while older versions fall back to the
					// text-only clipboard API.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						if (clipboard == null) {
							clipboard = (ClipboardManager) BaseActivity.Instance.getSystemService(Context.CLIPBOARD_SERVICE);
						}
						ClipData clip = ClipData.newPlainText("Copied Text", text);
						clipboard.setPrimaryClip(clip); //复制
					} else {
						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) BaseActivity.Instance.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(text);  // 复制
					}
				}
			};
			// The task runs later on the UI thread, so the surrounding try only catches failures
			// to post it, not errors inside the task.
			BaseActivity.Instance.runOnUiThread(copyTask);

		} catch (Exception e) {
			System.out.println("copyToClipboard error");
			e.printStackTrace();
		}
	}

	public static void getCopyFromClipboard(){
		// A one-element array lets the lambda assign the text, since a lambda can only capture
		// effectively final locals.
		String[] copyText = {""};
		try {

			Runnable copyTask = () -> {
				//回调
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					clipboard = (ClipboardManager)
							BaseActivity.Instance.getSystemService(Context.CLIPBOARD_SERVICE);
				}
				if (clipboard != null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						ClipData clip = clipboard.getPrimaryClip();
						// Only plain-text clips are reported. An empty clipboard or non-text
						// content dispatches nothing, so listeners get no event in those cases.
						if (clip != null && clip.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
							// Only the first item of a multi-item clip is read.
							copyText[0] = clip.getItemAt(0).getText().toString();

							Log.i("copyText","return copyText[0]:"+copyText[0]);
							EventBridge.dispatchEvent("ProEvent.OnGetClipBoard", new Json.ObjectBuilder().put("clipboard", copyText[0]).build());
						}
					} else {
						android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
								BaseActivity.Instance.getSystemService(Context.CLIPBOARD_SERVICE); //老版本
						copyText[0] = (String) clipboard.getText();
						EventBridge.dispatchEvent("ProEvent.OnGetClipBoard", new Json.ObjectBuilder().put("clipboard", copyText[0]).build());
					}
				} else {
					Log.e("clipboard","clipboard is null");
				}
			};
			BaseActivity.Instance.runOnUiThread(copyTask);
		} catch (Exception e) {
			System.out.println("copyToClipboard error");
			e.printStackTrace();
		}
	}

	public static void saveImageToGallery(final String filePath){
		try {
			// The display name is the part after the last slash, so /sdcard/a/pic.png becomes
			// pic.png. A path with no slash uses the whole path.
			MediaStore.Images.Media.insertImage(BaseActivity.Instance.getContentResolver(),
					filePath, filePath.substring(filePath.lastIndexOf("/") + 1), null);

		}catch (FileNotFoundException e){
			System.out.println("找不到图片");
			// A missing file ends the method here, so no scan or broadcast follows.
			return;
		}

		// KITKAT and later scan the single path and broadcast the resulting URI. Older versions
		// broadcast a media-mounted intent for the file.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4之后使用
			MediaScannerConnection.scanFile(BaseActivity.Instance,new String[]{filePath} ,
					null, new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							mediaScanIntent.setData(uri);
							BaseActivity.Instance.sendBroadcast(mediaScanIntent);
						}
					});
		}else{//其他版本
			BaseActivity.Instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(filePath))));
		}

	}

	/**
	 * Returns without sharing when the path is null or the file does not exist. text must be
	 * non-null, because isEmpty is called on it.
	 */
	static void shareImageAndText(String text, String imgPath, String pkgName, String title){
		System.out.println("======imgPath======"+imgPath);
		if (imgPath==null){
			return;
		}
		Intent intent = new Intent();
		Uri uri;
		File file  = new  File(imgPath);
		if (!file.exists()){
			return;
		}
		// From N onward, a content URI from the FileProvider authority (package name plus
		// ".FileProvider") replaces the file URI, which cannot be shared with other apps on those
		// versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(BaseActivity.Instance, BaseActivity.Instance.getPackageName()+".FileProvider", file);
		}else {
			uri = Uri.fromFile(file);
		}

		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setType("*/*");
		ArrayList<Uri> imageUris = new ArrayList<Uri>();

		if (uri!=null){
			imageUris.add(uri);
		}
			intent.putExtra("skip_preview", true);
			if (!text.isEmpty()){
				intent.putExtra(Intent.EXTRA_TEXT, text);
			}
			if (!imageUris.isEmpty()){
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
			}
			// Read permission lets the receiving app open the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// A null package leaves any matching app as a target. Otherwise only that package is
			// offered.
			if(pkgName != null){
				intent.setPackage(pkgName);
			}
		// The chooser wraps the prepared intent, and failures in startActivity are printed and
		// swallowed.
		intent = Intent.createChooser(intent, title);
		try {
			BaseActivity.Instance.startActivity(intent);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			System.out.println("sysShareImg Exception:"+ex.getMessage());
		}
	}

	/**
	 * Uses the same path checks and URI choice as shareImageAndText, but sends a single image with
	 * ACTION_SEND and a chooser that has no title.
	 */
	static void shareImg(String imgPath, String pkgName){

		System.out.println("======imgPath======"+imgPath);
		if (imgPath==null){
			return;
		}
		Intent intent = new Intent();

		Uri uri;
		File file  = new  File(imgPath);
		if (!file.exists()){
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(BaseActivity.Instance, BaseActivity.Instance.getPackageName()+".FileProvider", file);
		}else {
			uri = Uri.fromFile(file);
		}
		intent.setAction(Intent.ACTION_SEND);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if(pkgName != null){
			intent.setPackage(pkgName);
		}
		Intent chooserIntent = Intent.createChooser (intent, null);
		try {
			BaseActivity.Instance.startActivity(chooserIntent);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			System.out.println("sysShareImg Exception:"+ex.getMessage());
		}
	}

	/**
	 * Shares text only: the URL goes as plain-text EXTRA_TEXT, so no file URI or read permission
	 * is involved.
	 */
	static void shareUrl(String shareUrl, String pkgName, String title) {
		Intent intent = new Intent ();
		intent.setAction (Intent.ACTION_SEND);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(pkgName != null){
			intent.setPackage(pkgName);
		}
		intent.setType ("text/plain");
		intent.putExtra (Intent.EXTRA_TEXT, shareUrl);
		Intent chooserIntent = Intent.createChooser (intent, title);
		try {
			BaseActivity.Instance.startActivity (chooserIntent);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			System.out.println("sysShareText Exception:"+ex.getMessage());
		}
	}
}
