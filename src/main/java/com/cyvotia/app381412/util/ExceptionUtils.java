/*
 * Renders a throwable's full stack trace into a string.
 */
package com.cyvotia.app381412.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ExceptionUtils {
    public static final String getStackTraceString(Throwable throwable) {
        // Fallback result if the writer fails; it is the message, which may be null.
        String result = throwable.getMessage();
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer, true);

        throwable.printStackTrace(printWriter);
        try {
            printWriter.flush();
            writer.flush();
            // Replaces the message with the printed trace, which starts with the throwable's
            // toString and includes its causes.
            result = writer.toString();
        } catch (IOException e) {
            //Ignore!
        }

        return result;
    }
}
