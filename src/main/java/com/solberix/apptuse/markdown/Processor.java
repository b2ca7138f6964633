package com.solberix.apptuse.markdown;

/**
 * Turns markdown text into an HTML fragment. The work is handed on to txtmark.
 */
public class Processor {

    /**
     * In safe mode unsafe raw HTML is escaped. A null text gives an empty fragment.
     */
    public static String process(String text, boolean safeMode) {
        return com.github.rjeschke.txtmark.Processor.process(text == null ? "" : text, safeMode);
    }
}
