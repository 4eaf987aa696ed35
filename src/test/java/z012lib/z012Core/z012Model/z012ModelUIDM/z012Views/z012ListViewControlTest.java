package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static z012lib.z012RunTime.z012TestApp.*;

/** ListView on a page: bound rows from its template, cell touch, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class z012ListViewControlTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	private static String rowText(ListView list, int row) {
		return ((TextView) ((ViewGroup) list.getChildAt(row)).getChildAt(0)).getText().toString();
	}

	@Test
	public void listShowsBoundRowsAndReportsTouchedCellAndPull() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", page(
				view("ListView", "lv", 0, 0, 320, 300, "viewtemplate':'cell.ui", "allowdownrebound':'true", "oncelltouched':'cell_touched", "ondownrebound':'lv_pull"),
				view("ListView", "bare", 0, 300, 320, 100), OUT, GO),
				"function go(d){ z012InvokeObjectMethod('$Page.lv','binddata',JSON.stringify({data:[{name:'Ann'},{name:'Bob'},{name:'Cid',__viewtemplate:'none'}]}));\n"
						+ "  z012InvokeObjectMethod('$Page.bare','binddata',JSON.stringify({data:[{name:'Dan'}]})); }\n"
						+ "function cell_touched(d){ z012SetObjectProperty('$Page.out','text',JSON.parse(d).data.name); }\n"
						+ "function lv_pull(d){ z012SetObjectProperty('$Page.out','text','pulled'); }\n")
				.put("base/cell.ui", cell("@name", 320)).start();
		z012TestApp.tap(frame, "go");
		idle(100);
		ListView list = (ListView) ((ViewGroup) z012TestApp.view(frame, "lv")).getChildAt(1);
		assertEquals(3, list.getChildCount());
		assertEquals("Ann", rowText(list, 0));
		// a row naming an unknown template takes the default one
		assertEquals("Cid", rowText(list, 2));
		// a list with no template shows an empty row
		assertEquals(1, ((ListView) ((ViewGroup) z012TestApp.view(frame, "bare")).getChildAt(1)).getChildCount());

		View second = list.getChildAt(1);
		drag(list, 10, second.getTop() + second.getHeight() / 2f, 0, 0, 0);
		idle(1000);
		assertEquals("Bob", text(frame, "out"));

		drag(z012TestApp.view(frame, "lv"), 10, 10, 0, 690, 0);
		idle(100);
		assertEquals("pulled", text(frame, "out"));
	}

	@Test
	public void viewTemplateSetAgainShowsInTheNextBind() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", page(view("ListView", "lv", 0, 0, 320, 300, "viewtemplate':'a.ui"), GO),
				"var n = 0;\nfunction go(d){ if (n++) z012SetObjectProperty('$Page.lv','viewtemplate','b.ui');\n"
						+ "  else z012InvokeObjectMethod('$Page.lv','addviewtemplates',JSON.stringify({data:[{id:'x',viewtemplate:'a.ui'}]}));\n"
						+ "  z012InvokeObjectMethod('$Page.lv','binddata',JSON.stringify({data:[{name:'Ann'}]})); }\n")
				.put("base/a.ui", cell("@name", 320)).put("base/b.ui", cell("B", 320)).start();
		ListView list = (ListView) ((ViewGroup) z012TestApp.view(frame, "lv")).getChildAt(1);
		z012TestApp.tap(frame, "go");
		idle(100);
		assertEquals("Ann", rowText(list, 0));
		for (int i = 0; i < 2; i++) {
			z012TestApp.tap(frame, "go");
			idle(100);
			assertEquals("B", rowText(list, 0));
		}
	}
}
