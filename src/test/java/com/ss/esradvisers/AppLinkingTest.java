/*
 * Robolectric tests that pin AppLinking's observable behaviour through the AppLinkingExample
 * helpers. Each test runs in a fresh Robolectric environment, so installed apps and keyboards do
 * not carry over between tests.
 */
package com.ss.esradvisers;

import static com.ss.esradvisers.AppLinkingExample.app;
import static com.ss.esradvisers.AppLinkingExample.install;
import static com.ss.esradvisers.AppLinkingExample.keyboards;
import static com.ss.esradvisers.AppLinkingExample.module;
import static com.ss.esradvisers.AppLinkingExample.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.provider.Settings;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLinkingTest {
  @Test
  public void startsInstalledAppWithBooleansNumbersAndStringsAsExtras() {
    install("com.wallet");
    module().appLinking("com.wallet", "https://wallet.example", JavaOnlyMap.of("vip", true, "id", 7.9, "user", "ann",
        "note", null, "more", new JavaOnlyMap(), "tags", new JavaOnlyArray()));
    // Only the suffix is checked: 7.9 must arrive as the int extra i.id=7, true as B.vip and ann
    // as S.user, while the null, map and array entries must not appear among the extras.
    assertTrue(started().endsWith("launchFlags=0x10000000;package=com.wallet;component=com.wallet/.MainActivity;i.id=7;B.vip=true;S.user=ann;end"));
  }

  @Test
  public void opensUrlOnlyWhenAppIsNotInstalled() {
    assertFalse(module().isAppInstalled("com.wallet"));
    module().appLinking("com.wallet", "https://wallet.example", new JavaOnlyMap());
    assertEquals("android.intent.action.VIEW https://wallet.example#Intent;launchFlags=0x10000000;end", started());
    // An activity with no launcher filter makes the package count as installed but leaves nothing
    // to launch, so the test expects neither the app nor the URL to be started.
    shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.wallet", "com.wallet.Settings"));
    assertTrue(module().isAppInstalled("com.wallet"));
    module().appLinking("com.wallet", "https://wallet.example", new JavaOnlyMap());
    assertEquals("nothing", started());
  }

  @Test
  public void tellsEnabledThirdPartyDefaultKeyboardFromOthers() {
    keyboards(false, "com.keys", "com.system.keys");
    assertTrue(module().isThirdPartyKeybaord());
    // A default id that matches no enabled keyboard must read as not third-party, and so must a
    // default whose keyboard carries FLAG_SYSTEM.
    Settings.Secure.putString(app().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.other/.Keyboard");
    assertFalse(module().isThirdPartyKeybaord());
    keyboards(true, "com.system.keys");
    assertFalse(module().isThirdPartyKeybaord());
  }
}
