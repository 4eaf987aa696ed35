/*
 * Runs SQL from script calls against a named on-device SQLite database through two registered
 * methods, "execute" and "query", each reading "db" and "sql" from the call node. Each call flags
 * its result async and starts a worker thread. That thread locks the single shared instance, opens
 * the database into the shared db field, does the work and closes the database. It then posts the
 * script callback to the UI thread with either the result or error code "1". Both methods use and
 * close the same db field, which is why they share one lock.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012ConfigData.z012JsonValue;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012SQLite extends z012DefineBaseModel {
	/**
	 * The one object of this class, built in the static block; GetModelInstance returns it to
	 * every caller and the worker threads synchronize on it.
	 */
	public static z012SQLite Instance;
	static{
		try{
			Instance = new z012SQLite();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private z012SQLite()throws Exception{
		
	}
	@Override
	public String GetModelDesc() {
		return "数据库";
	}

	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv scriptEnv,
			String strPath, String strCacheID) throws Exception {
		// Loading from a path or a cache ID is refused with an exception; a plain request records
		// the caller's current page and gets the shared instance.
		if(strPath!=null&&strPath.length()>0)
			throw new Exception(GetModelName()+"不允许从指定Path路径中装载");
		if(strCacheID!=null&&strCacheID.length()>0)
			throw new Exception(GetModelName()+"不允许从指定CacheID的缓存装载");
		setCurrentPage(scriptEnv.getCurrentPage());
		return Instance;
	}

	@Override
	public String GetModelName() {
		return "SQLite";
	}
	
	@Override
	public void OnInit()throws Exception{
		super.OnInit();
		
		// Registers the two script methods, named "execute" and "query" by their getMethodName.
		RegistMethod(new ExecuteSql());
		RegistMethod(new QuerySql());
	}

	class ExecuteSql extends z012ModelMethodBase{

		@Override
		public void InvokeMethod(final z012IScriptEnv _scriptEnv,
				z012JsonNode node, final String _callbackFuncName,
				final z012InvokeResult jsonResult) throws Exception {
			final String _dbName = node.GetOneText("db", "");
			final String _sql = node.GetOneText("sql", "").trim();
			// The first six characters, upper-cased, choose the handler; e.g. "insert into t
			// values(1)" gives "INSERT".
			final String _sql_prefix = _sql.substring(0,6).toUpperCase();
			// The result is filled in later by the worker thread and handed over through the
			// callback.
			jsonResult.setAsync(true);
			new Thread(new Runnable(){
				@Override
				public void run() {
					// Holding the Instance lock keeps another execute or query from replacing or
					// closing the shared db while this statement runs.
					synchronized(Instance){
						// Becomes "result": the number of insert statements run, or the rows
						// deleted or updated; any other statement leaves it 0.
						int kk=0;
						try{
							openDatabase(_scriptEnv.getCurrentPage().getCurrentActivity(), _dbName);
							if(_sql_prefix.equals("INSERT")){
								kk=executeInsert(_sql);
							}else if(_sql_prefix.equals("DELETE")){
								kk=executeDelete(_sql);
							}else if(_sql_prefix.equals("UPDATE")){
								kk=executeUpdate(_sql);
							}else{
								// Other statements, such as CREATE TABLE, go straight to execSQL.
								db.execSQL(_sql);
							}
							z012JsonNode jNode = new z012JsonNode();
							jNode.SetOneText("result", ""+kk);
							jsonResult.SetResultNode(jNode);
						}catch (Exception e){
							// Any failure, including a parse error in the helpers below, is
							// reported as code "1" with the exception message and logged under the
							// callback name.
							jsonResult.SetError("1", e.getMessage());
							z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
									"z012SQLite："+_callbackFuncName, e);
						}finally{
							// Closed in finally whether or not the statement succeeded; the next
							// call reopens it.
							if(db!=null){
								db.close();
							}
							// The callback is posted to the UI thread on success and on failure
							// alike.
							z012Application.Instance.getAppContext().runOnUiThread(new Runnable(){
								@Override
								public void run() {
									try{
										z012CallBackTask cbTask = new z012CallBackTask(_scriptEnv,_callbackFuncName);
										cbTask.InvokeMethod(jsonResult);
									}catch(Exception e){
										z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
												"z012SQLite："+_callbackFuncName, e);
									}
								}
							});
						}
					}
				}
			}).start();
		}

		@Override
		public String getMethodDesc() {
			return "执行SQL语句";
		}

		@Override
		public String getMethodName() {
			return "execute";
		}
		// Splits "DELETE FROM table WHERE cond" into table name and where clause
		private int executeDelete(String sql){
			// E.g. "DELETE FROM t WHERE id=1" gives table "t" and clause "id=1"; the keywords are
			// matched in upper case, and without "WHERE" indexOf returns -1 and substring throws,
			// which becomes error "1".
			String tblName=sql.substring(sql.indexOf("FROM")+4,sql.indexOf("WHERE")).trim();
			String ppp=sql.substring(sql.indexOf("WHERE")+5).trim();
			int rst = db.delete(tblName, ppp, null);
			return rst;
		}
		// Splits "UPDATE table SET a='x',b='y' WHERE cond" into table, values and where clause
		private int executeUpdate(String sql){
			// Skips the six letters of "UPDATE"; e.g. "UPDATE t SET a='x',b='y' WHERE id=1" gives
			// table "t", pairs "a='x'" and "b='y'", and clause "id=1".
			String tblName=sql.substring(6,sql.indexOf("SET")).trim();
			String ppp=sql.substring(sql.indexOf("SET")+3,sql.indexOf("WHERE")).trim();
			String where=sql.substring(sql.indexOf("WHERE")+5).trim();
			String[] vals=ppp.split(",");
			ContentValues values = new ContentValues();
			for(String v:vals){
				String[] ps=v.split("=");
				String key=ps[0].trim();
				// Single quotes are stripped and every value is stored as a string, so a='x' puts
				// a to x.
				String value=ps[1].trim().replaceAll("'", "");
				values.put(key, value);
			}
			int rst = db.update(tblName, values, where, null);
			return rst;
		}
		// Runs each ';'-separated statement in one transaction and counts them
		private int executeInsert(String sql){
			// E.g. "INSERT INTO t VALUES(1);INSERT INTO t VALUES(2)" compiles and runs two
			// statements and returns 2.
			String[] arrSql=sql.split(";");
			int rst=0;
			db.beginTransaction();
			try {
				for(String s:arrSql){
					SQLiteStatement stmt = db.compileStatement(s);
					stmt.executeInsert();
					rst++;
				}
				// Reached only if every statement ran; otherwise endTransaction rolls all of them
				// back.
				db.setTransactionSuccessful();
			}catch(SQLException e){
				e.printStackTrace();
				// Rethrown unchecked so the caller's catch reports error "1".
				throw new RuntimeException(e);
			}finally{
				db.endTransaction();
			}
			return rst;
		}
	}

	class QuerySql extends z012ModelMethodBase{

		@Override
		public void InvokeMethod(final z012IScriptEnv _scriptEnv,
				z012JsonNode node, final String _callbackFuncName,
				final z012InvokeResult jsonResult) throws Exception {
			final String _dbName = node.GetOneText("db", "");
			final String _sql = node.GetOneText("sql", "");
			jsonResult.setAsync(true);
			new Thread(new Runnable(){
				@Override
				public void run() {
					synchronized(Instance){
						Cursor c = null;
						try{
							openDatabase(_scriptEnv.getCurrentPage().getCurrentActivity(), _dbName);
							c = db.rawQuery(_sql, new String[]{});
							int numRows = c.getCount();
							List<z012JsonValue> ret = new ArrayList<z012JsonValue>();
							// An empty result fails moveToFirst, so an empty array is returned.
							if(c.moveToFirst()){
								String[] colNames = c.getColumnNames();
								// Each row becomes one node keyed by column name with the column's
								// text; e.g. columns id,name and row (1,'a') give {id:"1",
								// name:"a"}.
								for(int ii=0;ii<numRows;ii++){
									c.moveToPosition(ii);
									z012JsonNode jNode = new z012JsonNode();
									z012JsonValue jv = new z012JsonValue();
									for(int kk=0;kk<colNames.length;kk++){
										String col = colNames[kk];
										jNode.SetOneText(col, c.getString(c.getColumnIndex(col)));
										jv.SetNode(jNode);
									}
									ret.add(jv);
								}
							}
							jsonResult.SetResultArray(ret);
						}catch (Exception e){
							jsonResult.SetError("1", e.getMessage());
							z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
									"z012SQLite："+_callbackFuncName, e);
						}finally{
							if(c!=null&&!c.isClosed()){
								c.close();
							}
							if(db!=null){
								db.close();
							}
							z012Application.Instance.getAppContext().runOnUiThread(new Runnable(){
								@Override
								public void run() {
									try{
										z012CallBackTask cbTask = new z012CallBackTask(_scriptEnv,_callbackFuncName);
										cbTask.InvokeMethod(jsonResult);
									}catch(Exception e){
										z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
												"z012SQLite："+_callbackFuncName, e);
									}
								}
							});
						}
					}
				}
			}).start();
		}

		@Override
		public String getMethodDesc() {
			return "SQL查询";
		}

		@Override
		public String getMethodName() {
			return "query";
		}
		
	}

	/**
	 * Given to SQLiteOpenHelper; onCreate and onUpgrade do nothing, so tables exist only if
	 * created through execute.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Shared by both methods; set by openDatabase and closed at the end of each call, so it is
	 * used only while the Instance lock is held.
	 */
	private SQLiteDatabase db;
	private void openDatabase(Activity act,String dbName)
	throws Exception{
		// A new helper is made on every call; getWritableDatabase opens the named database,
		// creating it if absent.
		DatabaseHelper mDatabaseOpenHelper = 
			new DatabaseHelper(act,dbName);
		db = mDatabaseOpenHelper.getWritableDatabase();
	}
	private class DatabaseHelper extends SQLiteOpenHelper{
		public DatabaseHelper(Context context,String dbName){
			super(context, dbName, null, DATABASE_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			
		}
		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
			
		}
	}
}
