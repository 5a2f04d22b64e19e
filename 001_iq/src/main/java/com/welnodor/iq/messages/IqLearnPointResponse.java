/*
 * Turns a learn-point reply into a list of points, each one a list of text tokens, and answers
 * lookups by point index. readResponse checks the reply; decodeIqPoint splits the text into one
 * string per point and then into tokens; the getters read those tokens by point index addr and
 * token index. The getters assume decodeIqPoint has already run and that addr and index are in
 * range.
 */
package com.welnodor.iq.messages;

import java.util.StringTokenizer;
import java.util.Vector;

public class IqLearnPointResponse extends IqReadResponse
{
	/**
	 * Reads and parses the byte array received by a learn point request into a usable format
	 */
	public void readResponse(byte response[], int len)
	{
		super.readResponse(response, len);
		if(!isError() && readOk())
		try 
		{
			// Decoding runs only on a non-empty payload. Any parse failure is printed and leaves
			// the arrays as they were, possibly null.
			if(respData != null && respData.length > 0)
				decodeIqPoint(new String(respData));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses a few rules to derive the point's property list
	 */
	public void decodeIqPoint(String raw)
	{
	final int findModule = 0;
	final int readPoint = 1;
	int state = 0;
	int flagCount = 0;
	int mark = 0;	
	// Points are found by the character that opens the payload: each later occurrence of it, while
	// between points, starts a new point.
	char module = raw.charAt(0);
	StringBuffer sb = new StringBuffer();
	Vector vec = new Vector();
	
		// findModule skips text until it finds the module character; readPoint copies characters up
		// to the ')' that closes the first '('. Nested groups are removed together with their
		// contents. The second '(' marks its position; each following character is appended and
		// the marked position deleted, and the closing ')' is removed too, lowering the depth.
		// Example: "A(x(y),w)" becomes "A(x,w)". A point still open when the text ends is not
		// added.
		for(int i = 0; i < raw.length(); i++)
		{
			switch(state)
			{
				case findModule:
					if(raw.charAt(i) == module)
					{
						sb = new StringBuffer();
						sb.append(raw.charAt(i));
						flagCount = 0;
						mark = 0;
						state = readPoint;
					}
					break;
					
				case readPoint:
					sb.append(raw.charAt(i));
					if(raw.charAt(i) == '(')
					{
						flagCount++;
						if(flagCount > 1)
						{
						 mark = sb.length() - 1;
						}
					}
					else if(flagCount > 1)
					{
						sb.deleteCharAt(mark);
						if(raw.charAt(i) == ')')
						{
						sb.deleteCharAt(mark);
						--flagCount;  //deleting and decrementing the markers if nested
						}
					}
					else if(raw.charAt(i) == ')')
					{
						vec.addElement(sb.toString());
						
						state = findModule;
					}
					
			}
		}
		
		rawPoints = new String[vec.size()];
		vec.copyInto(rawPoints);
		points = new Vector[rawPoints.length];
		
		for(int i = 0; i < rawPoints.length; i++)   // each point
		{
		points[i] = new Vector();
		// Comma and both parentheses act as delimiters, so "A(x,w)" yields the tokens A, x and w.
		// Token 0 is the point identifier; the rest are name=value properties.
		StringTokenizer stk = new StringTokenizer(rawPoints[i], ",(),");
		while(stk.hasMoreTokens()) 
		{
			points[i].addElement(stk.nextToken());
		}
		}
	}
	
	/**
	 * Zero until decodeIqPoint has produced points.
	 */
	public int getPointCount()
	{
		if(rawPoints != null)
		return rawPoints.length;
		else return 0;
	}
	
	/**
	 * Token 0 of point addr, which is the text before its first '('.
	 */
	public String getId(int addr)
	{
		if(points[addr] != null)
		return (String)points[addr].get(0);
		else return null;
	}
	
	/**
	 * Returns the text before '=' in token index, or null when the token has no '='.
	 */
	public String getPropName(int addr, int index)
	{
		if(points[addr] != null)
		{
		String propName = (String)points[addr].get(index);
		if(propName.indexOf("=") != -1)
		return propName.substring(0, propName.indexOf("="));
		}
		return null;
	}
	
	/**
	 * Counts every token, including the identifier at index 0, so property indexes run from 1 to
	 * the count minus 1.
	 */
	public int getPropCount(int addr)
	{
		if(points[addr] != null)
		return points[addr].size();
		else return -1;
	}
	
	/**
	 * Classifies the text after '=': a quote, '[' or '-' gives string (3); otherwise a '.' gives
	 * numeric (1); otherwise an 'O' or 'I' gives input01 (0); anything else is numeric. Examples:
	 * V=12.5 gives 1, S=ON gives 0, N="ab" gives 3. A token with no '=' is classified as a whole.
	 */
	public int getDataType(int addr, int index)
	{
		if(points[addr] != null)
		{
		final int input01 = 0, numeric = 1, string = 3;
		String value = (String)points[addr].get(index);
		String pointType = value.substring(value.indexOf("=") + 1, value.length());
		if((pointType.indexOf("\"") == -1) && (pointType.indexOf("[") == -1) && (pointType.indexOf("-") == -1)) //default to string if <kind> properties use non base 10 indicators 
		{
		if(pointType.indexOf(".") != -1)
		return numeric;
		else
		{
		if((pointType.indexOf("O") == -1) && (pointType.indexOf("I") == -1))
		return numeric;
		else return input01;
		}
		}
		else return string;
		}
		else return 3;
	}
	
	/**
	 * Returns the first token that contains query followed by '=' anywhere in it, so query V also
	 * matches AV=1. Tokens that start with '$' or '%' lose one character after '=' and their last
	 * character, e.g. $V="abc" gives abc. The result is null when nothing matches.
	 */
	public String getPropQueryValue(int addr, String query)
	{
		if(points[addr] != null)
		{
		int propCount = getPropCount(addr);
		for(int i = 0; i < propCount; i++)
			{
			String value = (String)points[addr].get(i);
			if(value.indexOf(query + "=") != -1)
			{
			String res = "";
			if((value.charAt(0) != '$') && (value.charAt(0) != '%'))
			{
				res = value.substring(value.indexOf("=") + 1, value.length());
			}
			else
				res = value.substring(value.indexOf("=") + 2, value.length() - 1);
			return res.trim();
			}
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the index of the output property for the given module type,
	 * falling back to the first '$' property.
	 */
	public int getPropOutput(int addr, String module)
	{
		if(points[addr] != null)
		{
		int propCount = getPropCount(addr);
		switch(module.charAt(0))
			{
			case 'I':
				for(int i = 0; i < propCount; i++)
				{
				String value = (String)points[addr].get(i);
				if(value.charAt(0) == 'S')
				return i;
				}
				break;
				
			case 'S':
				for(int i = 0; i < propCount; i++)
				{
				String value = (String)points[addr].get(i);
				if(value.charAt(0) == 'V')
				return i;
				}
				break;
				
			case 'K':
				for(int i = 0; i < propCount; i++)
				{
				String value = (String)points[addr].get(i);
				if(value.charAt(0) == 'V')
				return i;
				}
				break;
				
			case 'W':
				for(int i = 0; i < propCount; i++)
				{
				String value = (String)points[addr].get(i);
				if(value.charAt(0) == 'S')
				return i;
				}
				break;
				
			case 'D':
				for(int i = 0; i < propCount; i++)
				{
				String value = (String)points[addr].get(i);
				if(value.charAt(0) == 'V')
				return i;
				}
				break;
				
			case 'O':
				for(int i = 0; i < propCount; i++)
				{
				String value = (String)points[addr].get(i);
				if(value.charAt(0) == 'S')
				return i;
				}
				break;
				
			case 'N':
				for(int i = 0; i < propCount; i++)
				{
				String value = (String)points[addr].get(i);
				if(value.charAt(0) == 'D')
				return i;
				}
				break;
				
			case 'G':
				for(int i = 0; i < propCount; i++)
				{
				String value = (String)points[addr].get(i);
				if(value.charAt(0) == 'Y')
				return i;
				}
				break;
				
			case 'L':
				for(int i = 0; i < propCount; i++)
				{
				String value = (String)points[addr].get(i);
				if(value.charAt(0) == 'V')
				return i;
				}
				break;
				
			case 'H':
				for(int i = 0; i < propCount; i++)
				{
				String value = (String)points[addr].get(i);
				if(value.charAt(0) == 'D')
				return i;
				}
				break;
				
			case 'F': 
				for(int i = 0; i < propCount; i++)
				{
				String value = (String)points[addr].get(i);
				if(value.charAt(0) == 'Y')
				return i;
				}
				break;
				
			case 'Y':
				break;
				
			default:
				return 0;
			}
		for(int i = 0; i < propCount; i++)
			{
			String value = (String)points[addr].get(i);
			if(value.charAt(0) == '$')
			return i;
			}
		}
		return 0;
	}
	
	/**
	 * Works like getPropQueryValue but by position. A '$' or '%' value that contains inv becomes
	 * the empty string.
	 */
	public String getPropValue(int addr, int index)
	{
		if(points[addr] != null)
		{
		String rawVal = (String)points[addr].get(index);
		String val = "";
			if((rawVal.charAt(0) != '$') && (rawVal.charAt(0) != '%'))
			{
			return rawVal.substring(rawVal.indexOf("=") + 1, rawVal.length()).trim();
			}
			else
			{
			val = rawVal.substring(rawVal.indexOf("=") + 2, rawVal.length() - 1).trim();
			if(val.indexOf("inv") != -1)
				val = "";
			return val;
			}
		}
		return null;
	}
	
	/**
	 * Both stay null until decodeIqPoint runs; points[i] holds the tokens of rawPoints[i].
	 */
	private String rawPoints[];
	private Vector points[];
}
