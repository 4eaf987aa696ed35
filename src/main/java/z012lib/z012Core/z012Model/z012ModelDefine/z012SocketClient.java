/*
 * Gives scripts TCP client sockets, as the model named Socket with methods create, send, receive
 * and close. create connects on a worker thread and stores the socket in the sockets map under an
 * id it returns, and the other methods look the socket up by that id. Each network operation runs
 * on a new thread and hands its outcome back through the script callback on the application's UI
 * thread, so a script must wait for create's callback before it uses the id. All scripts share the
 * single instance, and with it the map.
 */
package z012lib.z012Core.z012Model.z012ModelDefine;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;

import z012lib.z012Core.z012ConfigData.z012JsonNode;
import z012lib.z012Core.z012Language.z012CallBackTask;
import z012lib.z012Core.z012Language.z012IScriptEnv;
import z012lib.z012Core.z012Model.z012InvokeResult;
import z012lib.z012Core.z012Model.z012ModelBase;
import z012lib.z012Core.z012Model.z012ModelDefine.z012Algorithm.z012MD5Utils;
import z012lib.z012Core.z012Model.z012ModelMethodBase;
import z012lib.z012RunTime.z012RunTimeEnv;

public class z012SocketClient extends z012DefineBaseModel {
    /**
     * Open sockets keyed by the MD5 of ip concatenated with port; create adds entries, and send,
     * receive and close read them.
     */
    private HashMap<String, Socket> sockets=new HashMap<String, Socket>();

    private boolean  isLoop=true;

    public static z012SocketClient Instance ;
    static {
        try {
            Instance = new z012SocketClient();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private z012SocketClient() throws Exception{
    }

    @Override
    public String GetModelName() {
        return "Socket";
    }

    @Override
    public String GetModelDesc() {
        return "Socket请求服务";
    }

    /**
     * Besides rejecting Path and CacheID, this records the calling page on the shared instance, so
     * the page stored is the one from the latest call.
     */
    @Override
    public z012ModelBase GetModelInstance(z012IScriptEnv scriptEnv,String Path,String CacheID) throws Exception {
        if( Path!=null && Path.length()>0)   throw new Exception(GetModelName() + "不允许从指定Path路径中装载");
        if( CacheID!=null && CacheID.length()>0)   throw new Exception(GetModelName() + "不允许从指定CacheID的缓存装载");
        setCurrentPage(scriptEnv.getCurrentPage());
        return Instance;
    }

    @Override
    public void OnInit() throws Exception {
        super.OnInit();
        RegistMethod(new Create());
        RegistMethod(new SendMessage());
        RegistMethod(new ReceiveMessage());
        RegistMethod(new CloseSocket());

    }

    class CloseSocket extends  z012ModelMethodBase{

        @Override
        public String getMethodName() {
            return "close";
        }

        @Override
        public String getMethodDesc() {
            return "关闭套接字";
        }

        /**
         * Synchronous: an unknown or empty id still reports true, since only a socket that is
         * found gets shut down; false comes only from an exception while closing.
         */
        @Override
        public void InvokeMethod(z012IScriptEnv scriptEnv, z012JsonNode data, String callbackFuncName, z012InvokeResult jsonResult) {
            try{
                String id=data.GetOneText("id","");
                Socket s= sockets.get(id);
                if(s!=null)
                {
                    isLoop=false;
                    s.shutdownInput();
                    s.shutdownOutput();
                    s.close();

                }
                jsonResult.SetResultBoolean(true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                jsonResult.SetResultBoolean(false);
                z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012SocketClient：CloseSocket\n", e);
            }
        }
    }
    private class SendMessage extends z012ModelMethodBase{
        @Override
        public String getMethodName() {
            return "send";
        }

        @Override
        public String getMethodDesc() {
            return "发送数据";
        }

        /**
         * An unknown id fails at once with error "1" and no callback. Otherwise the write happens
         * on a new thread, and the finally block always fires the callback, carrying true or,
         * after a failure, false plus error "1".
         */
        @Override
        public void InvokeMethod(final z012IScriptEnv scriptEnv, z012JsonNode data, final String callbackFuncName, final z012InvokeResult jsonResult) throws Exception {


            String id=data.GetOneText("id","");
            final Socket socket= sockets.get(id);
            if(socket==null)
            {
                jsonResult.SetError("1","socket："+id+"  未知socket 实例");
                return;
            }

            final String message=data.GetOneText("message","");

            jsonResult.setAsync(true);

            // The stream is fetched on the calling thread, so a closed socket throws here, out of
            // InvokeMethod, rather than reaching the callback.
            final OutputStream os=socket.getOutputStream();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The text is encoded with the platform default charset and written as it
                        // is, with no length prefix or terminator, so the peer must find message
                        // boundaries itself.
                        os.write(message.getBytes());
                        jsonResult.SetResultBoolean(true);
                    }catch (Exception e)
                    {
                        jsonResult.SetResultBoolean(false);
                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("",e);
                        jsonResult.SetError("1","z012SocketClient :sendMessage\n");
                    }finally {
                        z012Application.Instance.getAppContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    (new z012CallBackTask(scriptEnv,callbackFuncName)).InvokeMethod(jsonResult);
                                }catch (Exception e)
                                {
                                    z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012SocketClient："+callbackFuncName, e);
                                }
                            }
                        });
                    }

                }
            }).start();
        }
    }
    private class ReceiveMessage extends z012ModelMethodBase{

        @Override
        public String getMethodName() {
            return "receive";
        }

        @Override
        public String getMethodDesc() {
            return "接收数据";
        }

        /**
         * An unknown id reports error "1" through the callback at once, on the calling thread.
         * Otherwise a reader thread invokes the same callback for every chunk until the stream
         * ends, so one receive call serves the socket for its whole life.
         */
        @Override
        public void InvokeMethod(final z012IScriptEnv scriptEnv, z012JsonNode data, final String callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
            final String id=data.GetOneText("id","");
            final Socket socket=sockets.get(id);

            jsonResult.setAsync(true);
            if(socket==null)
            {
                jsonResult.SetError("1",id+" socket实例 不存在");
                (new z012CallBackTask(scriptEnv,callbackFuncName)).InvokeMethod(jsonResult);

            }else {
                new Thread(new Runnable() {
                    public void run() {
                        try{
                            InputStream is=socket.getInputStream();
                            isLoop=true;
                            while (isLoop) {
                                // Each read yields at most 1024 bytes, so a message can arrive
                                // split: 2500 bytes waiting would come as chunks of 1024, 1024 and
                                // 452, which fires three callbacks. Reusing the buffer works
                                // because new String copies the bytes before the next read.
                                byte buffer[] = new byte[1024];
                                int iLen;


                                // The callback fires once per chunk. Each chunk's node is set on
                                // the shared jsonResult on the UI thread, just before its own
                                // callback runs.
                                while( (iLen = is.read(buffer)) !=-1)
                                {
                                    String receivedmessage=new String(buffer,0,iLen);
                                    final z012JsonNode cb=new z012JsonNode();
                                    cb.SetOneText("id",id);
                                    cb.SetOneText("receivedmessage",receivedmessage);

                                    z012Application.Instance.getAppContext().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                jsonResult.SetResultNode(cb);
                                                (new z012CallBackTask(scriptEnv,callbackFuncName)).InvokeMethod(jsonResult);
                                            }catch (Exception e)
                                            {
                                                z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012SocketClient："+callbackFuncName, e);
                                            }
                                        }
                                    });
                                }

                                // end of stream: the peer closed the connection
                                break;
                            }

                        }catch (Exception e){
                            // A read failure, including one caused by closing the socket, ends the
                            // reader and sends error "1" on the same callback, after any chunk
                            // callbacks already queued.
                            z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("",e);


                            z012Application.Instance.getAppContext().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        jsonResult.SetError("1","z012SocketClient :sendMessage\n");
                                        (new z012CallBackTask(scriptEnv,callbackFuncName)).InvokeMethod(jsonResult);
                                    }catch (Exception e)
                                    {
                                        z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012SocketClient："+callbackFuncName, e);
                                    }
                                }
                            });
                        }

                    }
                }).start();
            }
        }
    }
    private class  Create extends z012ModelMethodBase{
        @Override
        public String getMethodName() {
            return "create";
        }

        @Override
        public String getMethodDesc() {
            return "新建SocketClient";
        }

        /**
         * ip and port default to empty strings. The connect runs on a new thread because it
         * blocks, and the callback gets either the id text or error "1".
         */
        @Override
        public void InvokeMethod(final z012IScriptEnv scriptEnv, z012JsonNode data, final String callbackFuncName, final z012InvokeResult jsonResult) throws Exception {
            final String ip=data.GetOneText("ip","");
            final String port=data.GetOneText("port","");

            jsonResult.setAsync(true);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Socket socket=null;
                    String id;
                    try {
                        // A non-numeric port or a failed connect reports error "1" and stores no id.
                        socket=new Socket(ip,Integer.parseInt(port));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        socket=null;
                    }

                    if (socket==null) {
                        jsonResult.SetError("1","socket："+ip+":"+port+" 连接失败");
                    } else {
                    id=ip+port;
                    id=z012MD5Utils.md5(id);
                    jsonResult.SetResultText(id);
                    sockets.put(id,socket);
                    }

                    // The result is set on the worker thread before this post, so the callback
                    // sees it.
                    z012Application.Instance.getAppContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                (new z012CallBackTask(scriptEnv,callbackFuncName)).InvokeMethod(jsonResult);
                            }catch (Exception e)
                            {
                                z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog("z012SocketClient："+callbackFuncName, e);
                            }
                        }
                    });

                }
            }).start();
        }


    }


}
