/*
 * The game's Activity. onCreate starts the AndroidApi, share, third-party and IronSource bridges,
 * and the lifecycle callbacks after that are passed on to AndroidThirdApi. startRequestPermission
 * asks for whichever runtime permissions are still missing. When location is allowed, now or once
 * the grant comes back, saveLastLocation writes the network provider's last position to shared
 * preferences. Activity results go to AndroidApi, AndroidThirdApi and AndroidIronSourceAD, in that
 * order.
 */
package com.pelranor.lobby;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidShare;
import com.pelranor.common.AndroidThirdApi;
import com.pelranor.sdk.AndroidIronSourceAD;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

//游戏入口Activity
public class lobby extends Cocos2dxActivity {
	/**
	 * Passed to requestPermissions; onRequestPermissionsResult does not check it.
	 */
	public static final int REQUEST_PERMISSION_CODE = 1;
	//需要运行时申请的权限
	static final String[] RUNTIME_PERMISSIONS = new String[] {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_COARSE_LOCATION};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AndroidApi goes first: the other bridges use its activity and paths.
		AndroidApi.IniAndroidApi(this);
		AndroidShare.IniAndroidShare(this);
		AndroidThirdApi.IniAndroidVac(this);
		// The ad bridge is given the engine's frame layout, which is a field of Cocos2dxActivity.
		AndroidIronSourceAD.Init(this, mFrameLayout);
	}

	//申请未授予的权限，已有定位权限时保存位置
	public static void startRequestPermission(Cocos2dxActivity activity) {
		// missing keeps the order of RUNTIME_PERMISSIONS. For example, with only location granted
		// it holds the two storage permissions, the location is saved at once, and just those two
		// are requested.
		List<String> missing = new ArrayList<>();
		for (String permission : RUNTIME_PERMISSIONS) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (!missing.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
			saveLastLocation(activity);
		}
		if (!missing.isEmpty()) {
			// Nothing is requested when all three are granted; the location, if any, has already
			// been saved.
			activity.requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSION_CODE);
		}
	}

	// AndroidApi.SetJWDBase("2") reads this value back as "longitude,latitude".
	static void saveLastLocation(Context context) {
		// Only the network provider's cached position is used; no new fix is asked for.
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// With no cached position, nothing is written and any earlier value is kept.
		if (location != null) {
			SharedPreferences preferences = context.getSharedPreferences("OCEANWAR", Context.MODE_PRIVATE);
			// Longitude comes first. For example, 116.5 and 39.5 are stored as "116.5,39.5". apply
			// writes in the background.
			preferences.edit().putString("LOCATION", location.getLongitude() + "," + location.getLatitude()).apply();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The index is checked against both arrays, and the location is saved only for a granted
		// ACCESS_COARSE_LOCATION entry; storage results are ignored.
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i])
					&& grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				saveLastLocation(this);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AndroidThirdApi.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AndroidThirdApi.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AndroidThirdApi.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AndroidThirdApi.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AndroidThirdApi.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Unlike the other forwards, this one runs before super, while the activity is still
		// whole.
		AndroidThirdApi.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each bridge receives every result, so each one must ignore request codes that are not
		// its own.
		AndroidApi.onActivityResult(requestCode, resultCode, data);
		AndroidThirdApi.onActivityResult(requestCode, resultCode, data);
		AndroidIronSourceAD.onActivityResult(requestCode, resultCode, data);
	}
}
