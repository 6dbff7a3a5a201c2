/*
 * Message body with an id, a name, an address and an age, extending TICon2ServerProtoItem. The
 * string setters write into the existing TFixedString and TEndString objects instead of replacing
 * them, so the name wrapper keeps the 32 it was built with. The getters return those wrappers, not
 * plain strings.
 */
package com.calsavan.calltaxi.model.udp.server;

import com.calsavan.calltaxi.model.udp.dataType.TEndString;
import com.calsavan.calltaxi.model.udp.dataType.TFixedString;
import com.calsavan.calltaxi.model.udp.gen.TICon2ServerProtoItem;

public class JNewBody extends TICon2ServerProtoItem{
	private static final long serialVersionUID = 1L;
	private int id;
	private TFixedString name = new TFixedString(32);
	private TEndString adress = new TEndString();
	private short age;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public TFixedString getName() {
		return name;
	}
	public void setName(String name) {
		this.name.setFixedStr(name);
	}
	public TEndString getAdress() {
		return adress;
	}
	public void setAdress(String adress) {
		this.adress.setStr(adress);
	}
	public short getAge() {
		return age;
	}
	public void setAge(short age) {
		this.age = age;
	}
	@Override
	public String toString() {
		return "JNewBody [id=" + id + ", name=" + name + ", adress=" + adress
				+ ", age=" + age + "]";
	}
}
