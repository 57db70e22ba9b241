/*
 * A React Native module that gives JavaScript two calls. appLinking uses isAppInstalled to choose
 * a path: launch the named package with the map's entries as intent extras, or view the given URL.
 * isThirdPartyKeybaord reports whether the current default keyboard belongs to a non-system app.
 */
package com.ss.esradvisers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.List;

public class AppLinking extends ReactContextBaseJavaModule {
  public AppLinking(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JavaScript looks up this module under this name.
    return "AppLinking";
  }

  @ReactMethod
  public void appLinking(String app, String url, ReadableMap data) {
    // If the package is installed but has no launch intent, nothing is started and the URL is not
    // opened.
    if (isAppInstalled(app)) {
      PackageManager manager = getReactApplicationContext().getPackageManager();
      Intent intent = manager.getLaunchIntentForPackage(app);
      if (intent != null) {
      ReadableMapKeySetIterator iterator = data.keySetIterator();
        while (iterator.hasNextKey()) {
          String key = iterator.nextKey();
          ReadableType type = data.getType(key);
          switch(type) {
            case Boolean:
              intent.putExtra(key ,data.getBoolean(key));
              break;
            case Number:
              intent.putExtra(key, data.getInt(key));
              break;
            case String:
              intent.putExtra(key, data.getString(key));
              break;
            // Null, Map and Array values are left out of the extras.
            default:
              break;
          }
        }
        // This flag is needed because the activity is started from an application context rather
        // than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
      }
    } else {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // ACTION_VIEW lets the system choose which app handles the URL.
      intent.setData(Uri.parse(url));
      getReactApplicationContext().startActivity(intent);
    }
  }

  /**
   * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
   * becomes false.
   */
  public boolean isAppInstalled(String app) {
    try {
      getReactApplicationContext().getPackageManager()
        .getApplicationInfo(app, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * This runs synchronously, so JavaScript gets the boolean directly instead of a Promise.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public boolean isThirdPartyKeybaord() {
    InputMethodManager imeManager = (InputMethodManager) getReactApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    List<InputMethodInfo> imes = imeManager.getEnabledInputMethodList();
    for (int i = 0, is = imes.size(); i < is; i++) {
      InputMethodInfo ime = imes.get(i);

      String selectedInputId = Settings.Secure.getString(
        getReactApplicationContext().getContentResolver(),
        Settings.Secure.DEFAULT_INPUT_METHOD);

      if (ime.getId().equals(selectedInputId)) {
        // A cleared FLAG_SYSTEM marks an app that is not part of the system image. If no enabled
        // input method matches the default, the method returns false.
        if ((ime.getServiceInfo().applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            return true;
        }
      }
    }
    return false;
  }
}
