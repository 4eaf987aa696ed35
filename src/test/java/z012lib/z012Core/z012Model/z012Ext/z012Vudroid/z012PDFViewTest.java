package z012lib.z012Core.z012Model.z012Ext.z012Vudroid;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static z012lib.z012RunTime.z012TestApp.*;

@RunWith(RobolectricTestRunner.class)
public class z012PDFViewTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	/** Three page objects in a plain PDF body. */
	static final String PDF = "%PDF-1.4\n1 0 obj<</Type /Catalog /Pages 2 0 R>>endobj\n"
			+ "2 0 obj<</Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3>>endobj\n"
			+ "3 0 obj<</Type /Page /Parent 2 0 R>>endobj\n4 0 obj<</Type/Page /Parent 2 0 R>>endobj\n"
			+ "5 0 obj<</Type /Page /Parent 2 0 R>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";

	@Test
	public void scriptPagesThroughTheDocumentOfItsUrl() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", page(view("PDFView", "pdf", 0, 0, 320, 400, "url':'doc.pdf"), OUT), "var log = [];\n"
				+ "function changed(d){ log.push('p' + JSON.parse(d).data); }\n"
				+ "function counted(d){ var r = JSON.parse(d).data; log.push(r.current + '/' + r.total); z012SetObjectProperty('$Page.out','text', log.join(',')); }\n"
				+ "z012SubscribeObjectEvent('$Page.pdf','onpagechanged','changed');\n"
				+ "z012InvokeObjectMethod('$Page.pdf','getcount','{\"oncallback\":\"counted\"}');\n"
				+ "z012InvokeObjectMethod('$Page.pdf','jump','{\"page\":3}');\n"
				+ "z012InvokeObjectMethod('$Page.pdf','next','{}');\n"
				+ "z012InvokeObjectMethod('$Page.pdf','prev','{}');\n"
				+ "z012InvokeObjectMethod('$Page.pdf','getcount','{\"oncallback\":\"counted\"}');\n")
				.put("base/doc.pdf", PDF).start();
		// opened on page 1; jump to 3; next stays on the last page; prev goes back to 2
		assertEquals("1/3,p3,p3,p2,2/3", text(frame, "out"));
	}
}
