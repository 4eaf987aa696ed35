package z012lib.z012Core.z012Model.z012ModelDefine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** AppDataFile, AppSourceFile, AppLog and AppTrace driven from a Lua page script; the crash handler's file. */
@RunWith(RobolectricTestRunner.class)
public class z012AppFilesTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	private static final String OK = "{\"code\":\"0\",\"message\":\"\",\"data\":";

	/**
	 * Starts an app whose page script makes the calls (model, method, json) one after the other when
	 * the page is loaded, a call whose json names "oncallback":"step" going on from its callback, and
	 * shows every result, one a line, then "end" in a Label; returns those lines.
	 */
	static String[] run(z012TestApp app, String... calls) throws Exception {
		StringBuilder lua = new StringBuilder("calls = {");
		for (int i = 0; i < calls.length; i += 3) {
			lua.append("{[[").append(calls[i]).append("]],[[").append(calls[i + 1]).append("]],[[").append(calls[i + 2]).append("]]},");
		}
		lua.append("}\nlocal i, out = 0, ''\n"
				+ "function step(r)\n if r then out = out .. r .. '\\n' end\n i = i + 1\n local c = calls[i]\n"
				+ " if c == nil then z012SetObjectProperty('$Page.out','text',out .. 'end') return end\n"
				+ " local r2 = z012InvokeObjectMethod(c[1], c[2], c[3])\n"
				+ " if not string.find(c[3], 'oncallback') then step(r2) end\nend\n"
				+ "function loaded(d) step(nil) end\nz012SubscribeObjectEvent('$Page','onloaded','loaded')\n");
		z012BaseActivity frame = app.put("base/main.ui", z012TestApp.page(z012TestApp.OUT)).put("base/main.script", lua.toString()).start();
		return z012TestApp.awaitText(frame, "out", "").split("\n");
	}

	static File files(String path) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
	}

	static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String readAll(File dir, String prefix) throws Exception {
		StringBuilder sb = new StringBuilder();
		File[] list = dir.listFiles();
		if (list != null) {
			for (File f : list) {
				if (f.isFile() && f.getName().startsWith(prefix)) sb.append(z012TestApp.read(f));
			}
		}
		return sb.toString();
	}

	@Test
	public void dataFilesWriteReadListDelete() throws Exception {
		write(z012TestApp.data("docs/old.txt"), "old text");
		z012TestApp.data("docs/sub").mkdirs();
		String[] r = run(z012TestApp.of("lua"),
				"$AppDataFile", "writefile", "{\"file\":\"data://docs/new.txt\",\"data\":\"new text\",\"oncallback\":\"step\"}",
				"$AppDataFile", "readfile", "{\"file\":\"data://docs/old.txt\",\"oncallback\":\"step\"}",
				"$AppDataFile", "fileexist", "{\"file\":\"data://docs/new.txt\"}",
				"$AppDataFile", "direxist", "{\"dir\":\"data://docs/sub\"}",
				"$AppDataFile", "getfiles", "{\"dir\":\"data://docs\",\"oncallback\":\"step\"}",
				"$AppDataFile", "getdirs", "{\"dir\":\"data://docs\",\"oncallback\":\"step\"}",
				"$AppDataFile", "delfile", "{\"file\":\"data://docs/old.txt\",\"oncallback\":\"step\"}",
				"$AppDataFile", "deldir", "{\"dir\":\"data://docs/sub\",\"oncallback\":\"step\"}");
		assertEquals(OK + "true}", r[0]);
		assertEquals("new text", z012TestApp.read(z012TestApp.data("docs/new.txt")));
		assertEquals(OK + "\"old text\"}", r[1]);
		assertEquals(OK + "true}", r[2]);
		assertEquals(OK + "true}", r[3]);
		assertTrue(r[4], r[4].startsWith(OK) && r[4].contains("old.txt") && r[4].contains("new.txt") && !r[4].contains("sub"));
		assertEquals(OK + "[\"\\/sub\"]}", r[5]);
		assertEquals(OK + "true}", r[6]);
		assertEquals(OK + "true}", r[7]);
		assertFalse(z012TestApp.data("docs/old.txt").exists());
		assertFalse(z012TestApp.data("docs/sub").exists());
	}

	@Test
	public void dataFilesZipAndUnzip() throws Exception {
		write(z012TestApp.data("docs/a.txt"), "first");
		write(z012TestApp.data("docs/sub/b.txt"), "second");
		String[] r = run(z012TestApp.of("lua"),
				"$AppDataFile", "zip", "{\"source\":\"data://docs\",\"name\":\"data://packed/docs.zip\",\"oncallback\":\"step\"}",
				"$AppDataFile", "unzip", "{\"source\":\"data://packed/docs.zip\",\"path\":\"data://copy\",\"oncallback\":\"step\"}");
		assertEquals(OK + "{\"size\":\"" + z012TestApp.data("packed/docs.zip").length() + "\",\"path\":\"data:\\/\\/packed\\/docs.zip\"}}", r[0]);
		assertEquals(OK + "\"data:\\/\\/copy\"}", r[1]);
		assertEquals("first", z012TestApp.read(z012TestApp.data("copy/a.txt")));
		assertEquals("second", z012TestApp.read(z012TestApp.data("copy/sub/b.txt")));
	}

	@Test
	public void sourceFilesReadWriteListDelete() throws Exception {
		String[] r = run(z012TestApp.of("lua").put("base/docs/a.txt", "shipped").put("base/docs/sub/c.txt", "c"),
				"$AppSourceFile", "readfile", "{\"file\":\"docs/a.txt\",\"oncallback\":\"step\"}",
				"$AppSourceFile", "writefile", "{\"file\":\"docs/b.txt\",\"data\":\"written\",\"oncallback\":\"step\"}",
				"$AppSourceFile", "fileexist", "{\"file\":\"docs/b.txt\"}",
				"$AppSourceFile", "directoryexist", "{\"directory\":\"docs/sub\"}",
				"$AppSourceFile", "getfiles", "{\"directory\":\"docs\",\"oncallback\":\"step\"}",
				"$AppSourceFile", "getdirectories", "{\"directory\":\"docs\",\"oncallback\":\"step\"}",
				"$AppSourceFile", "deletefile", "{\"file\":\"docs/a.txt\",\"oncallback\":\"step\"}",
				"$AppSourceFile", "deletedirectory", "{\"directory\":\"docs/sub\",\"oncallback\":\"step\"}");
		File docs = z012TestApp.source("docs");
		assertEquals(OK + "\"shipped\"}", r[0]);
		assertEquals(OK + "true}", r[1]);
		assertEquals("written", z012TestApp.read(new File(docs, "b.txt")));
		assertEquals(OK + "true}", r[2]);
		assertEquals(OK + "true}", r[3]);
		String[] names = r[4].substring(OK.length() + 1, r[4].length() - 2).split(",");
		Arrays.sort(names);
		assertArrayEquals(new String[] {"\"a.txt\"", "\"b.txt\""}, names);
		assertEquals(OK + "[\"sub\"]}", r[5]);
		assertEquals(OK + "true}", r[6]);
		assertEquals(OK + "true}", r[7]);
		assertFalse(new File(docs, "a.txt").exists());
		assertFalse(new File(docs, "sub").exists());
	}

	/** A missing file, a path outside data://, a ".." and an empty name give the results the models build. */
	@Test
	public void filesErrorResults() throws Exception {
		String[] r = run(z012TestApp.of("lua"),
				"$AppDataFile", "readfile", "{\"file\":\"data://none.txt\",\"oncallback\":\"step\"}",
				"$AppDataFile", "fileexist", "{\"file\":\"/etc/hosts\"}",
				"$AppDataFile", "writefile", "{\"file\":\"data://../x.txt\",\"data\":\"x\",\"oncallback\":\"step\"}",
				"$AppDataFile", "fileexist", "{\"file\":\"\"}",
				"$AppSourceFile", "readfile", "{\"file\":\"none.txt\",\"oncallback\":\"step\"}",
				"$AppSourceFile", "fileexist", "{\"file\":\"none.txt\"}",
				"$AppSourceFile", "fileexist", "{\"file\":\"\"}",
				"$AppSourceFile", "writefile", "{\"file\":\"\",\"data\":\"x\",\"oncallback\":\"step\"}");
		assertTrue(r[0], r[0].startsWith("{\"code\":\"x\",\"message\":\"") && r[0].contains("none.txt"));
		assertEquals("{\"code\":\"x\",\"message\":\"路径格式不正确\"}", r[1]);
		assertEquals(OK + "false}", r[2]);
		assertFalse(z012TestApp.data("../x.txt").exists());
		assertEquals("{\"code\":\"x\",\"message\":\"路径格式不正确\"}", r[3]);
		assertEquals(OK + "\"\"}", r[4]);
		assertEquals(OK + "false}", r[5]);
		assertEquals("{\"code\":\"x\",\"message\":\"文件名不允许为空！\"}", r[6]);
		assertEquals(OK + "false}", r[7]);
	}

	@Test
	public void appLogWritesDebugEntriesToTheDaysLog() throws Exception {
		run(z012TestApp.of("lua"),
				"$AppLog", "writedebug", "{\"message\":\"first entry\"}",
				"$AppLog", "writedebug", "{\"message\":\"second entry\"}");
		String log = readAll(files("log"), "debug");
		assertTrue(log, log.contains("==>\tfirst entry\n"));
		assertTrue(log, log.contains("==>\tsecond entry\n"));
	}

	@Test
	public void appTraceKeepsTheSessionsTracesAndLogs() throws Exception {
		run(z012TestApp.of("lua"),
				"$AppTrace", "init", "{\"server\":\"http://127.0.0.1:9/stat\",\"channel\":\"store\",\"config\":\"\"}",
				"$AppTrace", "start", "{\"id\":\"page1\",\"data\":\"opened\"}",
				"$AppTrace", "stop", "{}",
				"$AppTrace", "log", "{\"id\":\"click\",\"data\":\"button\"}");
		z012TestApp.stopAll();
		String session = readAll(z012TestApp.data("stat/session"), "");
		assertTrue(session, session.contains("\"channelid\":\"store\""));
		assertTrue(session, session.contains("{\"datatype\":\"trace\",\"id\":\"page1\",\"data\":\"opened\""));
		assertTrue(session, session.contains("{\"datatype\":\"log\",\"id\":\"click\",\"data\":\"button\""));
	}

	@Test
	public void crashHandlerWritesTheExceptionToTheCrashFolder() throws Exception {
		run(z012TestApp.of("lua"));
		Thread main = Thread.currentThread();
		// the platform's default handler, which ends the process, gets the exception after the log
		Throwable[] handedOn = new Throwable[1];
		Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
		try {
			main.getUncaughtExceptionHandler().uncaughtException(main, new IllegalStateException("broken on purpose"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(platform);
		}
		String crash = readAll(files("log/crash"), "");
		assertTrue(crash, crash.contains("java.lang.IllegalStateException: broken on purpose"));
		assertEquals("broken on purpose", handedOn[0].getMessage());
	}
}
