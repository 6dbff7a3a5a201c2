/*
 * Record for one saved map search: a keyword string, a usage count that starts at 1, a type code,
 * and a place payload kept as a JSON string. getRealData and setRealData convert that payload to
 * and from TJPlaceData with Gson, so callers work with objects while the stored field stays text.
 * A static map from type codes to their annotated descriptions is filled once when the class
 * loads.
 */
package com.calsavan.calltaxi.db.model;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.calsavan.baselibs.anno.TDBAnno;
import com.calsavan.baselibs.interfaces.TIDB;
import com.calsavan.baselibs.proto.anno.TEnumAnno;
import com.calsavan.baselibs.tools.TTools;

import java.util.HashMap;

public class TDBMapSearchWords implements TIDB {
	
	/**
	 * CLEAR_ALL (0x10000) is one above OTHER (0xFFFF), so it differs from every code up to OTHER.
	 */
	public static class TSEARCH_WORD_TYPE {
		@TEnumAnno(desc = "家")
		public final static int HOME = 0;
		@TEnumAnno(desc = "公司")
		public final static int COMPANY = 1;
		
		public final static int CLEAR_ALL = 0x10000;
		public final static int OTHER = 0xFFFF;
	}
	
	@TDBAnno(isDBField=false)
	private final static long serialVersionUID = 2609189132692182055L;

	@TDBAnno(isDBField=false)
	@SuppressLint("UseSparseArrays")
	public static HashMap<Integer, String> mapPlaceType = new HashMap<Integer, String>();
	
	static {
		TEnumAnno.TEnum.parseEnum(TSEARCH_WORD_TYPE.class, 2, mapPlaceType);
	}
	
	@TDBAnno(isPK=true)
	private int id;
	private String keys="";
	/**
	 * A record built with the no-argument constructor has count 1 and type OTHER until set
	 * otherwise.
	 */
	private int count = 1, type = TSEARCH_WORD_TYPE.OTHER;
	private String data="";
	
	public TDBMapSearchWords() {
		super();
	}
	
	public TDBMapSearchWords(int id, String keys, int count, int type,
			String data) {
		super();
		this.id = id;
		this.keys = keys;
		this.count = count;
		this.type = type;
		this.data = data;
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public String getKeys() {
		return keys;
	}
	public void setKeys(String keys) {
		this.keys = keys;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	
	public TJPlaceData getRealData(){
		TJPlaceData data = null;
		try {
			// A null or empty payload returns null without calling Gson, and malformed JSON is
			// logged and also yields null.
			if(this.data != null && this.data.length() > 0) {
				Gson gson = new Gson();
				data = gson.fromJson(this.data, TJPlaceData.class);
			}
		} catch (Exception e) {
			TTools.javaErr(e);
		}
		return data;
	}
	
	public void setRealData(TJPlaceData data) {
		String s = "";
		if (data != null) {
			try {
				Gson gson = new Gson();
				s = gson.toJson(data);
			} catch (Exception e) {
				TTools.javaErr(e);
			}
			// A null argument leaves the stored payload unchanged, while a serialization error
			// stores an empty string.
			this.data = s;
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "TDBSearchWords [id=" + id + ", keys=" + keys + ", count="
				+ count + ", type=" + type + ", data=" + data + "]";
	}
}
