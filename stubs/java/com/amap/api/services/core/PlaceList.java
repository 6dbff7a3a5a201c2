// Part of the stand-in for AMap's search cloud (not available here), no SDK class: the places that input tips and reverse
// geocode answer from, read at each search from the tab-separated file (name, district, lat, lon) named by the system
// property amap.places (default stubs/places.tsv, relative to the working directory).
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PlaceList {
	public static List<String[]> read() {
		String file = System.getProperty("amap.places", "stubs/places.tsv");
		List<String[]> places = new ArrayList<String[]>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				for (String line; (line = in.readLine()) != null;)
					if (line.trim().length() > 0)
						places.add(line.split("\t"));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("places file " + file + " (system property amap.places) not readable", e);
		}
		return places;
	}
}
