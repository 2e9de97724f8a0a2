/*
 * Reads a text asset as UTF-8 into one string. readLine drops line breaks, so lines are joined
 * with nothing between them, which JSON accepts between tokens. On an IOException, the text read
 * so far, possibly empty, is returned.
 */
package com.example.lsq.developmentandproduction.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
