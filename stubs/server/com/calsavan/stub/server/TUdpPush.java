/*
 * Stand-in for the UDP side of the taxi company's server (the server that commands the drivers'
 * terminals and pushes order states and payment requests to the passenger app). Not the real server.
 * Packet layout as the app's TCon2Server builds and parses it: 0x40, size (2), 0, 0, 3, cmdflag,
 * 12 bytes sim, 12 bytes appver, cmdserial (4), body, XOR check byte; big-endian, UTF-8.
 * It learns the app's address from its heartbeats (0x00) and records the app's acknowledgements (0x03).
 */
package com.calsavan.stub.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TUdpPush {

    private final DatagramSocket socket;
    private SocketAddress app;                                  // from the last heartbeat
    private byte[] appSim = new byte[12];
    private int heartbeats;
    private final List<Long> acks = new ArrayList<Long>();      // (cmdserial << 8) | cmdflag
    private final List<byte[]> pending = new ArrayList<byte[]>(); // pushed before the first heartbeat
    private int serial;

    public TUdpPush() throws IOException {
        socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            public void run() {
                byte[] buf = new byte[1024];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        socket.receive(p);
                        recv(p);
                    } catch (IOException e) {
                        // socket closed
                    }
                }
            }
        }, "udp-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void close() {
        socket.close();
    }

    private synchronized void recv(DatagramPacket p) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(p.getData(), 0, p.getLength());
        if (p.getLength() < 36 || b.get(0) != 0x40)
            return;
        byte cmd = b.get(6);
        if (cmd == 0x00) {                                      // heartbeat: currOrderId int, status byte
            app = p.getSocketAddress();
            System.arraycopy(p.getData(), 7, appSim, 0, 12);
            heartbeats++;
            for (byte[] d : pending)
                socket.send(new DatagramPacket(d, d.length, app));
            pending.clear();
        } else if (cmd == 0x03 && p.getLength() >= 42) {        // ack: resUnicode int, resId byte, res byte
            app = p.getSocketAddress();
            acks.add(((long) b.getInt(35) << 8) | (b.get(39) & 0xff));
        }
        notifyAll();
    }

    /**
     * Sends one message to the app (kept until the first heartbeat if none came yet).
     * @param cmdflag message id (0x83, 0x87, 0x88, 0xa3, 0xa7)
     * @param json body; sent as UTF-8 followed by 0x00
     * @return the packet's cmdserial, which the app's 0x03 acknowledgement echoes
     */
    public synchronized int push(int cmdflag, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        int size = 36 + body.length + 1;
        ByteBuffer b = ByteBuffer.allocate(size);
        b.put((byte) 0x40).putShort((short) size).put((byte) 0).put((byte) 0).put((byte) 3).put((byte) cmdflag);
        b.put(appSim).put(new byte[12]).putInt(++serial).put(body).put((byte) 0);
        byte check = 0;
        for (int i = 0; i < size - 1; i++)
            check ^= b.get(i);
        b.put(check);
        byte[] d = b.array();
        if (app == null)
            pending.add(d);
        else
            socket.send(new DatagramPacket(d, d.length, app));
        return serial;
    }

    /** Waits until the app acknowledged the packet with this cmdserial; true if it did. */
    public synchronized boolean waitAck(int cmdserial, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            for (long a : acks)
                if ((int) (a >> 8) == cmdserial)
                    return true;
            long left = end - System.currentTimeMillis();
            if (left <= 0)
                return false;
            wait(left);
        }
    }

    /** Waits for a heartbeat from the app; true once one came. */
    public synchronized boolean waitHeartbeat(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (heartbeats == 0 && System.currentTimeMillis() < end)
            wait(Math.max(1, end - System.currentTimeMillis()));
        return heartbeats > 0;
    }

    /** The SIM (phone number) that the app's last heartbeat carried in its header. */
    public synchronized String heartbeatSim() {
        return new String(appSim, StandardCharsets.UTF_8).trim();
    }
}
