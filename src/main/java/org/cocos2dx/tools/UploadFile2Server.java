/*
 * Sends form fields and files as a hand-built multipart/form-data request over HttpURLConnection.
 * The first line of a 200 reply is kept in the static retbuff. The upload overloads catch every
 * exception and delegate to the fileupload overloads, which all end in the five-argument version.
 * That version writes the file parts, then the text fields, then the closing boundary; it then
 * reads the reply and runs the callback. Each call blocks until the server answers and resets
 * retbuff, so the field holds only the latest call's reply.
 */
package org.cocos2dx.tools;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public  class UploadFile2Server {
    private static String newName = "htys.mp3";
    public static String retbuff;//服务器返回的字符串
    public static void fileupload(final String RequestURL, Map<String, String> param, final Map<String, File> files, final Runnable callback) throws IOException {
        fileupload(RequestURL, param, files, callback, "POST");
    }

    public static void fileupload(final String RequestURL, Map<String, String> param, final Map<String, File> files, final Runnable callback, String METHOD) throws IOException {

        // Reset first, so a non-200 reply or a failure leaves an empty string instead of the
        // previous reply.
        retbuff = "";

        URL url = new URL(RequestURL);

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);//允许输出流
        Log.d("ddt2", "UploadFile2Server fileupload1");
        conn.setDoInput(true);//允许输入流

        conn.setUseCaches(false);//不允许使用缓存
        conn.setRequestMethod(METHOD);//请求方式

        conn.setRequestProperty("Accept", "*/*");
        conn.setRequestProperty("connection", "Keep-Alive");
        conn.setRequestProperty("user-agent", "Android WYJ");
        conn.setRequestProperty("Charsert", "UTF-8");
        Log.d("ddt2", "UploadFile2Server fileupload2");
        conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
        // Each part delimiter below is this boundary with two extra leading dashes, and the
        // closing one also has two trailing dashes. All these copies must change together.
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=----WebKitFormBoundaryDwvXSRMl0TBsL6kW");
        Log.d("ddt2", "UploadFile2Server fileupload3");


        // Getting the output stream opens the connection, so every request property must be set
        // before this point.
        DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
        String param_end = "------WebKitFormBoundaryDwvXSRMl0TBsL6kW--\r\n";
        byte[] endData = param_end.getBytes();

        Log.d("ddt2", "UploadFile2Server fileupload4");
        // File parts go out only for POST, while the text fields below are written for any method.
        // Both follow the maps' iteration order.
        if ("POST".equals(METHOD) && files != null && !files.isEmpty()) {
            for (Map.Entry<String, File> entry : files.entrySet()) {

                File file = entry.getValue();
                Log.d("ddt2", "UploadFile2Server fileupload4 " + entry.getKey());

                // The map key becomes the form field name and the file's own name becomes the
                // filename. Every file part is labelled image/jpg.
                String disposition = "Content-Disposition: form-data;name=" + "\"" + entry.getKey() + "\"" + ";filename=" + "\"" + file.getName() + "\"" + "\r\n";
                String contentType = "Content-Type: image/jpg\r\n\r\n";

                String paramHead = "------WebKitFormBoundaryDwvXSRMl0TBsL6kW\r\n" + disposition + contentType;
                byte[] paramData = paramHead.getBytes();
                ds.write(paramData);//将参数的数据数组写入数据数组


                DataInputStream fis = new DataInputStream(new FileInputStream(file));
                byte[] buffer = new byte[1024];
                int count = 0;
                // Copies the file in 1024-byte chunks. A CRLF then ends the part before the next
                // delimiter.
                while ((count = fis.read(buffer)) != -1)//当文件读取完毕后返回-1
                {
                    ds.write(buffer, 0, count);
                }
                byte[] fileEndNewLine = "\r\n".getBytes();
                ds.write(fileEndNewLine);
                fis.close();
            }
        }
        Log.d("ddt2", "UploadFile2Server fileupload5");
        if (param != null && !param.isEmpty()) {
            for (Map.Entry<String, String> entry : param.entrySet()) {

                Log.d("ddt2", "UploadFile2Server fileupload5 " + entry.getKey());
                Log.d("ddt2", "UploadFile2Server fileupload5 v " + entry.getValue());

                String disposition = "Content-Disposition: form-data; name=" + "\"" + entry.getKey() + "\"";


                // A text part is a delimiter, a header, a blank line, the value and a CRLF,
                // encoded with getBytes in the default charset.
                byte[] paramData = ("------WebKitFormBoundaryDwvXSRMl0TBsL6kW\r\n" + disposition + "\r\n\r\n" + entry.getValue() + "\r\n").getBytes();

                ds.write(paramData);//将参数的数据数组写入数据数组

            }
        }
        ds.write(endData);//将数组写入数据中

        ds.flush();//刷新数据

        ds.close();//释放资源

        // getResponseCode sends the request and waits for the status.
        Log.d("ddt2", "UploadFile2Server fileupload6 " + conn.getResponseCode());
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)//HTTP 200 表示请求成功
        {
            try {
                Log.d("ddt2", "UploadFile2Server 111111111111111");
                // The reply to this upload, read from the connection that sent it.
                InputStreamReader is = new InputStreamReader(conn.getInputStream(), "utf-8");
                Log.d("ddt2", "UploadFile2Server 111111111111112");
                BufferedReader bis = new BufferedReader(is);
                Log.d("ddt2", "UploadFile2Server 111111111111113");
                // Only the first line of the body is kept; a body with no line becomes an empty
                // string.
                retbuff = bis.readLine();
                if (retbuff == null) {
                    retbuff = "";
                }
                Log.d("ddt2", "UploadFile2Server 111111111111114");
                bis.close();

                Log.d("ddt2", "UploadFile2Server 111111111111115");
                is.close();
                Log.d("ddt2", "UploadFile2Server 111111111111116");
            } catch (Exception e) {
                retbuff = "";
                e.printStackTrace();
            }
            // The callback runs only after a 200 reply. Any other status returns quietly with
            // retbuff empty.
            if (callback != null) {
                callback.run();
            }
        }
        Log.d("ddt2", "UploadFile2Server fileupload7 ");
    }


    /**
     * With isDelete true, a successful upload deletes every file and clears the map. The map must
     * therefore be mutable, and it is emptied for the caller too.
     */
    public static void fileupload(final String RequestURL, Map<String, String> param, final Map<String, File> files, final boolean isDelete) throws IOException {
        fileupload(RequestURL, param, files, new Runnable() {
            @Override
            public void run() {
                if (isDelete) {
                    if (files != null && !files.isEmpty()) {
                        for (Map.Entry<String, File> entry : files.entrySet()) {
                            File file = entry.getValue();
                            file.delete();
                        }
                        files.clear();
                    }
                }
            }
        });
    }
    /**
     * 单文件上传,表单名称为文件路径
     */
    public static void upload(String file, Map<String, String> param, String url, final boolean isDelete) {
        // Wraps the single path in a new map, using the path itself as the form field name.
        try {
            Map<String, File> files = new HashMap<String, File>();
            files.put(file, new File(file));
            Log.d("ddt2", "UploadFile2Server 2fileupload");
            fileupload(url, param, files, isDelete);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the fields, using method GET and a callback that does nothing.
     */
    public static void upload(Map<String, String> param, String url) {
        try {

            fileupload(url, param, null, new Runnable() {
                @Override
                public void run() {

                }
            }, "GET");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 多文件上传,使用不同表单名称
     */
    public static void upload(Map<String, File> files, Map<String, String> param, String url, boolean isDelete) {
        // Any exception, a failed connection included, is only printed. The caller can see a
        // failure only as an empty retbuff.
        try {

            fileupload(url, param, files, isDelete);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
