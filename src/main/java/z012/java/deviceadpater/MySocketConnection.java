/*
 * Serves one local HTTP exchange per thread over an accepted socket: it reads the request bytes,
 * builds an HttpContext from them, lets that context handle the request, and writes the response
 * bytes back. receiveHttpData gathers bytes until the length reported by MyTools is reached, the
 * stream ends or a wait limit passes, and shows a percentage in the status bar as it goes. Elapsed
 * times between the stages are printed to standard output, and the socket is closed in a finally
 * block.
 */
package z012.java.deviceadpater;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Date;

import z012.java.ConstDefine;
import z012.java.model.SysEnvironment;
import z012.java.viewadapter.UIMgr;
import z012.java.webserver.HttpContext;

/**
 * Each instance owns one socket and must be started as a thread; the constructor casts its Object
 * argument, so anything but a Socket fails there with ClassCastException.
 */
public class MySocketConnection extends Thread {
	private Socket mySocket;

	public MySocketConnection(Object _socket) {
		mySocket = (Socket) _socket;


	}

	/**
	 * Reads the request in chunks of up to 1024 bytes and returns every byte received; while the
	 * total length is unknown, the bytes so far are passed to getHttpPackageLength after each
	 * chunk.
	 */
	public byte[] receiveHttpData() throws Exception {


		byte[] bReceivedBuffer = new byte[1024];
		ByteArrayOutputStream _streamReader = new ByteArrayOutputStream();
		int _waitedTime = 0;
		// Stays -1 until getHttpPackageLength returns a non-negative value; a result of 0 is kept
		// and not asked again, which leaves end of stream or the wait limit to end the loop.
		int _totalPackageSize = -1;
		int _receivedPackageSize = 0;
		InputStream in=mySocket.getInputStream();
		while (_waitedTime < ConstDefine.HttpLocalTimeOutLimit) {
			int iReceivedSize = in.read(bReceivedBuffer,
					0, bReceivedBuffer.length);
			;
			if (iReceivedSize < 0)
				break;
			_receivedPackageSize += iReceivedSize;
			if (iReceivedSize >= 0)
				_streamReader.write(bReceivedBuffer, 0, iReceivedSize);
			// 若尚未获得总长度
			if (_totalPackageSize < 0)
				_totalPackageSize = MyTools.Instance().getHttpPackageLength(
						_streamReader.toByteArray());
			// Stops once the received count reaches the known total; otherwise the status bar
			// shows integer percent, e.g. 512 of 2048 bytes gives 512*100/2048 = 25%.
			if (_totalPackageSize > 0
					&& _receivedPackageSize >= _totalPackageSize)
				// 已接收完毕
				break;
			// 显示百分比
			if (_totalPackageSize > 0)
				UIMgr.Instance().ShowStatusMessage2(
						"数据包同步" + _receivedPackageSize * 100
								/ _totalPackageSize + "%");
			// 超时检查
			if (_waitedTime >= ConstDefine.HttpRemoteTimeOutLimit)
				throw new Exception("网络超时");
			// 若无数据，等待时间递增
			if (iReceivedSize <= 0) {
				// Only a zero-length read advances the wait counter, by HttpWaitUnit per pause; a
				// read that returns data leaves it unchanged.
				Thread.sleep(ConstDefine.HttpWaitUnit);
				_waitedTime += ConstDefine.HttpWaitUnit;
			}
		}
		// 若远端超时
		if (_waitedTime >= ConstDefine.HttpRemoteTimeOutLimit) {
			if (_receivedPackageSize > 0)
				throw new Exception("网络超时");
			else
				in.close();
		}
		Date _date2 = new Date();
		long end2 = _date2.getTime();
		System.out.println(Thread.currentThread()+"++"+new String(_streamReader.toByteArray(),"UTF-8"));
		return _streamReader.toByteArray();
	}


	/**
	 * Writes and flushes the whole buffer only when the socket reports connected; otherwise it
	 * returns without writing.
	 */
	public void sendHttpData(byte[] _data) throws Exception {
		if (mySocket.isConnected()) {
			OutputStream out=mySocket.getOutputStream();
			out.write(_data, 0, _data.length);
			out.flush();
		}


	}
	public void close() throws Exception {
		if (mySocket != null)
		{
			mySocket.close();
			System.out.println(Thread.currentThread()+"Close socket!!!");
		}
	}

	@Override
	public void run() {
		this.handleLocalHttpContext();
	}

	/**
	 * Any exception in the pipeline is swallowed, and the finally block closes the socket whether
	 * or not a response was sent.
	 */
	private void handleLocalHttpContext() {
		// start
		Date _date0 = new Date();
		long start = _date0.getTime();
		try 
		{
			// 一
			byte[] _bResult = this.receiveHttpData();
			Date _date1 = new Date();
			long end1 = _date1.getTime();
			System.out.println(Thread.currentThread()+"end1-start="+String.valueOf(end1-start));
			// An empty read ends the exchange early; the finally block still closes the socket.
			if(_bResult==null||_bResult.length==0)
				return;
			// 二
			MyTools.Instance().getUniqueNumber();
			Date _date2 = new Date();
			long end2 = _date2.getTime();
			System.out.println(Thread.currentThread()+"end2-end1="+String.valueOf(end2-end1));
			
			// 三
			Date _date3 = new Date();
			long end3 = _date3.getTime();
			System.out.println(Thread.currentThread()+"end3-end2="+String.valueOf(end3-end2));
			// 四
			if (_bResult == null || _bResult.length < 3){
				return;
			}
			HttpContext _httpContext = new HttpContext(_bResult);
			// 记录浏览器
			Date _date4 = new Date();
			long end4 = _date4.getTime();
			System.out.println(Thread.currentThread()+"end4-end3 time="+String.valueOf(end4-end3));
			// The user agent of the first request handled is stored in the shared SysEnvironment,
			// and later requests leave it unchanged.
			if (SysEnvironment.Instance().BrowserInfo == null)
				SysEnvironment.Instance().BrowserInfo = _httpContext.Request
																.getUserAgent();
			// 五。执行应用逻辑


			_httpContext.handleRequest();
			Date _date5 = new Date();
			long end5 = _date5.getTime();
			System.out.println(Thread.currentThread()+"end5-end4 time="+String.valueOf(end5-end4));
			
		
			// 记录服务端耗时情况
			if(_httpContext !=null && _httpContext.Response!=null)
			{
				// 六。获得返回数据
				byte[] _data = _httpContext.Response.getResponseResult();
				Date _date6 = new Date();
				long end6= _date6.getTime();
				System.out.println(Thread.currentThread()+"end6-end5 time="+String.valueOf(end6-end5));
				// 七。发送至客户端，写入端
				this.sendHttpData(_data);
				Date _date7 = new Date();
				end7= _date7.getTime();
				System.out.println(Thread.currentThread()+"end7-end6="+String.valueOf(end7-end6));

			}

			
		} catch (Exception _exp) {

		}
		finally
		{
			try{
				this.close();
				Date _date8 = new Date();
				long end8 = _date8.getTime();
				System.out.println(Thread.currentThread()+"end8-end7time="+String.valueOf(end8-end7));
			}
			catch(Exception _exp){
				
			}
		}
	}
	/**
	 * Set after the response is sent and read in the finally block; it stays 0 when sending was
	 * skipped, so the last printed interval is then measured from zero.
	 */
	private long end7;
	}
