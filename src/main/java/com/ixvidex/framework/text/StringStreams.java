/*
 * Writes strings as an int length followed by each char as two bytes, and readString reads that
 * same layout back.
 */
package com.ixvidex.framework.text;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StringStreams
{
  public static StringBuffer readString(DataInputStream dataInputStream)
  {
    StringBuffer result = null;
    try
    {
      int length = dataInputStream.readInt();
      result = new StringBuffer();
      for (int i = 0; i < length; i++)
      {
        result.append (dataInputStream.readChar());
      }
    }
    catch (IOException e)
    {
      // Any read failure, including hitting the end of the stream, discards the partly read text
      // and returns null.
      e.printStackTrace();
      result = null;
    }
    return result;
  }

  public static void writeString(DataOutputStream dataOutputStream, String value)
  {
    try
    {
      dataOutputStream.writeInt (value.length());
      for (int i = 0; i < value.length(); i++)
      {
        dataOutputStream.writeChar (value.charAt(i));
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
