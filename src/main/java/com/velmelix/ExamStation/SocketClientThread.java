/*
 * Background thread that keeps one TCP connection to the exam server. Each incoming text line
 * becomes a message for receiveHandler, and outgoing text is written on request. Host and port
 * start from NewMainActivity's static fields and are replaced from the "SP" preferences on every
 * connect. run reads until the stream ends or fails, then loops on connect until it succeeds or
 * running goes false. After such a reconnect, connect queues an Identity message. send reports
 * each attempt to sendHandler, with what 1 for written and what 0 for no socket.
 */
package com.velmelix.ExamStation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class SocketClientThread extends Thread{

    Context context;
    SharedPreferences prefs;

    /**
     * These are defaults only; loadConfig replaces both before every connect attempt.
     */
    private String ip = NewMainActivity.dataText;// IP
    private int port = NewMainActivity.counter; // 端口号
    private String tag = "socket_thread";
    /**
     * With no timeout, readLine in run blocks until a line arrives, the stream ends or the socket
     * is closed.
     */
    private int timeout = 0; // 超时 0为一直等待
    public Socket socket = null;
    /**
     * Both run's loop and reconnectLoop keep going while this is true.
     */
    public boolean running = true;
    private String sendTag = "===SendExam==="; // 发送标签

    BufferedReader reader ; // 输入
    PrintWriter writer; // 输出

    Handler receiveHandler ;// 接收数据后的handler
    Handler sendHandler; // 发送状态handler
    /**
     * Set in run's catch after a read failure; while a socket exists and this is false, connect
     * returns at once.
     */
    Boolean reconnect = false; // 是否需要重连

    public SocketClientThread(Handler receiveHandler,Handler sendHandler,Context context) {
        this.receiveHandler = receiveHandler;
        this.sendHandler  = sendHandler;
        this.context = context;
        Log.i(tag, "创建线程socket");
    }

    /**
     * reconnect is cleared only after the socket and both streams are set up. A failed attempt
     * leaves it true. The reader and send threads both connect; a connection that the other made
     * meanwhile is kept.
     */
    public synchronized void connect() {
        if (socket != null && !reconnect) {
            return;
        }
        try {
            loadConfig();
            Log.i(tag, "连接中……");
            socket = new Socket(ip, port);
            socket.setSoTimeout(timeout); // 设置超时时间
            Log.i(tag, "连接成功");
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            // autoFlush only applies to println, so send flushes by hand after print.
            writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
            Log.i(tag, "输入输出流获取成功");
            //如果是重连，重连完成后重新发送身份信息
            if (reconnect){
                Gson gson = new Gson();
                // The JSON holds ExamId, ExamStationId and ClientType "2", prefixed by "Identity
                // "; HashMap leaves the key order unspecified.
                Map<String,String> dic = new HashMap();
                dic.put("ExamId",NewMainActivity.examStationInfo.ExamId);
                dic.put("ExamStationId",NewMainActivity.examStationInfo.StationId);
                dic.put("ClientType","2");
                String message = "Identity " + gson.toJson(dic);
                if(NewMainActivity.socketThread != null){
                    // Sent from a new thread through IdentitySendTask, which goes through
                    // NewMainActivity.socketThread and appends CRLF.
                    IdentitySendTask sendServer = new IdentitySendTask(this,message);
                    new Thread(sendServer).start();
                }
            }
            reconnect = false;
        } catch (UnknownHostException e){
            Log.i(tag, "连接错误UnknownHostException 重新获取");
            e.printStackTrace();
            // An unknown host is left for the caller to retry.
        } catch (IOException e){
            Log.i(tag, "连接服务器io错误");
            e.printStackTrace();
        } catch (Exception e){
            Log.i(tag, "连接服务器错误Exception" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void loadConfig(){
        prefs = this.context.getSharedPreferences("SP", Context.MODE_PRIVATE);
        ip = prefs.getString("ipstr", ip);// IP
        // The port is stored as text; a non-numeric value throws NumberFormatException, which
        // connect's last catch logs.
        port = Integer.parseInt(prefs.getString("port", String.valueOf(port))); // 端口号
        Log.i(tag, "获取到ip端口:" + ip + ":" + port);
    }

    public void run() {
        Log.i(tag, "线程socket开始运行");
        // A failed first connect leaves socket null, and the loop then calls connect again on each
        // pass with no pause.
        connect();
        Log.i(tag, "1.run开始");
        while (running){
            try{
                if (socket != null)
                {
                    Log.d(tag, "2.检测数据");
                    String b = "";
                    // Each line, without its terminator, becomes msg.obj for receiveHandler; null
                    // means the server closed the stream.
                    while ((b = reader.readLine()) != null){
                        Log.i(tag, "3.getdata" + b + " len=" + b.length());
                        Log.i(tag, "4.start set Message");
                        Message msg = this.receiveHandler.obtainMessage();
                        msg.obj = b;
                        receiveHandler.sendMessage(msg);
                        Log.i(sendTag, "5.send to handler");
                    }
                    // Turns a clean close into the same path as a read error, so both lead to
                    // reconnection.
                    throw new IOException("end of stream");
                }else {
                    Log.i(tag, "没有可用连接");
                    connect();
                }
            }catch (Exception e) {
                reconnect = running; // a socket closed by stopSocket is not reopened
                // reconnectLoop returns once connect succeeds, and the outer loop then reads from
                // the new socket.
                reconnectLoop();
                Log.i(tag, "数据接收错误" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public void send(String msg){
        try {
            if (socket != null)
            {
                Log.i(sendTag,"发送"+msg+"至"+socket.getInetAddress().getHostAddress()+":"+String.valueOf(socket.getPort()));
                // No line ending is added here; callers supply it, as IdentitySendTask does with
                // CRLF.
                writer.print(msg);
                writer.flush();
                Log.i(sendTag, "发送成功");

                // 发送结果
                Message message = sendHandler.obtainMessage();
                message.obj = msg;
                message.what = 1;
                // what 1 tells sendHandler the text was written; obj carries that text.
                sendHandler.sendMessage(message);
            } else {
                Log.i(tag, "client 不存在");

                // 发送结果
                Message message = sendHandler.obtainMessage();
                message.obj = msg;
                message.what = 0;
                sendHandler.sendMessage(message);

                Log.i(tag, "连接不存在重新连接");
                // The unsent message is not queued; only the connection is retried.
                connect();
            }
        } catch (Exception e){
            // Exceptions here are only logged, and sendHandler receives no message for them.
            Log.i(sendTag, "send error");
            e.printStackTrace();
        } finally {
            Log.i(sendTag, "发送完毕");
        }
    }

    /**
     * Closing the socket first unblocks a readLine in run, which then fails and takes the
     * reconnect path unless running is already false.
     */
    public void close(){
        try{
            if (null != socket){
                socket.close();
                Log.i(tag, "close in");
                reader.close();
                Log.i(tag, "close out");
                writer.close();
                Log.i(tag, "close client");
            }
        }catch (Exception e){
            Log.i(tag, "close err");
            e.printStackTrace();
        }
    }

    /**
     * Called from run's catch, where reconnect has just been set from running.
     */
    public void reconnectLoop(){
        // This blocks the calling thread until connect succeeds or the thread is stopped, with no
        // pause between attempts.
        while (reconnect && running){
            connect();
            System.out.println("正在重连....");
        }
    }
}
