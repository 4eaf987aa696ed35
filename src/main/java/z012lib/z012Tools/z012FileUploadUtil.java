/*
 * Sends one file to a URL as a single-part multipart/form-data POST and reports the bytes written
 * to an optional listener after each buffer. It returns the response body only when the server
 * answers 200. Any other status, a null file, a malformed URL or an I/O error yields null, because
 * the exceptions are caught and only printed.
 */
package z012lib.z012Tools;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public class z012FileUploadUtil {
    /**
     * Used as both the connect timeout and the read timeout, ten minutes each.
     */
    private final int TIME_OUT = 10 * 60 * 1000; // 超时时间
    private final String CHARSET = "gbk"; // 设置编码
    private FileUploadListener listener;
    private int transferred;

    public z012FileUploadUtil(FileUploadListener listener) {
        this.listener = listener;
    }

    /**
     * 以 multipart/form-data 方式上传文件
     *
     * @return 响应码为 200 时返回响应内容，否则返回 null
     */
    public String uploadFile(File file, String RequestURL, String _inputName) {

        // A fresh random UUID on each call separates the part. The body is "--boundary", the part
        // headers, a blank line, the raw file bytes, CRLF, then "--boundary--".
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String CONTENT_TYPE = "multipart/form-data";
        String PREFIX = "--", LINE_END = "\r\n";

        try {
            URL url = new URL(RequestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", CHARSET); // 设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            // With a null file nothing is written and no response is read, so the method falls
            // through to return null.
            if (file != null) {
                /**
                 * 当文件不为空，把文件包封装并且上传
                 */
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                /**
                 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
                 * filename是文件的名字，包含后缀名的
                 */

                sb.append("Content-Disposition: form-data; name=\"" + _inputName +
                        "\"; filename=\"" + file.getName() + "\"" + LINE_END);
                sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
                sb.append(LINE_END);
                // getBytes() without an argument encodes the header text, including the file name,
                // with the platform default charset.
                dos.write(sb.toString().getBytes());

                InputStream is = new FileInputStream(file);
                byte[] bytes = new byte[4096];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);

                    if (listener != null) {
                        // The listener gets file.length() as the total and the running count kept
                        // in the transferred field. For a 10000-byte file read in 4096-byte
                        // chunks, the calls typically report 4096, 8192 and 10000.
                        transferred += len;
                        listener.transferred(file.length(), transferred);
                    }

                }
                is.close();
                dos.write(LINE_END.getBytes());
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                dos.write(end_data);

                dos.flush();
            /*
			 * 获取响应码 200=成功 当响应成功，获取响应的流
			 */
                int res = conn.getResponseCode();
                if (res == 200) {
                    // The response is decoded as UTF-8, and its lines are joined without their
                    // line breaks.
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn
                            .getInputStream(), "utf-8"));
                    StringBuffer sb2 = new StringBuffer();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb2.append(line);
                    }
                    return sb2.toString();
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Called on the uploading thread from inside the copy loop, once per buffer written.
     */
    public interface FileUploadListener {
        void transferred(long total, long uploadedLength);
    }

}
