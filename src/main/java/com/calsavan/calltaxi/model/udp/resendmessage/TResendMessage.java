/*
 * Keeps a shared list of outgoing server messages whose bodies implement TIResendMessage, and
 * retries them over UDP. startThread launches a loop that walks the list every 20 seconds. It
 * resends entries that are due and drops those that ran out of attempts or have no resendable
 * body. handlerMessage drops entries whose item accepts an incoming message through
 * disposeReceive. Every list access locks the list itself, so the loop and callers can add or
 * remove entries concurrently.
 */
package com.calsavan.calltaxi.model.udp.resendmessage;

import com.calsavan.baselibs.proto.absclass.TAProtocolItem;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.calltaxi.logic.TUdpClientThread;
import com.calsavan.calltaxi.model.udp.gen.TCon2Server;

import java.util.ArrayList;
import java.util.List;

public class TResendMessage {

	/**
	 * volatile makes the double-checked creation in getInstance publish a fully built object.
	 */
	private static volatile TResendMessage resendMsg = null;
	private List<TCon2Server> resenders = new ArrayList<TCon2Server>();

	public static TResendMessage getInstance() {
		if (resendMsg == null) {
			synchronized (TResendMessage.class) {
				if (resendMsg == null) {
					resendMsg = new TResendMessage();
				}
			}
		}
		return resendMsg;
	}

	public synchronized void addResender(TCon2Server con2Server) {

		if (resenders != null && con2Server != null) {
			synchronized (resenders) {
				resenders.add(con2Server);
			}
		}
	}

	public void startThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						disposeMessage();
						Thread.sleep(20000);
					} catch (InterruptedException e) {
						TTools.javaErr(e);
					} catch (Exception e) {
						TTools.javaErr(e);
					}
				}
			}
		}).start();
	}

	private void disposeMessage() {
		if (resenders != null) {

			synchronized (resenders) {
				for (int i = 0; i < resenders.size(); i++) {
					TCon2Server lCon2Server = resenders.get(i);
					if(lCon2Server==null)
					{
						// Decrementing i after a removal keeps the next element, which shifts into
						// slot i, from being skipped.
						resenders.remove(i--);
						continue;
					}
					TAProtocolItem taProtocolItem = lCon2Server.getMsgBody();
					if (taProtocolItem != null && TIResendMessage.class.isAssignableFrom(taProtocolItem.getClass())) {
					
						TIResendMessage tIResendMsg = (TIResendMessage) taProtocolItem;
						TAResendMessageItem taResendMsg = tIResendMsg.getResendMsg();
						long timeInterval = System.currentTimeMillis() - taResendMsg.getLastTime();
						if (timeInterval > taResendMsg.getTimeSpan()
								&& taResendMsg.getSendCount() < taResendMsg.getTotalCount()) {
							resendMessage(lCon2Server);
							taResendMsg.setLastTime(System.currentTimeMillis());
							taResendMsg.setSendCount(taResendMsg.getSendCount() + 1);
						}
						// This is checked right after the resend, so with totalCount 3 the third
						// send and the doSelf call happen in the same pass.
						if(taResendMsg.getSendCount()>=taResendMsg.getTotalCount())
						{
							taResendMsg.doSelf(this);
							resenders.remove(i--);
						}
					
					} else {
						resenders.remove(i--);
					}
				} // end for
			}
		}
	}

	private void resendMessage(TCon2Server con2server) {
		if (con2server != null) {

			byte[] data = con2server.proto2byte();
			if (data != null)
				TUdpClientThread.getInstance().sendData(data, data.length);

		}
	}

	
	public void handlerMessage(TCon2Server con2server)
	{
		TIResendMessage tIResendMsg = null;
		if(con2server!=null && resenders!=null)
		{
			synchronized (resenders) {
				for (int i = 0; i < resenders.size(); i++) {
					TCon2Server lCon2Server = resenders.get(i);

					if(lCon2Server==null)
					{
						resenders.remove(i--);
						continue;
					}
					
					TAProtocolItem taProtocolItem = lCon2Server.getMsgBody();
					if (taProtocolItem != null && TIResendMessage.class.isAssignableFrom(taProtocolItem.getClass())) {
						 tIResendMsg = (TIResendMessage) taProtocolItem;
						
					}
					else
					{
						resenders.remove(i--);
						continue;
					}
					
					// The incoming body is offered to every pending item, and each one that
					// returns true is removed, so one reply can clear several entries.
					if(tIResendMsg.getResendMsg().disposeReceive(con2server.getMsgBody()))
					{
						resenders.remove(i--);
					}
					
				}
			}

		}
	}
}
