/*
 * Static helpers that turn device reply text into point values and format point writes and address
 * lists as request bytes. They also derive a six-hex-digit code from a digit string and generate a
 * random eight-character key.
 */
package com.welnodor.iq.util;

import com.welnodor.iq.point.BIqProxyExt;

import java.security.SecureRandom;

import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BDynamicEnum;

public class IqUtil {

   public static void main(String[] args) {

   }

    /**
     * Joins the addresses of the first count extensions with commas and encodes them in the
     * platform default charset. A count of 0 yields an empty array.
     */
    public static byte[] compressData(BIqProxyExt[] proxyExts,int count)
   {
     StringBuffer sb = new StringBuffer();
     for (int j=0;j<count; j++) {
         sb.append(proxyExts[j].getAddress());
         if (j != count-1)
            sb.append(",");
     }
     return sb.toString().getBytes();
   }

    /**
     * Matching is exact and case-sensitive: only I, 1, Inverter and TRUE give true, and every
     * other string gives false.
     */
    public static boolean decodeBooleanValue(String responseValue) {
        if (responseValue.equals("I") || responseValue.equals("1") ||
                responseValue.equals("Inverter") || responseValue.equals("TRUE")) {
            return true;
        }
        return false;
    }

    /**
     * inv maps to ordinal 0. Any other text must be a decimal integer, or parseInt throws
     * NumberFormatException.
     */
    public static BDynamicEnum decodeEnumValue(String responseValue) {
        if (responseValue.equals("inv")) return BDynamicEnum.make(0);
        return BDynamicEnum.make(Integer.parseInt(responseValue));
    }

    /**
     * inv and nul read as 0. Other text is parsed at float precision and then widened, so 0.1
     * comes back as about 0.10000000149.
     */
    public static double decodeFloatValue(String responseValue) {
        if (responseValue.equals("inv") || responseValue.equals("nul")) return 0;
        return Float.valueOf(responseValue).floatValue();
    }

    public static byte[] pointWriteFormat(String pName, String attr, BStatusValue value) {
        StringBuffer sb = new StringBuffer(pName);
        String pValue = "";
        if (value instanceof BStatusBoolean) {
            boolean b = ((BStatusBoolean) value).getValue();
            pValue = (b == true) ? "I" : "O";
        } else if (value instanceof BStatusNumeric) {
            float f = (float) ((BStatusNumeric) value).getValue();
            pValue = "" + f;
        } else if (value instanceof BStatusEnum) {
            int i = ((BStatusEnum) value).getValue().getOrdinal();
            pValue = "" + i;
        } else if (value instanceof BStatusString) {
            pValue = '"' + ((BStatusString) value).getValue() + '"';
        }
        sb.append("(").append(attr).append("=").append(pValue).append(")");
        return sb.toString().getBytes();
    }
    
    /**
     * Each character must be a decimal digit, or parseInt throws. The three sums weight each digit
     * by its position from the back, by its position from the front, and equally, and each sum
     * becomes two hex digits. offset is added to the high digit of the first two pairs, and
     * length*3 to the high digit of the third. For 12 this gives backSum 4, frontSum 5, digitSum 3
     * and offset 9, so the result is 949563; an empty string gives 000000.
     */
    public static String encPinCode(String value) {
       int length= value.length();    	
       int backSum=0,frontSum=0,digitSum=0,offset=0;
       for(int pos=0; pos<length; pos++) {        	   
            int digit= Integer.parseInt(value.substring(pos,pos+1));        
            backSum += (length-pos) * digit;
            frontSum += (pos+1) * digit;
            digitSum += digit;
            offset= (offset + (pos+1)*3)%16;     
       }
       StringBuffer sb = new StringBuffer(Integer.toHexString((offset+backSum/16)%16));
       sb.append(Integer.toHexString(backSum%16));
       sb.append(Integer.toHexString((offset+frontSum/16)%16));
       sb.append(Integer.toHexString(frontSum%16));       
       sb.append(Integer.toHexString((length*3+digitSum/16)%16));
       sb.append(Integer.toHexString(digitSum%16));
       return sb.toString().toUpperCase();
    }
    
    private static final String SOURCES =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" +
            "1234567890";

    /**
     * Draws 8 characters from the 62-character SOURCES set with SecureRandom and then uppercases
     * them. The key therefore holds only A to Z and 0 to 9, and each letter is twice as likely as
     * each digit.
     */
    public static String getUuidKey() {
       SecureRandom random = new SecureRandom();
       String pubKey= SOURCES;
       char[] text = new char[8];
       for (int i = 0; i < 8; i++)
       {
          text[i] = pubKey.charAt(random.nextInt(pubKey.length()));
       }
        return new String(text).toUpperCase();

    }

}
