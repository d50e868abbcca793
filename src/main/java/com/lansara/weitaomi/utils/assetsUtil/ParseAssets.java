/*
 * Reads a named file from the app's bundled assets and returns its whole text as one string.
 */
package com.lansara.weitaomi.utils.assetsUtil;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ParseAssets {
  public static String getJson(String fileName, Context context) {
    StringBuilder stringBuilder = new StringBuilder();
    AssetManager assetManager = context.getAssets();
    BufferedReader bf = null;
    try {
      bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
      String line;
      // readLine drops line terminators, so the lines are joined with no newlines between them,
      // which keeps JSON text intact but loses line structure.
      while ((line = bf.readLine()) != null) {
        stringBuilder.append(line);
      }
    } catch (IOException e) {
      // Open or read failures are only printed, so the caller gets whatever was read so far,
      // possibly an empty string.
      e.printStackTrace();
    } finally {
      if (bf != null) {
        try {
          bf.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    String re = stringBuilder.toString();
    return re;
  }
}
