/*
 * Provides a single shared script model, "Contact", that reads phone-number rows from the Android
 * contacts provider and returns them to a script callback. getall returns every row that has a
 * number; getdata keeps only rows whose trimmed display name equals the given name. Each method
 * marks its result async and runs the query on a new thread. The results are put into the result
 * only when at least one row matched, and the callback is then posted to the UI thread in either
 * case. Each item is a node with contactId, name and a one-element number array, so a contact with
 * several numbers appears once per number.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;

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

public class z012Contact extends z012DefineBaseModel {
	public static z012Contact Instance; 
	static
	{
		try {
			Instance=new z012Contact(); 
		} catch (Exception e) { 
			e.printStackTrace();
		}
	} 
	private  z012Contact() throws Exception 
	{
	} 
	@Override
	public String GetModelDesc() {
		return "系统通讯录访问";
	}
	@Override
	public z012ModelBase GetModelInstance(z012IScriptEnv scriptEnv,String path,String cacheID) throws Exception 
	{
		// Path and cache loading are refused, so callers always share Instance.
		if(path!=null&&path.length()>0) 
		{
			throw new Exception(GetModelName()+"不允许从指定Path路径中装载");
		}
		if(cacheID!=null&&cacheID.length()>0)throw new Exception(GetModelName()+"不允许从指定CacheID的缓存装载");
		return Instance;
	}
	@Override
	public String GetModelName() {
		return "Contact";
	}
	@Override
	public void OnInit() throws Exception {
		super.OnInit(); 
		// Registered as "getall" and "getdata", the names their getMethodName returns.
		RegistMethod(new GetAll());
		RegistMethod(new GetDataByName());
	}
	class GetDataByName extends z012ModelMethodBase
	{ 
		@Override
		public void InvokeMethod(final z012IScriptEnv _scriptEnv,final z012JsonNode argObjects, 
				final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
			// A missing name gives the empty default; the match below is exact and case-sensitive.
			final String _name = argObjects.GetOneText("name", "");
			// Marked async because the result is filled in and delivered by the thread below after
			// this method has returned.
			jsonResult.setAsync(true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The contacts query runs off the UI thread; the activity is read from the
					// current page at the moment the thread runs.
					ArrayList<z012JsonValue> datainfoList = getPhoneContact(_scriptEnv.getCurrentPage().getCurrentActivity(), _name);
					if(datainfoList != null && datainfoList.size() > 0){
						jsonResult.SetResultArray(datainfoList);
					}
					// The callback runs on the UI thread whether or not anything matched; with no
					// match the result array is never set.
					_scriptEnv.getCurrentPage().getCurrentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								new z012CallBackTask(_scriptEnv, _callbackFuncName).InvokeMethod(jsonResult);
							} catch (Exception e) {
								z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Contact："+_callbackFuncName, e);
							}
						}
					});
				}
			}).start();
		}

		@Override
		public String getMethodDesc() {
			return "根据名称获取所有数据";
		}

		@Override
		public String getMethodName() {
			return "getdata";
		}
	}
	/**
	 * Scans every phone row and keeps those that have a number and whose trimmed name equals
	 * _name; for rows ("Ann ", "123"), ("Ann", "456") and ("Bob", "789") with _name "Ann", the
	 * result has two items, each with one number.
	 */
	private ArrayList<z012JsonValue> getPhoneContact(Activity context, String _name) {
		ArrayList<z012JsonValue> list = new ArrayList<z012JsonValue>();
		ContentResolver resolver = context.getContentResolver();
		// Values are read by looking up each column's index by name, so the order of this
		// projection does not matter to the loop.
		final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME,
				Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null); 
		while (phoneCursor.moveToNext()) {  
			z012JsonNode jsonNode = new z012JsonNode() ;
			String name = phoneCursor.getString(phoneCursor .getColumnIndex(Phone.DISPLAY_NAME));
			String phoneNumber = phoneCursor.getString(phoneCursor .getColumnIndex(Phone.NUMBER)); 
			// Rows with a null or empty number are dropped before the name is checked.
			if (TextUtils.isEmpty(phoneNumber))
				continue;
			// Only the stored name is trimmed; _name is compared as given, so " Ann" from the
			// script matches nothing.
			if(name == null || !_name.equals(name.trim()))
				continue;
			long contactid = phoneCursor.getLong(phoneCursor .getColumnIndex(Phone.CONTACT_ID)); 
			z012JsonValue itemValues = new z012JsonValue();
			// The long contact id is stored as its decimal string.
			jsonNode.SetOneText("contactId", contactid+"");
			jsonNode.SetOneText("name", name);
			// Each row yields its own one-element list; numbers of the same contact are not
			// merged.
			List<String> numberList =new ArrayList<String>(); 
			numberList.add(phoneNumber);
			jsonNode.SetOneTextArray("number", numberList);
			itemValues.SetNode(jsonNode);
			list.add(itemValues);
		}  
		// The cursor is closed after the loop has read every row.
		phoneCursor.close(); 
		return list;
	}


	class GetAll extends z012ModelMethodBase
	{ 
		@Override
		public void InvokeMethod(final z012IScriptEnv _scriptEnv,final z012JsonNode argObjects, 
				final String _callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
			// Same async pattern as getdata: result and callback are produced by the thread below.
			jsonResult.setAsync(true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					ArrayList<z012JsonValue> datainfoList = getPhoneContacts(_scriptEnv.getCurrentPage().getCurrentActivity());
					if(datainfoList != null && datainfoList.size() > 0 ){
						jsonResult.SetResultArray(datainfoList);
					}
					_scriptEnv.getCurrentPage().getCurrentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								new z012CallBackTask(_scriptEnv, _callbackFuncName).InvokeMethod(jsonResult);
							} catch (Exception e) {
								z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012Contact："+_callbackFuncName, e);
							}
						}
					});
				}
			}).start();
		}

		@Override
		public String getMethodDesc() {
			return "获取所有数据";
		}

		@Override
		public String getMethodName() {
			return "getall";
		}
	}
 	/**
 	 * Same scan as getPhoneContact without the name filter; every row with a non-empty number is
 	 * kept, even if its name is null.
 	 */
 	private ArrayList<z012JsonValue> getPhoneContacts(Activity context) {
		ArrayList<z012JsonValue> list = new ArrayList<z012JsonValue>();
		ContentResolver resolver = context.getContentResolver();
		final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME,
				Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null); 
		while (phoneCursor.moveToNext()) {  
			z012JsonNode jsonNode = new z012JsonNode() ;
			String name = phoneCursor.getString(phoneCursor .getColumnIndex(Phone.DISPLAY_NAME));
			String phoneNumber = phoneCursor.getString(phoneCursor .getColumnIndex(Phone.NUMBER)); 
			if (TextUtils.isEmpty(phoneNumber))
				continue;
			long contactid = phoneCursor.getLong(phoneCursor .getColumnIndex(Phone.CONTACT_ID)); 
			z012JsonValue itemValues = new z012JsonValue();
			jsonNode.SetOneText("contactId", contactid+"");
			jsonNode.SetOneText("name", name);
			List<String> numberList =new ArrayList<String>(); 
			numberList.add(phoneNumber);
			jsonNode.SetOneTextArray("number", numberList);
			itemValues.SetNode(jsonNode);
			list.add(itemValues); //获取所有手机号
		}  
		phoneCursor.close(); 
		return list;
	}
}
