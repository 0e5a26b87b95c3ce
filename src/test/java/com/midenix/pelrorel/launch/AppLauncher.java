/*
 * Runs the app's launcher activity against the stub server, saves a PNG of its window and prints
 * the view tree. It gives the package a signature and resolves the activity class, letting a
 * system property override it. The activity is built and the main looper drained before drawing.
 * Native graphics mode lets the decor view draw into a real bitmap.
 */
package com.midenix.pelrorel.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import static org.robolectric.Shadows.shadowOf;
import stubserver.StubServer;

/** Not a test: starts the backend stand-in and the app's launcher activity in Robolectric, writes a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

  @Test
  public void launch() throws Exception {
    StubServer server = StubServer.startForApp();
    Context context = RuntimeEnvironment.getApplication();
    // an installed app is signed, as on a device
    PackageInfo pkg = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
    // Replaces the package's signature list with a single fixed signature.
    pkg.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // The "launcher.activity" property wins. Otherwise the class comes from the manifest's launch
    // intent, and the result is null if neither exists.
    String name = System.getProperty("launcher.activity",
        intent != null ? intent.getComponent().getClassName() : null);
    if (name == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
    ActivityController<? extends Activity> controller =
        Robolectric.buildActivity(cls, intent != null ? intent : new Intent(context, cls)).setup();
    // Runs work posted during startup so the window is laid out and sized before drawing.
    ShadowLooper.idleMainLooper();
    Activity activity = controller.get();
    View decor = activity.getWindow().getDecorView();
    Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bmp));
    // Output goes to "screenshot.dir", defaulting to target/screenshots, as launch.png; mkdirs
    // creates the folder if needed.
    File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "launch.png");
    out.getParentFile().mkdirs();
    try (FileOutputStream fos = new FileOutputStream(out)) {
      // PNG is lossless, so the quality value of 100 is ignored.
      bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
    }
    System.out.println("Launched " + name + " (" + activity.getTitle() + "), screenshot: " + out.getAbsolutePath());
    dump(decor, "  ");
    server.stop();
  }

  /**
   * Prints each view's class name, adding the quoted text for TextViews, then recurses into
   * children with two more spaces of indent. For example, the decor view prints at two spaces and
   * its children at four.
   */
  private static void dump(View v, String indent) {
    System.out.println(indent + v.getClass().getSimpleName()
        + (v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : ""));
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }
}
