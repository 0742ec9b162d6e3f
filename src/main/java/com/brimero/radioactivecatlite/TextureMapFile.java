package com.brimero.radioactivecatlite;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The regions of a texture atlas, read from an asset: one region a line, in index order, as four
 * whole numbers "X Y Width Height".
 */
public class TextureMapFile {

	public static class Map {
		public int X, Y, Width, Height;
	}

	private ArrayList<Map> mMaps = new ArrayList<>();

	public void ReadFile(Context pContext, String pFileName) throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(pContext.getAssets().open(pFileName)))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty())
					continue;
				String[] values = line.trim().split("\\s+");
				Map map = new Map();
				map.X = Integer.parseInt(values[0]);
				map.Y = Integer.parseInt(values[1]);
				map.Width = Integer.parseInt(values[2]);
				map.Height = Integer.parseInt(values[3]);
				mMaps.add(map);
			}
		}
	}

	public int GetSize() {
		return mMaps.size();
	}

	public Map GetValue(int i) {
		return mMaps.get(i);
	}

	public void Clear() {
		mMaps.clear();
	}
}
