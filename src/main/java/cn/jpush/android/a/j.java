package cn.jpush.android.a;

import android.net.wifi.ScanResult;

import cn.jpush.android.util.x;

import org.json.JSONObject;

public final class j
  implements Comparable
{
  private static final String[] z;
  final i d;
  public final String a;
  public final int b;
  public final String c;
  
  // The key strings are stored XOR-masked and unmasked once at class load.
  static
  {
    String[] masked = { "", "", "" };
    String[] plain = new String[masked.length];
    for (int index = 0; index < masked.length; index++)
    {
      char[] chars = masked[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int mask;
        switch (pos % 5)
        {
        case 0: 
          mask = 61;
          break;
        case 1: 
          mask = 125;
          break;
        case 2: 
          mask = 41;
          break;
        case 3: 
          mask = 49;
          break;
        default: 
          mask = 34;
          break;
        }
        chars[pos] = (char)(chars[pos] ^ mask);
      }
      plain[index] = new String(chars).intern();
    }
    z = plain;
  }
  
  public j(i session, ScanResult result)
  {
    d = session;
    a = result.BSSID;
    b = result.level;
    c = result.SSID;
  }
  
  public j(i session, String bssid, int level, String ssid)
  {
    d = session;
    a = bssid;
    b = level;
    c = ssid;
  }
  
  public final JSONObject a()
  {
    JSONObject object = new JSONObject();
    try
    {
      object.put(z[0], a);
      object.put(z[1], b);
      object.put(z[2], 0);
      return object;
    }
    catch (Exception e)
    {
      x.j();
    }
    return object;
  }
  
  @Override
  public final int compareTo(Object o)
  {
    return ((j)o).b - b;
  }
  
  @Override
  public final boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (o instanceof j)
    {
      j other = (j)o;
      if ((other.b == b) && (other.a.equals(a))) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public final int hashCode()
  {
    return b ^ a.hashCode();
  }
}
