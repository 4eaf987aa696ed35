package z012.java.webserver;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import z012.java.ConstDefine;
import z012.java.deviceadpater.MyLog;
import z012.java.deviceadpater.MySocketConnection;

/**
 * 本地HTTP服务：在127.0.0.1上接受连接，每个连接由一个MySocketConnection处理
 */
public class HttpServer {
	private static final HttpServer instance = new HttpServer();
	private ServerSocket serverSocket;
	private String root;

	public static HttpServer Instance() {
		return instance;
	}

	/**
	 * 启动服务（端口0为任意空闲端口），返回端口
	 */
	public synchronized int start(String rootPath, int port) throws Exception {
		root = rootPath;
		if (serverSocket == null) {
			final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
			serverSocket = server;
			Thread accept = new Thread() {
				public void run() {
					while (!server.isClosed()) {
						try {
							Socket socket = server.accept();
							socket.setSoTimeout(ConstDefine.HttpRemoteTimeOutLimit);
							new MySocketConnection(socket).start();
						} catch (Exception e) {
							if (!server.isClosed()) MyLog.Instance().WriteErrorLog(e);
						}
					}
				}
			};
			accept.setDaemon(true);
			accept.start();
		}
		return serverSocket.getLocalPort();
	}

	public synchronized int getPort() {
		return serverSocket == null ? -1 : serverSocket.getLocalPort();
	}

	public String getRoot() {
		return root;
	}
}
