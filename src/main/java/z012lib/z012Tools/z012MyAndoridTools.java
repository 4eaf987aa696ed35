/*
 * Gathers Android and network helpers behind one shared object, Instance, covering view attachment
 * and text styling, JSON reading, resource lookup and patching, dialogs, checks for running apps
 * and services, pinyin conversion, memory and version queries, and HTTP calls. requestGet,
 * requestPost and submitInfo each build a fresh client through getHttpClient, whose HTTPS scheme
 * is served by the inner SSLSocketFactoryEx. The request methods return a pair of body text and
 * status text, and isSuccess reads that pair. No per-call data is kept in fields, so the methods
 * need no particular call order; the Context or Activity passed in supplies the system services.
 */
package z012lib.z012Tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLContext;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import z012lib.z012Core.z012Model.z012ModelDefine.z012Algorithm.z012MD5Utils;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012MyAndoridTools
{	
	/**
	 * The constructor is private, so the non-static helpers are reached only through this shared
	 * instance.
	 */
	public static z012MyAndoridTools Instance =new z012MyAndoridTools();
	
	private z012MyAndoridTools()
	{
		
	}
	
	/**
	 * 添加子控件
	 * @param root
	 * @param child
	 * @param layoutParams
	 */
	public void addChildView(ViewGroup root,View child,ViewGroup.LayoutParams layoutParams){
		
		// The root is emptied first, so after this call the child is its only child.
		root.removeAllViews();
		
		// A view may have only one parent and addView throws IllegalStateException otherwise, so
		// the child is detached from any current parent before being added.
		ViewParent parent=child.getParent();
		if(parent!=null&&parent instanceof ViewFlipper){
			
			((ViewFlipper)parent).removeView(child);
		}
		
		if(parent!=null&&parent instanceof ViewGroup){
			
			((ViewGroup)parent).removeView(child);
		}
		
		// With null params the root applies its default layout params for the child.
		if(layoutParams==null) root.addView(child);
		else root.addView(child,layoutParams);
	}
	
	/**
	 * 
	 * @Title: setUnderLine
	 * @Description: 设置下划线
	 * @param @param textView    设定文件
	 * @return void    返回类型
	 * @throws
	 */
	private void setUnderLine(TextView textView,boolean isSetUnderLine){
		
		// Turns the underline flag on or off in the view's text paint; callers request a redraw
		// afterwards.
		Paint paint= textView.getPaint();
		paint.setUnderlineText(isSetUnderLine);
		
		TextPaint textPaint=textView.getPaint();
		textPaint.setFlags(paint.getFlags());	
		
	}
	
	/**
	 * 
	 * @Title: dealUnderLine
	 * @Description: 处理下划线
	 * @param @param textView
	 * @param @param css    设定文件
	 * @return void    返回类型
	 * @throws
	 */
	private void dealUnderLine(TextView textView,String css){
		
		// Acts only when css is exactly "underline"; in that case the underline flag is set to
		// false.
		if(css!=null&&"underline".equals(css))
		{
			setUnderLine(textView, false);
		}
	}
	
	/**
	 * 
	 * @Title: setFontStyle
	 * @Description: 设置文字风格
	 * @param @param textView
	 * @param @param css    设定文件
	 * @return void    返回类型
	 * @throws
	 */
	public void setFontStyle(TextView textView,String css,String fontStyle){
		
		// fontStyle is compared after trimming and lower-casing, so " Bold " takes this branch; a
		// null fontStyle throws NullPointerException here.
		if("bold".equals(fontStyle.trim().toLowerCase()))
		{
			dealUnderLine(textView,css);
			textView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			textView.postInvalidate();
		}
		else if("italic".equals(fontStyle.trim().toLowerCase()))
		{
			dealUnderLine( textView,css);
			// The italic style is applied on the monospace family.
			textView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			textView.postInvalidate();
		}
		else if("underline".equals(fontStyle.trim().toLowerCase()))
		{
			// The underline style sets the flag directly and ignores css.
			setUnderLine(textView,true);
			textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			textView.postInvalidate();
		}
		else
		{	
			// Any unrecognised style ends with the default typeface in normal weight, because the
			// second setTypeface replaces the first.
			dealUnderLine(textView,css);
			textView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			textView.postInvalidate();
		}
	}
	
	/**
	 * 
	 * @Title: getStringValue
	 * @Description: 获取json中字符型的值
	 * @param @param json
	 * @param @param key
	 * @param @return    设定文件
	 * @return String    返回类型
	 * @throws
	 */
	public String getStringValue(JSONObject json,String key)
	{
		// Returns "" when the key is absent or reading it throws; the exception is only printed.
		String str_return="";
		
		try
		{
			if(json.has(key))
			{
				str_return=json.getString(key);
			}						
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return str_return;
	}
	
	/**
	 * 
	 * @Title: convertJsonToMap
	 * @Description: 将json对象转化为HashMap对象
	 * @param @param strJson
	 * @param @return
	 * @param @throws JSONException    设定文件
	 * @return HashMap<String,String>    返回类型
	 * @throws
	 */
	public HashMap<String,String> convertJsonToMap(String strJson) throws JSONException
	{
		//当json字符串不为空时，遍历获取json中的值
		HashMap<String, String> ret = new HashMap<String,String>();		
		
		// Invalid JSON throws JSONException to the caller before any entry is read.
		JSONObject json = new JSONObject(strJson);
		String key;//存储key字符串
		String value;//存储key的值
		Iterator<String> iter = json.keys();
		
		while(iter.hasNext())
		{
			//获取key
			key = iter.next();
			//获取key值
			value = json.getString(key);
			//判断value是否为空
			if(value == null || "".equals(value.trim())){			
				//为空则重置为全角占位符
				value = "　";				
			}
			//存入map中
			ret.put(key, value);			
		}
		
		return ret;
	}
	
	/**
	 * 根据值转换资源id
	 * @Title: getRid
	 * @Description: 资源id转换
	 * @param @param c
	 * @param @param str
	 * @param @param sType
	 * @param @return    设定文件
	 * @return int    返回类型
	 * @throws
	 */
	public static int getRid(Context c,String str,String sType)
	{
		// Looks the name up in this app's package; getIdentifier returns 0 when no resource of
		// that name and type exists.
		return c.getResources().getIdentifier(str, sType,c.getPackageName());
	}
	
	/**
	 * 通过反射修改已加载的字符串资源值
	 */
	public void setResValueForString(Context context, int id, String newValue){
		try {
            AssetManager assetManager = context.getAssets();
            TypedValue value = new TypedValue();
            Class<?> assetClass = Class.forName("android.content.res.AssetManager");
            // Uses reflection on AssetManager's private loadResourceValue, which fills value and
            // returns the index of the string block that holds the resource.
            Method loadMethod = assetClass.getDeclaredMethod("loadResourceValue", int.class, short.class, TypedValue.class, boolean.class);
            loadMethod.setAccessible(true);
            int index = (Integer) loadMethod.invoke(assetManager, id, (short) 0, value, true);

            Field blocksField = assetClass.getDeclaredField("mStringBlocks");
            blocksField.setAccessible(true);
            // value.data is the string's position inside that block; the loaded copy is replaced
            // in the dense mStrings array when it exists, else in mSparseStrings. Only the strings
            // already loaded in this process change; a missing member or bad id ends in the catch
            // and is logged.
            Object stringBlock = ((Object[]) blocksField.get(assetManager))[index];
            Field stringsField = stringBlock.getClass().getDeclaredField("mStrings");
            stringsField.setAccessible(true);
            CharSequence[] mStrings = (CharSequence[]) stringsField.get(stringBlock);
            if (mStrings != null) {
                mStrings[value.data] = newValue;
            } else {
                Field sparseField = stringBlock.getClass().getDeclaredField("mSparseStrings");
                sparseField.setAccessible(true);
                SparseArray<CharSequence> mSparseStrings = (SparseArray<CharSequence>) sparseField.get(stringBlock);
                if (mSparseStrings != null) {
                    mSparseStrings.put(value.data, newValue);
                }
            }
        } catch (Exception e) {
        	z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012MyAndoridTools : setResValueForString\n",e);
        }
    }
	
	/**
	 * 显示信息
	 */
	public void showDialogMsg(Context c,String str)
	{
		//弹出提示框	
		new AlertDialog.Builder(c).setTitle("提示：")//设置对话框标题
		.setMessage(str).setPositiveButton("确定", new DialogInterface.OnClickListener()//设置确定按钮
		{
			// The OK button only closes the dialog; the dialog title and button text are fixed.
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();//关闭alertDialog
			}
		}).create().show();
	}
	
	/**
	 * 改变字体颜色
	 * @param str
	 * @param color
	 * @param begainIndex
	 * @param endIndex
	 * @return
	 */
	public CharSequence spannedColorSpan(String str,int color,int begainIndex,int endIndex)
	{		
		SpannableString ss=new SpannableString(str);
		ForegroundColorSpan fcs=new ForegroundColorSpan(color);
		// Begin is inclusive and end exclusive: for "hello" with 0 and 2 only "he" is coloured,
		// and indexes outside the text make setSpan throw IndexOutOfBoundsException.
		// EXCLUSIVE_EXCLUSIVE keeps the colour off text inserted later at either edge.
		ss.setSpan(fcs, begainIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
	
	/**
	 * Returns {body, status}: the body is read as UTF-8 only on status 200, so a 404 yields {"",
	 * "404"}; network failures propagate as IOException.
	 */
	public String[] requestGet(String urlStr,String rquestType,String requestJson,int timeout) throws HttpException, IOException
	{
		String[] responseStr_return=new String[2];
		
		String str_return = "";
		
		HttpClient hc = getHttpClient(timeout);
		HttpGet httpGet = new HttpGet(urlStr);
		HttpResponse resp = hc.execute(httpGet);
		
		int scode = resp.getStatusLine().getStatusCode();
		if(scode == 200){
			HttpEntity he = resp.getEntity();
			str_return = EntityUtils.toString(he,"UTF-8");	
		}
		
		responseStr_return[0]=str_return;
		responseStr_return[1]=""+scode;
	
		return responseStr_return;
	}
	
	public String[] requestPost(String urlStr,String rquestType,String requestJson,int timeout) throws HttpException, IOException
	{
		String[] responseStr_return=new String[2];
		
		String str_return = "";
		
		HttpClient hc = getHttpClient(timeout);
		
		HttpPost httpPost = new HttpPost(urlStr);
		StringEntity stringEntity = new StringEntity(requestJson,"UTF-8");
		
		// "json" sets the JSON content type and an Accept header, "text" sends text/xml, and any
		// other value is used as the content type itself; a null rquestType throws
		// NullPointerException.
		if("json".equals(rquestType.trim()))
		{
			stringEntity.setContentType("application/json");
			httpPost.setHeader("Accept", "application/json");
		}
		else if("text".equals(rquestType.trim()))
		{
			stringEntity.setContentType("text/xml");
		}
		else
		{
			stringEntity.setContentType(rquestType);
		}
		httpPost.setEntity(stringEntity);
		// Like requestGet, the body is read only on 200 and the status is returned as text in the
		// second slot.
		BasicHttpResponse resp = (BasicHttpResponse) hc.execute(httpPost);
		
		int scode = resp.getStatusLine().getStatusCode();
		if(scode == 200){
			HttpEntity he = resp.getEntity();
			str_return = EntityUtils.toString(he, HTTP.UTF_8);	
		}
		
		responseStr_return[0]=str_return;
		responseStr_return[1]=""+scode;
	
		return responseStr_return;
	}
	
	public boolean isSuccess(String[] responseStr_return) throws JSONException
	{
		boolean isSuccess=false;
		
		// True only when the pair has two elements, the body is non-empty, the status is "200",
		// the body has a "head" object and its "code" is exactly "000000"; for example
		// {"head":{"code":"000000"}} passes. A non-JSON body throws JSONException rather than
		// returning false.
		if(responseStr_return!=null&&responseStr_return.length==2&&(!"".equals(responseStr_return[0])))
		{
			if("200".equals(responseStr_return[1]))
			{
				//将字符串转换为对象
				JSONObject json = new JSONObject(responseStr_return[0]);
				String strhead=getStringValue(json,"head");
				
				if(strhead!=null&&(!("".equals(strhead.trim()))))
				{
					// getStringValue returns the nested head object as JSON text, so it is parsed
					// again here to read code.
					json = new JSONObject(strhead);
					String strCode=getStringValue(json,"code");
					if(strCode!=null&&(!("".equals(strCode.trim()))))
					{
						if("000000".equals(strCode)) isSuccess=true;
						else isSuccess=false;
					}
					else
					{
						isSuccess=false;
					}
				}
				else
				{
					isSuccess=false;
				}
			}
			else
			{
				isSuccess=false;
			}
		}
		else
		{
			isSuccess=false;
		}
		
		return isSuccess;
	}
			
	/**
	 * 判断应用是否在前台运行
	 */
	 public boolean isAppForegroundRunning(Context c,String packageName){
		 boolean back=false;
		 ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		 // Asks only for the most recent task and compares the package of its top activity;
		 // tasks.get(0) assumes at least one task is returned.
		 List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		 ComponentName topName = tasks.get(0).topActivity;//来判断显示在前台的Activity
		 String runningPackageName = topName.getPackageName();
		 if(runningPackageName!=null&&runningPackageName.equals(packageName))
		 {
			 back=true;
		 }
		 else
		 {
			 back=false;
		 } 		 
		 return back;
	 }
	  	
	 /**
	  * 判断应用是否在运行中
	  */
	 public boolean isAppRunning(Context c,String packageName){
		 boolean back=false;
		 ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		 final Integer max_number_of_tasks = 200;
		 // Scans up to 200 tasks and stops at the first whose top activity belongs to packageName;
		 // packages present only below the top of a task are not matched.
		 List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(max_number_of_tasks.intValue());

		 if ((null != tasks)&&(tasks.size()>0))
		 {
			 for (ActivityManager.RunningTaskInfo appTask : tasks)
			 {
				 ComponentName topName = appTask.topActivity;
				 String runningPackageName = topName.getPackageName();
				 if(runningPackageName!=null&&runningPackageName.equals(packageName))
				 {
					 back=true;
					 break;
				 }
				 else
				 {
					 back=false;
				 }
			 }
		 }		 
		 return back;
	 }
	 
	/**
	 * 判断服务是否在运行中
	 */
	 public boolean isServiceRunning(Context c,String className){
		 boolean back=false;
		 ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		 // Checks at most 50 running services, and only services of this app's own package whose
		 // class name equals className.
		 List<ActivityManager.RunningServiceInfo> tasks = activityManager.getRunningServices(50);
	
		 if ((null != tasks)&&(tasks.size()>0))
		 {
			 for (ActivityManager.RunningServiceInfo runService : tasks)
			 {			 
				 String runningServiceClassName = runService.service.getClassName();
				 String runningServicePackageName = runService.service.getPackageName();
				 if(runningServicePackageName!=null&&runningServicePackageName.equals(c.getPackageName())&&runningServiceClassName.equals(className))
				 {
					 back=true;
					 break;
				 }
				 else
				 {
					 back=false;
				 }
			 }
		 }
		 
		 return back;
	 }
	 
	 /**
	  * 将汉字转换为拼音
	  * @param str
	  * @return
	  */
	 public static String getPingYin(String str)   
	 {        
	     char[] ch=str.toCharArray();   
	     String pingYin="";   
	     HanyuPinyinOutputFormat f=new HanyuPinyinOutputFormat();   
	     f.setCaseType(HanyuPinyinCaseType.LOWERCASE);   
	     f.setToneType(HanyuPinyinToneType.WITHOUT_TONE);   
	     f.setVCharType(HanyuPinyinVCharType.WITH_V);   
	     
	     try{   
	         for (int i = 0; i < ch.length; i++)   
	         {   
	                  
	             char c = ch[i];
	             // Only characters in the CJK range U+4E00 to U+9FA5 are converted; others are
	             // copied unchanged, so "中a" gives "zhonga".
	             if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) { 
	            	 
	            	 // A character with several readings contributes only its first; the format
	            	 // gives lowercase without tone marks and writes ü as v.
	            	 String[] pyStr = PinyinHelper.toHanyuPinyinStringArray(ch[i], f);   
	            	 pingYin += pyStr[0];   
	             }else{ 
	            	 pingYin+=Character.toString(c); 
	             }   
	           

	         }   
	     }   
	     catch (Exception e)   
	     {   
	         // Any failure ends the loop, and the text built so far is returned.
	         e.printStackTrace();   
	     }   
	     return pingYin;   
	 }
	 
	 /**
	  * 获取网络类型
	  * 
	  * @param context
	  * @return
	  */
	 public String getAPNType(Context context) {		 
		 String strNetworkType="";		 
		 ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		 
		 if (networkInfo == null) {
			 strNetworkType = "NONE";
		 } else {
			 int nType = networkInfo.getType();
			 // Every mobile connection is reported as "2G/3G" whatever its generation; types other
			 // than mobile and WiFi give "UNKNOWN".
			 if (nType == ConnectivityManager.TYPE_MOBILE) {
				 strNetworkType = "2G/3G";
			 } else if (nType == ConnectivityManager.TYPE_WIFI) {
				 strNetworkType = "WIFI";
			 } else {
				 strNetworkType = "UNKNOWN";
			 }
		 }
		 
		 return strNetworkType;
	}
	 
	/**
	 * 获取全路径文件名称
	 */
	public String getTraceName(String deviceId,String appInfoJson)
	{
		String sysName=null;
		
		// MD5 of device id, app info and a fixed suffix, so the same inputs always give the same
		// name.
		sysName=z012MD5Utils.md5(deviceId+appInfoJson+"hello@zbuilder");
		
		return sysName;
	}
	
	public long getAvailMemory(Activity c) {
		ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes, so the value returned is in kilobytes.
		return mi.availMem / 1024;
	}
	
	public String createGUID()
	{
		String guid =null;
		
		StringBuffer sb = new StringBuffer(128);
		
        MessageDigest md = null;  
        // If MD5 is unavailable md stays null, md.update below throws, the second catch logs it
        // and the method returns null.
        try {
        	//创建一个提供信息摘要算法的对象，初始化为md5算法对象
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012MyAndoridTools : createGUID\n",e);
		}  
        
		try
		{
			  
			long time = System.currentTimeMillis();
			long rand = 0;
			SecureRandom mySecureRand = new SecureRandom();
			// 本机地址
			String ipAddress = InetAddress.getLocalHost().toString();
			rand = mySecureRand.nextLong();

			// Input is local host text, current time in ms and a random long, joined with colons,
			// so two calls almost never hash the same text.
			sb.append(ipAddress).append(":").append(Long.toString(time)).append(":").append(Long.toString(rand));

			md.update(sb.toString().getBytes());
			byte[] array = md.digest();
			StringBuffer sb2 = new StringBuffer(32);
			for (int i = 0; i < array.length; i++)
			{
				// Masking with 0xFF turns a signed byte into 0..255, and values below 0x10 get a
				// leading zero; byte -1 becomes "ff" and byte 5 becomes "05", giving 32 hex digits
				// for 16 bytes.
				int b = array[i] & 0xFF;
				if (b < 0x10)
					sb2.append('0');
				sb2.append(Integer.toHexString(b));
			}

			// 构建guid
			String raw = sb2.toString().toUpperCase();
			StringBuffer sb3 = new StringBuffer(64);
			// The 32 upper-case digits are split 8-4-4-4-12 into the usual GUID layout.
			sb3.append(raw.substring(0, 8));
			sb3.append("-");
			sb3.append(raw.substring(8, 12));
			sb3.append("-");
			sb3.append(raw.substring(12, 16));
			sb3.append("-");
			sb3.append(raw.substring(16, 20));
			sb3.append("-");
			sb3.append(raw.substring(20));

			guid = sb3.toString();
		} 
		catch (Exception e)
		{
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012MyAndoridTools : createGUID\n",e);
		}
		
		return guid;
	}

	/**
	 * getHttpClient
	 * @Title: getHttpClient
	 * @Description: 获取httpclient
	 * @param @return    设定文件
	 * @return HttpClient    返回类型
	 * @throws
	 */
	public HttpClient getHttpClient(int timeout)
	{
		HttpClient hc =null;
		
		try
		{
			KeyStore trustStore = KeyStore.getInstance( KeyStore.getDefaultType() );
			// load(null, null) creates an empty key store, which the superclass constructor needs.
			trustStore.load(null, null);
			
			SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
			// Expect-continue makes the client send its headers and wait for the server's 100
			// response before sending a request body.
			HttpProtocolParams.setUseExpectContinue(params, true);
			
			// 从ThreadSafeClientConnManager中获取连接的超时
			ConnManagerParams.setTimeout(params, timeout);
			// 设置连接超时和socket监听超时
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			// The same timeout in ms governs waiting for a pooled connection, connecting and each
			// socket read.
			HttpConnectionParams.setSoTimeout(params, timeout);
			SchemeRegistry schemRegistry = new SchemeRegistry();
			schemRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			// HTTPS on port 443 goes through SSLSocketFactoryEx and plain HTTP on port 80 through
			// the default socket factory.
			schemRegistry.register(new Scheme("https", sf, 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemRegistry);
			hc = new DefaultHttpClient(ccm, params);
			
		} catch (Exception e)
		{
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012HttpsClient : getHttpClient\n",e);
			// On any setup failure a default client is returned, which uses none of the timeouts
			// or schemes above.
			hc =new DefaultHttpClient();
		}
		
		return hc;
	}

	
	/**
	 * Routes socket creation to its own TLS context instead of the superclass's; the truststore
	 * only satisfies the superclass constructor.
	 */
	class SSLSocketFactoryEx extends SSLSocketFactory
	{

		/**
		 * Created per factory instance; NoSuchAlgorithmException from here also surfaces through
		 * the constructor.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException,
				KeyManagementException, KeyStoreException, UnrecoverableKeyException
		{
			super(truststore);

			// 使用系统默认的证书校验
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
				throws IOException, UnknownHostException
		{
			// Wraps an existing socket in TLS for the given host and port, using the context
			// initialised with default managers.
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException
		{
			return sslContext.getSocketFactory().createSocket();
		}

	}

	/**
	 * 获取当前系统版本
	 * @return
	 */
	public int getSdkVersion()
	{
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * 获取时间戳
	 * @Title: getTimestampStr
	 * @Description: 获取时间戳
	 * @param @return    设定文件
	 * @return String    返回类型
	 * @throws
	 */
	public String getTimestampStr()
	{
		// S here is milliseconds without padding, so the length varies: 7 ms adds one digit and
		// 250 ms adds three.
		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyyMMddHHmmssS");
		java.util.Date currentTime = new java.util.Date();

		return formatter.format(currentTime);
	}
	
	/**
	 * 获得应用的版本号
	 */
	public String getApkVersion(Context c)
	{
		String version="";
		try
		{
			// The numeric versionCode is returned as text, or "" when the package lookup fails.
			version = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode+"";		
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return version;
	}
	
	/**
	 * 获得应用的版本名称
	 */
	public String getApkVersionName(Context c)
	{
		String versionName="";
		try
		{
			// Returns the display name from the manifest, or "" when the package lookup fails.
			versionName = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName+"";		
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return versionName;
	}
	
	/**
	 * 获取当前应用已使用的内存
	 */
	public long getAppUsedMem(Activity c)
	{
		long usedMem=0;
		ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		// The process is matched by name against the package name, so only the main process is
		// measured; 0 is returned when none matches.
		List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
		 
		for(ActivityManager.RunningAppProcessInfo procInfo : procList)
		{
			if(c.getPackageName().equals(procInfo.processName))
			{				
				android.os.Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(new int[]{procInfo.pid});
				// getTotalPrivateDirty is in kilobytes.
				usedMem=memoryInfo[0].getTotalPrivateDirty();		//总使用量
				break;
			}
		}
		
		return usedMem;
	}
	
	public long getAppAvailableMem(Activity c)
	{
		long availableMem=0;
		
		ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		// The memory class is in MB and used memory in kB, so both are scaled to bytes: a class of
		// 64 and 20000 kB used gives 67108864 - 20480000 = 46628864.
		availableMem=am.getMemoryClass()*1024L*1024L-getAppUsedMem(c)*1024L;
		
		return availableMem;
	}
	
	/**
	 * 获取对应的SDCard路径
	 */
	public File getExternalStorageDirectory()
	{
		return Environment.getExternalStorageDirectory();
	}
	
	/**
	 * 获取状态栏高度
	 */
	public static int getStatusHeight(Activity activity)
	{
		int statusHeight=0;
		Rect localRect = new Rect();
		// The top of the visible display frame equals the status bar height once the window is
		// laid out.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
		statusHeight = localRect.top;
		if (0 == statusHeight)
		{
			Class<?> localClass;
			try
			{
				// When the frame top is 0, the height is read from the platform's internal
				// status_bar_height dimension by reflection; if that fails too, 0 is returned.
				localClass = Class.forName("com.android.internal.R$dimen");
				Object localObject = localClass.newInstance();
				int dimenId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
				statusHeight = activity.getResources().getDimensionPixelSize(dimenId);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return statusHeight;
	}
	
	private static final int TWO_BYTES = 0xFF;
	private static final int PAD_BELOW = 0x10;
	
	/**
	 * http提交json信息
	 * @Title: submitInfo
	 * @Description: http提交json
	 * @param @param url
	 * @param @param json
	 * @param @return    设定文件
	 * @return boolean    返回类型
	 * @throws
	 */
	public boolean submitInfo(String url,String json)
	{
		boolean back=false;
		
		try
		{
			// Posts the JSON with a fixed 5000 ms timeout and returns true only on status 200; any
			// exception is swallowed and yields false.
			HttpClient hc = getHttpClient(5000);
			HttpPost httpPost = new HttpPost(url);
			StringEntity stringEntity = new StringEntity(json,"UTF-8");
			stringEntity.setContentType("application/json");
			httpPost.setEntity(stringEntity);
			BasicHttpResponse resp = (BasicHttpResponse) hc.execute(httpPost);
			
			int statusCode=resp.getStatusLine().getStatusCode();
			if(statusCode==200) back=true;
			else back=false;
		}
		catch (Exception e)
		{
		}
		
		return back;
	}
}
