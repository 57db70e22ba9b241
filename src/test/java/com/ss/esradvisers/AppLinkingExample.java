/*
 * Robolectric harness that drives AppLinking from JVM system properties and prints what it
 * reports. The run method fakes installed launcher apps and enabled keyboards, builds the module
 * through AppLinkingPackage, and turns the data property into bridge types before calling
 * isAppInstalled, appLinking and isThirdPartyKeybaord. The static helpers are shared with
 * AppLinkingTest and act on the one Robolectric application, so setup must come before the module
 * calls.
 */
package com.ss.esradvisers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppLinkingExample {
  static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /**
   * Registers pkg/.MainActivity with a MAIN plus LAUNCHER filter, so a query for the app's
   * launchable activity finds it.
   */
  static void install(String pkg) {
    ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    var packageManager = shadowOf(app().getPackageManager());
    packageManager.addActivityIfNotPresent(main);
    packageManager.addIntentFilterForActivity(main, filter);
  }

  static void keyboards(boolean system, String... pkgs) {
    var imes = new ArrayList<InputMethodInfo>();
    for (String pkg : pkgs) {
      var ime = new InputMethodInfo(pkg, pkg + ".Keyboard", pkg, null);
      ime.getServiceInfo().applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
      imes.add(ime);
    }
    shadowOf(app().getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(imes);
    // The first keyboard becomes the default, stored as its id such as com.keys/.Keyboard; for an
    // empty list the guard skips this, since get(0) would throw, and any earlier default stays.
    if (pkgs.length > 0) Settings.Secure.putString(app().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, imes.get(0).getId());
  }

  static AppLinking module() {
    return (AppLinking) new AppLinkingPackage().createNativeModules(new ReactApplicationContext(app())).stream()
        .filter(module -> module.getName().equals("AppLinking")).findFirst().get();
  }

  /**
   * Mirrors how JavaScript values cross the bridge: objects become a JavaOnlyMap built from
   * alternating keys and values, arrays a JavaOnlyArray, every number a double (7 arrives as 7.0),
   * and JSONObject.NULL becomes null.
   */
  static Object bridged(Object json) throws Exception {
    var values = new ArrayList<Object>();
    if (json instanceof JSONObject object) {
      for (var keys = object.keys(); keys.hasNext(); ) {
        String key = keys.next();
        values.add(key);
        values.add(bridged(object.get(key)));
      }
      return JavaOnlyMap.of(values.toArray());
    }
    if (json instanceof JSONArray array) {
      for (int i = 0; i < array.length(); i++) values.add(bridged(array.get(i)));
      return JavaOnlyArray.from(values);
    }
    return json instanceof Number number ? number.doubleValue() : json == JSONObject.NULL ? null : json;
  }

  static String started() {
    // Takes the next recorded start and removes it, so a second call with no new start returns
    // nothing.
    Intent started = shadowOf(app()).getNextStartedActivity();
    return started == null ? "nothing" : started.getAction() + " " + started.toUri(0);
  }

  @Test
  public void run() throws Exception {
    // With the default "," the split yields an empty array, so nothing is installed and no
    // keyboard is enabled.
    for (String pkg : System.getProperty("installed", ",").split(",")) install(pkg);
    keyboards(Boolean.getBoolean("system"), System.getProperty("keyboards", ",").split(","));
    var appLinking = module();
    String app = System.getProperty("app", "");
    System.out.println("isAppInstalled: " + appLinking.isAppInstalled(app));
    appLinking.appLinking(app, System.getProperty("url", ""), (ReadableMap) bridged(new JSONObject(System.getProperty("data", "{}"))));
    System.out.println("started: " + started());
    System.out.println("isThirdPartyKeybaord: " + appLinking.isThirdPartyKeybaord());
  }
}
