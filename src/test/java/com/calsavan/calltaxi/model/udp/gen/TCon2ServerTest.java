/*
 * Checks the byte layout of TCon2Server datagrams in both directions. Packing a heartbeat or an
 * acknowledgement gives a 35-byte header, the body fields in order, and a trailing XOR check byte.
 * A hand-built server datagram parses back into the body class its id selects. setUp must run
 * first, because the packed header carries the sim number it sets. TFixedString and TBCD field
 * encodings are checked on their own.
 */
package com.calsavan.calltaxi.model.udp.gen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.calsavan.baselibs.proto.baseDataType.TBCD;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.calltaxi.model.udp.client.T00HeartBeat;
import com.calsavan.calltaxi.model.udp.client.T03GenRes;
import com.calsavan.calltaxi.model.udp.dataType.TFixedString;
import com.calsavan.calltaxi.model.udp.server.T83NoticeOrderStatus;
import com.calsavan.calltaxi.model.udp.server.T87PayNotice;
import com.calsavan.calltaxi.utils.TGlobalData;

/** The UDP wire rules of the order and payment pushes (header, XOR check byte, bodies in declaration order). */
@RunWith(RobolectricTestRunner.class)
public class TCon2ServerTest {

	@Before
	public void setUp() {
		TTools.init(RuntimeEnvironment.getApplication(), TGlobalData.class);
		// assertHeader expects these 11 digits zero-padded to 12 bytes at offset 7.
		TGlobalData.sim = "13800000000";
	}

	private static byte[] pack(TICon2ServerProtoItem body, int serial) {
		TCon2Server con = new TCon2Server();
		con.setMsgBody(body);
		con.setCmdserial(serial);
		return con.proto2byte();
	}

	/** header of notes/udp.md §2.1: 0x40, size, 0, 0, 3, id, sim(12), appver(12), serial */
	private static void assertHeader(byte[] b, int id, int serial) {
		assertEquals(0x40, b[0]);
		// Bytes 1 and 2 hold the whole datagram length, check byte included, as a big-endian short
		// (ByteBuffer's default order).
		assertEquals(b.length, ByteBuffer.wrap(b, 1, 2).getShort());
		assertArrayEquals(new byte[] { 0, 0, 3, (byte) id }, Arrays.copyOfRange(b, 3, 7));
		assertArrayEquals(Arrays.copyOf("13800000000".getBytes(), 12), Arrays.copyOfRange(b, 7, 19));
		assertArrayEquals(Arrays.copyOf("1.0".getBytes(), 12), Arrays.copyOfRange(b, 19, 31));
		assertEquals(serial, ByteBuffer.wrap(b, 31, 4).getInt());
		byte check = 0;
		// The check byte is the XOR of every byte before it, header included.
		for (int i = 0; i < b.length - 1; i++) {
			check ^= b[i];
		}
		assertEquals(check, b[b.length - 1]);
	}

	@Test
	public void heartbeatAndAcknowledgementFollowTheHeaderLayout() {
		byte[] beat = pack(new T00HeartBeat(0x01020304, (byte) 0), 2);
		// 35 header bytes + 4-byte int + 1 byte + 1 check byte = 41. The int is big-endian, so
		// 0x01020304 lands as 1, 2, 3, 4 at offset 35.
		assertEquals(41, beat.length);
		assertHeader(beat, 0x00, 2);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 0 }, Arrays.copyOfRange(beat, 35, 40));

		byte[] ack = pack(new T03GenRes(0x0A0B0C0D, (byte) 0x83, (byte) 0), 7);
		// One body byte more than the heartbeat: 35 + 4 + 1 + 1 + 1 = 42.
		assertEquals(42, ack.length);
		assertHeader(ack, 0x03, 7);
		assertArrayEquals(new byte[] { 0x0A, 0x0B, 0x0C, 0x0D, (byte) 0x83, 0 }, Arrays.copyOfRange(ack, 35, 41));
	}

	@Test
	public void aShorterValueClearsTheRestOfAFixedField() {
		TFixedString sim = new TFixedString(12);
		sim.setFixedStr("13800000000");
		// The 4-digit value must zero the eight bytes the 11-digit value had filled, not leave
		// them behind.
		sim.setFixedStr("1380");
		assertArrayEquals(Arrays.copyOf("1380".getBytes(), 12), sim.proto2byte());
	}

	/** a datagram as the server sends it: header, body, XOR check byte */
	private static TCon2Server receive(int id, byte[] body) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Only the low byte of the length is written, with the high byte 0. So 35 header + body +
		// 1 check = 36 + body must stay under 256.
		out.write(new byte[] { 0x40, 0, (byte) (36 + body.length), 0, 0, 3, (byte) id });
		// Zeros fill the 12-byte sim and 12-byte app version fields; serial 9 follows.
		out.write(new byte[24]);
		out.write(new byte[] { 0, 0, 0, 9 });
		out.write(body);
		// A 0 sits in the check-byte position.
		out.write(0);
		TCon2Server con = new TCon2Server();
		con.byte2proto(out.toByteArray(), 0);
		assertEquals(9, con.getCmdserial());
		return con;
	}

	@Test
	public void serverPushesParseIntoTheirBodies() throws Exception {
		T83NoticeOrderStatus status = (T83NoticeOrderStatus) receive(0x83,
				"{\"res\":true,\"orderid\":1001,\"orderstate\":5,\"carno\":\"琼B12345\"}\0".getBytes("UTF-8")).getMsgBody();
		assertEquals(1001, status.getOrderStatus().getOrderid());
		assertEquals(5, status.getOrderStatus().getOrderstate());
		assertEquals("琼B12345", status.getOrderStatus().getCarno());

		String pay = "{\"orderid\":12,\"empCode\":\"E1\",\"pay_fee\":\"9.5\"}";
		T87PayNotice notice = (T87PayNotice) receive(0x87, pay.getBytes("UTF-8")).getMsgBody();
		// trim drops trailing NULs and spaces (every char at or below U+0020), so any padding
		// getData keeps does not affect the comparison.
		assertEquals(pay, notice.getData().trim());
	}

	/** BCD items fill their format's digits, right-aligned, and read back as the type they were made for */
	@Test
	public void bcdItemsKeepTheirFormatAndValue() {
		TBCD phone = new TBCD(long.class, 13800000000L, "000000000000");
		// 13800000000 right-aligned in 12 digits is 013800000000, packed two digits per byte: 01
		// 38 00 00 00 00.
		assertArrayEquals(new byte[] { 0x01, 0x38, 0, 0, 0, 0 }, phone.proto2byte());
		TBCD read = new TBCD(long.class, "000000000000");
		read.byte2proto(phone.proto2byte(), 0);
		assertEquals(13800000000L, read.getValue());

		// 0.29 becomes 029 under the format; right-aligned in two bytes that gives 00 29.
		assertArrayEquals(new byte[] { 0, 0x29 }, new TBCD(double.class, 0.29, "0.00").proto2byte());
		assertArrayEquals(new byte[] { 0, 0, 0x12, 0x34 }, new TBCD(String.class, "1234", "00000000").proto2byte());

		TBCD tooBig = new TBCD(int.class, "0000000000");
		// 4567890123 fits the 10-digit format but exceeds Integer.MAX_VALUE (2147483647), so
		// reading it as an int is expected to throw.
		assertThrows(NumberFormatException.class, () -> tooBig.byte2proto(new byte[] { 0x45, 0x67, (byte) 0x89, 0x01, 0x23 }, 0));
		TBCD notDigits = new TBCD(int.class, "00");
		// The low nibble F is not a decimal digit.
		assertThrows(NumberFormatException.class, () -> notDigits.byte2proto(new byte[] { 0x1F }, 0));
	}
}
