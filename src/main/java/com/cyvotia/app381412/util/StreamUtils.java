/*
 * Reads text streams line by line, either into one string or into an array of lines. Both methods
 * return a fallback for a null stream and leave the stream open for the caller.
 */
package com.cyvotia.app381412.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtils {
    public static final String readAll(InputStream stream, String encoding) throws IOException {
        String result = "";

        if (stream != null) {
            BufferedReader reader;

            result = "";
            // Each line gets "\n" after it, so "\r\n" and "\r" endings become "\n" and a final
            // newline is added, e.g. "a\r\nb" reads as "a\nb\n".
            reader = new BufferedReader(new InputStreamReader(stream, encoding));

            StringBuilder resultBuilder = new StringBuilder();
            String line = "";

            while ((line = reader.readLine()) != null) {
                resultBuilder.append(line).append("\n");
            }

            result = resultBuilder.toString();
        }

        return result;
    }

    public static final String[] readLines(InputStream is) throws IOException {
        // Stays null for a null stream, while readAll returns an empty string in that case.
        String[] result = null;

        if (is != null) {
            List<String> resultsList = new LinkedList<String>();
            BufferedReader reader = null;
            // The encoding is fixed to UTF-8 here.
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String line = "";

            while ((line = reader.readLine()) != null) {
                // Each element keeps a trailing "\n"; an empty stream gives an empty array.
                resultsList.add(line + "\n");
            }

            result = new String[resultsList.size()];
            resultsList.toArray(result);
        }

        return result;
    }
}
