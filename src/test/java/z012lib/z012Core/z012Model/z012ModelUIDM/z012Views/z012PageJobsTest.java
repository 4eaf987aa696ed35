package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static z012lib.z012RunTime.z012TestApp.*;

/** The page model's own jobs: binddata, openview and closeview, page data. */
@RunWith(RobolectricTestRunner.class)
public class z012PageJobsTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void pageBindsDataAndOpensAndClosesAView() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", page(view("Label", "title", 0, 0, 200, 40, "text':'@title"), OUT, GO),
				"var n = 0;\nfunction go(d){ n++;\n"
						+ "  if (n == 1) z012InvokeObjectMethod('$Page','binddata',JSON.stringify({title:'Bound'}));\n"
						+ "  if (n <= 2) z012InvokeObjectMethod('$Page','openview',JSON.stringify({viewtemplate:'pop.ui',animtype:'fade',left:10,top:20,oncallback:'opened'}));\n"
						+ "  if (n == 3) z012InvokeObjectMethod('$Page','closeview','{}'); }\n"
						+ "function opened(d){ z012SetObjectProperty('$Page.out','text',JSON.parse(d).data); }\n")
				.put("base/pop.ui", root(view("Layout", "pop", 0, 0, 200, 100, views(view("Label", "poplbl", 0, 0, 200, 40, "text':'Popup"))))).start();
		ViewGroup root = (ViewGroup) z012TestApp.view(frame, "root");
		int children = root.getChildCount();
		z012TestApp.tap(frame, "go");
		assertEquals("Bound", text(frame, "title"));
		assertEquals("success", text(frame, "out"));
		// the popup shows in a flipper added to the page root
		TextView pop = (TextView) z012TestApp.view(frame, "poplbl");
		assertEquals("Popup", pop.getText().toString());
		assertEquals(root.getChildAt(children), pop.getParent().getParent().getParent());
		// the same view opens again while shown, placed at top 20 scaled by the page's y zoom
		z012TestApp.tap(frame, "go");
		assertEquals(root.getChildAt(children), pop.getParent().getParent().getParent());
		assertEquals((int) (20 * frame.getRootPage().getYZoom()), ((AbsoluteLayout.LayoutParams) ((View) pop.getParent()).getLayoutParams()).y);
		z012TestApp.tap(frame, "go");
		assertEquals(children, root.getChildCount());
	}
}
