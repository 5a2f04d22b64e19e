/*
 * Parses the common reply frame shared by the read, upload and write responses. It also holds the
 * key/value parser that single and upload replies use. readResponse takes os from the third byte
 * and the response code from the byte after six skipped bytes. For code 12 it copies the payload
 * into respData. Subclasses call decodeMessage on respData only when isError is false and readOk
 * is true. getStringValue and getResponseValues then look keys up in the values table.
 */
package com.welnodor.iq.messages;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class IqReadResponse extends IqResponse implements IqMessageConst {

    /**
     * Filled only by decodeMessage, so it stays null for replies that were not decoded.
     */
    protected Hashtable values;

    public int getOs() {
        return os;
    }

    public void readResponse(byte[] response, int len) {

        in = new IqInputStream(response);

        // This is read straight from the array, separately from the stream position.
        os = response[2] & 0xff;
        in.skip(6);

        responseCode = in.read();

        // For any code other than 12, respData stays null and error stays false. That is why
        // subclasses also check readOk before decoding.
        if (responseCode == RES_OK) {

            // A frame of 10 bytes or fewer with code 12 counts as an error. Otherwise the payload
            // starts after nine bytes, that is six skipped, one code and two unused, so len - 9
            // bytes are read.
            if (len > 10) {
                in.skip(2); // two unused bytes
                byte[] tempData = new byte[len - START_RESPONSE_LENGTH];

                try {
                    in.read(tempData);

                    // The payload is cut just after the last ')'. For example, "R(A=1)xx" becomes
                    // "R(A=1)". If there is no ')', lastIndexOf gives -1 and respData is empty.
                    respData = new byte[new String(tempData).lastIndexOf(")") + 1];
                    System.arraycopy(tempData, 0, respData, 0, respData.length);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    error = true;
                }

            } else {
                error = true;
            }
        }
    }

    protected void decodeMessage(String response) {

        // The delimiters are returned as tokens so that later nextToken calls can switch the
        // delimiter set. Example: "R(A=1,B=\"x y\")" yields A="1" and B="x y".
        StringTokenizer tok = new StringTokenizer(response, "(,=)", true);
        String name, value, delim;
        boolean isStringValue, isEmptyString;

        values = new Hashtable();
        // Fewer than six tokens leaves values as an empty table instead of null.
        if (tok.countTokens() >= 6) {
            // Drops the text before '(' and then the '(' itself.
            tok.nextToken("(");

            tok.nextToken("(");
            while (tok.hasMoreTokens()) {

                delim = "";
                isStringValue = false;
                isEmptyString = false;

                name = tok.nextToken("=");
                tok.nextToken(); // =
                value = tok.nextToken("\",)");

                // it's a string
                if (value.equals("\"")) {
                    isStringValue = true;

                    if (tok.hasMoreTokens()) {
                        value = tok.nextToken("\"");

                        // An empty quoted value is stored as "_", and the closing quote is already
                        // used up.
                        if (value.equals("\"")) // two quotes in a row
                        {
                            isEmptyString = true;
                            value = "_";
                        }
                    } else {
                        value = "";
                    }

                    if (!isEmptyString && tok.hasMoreTokens()) {
                        tok.nextToken("\""); // second quote
                    }

                    if (tok.hasMoreTokens()) {
                        delim = tok.nextToken(",)");
                    }
                }

                // For "(name=)", the ')' closes the list, and the null value keeps the key out of
                // the table.
                if (value.equals(")")) // (name=)
                {
                    delim = ")";
                    value = null;
                } else if (!isStringValue) {
                    delim = tok.nextToken(",)");
                }

                // After ')', the rest is drained so the loop stops there.
                if (delim.equals(")")) {
                    while (tok.hasMoreTokens()) {
                        tok.nextToken(",");
                    }
                }

                if (name == null || value == null) {
                    continue;
                }

                values.put(name, value.trim());
            }
        }
    }

    public String getStringValue(String attr) {
        String val = (String) values.get(attr);

        if (val != null) {
            return val;
        }
        return null;
    }

    /**
     * Keys that are missing come back as "" rather than null, so the result array always has the
     * same length as attrCode.
     */
    public String[] getResponseValues(String[] attrCode) {
        String[] retVals = new String[attrCode.length];
        for (int i = 0; i < attrCode.length; ++i) {
            retVals[i] = (String) values.get(attrCode[i]);

            if (retVals[i] == null) {
                retVals[i] = "";
            }
        }
        return retVals;
    }

    public boolean readOk() {
        return (getResponseCode() == RES_OK);
    }

    @Override
    public String toDebugString() {
        return "";
    }

    private int os;
    protected byte[] respData = null;

}
