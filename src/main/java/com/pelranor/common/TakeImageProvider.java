/*
 * Gives the camera app a content Uri through which it can write the photo, without needing a file
 * path of its own. Only openFile does real work: it opens tmp.jpg in the app's files directory
 * with the mode the caller asks for. The query, insert, delete and update methods are empty stubs.
 */
package com.pelranor.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

//拍照时交给相机应用的地址：相机只能经由它（带写入授权）写入可写目录下的 tmp.jpg
public class TakeImageProvider extends ContentProvider {
	/**
	 * The path part of this Uri is not read by openFile, so any Uri given to this provider reaches
	 * the same file.
	 */
	public static final Uri TMP_IMAGE_URI = Uri.parse("content://com.pelranor.lobby.takeimage/tmp.jpg");

	@Override
	public boolean onCreate() {
		return true;
	}

	//只打开 tmp.jpg，与 AndroidApi.GetSDResPath() 同一目录（引擎的可写目录即应用的 files 目录）
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// parseMode turns mode strings such as "r", "w" or "rw" into open flags; an unknown string
		// throws IllegalArgumentException. A missing file opened read-only throws
		// FileNotFoundException.
		return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), "tmp.jpg"), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No rows are served; the provider exists only to hand out the file.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
