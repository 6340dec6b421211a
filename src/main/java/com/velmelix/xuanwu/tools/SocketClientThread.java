package com.velmelix.xuanwu.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.velmelix.xuanwu.GlobalSetting;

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

/**
 * Socket线程类
 */
public class SocketClientThread extends Thread {
	/** 接收数据Handler */
	Handler receiveHandler;

	/**
	 * 服务器地址
	 */
	private String ip;
	/**
	 * 服务器端口号
	 */
	private int port;
	/** 线程解析tag */
	String TAG = "socket_thread";

	/* Socket超时时间 */
	private int timeout = 0;
	/** 数据流输入输出接口 */
	BufferedReader reader;
	PrintWriter writer;
	SharedPreferences prefs ;
	/**
	 * Socket链接对象
	 */
	public Socket socket = null;
	/**
	 * 启动标志，存放Socket启动否
	 */
	public boolean running = true;
	/**
	 * 发送Handler
	 */
	Handler sendHandler;

	/**
	 * 上下文内容
	 */
	Context context;

	String sendTag = "===Send===";
	
	/**
	 * 是否执行重连操作
	 */
	Boolean reconnectPending = false;
	/**
	 * 构造方法
	 * 
	 * @param receiveHandler
	 *            接收数据Handler
	 * @param sendHandler
	 *            发送数据Handler
	 * @param context
	 *            上下文
	 */
	public SocketClientThread(Handler receiveHandler, Handler sendHandler,
			Context context) {
		this.receiveHandler = receiveHandler;
		this.sendHandler = sendHandler;
		this.context = context;
		Log.i(TAG, "创建线程socket");
	}

	/**
	 * 连接方法
	 */
	public synchronized void connect() {
		// Any failure here leaves socket as it was, which is null on the first attempt. The reader
		// and send threads both connect; a connection that the other made meanwhile is kept.
		if (socket != null && !reconnectPending) {
			return;
		}
		try {
			// 获取ip与端口
			loadAddress();
			Log.i(TAG, "连接中……");
			socket = new Socket(ip, port);
			socket.setSoTimeout(timeout);
			Log.i(TAG, "连接成功");

			reader = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
			writer = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(socket.getOutputStream())), true);
			Log.i(TAG, "输入输出流获取成功");
			
			// After a reconnect the client identifies itself again, sending a line "Identity
			// {json}" with the exam, station and client type.
			if (reconnectPending) {
				GlobalSetting applicationContext = (GlobalSetting) context.getApplicationContext();
				Gson gson = new Gson();
				Map<String ,Object> m = new HashMap<String, Object>();
				m.put("ExamId", applicationContext.getLoginInfo().E_ID);
				m.put("ExamStationId",applicationContext.getLoginInfo().ES_ID );
				m.put("ClientType", "1");

				String s = gson.toJson(m);
				final String socketInfoJson = "Identity " + s;
				new Thread(new IdentitySendTask(this, socketInfoJson)).start();
			}
			
			// Cleared even when the identity send is skipped, which ends the reconnect() loop.
			reconnectPending = false;
		} catch (UnknownHostException e1) {
			Log.i(TAG, "连接错误UnknownHostException 重新获取");
			e1.printStackTrace();
			// An unknown host is left for the caller to retry.
		} catch (IOException e2) {
			Log.i(TAG, "连接服务器io错误");
			e2.printStackTrace();
		} catch (Exception e3) {
			Log.i(TAG, "连接服务器错误Exception"
					+ e3.getMessage());
			e3.printStackTrace();
		}
	}

	/**
	 * 获取ip与Port
	 */
	public void loadAddress() {
		// The stored value is "host%3Aport", i.e. a URL-encoded colon; a value with no separator
		// throws at socket[1].
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);  
		String socketAddress = prefs.getString("socketIp", "");
		String[] socket = socketAddress.split("%3A");
		
		ip = socket[0];
		port = Integer.parseInt(socket[1]);
		Log.i(TAG, "获取到ip端口:" + ip + ":" + port);
	}

	@Override
	public void run() {
		Log.i(TAG, "线程socket开始运行");
		connect();
		Log.i(TAG, "1.run开始");

		while (running) {
			try {
				if (socket != null) {
					Log.d(TAG, "2.检测数据");

					String line;
					 // Blocks until a line arrives; timeout 0 means reads never time out.
					 while((line = reader.readLine()) != null) {
						Log.i(TAG, "3.getdata" + line + " len=" + line.length());

						Log.i(TAG, "4.start set Message");
						Message msg = receiveHandler.obtainMessage();
						msg.obj = line;
						receiveHandler.sendMessage(msg);
						Log.i(sendTag, "5.send to handler");
					}
					// The server closed the connection: reconnect as on a read error.
					throw new IOException("connection closed");
				} else {
					Log.i(TAG, "没有可用连接");
					connect();
				}
			} catch (Exception ex) {
				// Any read error, including the stream ending, starts a reconnect that blocks this
				// thread until it succeeds or the client is stopped.
				reconnectPending = true;
				reconnect();
				Log.i(TAG, "数据接收错误" + ex.getMessage());
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Socket线程发送方法
	 * 
	 * @param sendText
	 *            发送的内容
	 */
	public void send(final String sendText) {
		// Each send runs on its own new thread, so the order of concurrent sends is not
		// guaranteed.
		new Thread(new SocketSendTask(this, sendText)).start();
	}

	/**
	 * Socket线程关闭
	 */
	public void close() {
		try {
			if (socket != null) {
				socket.close();
				Log.i(TAG, "close in");
				reader.close();
				Log.i(TAG, "close out");
				writer.close();
				Log.i(TAG, "close client");
			}
		} catch (Exception ex) {
			Log.i(TAG, "close err");
			ex.printStackTrace();
		}
	}

	public void reconnect() {
		
		// A stopped client (running false, e.g. after logout) does not reconnect.
		while (reconnectPending == true && running) {
			connect();
			System.out.println("正在重连....");
		}
	}
}
