package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views.z012BasicControl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static z012lib.z012RunTime.z012TestApp.*;

/** ComboBox and DataGridView: rows bound from a script, selection and row touches back in the script. */
@RunWith(RobolectricTestRunner.class)
public class z012ChoiceAndTableTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void comboBoxShowsBoundItemsAndFiresItemSelected() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript")
				.put("base/main.ui", page(OUT, "{\"type\":\"ComboBox\",\"id\":\"cb\",\"width\":\"200\",\"height\":\"40\",\"selectindex\":\"1\",\"onitemselected\":\"sel\"}", GO))
				.put("base/main.script", "z012InvokeObjectMethod('$Page.cb','binddata','{\"data\":[{\"text\":\"one\"},{\"text\":\"two\"},{\"text\":\"three\"}]}');\n"
						+ "function sel(d){ z012SetObjectProperty('$Page.out','text',d); }\n"
						+ "function go(d){ z012SetObjectProperty('$Page.cb','selectindex','2'); }")
				.start();
		Spinner spinner = (Spinner) z012TestApp.view(frame, "cb");
		assertEquals(3, spinner.getCount());
		assertEquals("two|", texts(spinner.getSelectedView()));
		assertTrue(text(frame, "out"), text(frame, "out").contains("\"data\":{\"text\":\"two\"}"));

		z012TestApp.tap(frame, "go");
		assertEquals("three|", texts(spinner.getSelectedView()));
		assertTrue(text(frame, "out"), text(frame, "out").contains("\"data\":{\"text\":\"three\"}"));
		View row = spinner.getAdapter().getDropDownView(0, null, spinner);
		assertEquals("one", ((TextView) row.findViewWithTag("drop_down_item_tv")).getText().toString());
	}

	@Test
	public void dataGridViewShowsHeaderAndRowsAndFiresRowTouched() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript")
				.put("base/main.ui", page(OUT, "{\"type\":\"DataGridView\",\"id\":\"grid\",\"width\":\"320\",\"height\":\"300\",\"freezecolumcount\":\"1\",\"onrowtouched\":\"row\"}", GO))
				.put("base/rows.json", "[{\"id\":\"r2\",\"data\":[\"Bob\",\"41\"]}]")
				.put("base/main.script", "var g='$Page.grid';\n"
						+ "z012InvokeObjectMethod(g,'setcolumnheader','{\"height\":30,\"bgcolor\":\"cccccc\",\"forecolor\":\"000000\",\"fontsize\":12}');\n"
						+ "z012InvokeObjectMethod(g,'setcolumndata','{\"data\":[{\"id\":\"name\",\"value\":\"Name\",\"width\":40,\"type\":\"string\"},{\"id\":\"age\",\"value\":\"Age\",\"width\":30,\"type\":\"int\"}]}');\n"
						+ "z012InvokeObjectMethod(g,'setrow','{\"height\":30,\"bgcolor\":\"ffffff\",\"forecolor\":\"000000\",\"fontsize\":12}');\n"
						+ "z012InvokeObjectMethod(g,'binddata','{\"type\":\"string\",\"data\":[{\"id\":\"r1\",\"data\":[\"Ann\",\"30\"]}]}');\n"
						+ "z012InvokeObjectMethod(g,'binddata','{\"type\":\"file\",\"data\":\"rows.json\"}');\n"
						+ "function row(d){ z012SetObjectProperty('$Page.out','text',d); }\n"
						+ "function go(d){ z012SetObjectProperty(g,'headervisible','false'); }")
				.start();
		View grid = z012TestApp.view(frame, "grid");
		final ViewGroup content = (ViewGroup) grid.findViewWithTag("table_content");
		ViewGroup column = (ViewGroup) grid.findViewWithTag("table_column");
		await(() -> content.getChildCount() == 2);
		// the first column is frozen, the second scrolls
		assertEquals("Ann|Bob|", texts(column));
		assertEquals("30|41|", texts(content));
		// each header cell shows its column's caption
		assertEquals("Name|", texts(grid.findViewWithTag("ll_head_frist")));
		assertEquals("Age|", texts(grid.findViewWithTag("table_header")));

		z012TestApp.tap(content.getChildAt(1));
		assertTrue(text(frame, "out"), text(frame, "out").contains("\"data\":{\"id\":\"r2\",\"data\":[\"Bob\",\"41\"]}"));
		z012TestApp.tap(column.getChildAt(0));
		assertTrue(text(frame, "out"), text(frame, "out").contains("\"id\":\"r1\""));

		z012TestApp.tap(frame, "go");
		assertEquals(View.GONE, grid.findViewWithTag("ll_table_header").getVisibility());
	}
}
