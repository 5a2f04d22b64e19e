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

    public static byte[] compressData(BIqProxyExt[] aproxyExt,int count)
   {
     StringBuffer sb = new StringBuffer();
     for (int j=0;j<count; j++) {
         sb.append(aproxyExt[j].getAddress());
         if (j != count-1)
            sb.append(",");
     }
     return sb.toString().getBytes();
   }

    public static boolean decodeBooleanValue(String responseValue) {
        if (responseValue.equals("I") || responseValue.equals("1") ||
                responseValue.equals("Inverter") || responseValue.equals("TRUE")) {
            return true;
        }
        return false;
    }

    public static BDynamicEnum decodeEnumValue(String responseValue) {
        if (responseValue.equals("inv")) return BDynamicEnum.make(0);
        return BDynamicEnum.make(Integer.parseInt(responseValue));
    }

    public static double decodeFloatValue(String responseValue) {
        if (responseValue.equals("inv") || responseValue.equals("nul")) return 0;
        return (double) Float.valueOf(responseValue).floatValue();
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
    
    public static String encPinCode(String value) {
       int i= value.length();    	
       int j=0,k=0,l=0,i1=0;
       for(int j1=0; j1<i; j1++) {        	   
            int k1= i-j1;
            int l1= Integer.parseInt(value.substring(j1,j1+1));        
            j += k1 * l1;
            k += (j1+1) * l1;
            l += l1;
            i1= (i1 + (j1+1)*3)%16;     
       }
       StringBuffer sb = new StringBuffer(Integer.toHexString((i1+j/16)%16));
       sb.append(Integer.toHexString(j%16));
       sb.append(Integer.toHexString((i1+k/16)%16));
       sb.append(Integer.toHexString(k%16));       
       sb.append(Integer.toHexString((i*3+l/16)%16));
       sb.append(Integer.toHexString(l%16));
       return sb.toString().toUpperCase();
    }
    
    private static final String SOURCES =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" +
            "1234567890";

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
