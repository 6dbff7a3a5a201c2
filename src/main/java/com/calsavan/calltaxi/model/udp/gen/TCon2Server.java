/*
 * Builds and parses the framed packet exchanged with the server: a 35-byte header, a message body
 * and one XOR check byte. The static block configures the shared TProtoParse for big-endian UTF-8
 * and registers TCon2ServerProtoEnum, so protoUtils can map body classes to message ids and back.
 * proto2byte takes cmdflag from the body's class and appends the check byte. byte2proto reads the
 * header, picks the body class from cmdflag and decodes the body. genMsgUnicode hands out sequence
 * numbers from a counter that all instances share.
 */
package com.calsavan.calltaxi.model.udp.gen;

import com.calsavan.baselibs.proto.absclass.TAProtoUtils;
import com.calsavan.baselibs.proto.absclass.TAProtocol;
import com.calsavan.baselibs.proto.absclass.TAProtocolItem;
import com.calsavan.baselibs.proto.interfaces.TIProtocolEnum;
import com.calsavan.baselibs.proto.utils.TByteUtil;
import com.calsavan.baselibs.proto.utils.TProtoParse;
import com.calsavan.baselibs.tools.TTools;
import com.calsavan.calltaxi.model.udp.dataType.TCon2ServerProtoEnum;
import com.calsavan.calltaxi.model.udp.dataType.TFixedString;
import com.calsavan.calltaxi.model.utils.TCon2McuProtoUtils;
import com.calsavan.calltaxi.utils.TGlobalData;

import java.io.InputStream;

/**
 * 与服务器通信的协议包 <br>
 * ClassName: TCon2Server
 */
public class TCon2Server extends TAProtocol {

	private static final long serialVersionUID = 2184148413108541664L;
	public static TAProtoUtils protoUtils;
	public static TProtoParse parse = new TProtoParse();
	private static TByteUtil byteUtil = new TByteUtil();
	/**
	 * Shared by every instance and changed only under the class lock in genMsgUnicode.
	 */
	private static int currMsgUnicode = 1;
	
	public synchronized static int genMsgUnicode() {
		// Steps by one and wraps from Integer.MAX_VALUE to Integer.MIN_VALUE; because the counter
		// starts at 1, the first call returns 2.
		if (currMsgUnicode >= Integer.MAX_VALUE) {
			currMsgUnicode = Integer.MIN_VALUE;
		} else {
			currMsgUnicode++;
		}
		return currMsgUnicode;
	}
	
	static {
		// Placeholder that the configured TCon2McuProtoUtils replaces at the end of this block.
		protoUtils = new TAProtoUtils() {};
		byteUtil.setBig(true);
		byteUtil.setCharCode("UTF-8");
		parse.setByteUtil(byteUtil);
		parse.setProtoFixLen(1);
		// This local shadows the static field; it is initialized with TCon2ServerProtoEnum as the
		// id table and no order file, then published below.
		TCon2McuProtoUtils protoUtils = new TCon2McuProtoUtils();
		protoUtils.init(new TAProtoUtils.IInitProtoInfo() {	
			@Override
			public Object setInitObj() {
				return null;
			}	
			@Override
			public Class<? extends TIProtocolEnum> getProtoEnumType() {
				return TCon2ServerProtoEnum.class;
			}
			
			@Override
			public InputStream getOrderFileStream() {
				return null;
			};
		});
		TCon2Server.protoUtils = protoUtils;
	}

	// -------------protocol elements---------------

	private byte head = 0x40;
	/**
	 * Total packet length in bytes, recomputed by proto2byte as 36 plus the body length.
	 */
	private short size = 0;
	private byte packtype = 0x00;
	private byte prover = 0x00;
	private byte biztype = 0x03;
	private byte cmdflag = 0;
	/**
	 * sim and appver are each exactly 12 bytes on the wire, and the fixed offsets in proto2byte
	 * and byte2proto rely on that.
	 */
	private TFixedString sim = new TFixedString(12);
	private TFixedString appver = new TFixedString(12);
	private int cmdserial = 0;
	private byte check = 0;

	/**	计算data前len位异或校验	 */
	private byte getCheck(byte[] data, int len) {
		byte result = 0;
		// Example: the bytes 0x40, 0x00 and 0x2A give 0x40 ^ 0x2A = 0x6A.
		for (int i = 0; i < len; i++) {
			result ^= data[i];
		}
		return result;
	}

	public TCon2Server() {
		super();
	}

	public TCon2Server(byte head, short size, byte packtype, byte prover,
			byte biztype, byte cmdflag, TFixedString sim, TFixedString appver,
			int cmdserial, byte check) {
		super();
		this.head = head;
		this.size = size;
		this.packtype = packtype;
		this.prover = prover;
		this.biztype = biztype;
		this.cmdflag = cmdflag;
		this.sim = sim;
		this.appver = appver;
		this.cmdserial = cmdserial;
		this.check = check;
	}

	@Override
	public byte[] proto2byte() {

		if (parse == null) {
			return null;
		}
		// A null body keeps the current cmdflag; otherwise cmdflag becomes the id registered for
		// the body's class.
		byte[] bMsgBody = msgBody.proto2byte();
		if (bMsgBody == null) {
			bMsgBody = new byte[0];
		} else {
			cmdflag = Byte.parseByte(protoUtils.getMsgIdByClass(
					msgBody.getClass()).toString());
		}
		// The header is 1+2+1+1+1+1+12+12+4 = 35 bytes, plus one check byte; a 6-byte body gives
		// size 42 with the check at index 41.
		size = (short) (36 + bMsgBody.length);
		byte[] data = new byte[size];

		// 封装协议
		int index = 0;
		data[index++] = head;
		byteUtil.putShort(data, size, index);
		index += 2;
		data[index++] = packtype;
		data[index++] = prover;
		data[index++] = biztype;
		data[index++] = cmdflag;
		//	终端IP地址 12个字节
		if(sim.getFixedStr().trim().length()<=0){
			// A fresh sim holds twelve NUL characters, which trim removes, so the first send fills
			// it from TGlobalData.sim.
			sim.setFixedStr(TGlobalData.sim);	//	为空时填充全局的sim
		}
		System.arraycopy(sim.proto2byte(), 0, data, index, sim.getLen());
		index += 12;
		//	app版本号
		appver.setFixedStr(TTools.getVersion());
		System.arraycopy(appver.proto2byte(), 0, data, index, appver.getLen());
		index += 12;
		//	指令序号 4个字节
		byteUtil.putInt(data, this.cmdserial, index);
		index += 4;
		//	拷贝数据域
		System.arraycopy(bMsgBody, 0, data, index, bMsgBody.length);
		//	计算校验位（异或处理）
		check = getCheck(data, size - 1);
		// The check covers every byte before it, both header and body.
		data[size -1] = check;
		
		return data;
	}

	@Override
	public void setMsgBody(TAProtocolItem msgBody) {
		super.setMsgBody(msgBody);
		// Links the body back to this packet, as byte2proto also does for decoded bodies.
		msgBody.setParent(this);
	}

	@Override
	public void byte2proto(byte[] data, int index) {
		
		if (data == null || data.length <= 0) {
			return;
		}
		//	包头及校验位共36个字节，不足时不解析
		if (index < 0 || data.length - index < 36) {
			// With fewer than 36 bytes from index, the packet is left untouched.
			return;
		}
		// 填充协议
		int i = index;
		head = data[i++];
		size = byteUtil.getShort(data, i);
		i += 2;
		packtype = data[i++];
		prover = data[i++];
		biztype = data[i++];
		cmdflag = data[i++];
		//	终端IP地址 12个字节
		sim.byte2proto(data, i);
		i += 12;
		//	app版本号
		appver.byte2proto(data, i);
		i += 12;
		//	指令序号 4个字节
		cmdserial = byteUtil.getInt(data, i);
		i += 4;
		//	数据域
		Class<? extends TAProtocolItem> cls = (Class<? extends TAProtocolItem>) protoUtils.getMsgInfoById(cmdflag);
		// If cmdflag maps to no class or instantiation fails, the exception is logged and msgBody
		// keeps its previous value.
		try {
			msgBody = cls.newInstance();
			msgBody.byte2proto(data, i);
			msgBody.setParent(this);
		} catch (InstantiationException e) {
			TAProtoUtils.javaErr(e);
		} catch (IllegalAccessException e) {
			TAProtoUtils.javaErr(e);
		} catch (Exception e) {
			TAProtoUtils.javaErr(e);
		}
		//	校验位
		check = data[data.length - 1];
	}

	public static int getCurrMsgUnicode() {
		return currMsgUnicode;
	}

	public byte getHead() {
		return head;
	}

	public void setHead(byte head) {
		this.head = head;
	}

	public short getSize() {
		return size;
	}

	public void setSize(short size) {
		this.size = size;
	}

	public byte getPacktype() {
		return packtype;
	}

	public void setPacktype(byte packtype) {
		this.packtype = packtype;
	}

	public byte getProver() {
		return prover;
	}

	public void setProver(byte prover) {
		this.prover = prover;
	}

	public byte getBiztype() {
		return biztype;
	}

	public void setBiztype(byte biztype) {
		this.biztype = biztype;
	}

	public byte getCmdflag() {
		return cmdflag;
	}

	public void setCmdflag(byte cmdflag) {
		this.cmdflag = cmdflag;
	}

	public TFixedString getSim() {
		return sim;
	}

	public void setSim(TFixedString sim) {
		this.sim = sim;
	}

	public TFixedString getAppver() {
		return appver;
	}

	public void setAppver(TFixedString appver) {
		this.appver = appver;
	}

	public int getCmdserial() {
		return cmdserial;
	}

	public void setCmdserial(int cmdserial) {
		this.cmdserial = cmdserial;
	}

	public byte getCheck() {
		return check;
	}

	public void setCheck(byte check) {
		this.check = check;
	}

	@Override
	public String toString() {
		return "TCon2Server [head=" + head + ", size=" + size + ", packtype="
				+ packtype + ", prover=" + prover + ", biztype=" + biztype
				+ ", cmdflag=" + cmdflag + ", sim=" + sim + ", appver="
				+ appver + ", cmdserial=" + cmdserial + ", check=" + check
				+ ", msgBody=" + msgBody + "]";
	}

}
