/*
 * Singleton UDP client that sends protocol envelopes to one or two configured server endpoints
 * and, when run as a thread, receives and dispatches replies. send wraps an item in a TCon2Server
 * with a fresh serial, registers resendable items with TResendMessage, serializes it and passes
 * the bytes to sendData, which picks targets from TGlobalData. Sending and the receive loop share
 * one socket, and any send failure replaces it with a new one. The constructor starts a heartbeat
 * thread that sends every 10 seconds, while the receive loop runs only after start() is called on
 * the instance.
 */
package com.calsavan.calltaxi.logic;

import com.calsavan.baselibs.proto.utils.TByteUtil;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.calltaxi.model.udp.client.T00HeartBeat;
import com.calsavan.calltaxi.model.udp.gen.TCon2Server;
import com.calsavan.calltaxi.model.udp.gen.TICon2ServerProtoItem;
import com.calsavan.calltaxi.model.udp.resendmessage.TIResendMessage;
import com.calsavan.calltaxi.model.udp.resendmessage.TResendMessage;
import com.calsavan.calltaxi.utils.TGlobalData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;

public class TUdpClientThread extends Thread {

	/**
	 * Volatile so the receive loop sees a socket replaced by a sending thread; recv copies it to a
	 * local first so a concurrent closeSocket cannot null it mid-call.
	 */
	private volatile DatagramSocket socket = null;

	private static TUdpClientThread instance = null;

	private SendHertThread hearThread = null;

	private TUdpClientThread() {
		this.startThread();
	}

	private void startThread() {
		this.getSocket();
		if (this.hearThread != null) {
			try {
				hearThread.join(100);
			} catch (InterruptedException e) {
				TTools.javaErr(e);
			}
			this.hearThread = null;
		}
		this.hearThread = new SendHertThread();
		this.hearThread.start();
	}

	/**
	 * Synchronized on the class so concurrent first calls create only one instance, and with it
	 * one socket and one heartbeat thread.
	 */
	public synchronized static TUdpClientThread getInstance() {
		if (instance == null) {
			instance = new TUdpClientThread();
		}
		return instance;
	}

	/**
	 * When isSameAboutUDP is set, both endpoints are identical and the bytes go out once to udpIp.
	 * Otherwise each non-empty address gets its own copy, so one call with two different addresses
	 * sends two datagrams.
	 */
	public synchronized void sendData(final byte[] data, final int dataLen) {
		if (data == null) {
			TTools.javaErr();
		}
		if (TGlobalData.isSameAboutUDP) {
			this.sendDataByUdp(data, dataLen);
		}
		if (!TGlobalData.isSameAboutUDP) {
			if (!TGlobalData.udpIp.equals("")) {
				this.sendDataByUdp(data, dataLen);
			}
			if (!TGlobalData.udpNetIp.equals("")) {
				this.sendNetData(data, dataLen);
			}
		}
	}

	private void sendDataByUdp(final byte[] data, final int dataLen) {
		try {
			if (data == null) {
				TTools.javaErr();
			}
			String ip = TGlobalData.udpIp;
			int port = TGlobalData.udpPort;
			DatagramPacket sendPacket = new DatagramPacket(data, dataLen,
					InetAddress.getByName(ip), port);
			// With a null socket this packet is not sent; the else branch only creates a socket
			// for later calls.
			if (this.socket != null) {
				TTools.javaDeb("The TaxiUDP send lo : "
						+ this.socket.getLocalPort() + ","
						+ ip + ":" + port + "  " + TByteUtil.hex2String(data));
				this.socket.send(sendPacket);
			} else {
				this.getSocket();
			}
		} catch (IOException e) {
			// An address lookup or send failure rebinds to a fresh socket on a new local port
			// before logging, so the next call can go out.
			this.getSocket();
			TTools.javaErr(e);
		}
	}

	/**
	 * Mirrors sendDataByUdp but targets udpNetIp and udpNetPort.
	 */
	private void sendNetData(final byte[] data, final int dataLen) {
		try {
			if (data == null) {
				TTools.javaErr();
			}
			String ip = TGlobalData.udpNetIp;
			int port = TGlobalData.udpNetPort;
			DatagramPacket sendPacket = new DatagramPacket(data, dataLen,
					InetAddress.getByName(ip), port);
			if (this.socket != null) {
				TTools.javaDeb("The NetUDP send lo : "
						+ this.socket.getLocalPort() + ","
						+ ip + ":" + port + "  " + TByteUtil.hex2String(data));
				this.socket.send(sendPacket);
			} else {
				this.getSocket();
			}
		} catch (IOException e) {
			this.getSocket();
			TTools.javaErr(e);
		}
	}

	public synchronized void send(final TICon2ServerProtoItem p) {
		if (p != null) {
			try {
				TCon2Server con2Server = new TCon2Server();
				con2Server.setMsgBody(p);
				// The serial is set before the envelope is registered for resending, so the resend
				// manager holds the same serial and object that go on the wire.
				con2Server.setCmdserial(TCon2Server.genMsgUnicode());
				TTools.javaDeb("send : " + con2Server);
				// Only items implementing TIResendMessage with a non-null resend message are
				// time-stamped and tracked by TResendMessage.
				if (TIResendMessage.class.isAssignableFrom(p.getClass())) {
					TIResendMessage tIResendMsg = (TIResendMessage) p;
					if (tIResendMsg.getResendMsg() != null) {
						tIResendMsg.getResendMsg().setLastTime(
								System.currentTimeMillis());
						TResendMessage.getInstance().addResender(con2Server);
					}
				}
				final byte[] b = con2Server.proto2byte();
				if (b == null) {
					TTools.javaErr("无法发送数据");
				} else {
					final int len = b.length;
					// network I/O must not run on the UI thread
					if (Thread.currentThread().equals(TGlobalData.uiThread)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								sendData(b, len);
							}
						}).start();
					} else {
						this.sendData(b, len);
					}
				}
			} catch (Exception e) {
				TTools.javaErr(e);
			}
		}
	}

	/**
	 * Returns false when there is no socket or receive throws, for example because getSocket or
	 * closeSocket closed the socket while it was blocked. The loop then sleeps and retries.
	 */
	protected boolean recv(DatagramPacket recvPack) {
		boolean b = false;
		DatagramSocket s = this.socket;
		try {
			if (s != null) {
				s.receive(recvPack);
				b = true;
			}
		} catch (IOException e) {
		}
		return b;
	}

	/**
	 * Every decoded reply goes to TResendMessage first and then to THandlerUdp, in that order.
	 */
	private void disposeRcvUdpdata(TCon2Server udpdata) {
		TResendMessage.getInstance().handlerMessage(udpdata);
		THandlerUdp.getInstance().handlerData(udpdata);
	}

	/**
	 * Read by run: while false, the loop only sleeps and does not read the socket. The loop itself
	 * never exits.
	 */
	public boolean running = true;

	@Override
	public void run() {
		while (true) {
			if (this.running) {
				// DatagramSocket.receive truncates datagrams longer than 1024 bytes to this
				// buffer, and packets shorter than 2 bytes are skipped without decoding.
				byte[] buf = new byte[1024];
				DatagramPacket recvPack = new DatagramPacket(buf, buf.length);
				if (this.recv(recvPack)) {
					if (recvPack.getLength() >= 2) {
						try {
							byte[] bArr = Arrays.copyOf(recvPack.getData(),
									recvPack.getLength());
							TTools.javaDeb("recv udp : "
									+ recvPack.getSocketAddress() + ":"
									+ TByteUtil.hex2String(bArr));
							TCon2Server recvData = new TCon2Server();
							recvData.byte2proto(bArr, 0);
							this.disposeRcvUdpdata(recvData);
						} catch (Exception e) {
							TTools.javaErr(e);
						}
					}
				} else {
					// With the sleep at the end of the loop, an idle or failed iteration pauses
					// 100 ms and a successful one 50 ms.
					waitThread(50);
				}
			} else {
				waitThread(50);
			}
			waitThread(50);
		}
	}

	private void waitThread(long times) {
		try {
			Thread.sleep(times);
		} catch (InterruptedException e) {
			TTools.javaErr(e);
		}
	}

	/**
	 * After this, recv returns false until a send rebuilds the socket through getSocket, and that
	 * first send is not transmitted.
	 */
	public void closeSocket() {
		if (this.socket != null) {
			this.socket.close();
			this.socket = null;
		}
	}

	/**
	 * Closes the current socket before binding a new one on an ephemeral local port. If binding
	 * fails, the field stays null and the next send tries again.
	 */
	private void getSocket() {
		try {
			if (this.socket != null) {
				this.socket.close();
				this.socket = null;
			}
			this.socket = new DatagramSocket();
			TTools.javaDeb("create new socket");
		} catch (SocketException e) {
			TTools.javaErr(e);
		}
	}

	/**
	 * Recomputes isSameAboutUDP before each beat, so a heartbeat follows the current endpoint
	 * settings.
	 */
	public void sendHeart() {
		TTools.javaDeb("----发送心跳------");
		T00HeartBeat beat = new T00HeartBeat();
		beat.setCurrOrderId(TGlobalData.currOrderId);
		judgeUdpIpIsSame();
		send(beat);
	}

	class SendHertThread extends Thread {
		int interval = 0;

		public SendHertThread() {
		}

		@Override
		public void run() {
			// Sends only while udpIp or udpNetIp is non-empty and checks again every 10 seconds;
			// the thread never ends.
			while (true) {
				if (!TGlobalData.udpIp.equals("")
						|| !TGlobalData.udpNetIp.equals("")) {
					sendHeart();
				}
				waitThread(10000);
			}
		}
	}

	/**
	 * True only when both addresses are non-empty and both ip and port match. For example, the
	 * same ip with ports 9000 and 9001 gives false, so sendData sends to both.
	 */
	private void judgeUdpIpIsSame() {
		if (!TGlobalData.udpIp.equals("") && !TGlobalData.udpNetIp.equals("")) {
			if (TGlobalData.udpIp.equals(TGlobalData.udpNetIp)
					&& TGlobalData.udpPort == TGlobalData.udpNetPort) {
				TGlobalData.isSameAboutUDP = true;
			} else {
				TGlobalData.isSameAboutUDP = false;
			}
		} else {
			TGlobalData.isSameAboutUDP = false;
		}
	}

}
