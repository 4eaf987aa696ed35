package z012lib.z012Core.z012Model.z012ModelUIDM.z012Views;

import android.widget.CompoundButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static z012lib.z012RunTime.z012TestApp.*;

/** CheckBox, RadioButton and SwitchView on a page. */
@RunWith(RobolectricTestRunner.class)
public class z012ChoiceControlsTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void choicesReportCheckedChanges() throws Exception {
		String report = "z012SetObjectProperty('$Page.out','text',id + ':' + JSON.parse(z012GetObjectProperty('$Page.' + id,'checked')).data);";
		z012BaseActivity frame = z012TestApp.of("javascript", page(
				view("CheckBox", "cb", 0, 0, 200, 40, "text':'Agree", "checked':'true", "oncheckedchange':'cb_changed"),
				view("RadioButton", "r1", 0, 50, 100, 40, "text':'One", "groupname':'g", "oncheckedchange':'r1_changed"),
				view("RadioButton", "r2", 100, 50, 100, 40, "text':'Two", "groupname':'g", "oncheckedchange':'r2_changed"),
				view("RadioButton", "r3", 200, 50, 100, 40, "text':'Alone", "oncheckedchange':'r3_changed"),
				view("SwitchView", "sw", 0, 100, 80, 40, "checked':'true", "oncheckedchange':'sw_changed"),
				OUT, GO),
				"function cb_changed(d){ var id='cb'; " + report + " }\n"
						+ "function r1_changed(d){ var id='r1'; " + report + " }\n"
						+ "function r2_changed(d){ z012SetObjectProperty('$Page.out','text','r1:'+JSON.parse(z012GetObjectProperty('$Page.r1','checked')).data+',r2:'+JSON.parse(z012GetObjectProperty('$Page.r2','checked')).data); }\n"
						+ "function r3_changed(d){ var id='r3'; " + report + " }\n"
						+ "function sw_changed(d){ var id='sw'; " + report + " }\n"
						+ "function go(d){ z012SetObjectProperty('$Page.sw','checked','true'); z012SetObjectProperty('$Page.out','text','set'); }\n").start();
		CompoundButton cb = (CompoundButton) z012TestApp.view(frame, "cb");
		assertTrue(cb.isChecked());
		z012TestApp.tap(cb);
		assertEquals("cb:false", text(frame, "out"));

		z012TestApp.tap(frame, "r1");
		assertEquals("r1:true", text(frame, "out"));
		z012TestApp.tap(frame, "r2");
		assertEquals("r1:false,r2:true", text(frame, "out"));
		// a button without a group still reports its change
		z012TestApp.tap(frame, "r3");
		assertEquals("r3:true", text(frame, "out"));

		// the switch starts on, so a tap turns it off; the script turns it on again
		z012TestApp.tap(frame, "sw");
		assertEquals("sw:false", text(frame, "out"));
		z012TestApp.tap(frame, "go");
		z012TestApp.tap(frame, "sw");
		assertEquals("sw:false", text(frame, "out"));
	}
}
