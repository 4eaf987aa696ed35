package z012lib.z012Core.z012Model.z012ModelDefine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012TestApp;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class z012SQLiteTest {
	@After
	public void stop() {
		z012TestApp.stopAll();
	}

	@Test
	public void executeEachKindThenQuery() throws Exception {
		z012BaseActivity frame = z012TestApp.of("javascript", z012TestApp.PAGE, z012TestApp.STEPS + "var sqls = ['CREATE TABLE t (id INTEGER, name TEXT)', \"INSERT INTO t VALUES (1,'a');INSERT INTO t VALUES (2,'b');INSERT INTO t VALUES (3,'c')\",\n"
				+ " \"UPDATE t SET name='z' WHERE id=2\", 'DELETE FROM t WHERE id=1', \"INSERT INTO t VALUES (4,'d');INSERT INTO nosuch VALUES (5)\"];\n"
				+ "function next(d){ if (d) { var r = JSON.parse(d); show(r.code == '0' ? r.data.result : 'error ' + r.code); } var s = sqls.shift();\n"
				+ " if (s) call('SQLite', 'execute', JSON.stringify({db: 't.db', sql: s, oncallback: 'next'}));\n"
				+ " else call('SQLite', 'query', JSON.stringify({db: 't.db', sql: 'SELECT id, name FROM t ORDER BY id', oncallback: 'rows'})); }\n"
				+ "function rows(d){ show(JSON.parse(d).data.map(function(r){ return r.id + '=' + r.name; }).join()); }\n"
				+ "steps.push(function(){ next(); });").start();
		z012TestApp.tap(frame, "go");
		// the batch with a failing statement is rolled back whole
		assertEquals("0|3|1|1|error 1|2=z,3=c|", z012TestApp.awaitText(frame, "out", "="));
	}
}
