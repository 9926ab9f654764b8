package com.dormelix.usda.nutrientdb.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Base of every SR file parser. It reads one SR file from the class path and hands the fields of
 * each row to {@link #parseRow(String[])}.
 * <p>
 * SR layout: ISO-8859-1 text, one row per line, fields separated by {@code ^}, text fields
 * wrapped in {@code ~} (the tildes are stripped), numbers bare, empty fields empty. Blank lines
 * are skipped.
 */
public abstract class GenericParser {

    private static final Charset SR_CHARSET = Charset.forName("ISO-8859-1");

    private final String filename;
    private final int fieldCount;

    /**
     * @param filename   class path resource of the SR file, e.g. "data/FD_GROUP.txt"
     * @param fieldCount number of fields every row of that file has
     */
    protected GenericParser(String filename, int fieldCount) {
        this.filename = filename;
        this.fieldCount = fieldCount;
    }

    /**
     * Receives the fields of one row, tildes stripped, always fieldCount of them.
     */
    protected abstract void parseRow(String[] row);

    /**
     * Reads the whole file, calling parseRow once per non-blank line.
     *
     * @throws IllegalStateException when the file is not on the class path, cannot be read, or
     *                               a row does not have fieldCount fields
     */
    public void parse() {
        InputStream input = getClass().getClassLoader().getResourceAsStream(filename);
        if (input == null) {
            throw new IllegalStateException("SR file not found on the class path: " + filename);
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(input, SR_CHARSET));
        try {
            int lineNumber = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                lineNumber++;
                if (line.trim().isEmpty()) {
                    continue;
                }
                parseRow(splitRow(line, lineNumber));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read SR file " + filename, e);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                // nothing left to read; the rows are already parsed
            }
        }
    }

    /**
     * Splits at every {@code ^}, keeping trailing empty fields, and strips the tildes of text
     * fields.
     */
    private String[] splitRow(String line, int lineNumber) {
        String[] fields = line.split("\\^", -1);
        if (fields.length != fieldCount) {
            throw new IllegalStateException(filename + " line " + lineNumber + ": expected "
                    + fieldCount + " fields, found " + fields.length);
        }
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            if (field.length() >= 2 && field.startsWith("~") && field.endsWith("~")) {
                fields[i] = field.substring(1, field.length() - 1);
            }
        }
        return fields;
    }
}
