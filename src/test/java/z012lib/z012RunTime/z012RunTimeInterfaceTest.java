package z012lib.z012RunTime;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import z012lib.z012RunTime.z012External.z012RunTimeInterfacecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class z012RunTimeInterfaceTest {
	@Test
	public void tryLoadAppletInstallsAPackageOnceForEachVersion() throws Exception {
		z012TestApp.prepareHost();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File root = activity.getFilesDir();
		new File(root, "log").mkdirs();
		z012RunTimeInterfacecs.InitEnvironment(activity, root + "/source", root + "/data", root + "/log");
		z012TestApp app = z012TestApp.of("lua").put("base/main.ui", "{}");
		File pkg = app.writePackage(new File(root, "pkg"), "1.0");
		assertTrue(z012RunTimeInterfacecs.NeedReloadAppData("1.0"));

		z012RunTimeInterfacecs.TryLoadApplet(pkg.getPath());

		assertEquals("{}", z012TestApp.read(z012TestApp.source("main.ui")));
		assertEquals("1.0", z012TestApp.read(new File(root, "source/sys/appversion")));
		assertFalse("the package is consumed", new File(pkg, "appdata.z").exists());
		assertFalse(z012RunTimeInterfacecs.NeedReloadAppData("1.0"));

		// the same version again leaves the installed app as it is
		app.put("base/main.ui", "{\"v\":2}").writePackage(pkg, "1.0");
		z012RunTimeInterfacecs.TryLoadApplet(pkg.getPath());
		assertEquals("{}", z012TestApp.read(z012TestApp.source("main.ui")));
		// a new version upgrades it
		app.writePackage(pkg, "1.1");
		z012RunTimeInterfacecs.TryLoadApplet(pkg.getPath());
		assertEquals("{\"v\":2}", z012TestApp.read(z012TestApp.source("main.ui")));

		// a package that cannot be read stays, and is not counted as installed on the next start
		Files.write(new File(pkg, "appdata.z").toPath(), new byte[] {0, 0, 0, 0});
		Files.write(new File(pkg, "appversion").toPath(), "1.2".getBytes());
		for (int i = 0; i < 2; i++) assertThrows(Exception.class, () -> z012RunTimeInterfacecs.TryLoadApplet(pkg.getPath()));
		assertTrue(z012RunTimeInterfacecs.NeedReloadAppData("1.2"));
	}
}
