/*
 * Decodes a reply that carries several point results into a list of item names, each with its own
 * attribute table. readResponse lets IqReadResponse check the header and pull out respData. It
 * then, only on an OK code with no error, splits the text into items and hands each piece to
 * decode. Callers then use getCount, getItem, verifyId and getResponseValue by item index. count
 * starts at -1, so before a good decode every index lookup misses.
 */
package com.welnodor.iq.messages;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class IqReadMultiResponse extends IqReadResponse {

    @Override
    public void readResponse(byte[] response, int len) {
        super.readResponse(response, len);

        if (!isError() && readOk()) {
            // respData runs up to and including the last ')' found by IqReadResponse.readResponse,
            // so any bytes after it are not parsed here.
            decodeMessage(new String(respData));
        }
    }

    protected void decodeMessage(String strMsg) {

        // Items are split at the commas that follow a ')' outside quotes, so an attribute list and
        // a quoted value keep their commas. For example, "P1(A=1,B=\"x,y\"),P2(B=2)" gives count 2.
        String[] pieces = strMsg.length() == 0 ? new String[0] : strMsg.split("(?<=\\)),(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
        count = pieces.length;

        if (count > 0) {

            // The arrays are only made when there is at least one token. With an empty reply, item
            // and values stay null while count becomes 0.
            item = new String[count];
            values = new Hashtable[count];
            String rawValue;
            int indexCount = 0;

            while (indexCount < count) {
                rawValue = pieces[indexCount];
                decode(indexCount, rawValue);
                indexCount++;
            }
        }
    }

    public void decode(int index, String part) {

        // The delimiters are returned as tokens, and later calls narrow the delimiter set. This
        // lets a quoted value keep commas, '=' and ')' inside it.
        StringTokenizer tokenizer = new StringTokenizer(part, "(,=)", true);
        values[index] = new Hashtable();

        String name;
        String value;
        String delim;
        boolean isStringValue;
        boolean isEmptyString;

        try {
            // A piece needs at least name, '(', key, '=', value and ')' to be parsed. "P1(A=1)"
            // has exactly six tokens, while "B=2)" has four and is marked "?".
            if (tokenizer.countTokens() >= 6) {
                item[index] = tokenizer.nextToken("(");
                tokenizer.nextToken("(");

                while (tokenizer.hasMoreTokens()) {

                    delim = "";
                    isStringValue = false;
                    isEmptyString = false;

                    name = tokenizer.nextToken("=");
                    tokenizer.nextToken(); // =
                    // This returns the value text, a lone quote when the value is quoted, or ")"
                    // when the value is empty before the closing parenthesis.
                    value = tokenizer.nextToken("\",)");

                    // it's a string
                    if (value.equals("\"")) {
                        isStringValue = true;

                        if (tokenizer.hasMoreTokens()) {
                            value = tokenizer.nextToken("\"");

                            // An empty quoted value is stored as "_" rather than an empty string.
                            // The second quote was already used up, which is why the skip below is
                            // guarded.
                            if (value.equals("\"")) // two quotes in a row
                            {
                                isEmptyString = true;
                                value = "_";
                            }
                        } else {
                            value = "";
                        }

                        if (!isEmptyString && tokenizer.hasMoreTokens()) {
                            tokenizer.nextToken("\""); // second quote
                        }

                        if (tokenizer.hasMoreTokens()) {
                            delim = tokenizer.nextToken(",)");
                        }
                    }

                    if (value.equals(")")) // (name=)
                    {
                        delim = ")";
                        value = null;
                    } else if (!isStringValue) {
                        delim = tokenizer.nextToken(",)");
                    }

                    // Once the closing parenthesis is reached, the remaining tokens are drained so
                    // the loop ends. Anything after ')' in the piece is ignored.
                    if (delim.equals(")")) {
                        while (tokenizer.hasMoreTokens()) {
                            tokenizer.nextToken(",");
                        }
                    }

                    // This skips the "(name=)" case, where value was set to null above, so no
                    // table entry is made.
                    if (name == null || value == null) {
                        continue;
                    }

                    values[index].put(name, value.trim());
                }

            } else {
                item[index] = "?";
            }

        } catch (Exception ex) {
            // A parse failure only prints a stack trace. Entries put before it stay in
            // values[index].
            ex.printStackTrace();
        }
    }

    /**
     * @return the number of items in the response
     */
    public int getCount() {
        return count;
    }

    /**
     * Get the point identifier.
     *
     * @param index is the point identifier in the multi message response.
     * @return String is the point identifier.
     */
    public String getItem(int index) {

        // Items that failed the six-token check hold "?" and are reported as null. An index at or
        // past count also gives null.
        if ((index < count) && !item[index].equals("?")) {
            return item[index].trim();
        }
        return null;
    }

    /**
     * Checks whether the item at the given index returned the attribute.
     *
     * @param index int
     * @param attr String
     * @return true if the attribute is present
     */
    public boolean verifyId(int index, String attr) {

        String val;

        if (index < count) {
            val = (String) values[index].get(attr);
            if (val != null) {
                return true;
            }
        }

        return false;
    }

    public String getResponseValue(int index, String attr) {
        if (index < count) {
            String val = (String) values[index].get(attr);

            if (val == null) {
                val = "";
            }
            return val.trim();
        }
        // Reached when index is not below count, which includes every index before a successful
        // decode, since count is -1.
        throw new IllegalArgumentException("point not return : " + count);
    }

    /**
     * This is -1 until decodeMessage runs, which happens only for a reply with no error and
     * response code 12.
     */
    private int count = -1;
    private String[] item = null;
    private Hashtable[] values = null;
}
